/*
 * Tests ErrorsBankFace over the three kept lists of wrong questions. Questions are first fetched
 * from the test server through Hessian and written with ErrTopicServer. The screen then loads its
 * counts off the main thread, so each test waits for one count before checking the rest.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.click;
import static com.lanritec.trafficRegulations.Steps.dialog;
import static com.lanritec.trafficRegulations.Steps.press;
import static com.lanritec.trafficRegulations.Steps.text;
import static com.lanritec.trafficRegulations.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.caucho.hessian.client.HessianProxyFactory;
import com.lanritec.entity.ErrTopic;
import com.lanritec.server.ErrTopicServer;
import com.xd.idao.ITopicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the error bank counts, redoes and clears the kept lists. */
@RunWith(StandInRunner.class)
public class ErrorsBankFaceTest {

	/** Keeps questions of chapter 2 of the beijing bank as PracticeFace does, as the stand-in serves them. */
	static void keep(int otype, int... indexes) throws Exception {
		HessianProxyFactory factory = new HessianProxyFactory();
		ITopicDao dao = (ITopicDao) factory.create(ITopicDao.class,
				RuntimeEnvironment.getApplication().getString(R.string.serverUrl) + "/BWKServer/getTopicByCondition.do");
		// Requests use Hessian version 1, and the flag is set before the first call through dao.
		factory.setHessian2Request(false);
		for (int index : indexes) {
			// Each index is a question number within the chapter; one fetch is made per index, and
			// each result is written under the same otype.
			new ErrTopicServer(RuntimeEnvironment.getApplication()).writeTopicDB(otype, dao.getTopicByCondition("", "beijing", 2, index));
		}
	}

	@Test
	public void countsEachKeptListAndOpensOneToRedo() throws Exception {
		keep(ErrTopic.MEMORY, 1);
		keep(ErrTopic.DEFAULT, 2, 3);
		ErrorsBankFace face = Robolectric.buildActivity(ErrorsBankFace.class).setup().get();
		// Once the DEFAULT count reads 2, the background load is done, and the other counts can be
		// read directly.
		waitFor(() -> text(face, R.id.item31).equals("2题"));
		assertEquals("1题", text(face, R.id.item11));
		assertEquals("0题", text(face, R.id.item21));

		// do2 opens nothing because the UNDERSTAND list is empty in this test, while do3 opens
		// RedoFace with the DEFAULT type.
		click(face, R.id.do2);
		assertNull(shadowOf(face).getNextStartedActivity());
		click(face, R.id.do3);
		Intent redo = shadowOf(face).getNextStartedActivity();
		assertEquals(RedoFace.class.getName(), redo.getComponent().getClassName());
		assertEquals(ErrTopic.DEFAULT, redo.getIntExtra("error_topic", -1));
	}

	@Test
	public void clearingAListEmptiesItAndAnEmptyListHasNothingToClear() throws Exception {
		keep(ErrTopic.UNDERSTAND, 1, 2);
		ErrorsBankFace face = Robolectric.buildActivity(ErrorsBankFace.class).setup().get();
		waitFor(() -> text(face, R.id.item21).equals("2题"));

		click(face, R.id.see2);
		// Clearing asks first and then reports success; both the shown count and the stored list
		// become empty.
		press(dialog("您确定要清空该错题库吗？"), DialogInterface.BUTTON_POSITIVE);
		press(dialog("恭喜您，成功清空该错题库！"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("0题", text(face, R.id.item21));
		assertTrue(new ErrTopicServer(face).readTopicDB(ErrTopic.UNDERSTAND).isEmpty());

		// see1 targets the MEMORY list, which is empty here, so the screen reports that there is
		// nothing to clear.
		click(face, R.id.see1);
		press(dialog("您确定要清空该错题库吗？"), DialogInterface.BUTTON_POSITIVE);
		dialog("老大，您的错题库不需要清空...");
	}
}
