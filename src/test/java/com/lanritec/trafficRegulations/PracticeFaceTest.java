/*
 * Tests PracticeFace on chapter 2 of beijing.bwk as served by the test server. The chapter has
 * three questions: the first has a picture 96 pixels wide, and the third is a two-option
 * true/false item whose right answer is A. A wrong answer shows a panel for keeping the question
 * as memory or understand, and moving on without choosing keeps it as default. Results are checked
 * on screen, through ErrTopicServer's stored lists, and in a summary dialog that totals the
 * answers.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.click;
import static com.lanritec.trafficRegulations.Steps.dialog;
import static com.lanritec.trafficRegulations.Steps.press;
import static com.lanritec.trafficRegulations.Steps.text;
import static com.lanritec.trafficRegulations.Steps.toast;
import static com.lanritec.trafficRegulations.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lanritec.entity.ErrTopic;
import com.lanritec.server.ErrTopicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 4: chapter practice against the stand-in, chapter 2 of the beijing bank (three questions). */
@RunWith(StandInRunner.class)
public class PracticeFaceTest {

	/**
	 * Text of question 2, which more than one test reaches.
	 */
	private static final String SECOND = "2. 道路中心的黄色实线表示什么？";

	private static PracticeFace practice() {
		return Robolectric.buildActivity(PracticeFace.class,
				new Intent().putExtra("questions_bank", "beijing.bwk").putExtra("chapter_int", 2)).setup().get();
	}

	private static List<ErrTopic> kept(PracticeFace face, int otype) {
		return new ErrTopicServer(face).readTopicDB(otype);
	}

	@Test
	public void showsQuestionOneOfTheChapterWithItsPicture() throws InterruptedException {
		PracticeFace face = practice();
		// The question is checked with no wait, so the first question is already in place when
		// setup returns; only the picture arrives later.
		assertEquals("1. 如图所示，这个标志提示前方是什么？", text(face, R.id.Question));
		assertEquals("A  急弯路", text(face, R.id.ChoiceA));
		assertEquals("D  学校", text(face, R.id.ChoiceD));
		assertEquals(View.GONE, face.findViewById(R.id.progressbar).getVisibility());
		ImageView picture = (ImageView) face.findViewById(R.id.image2);
		// The picture loads on another thread, and a width of 96 identifies the downloaded image.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);

		click(face, R.id.optionA);
		assertEquals("恭喜您，回答正确！", toast());
		click(face, R.id.next);
		// Question 2 shows the question drawable resource in place of a downloaded picture.
		assertEquals(R.drawable.question, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutTheServerItSaysSoAndDoesNotCrash() throws Exception {
		PracticeFace face = practice();
		// With the server down, moving on toasts a network warning and keeps question 1, and a
		// newly opened practice finishes itself.
		StandInRunner.stop();
		try {
			click(face, R.id.next);
			assertEquals("您当前的网络不稳定！", toast());
			assertEquals("1. 如图所示，这个标志提示前方是什么？", text(face, R.id.Question));
			assertTrue(practice().isFinishing());
		} finally {
			// The server is restarted in finally so that later tests still find it.
			StandInRunner.restart();
		}
	}

	@Test
	public void wrongAnswersAreKeptAsMemoryUnderstandOrDefault() {
		PracticeFace face = practice();
		// Trace: question 1 is answered wrong, then next is pressed with no choice, so it is kept
		// as default. Question 2 is answered B, which is right. Question 3 is answered wrong and
		// kept as memory. Going back to question 2, A is wrong and is kept as understand.
		click(face, R.id.optionB);
		assertEquals("很遗憾，您的回答错误，正确答案是A", toast());
		assertEquals(View.VISIBLE, face.findViewById(R.id.error_choice).getVisibility());
		assertEquals(View.GONE, face.findViewById(R.id.options).getVisibility());
		click(face, R.id.next);
		click(face, R.id.optionB);
		click(face, R.id.next);
		click(face, R.id.optionB);
		click(face, R.id.memory);
		assertEquals(View.GONE, face.findViewById(R.id.error_choice).getVisibility());
		click(face, R.id.previous);
		click(face, R.id.optionA);
		click(face, R.id.understand);

		List<ErrTopic> memory = kept(face, ErrTopic.MEMORY);
		assertEquals(1, memory.size());
		assertEquals("红灯亮时，右转弯的车辆在不妨碍被放行的车辆、行人通行的情况下可以通行。", memory.get(0).getContext());
		assertEquals("错误", memory.get(0).getOptionB());
		// The true/false question has no option C, so it is stored as null.
		assertEquals(null, memory.get(0).getOptionC());
		ErrTopic understand = kept(face, ErrTopic.UNDERSTAND).get(0);
		assertEquals("B", understand.getOptionOK());
		assertEquals("潮汐车道线", understand.getOptionD());
		List<ErrTopic> others = kept(face, ErrTopic.DEFAULT);
		assertEquals(1, others.size());
		assertEquals("如图所示，这个标志提示前方是什么？", others.get(0).getContext());
		assertTrue(others.get(0).getOimage().endsWith("/AndroidServer/images/bend.png"));
	}

	@Test
	public void browsingShowsTheLastQuestionAndNoticesAtBothEnds() {
		PracticeFace face = practice();
		// Previous on the first question and next on the last only show a toast, so the position
		// stays in range.
		click(face, R.id.previous);
		assertEquals("对不起，已经是第一题！", toast());
		click(face, R.id.optionA);
		assertEquals("恭喜您，回答正确！", toast());
		click(face, R.id.next);
		assertEquals(SECOND, text(face, R.id.Question));
		click(face, R.id.next);
		assertEquals("3. 红灯亮时，右转弯的车辆在不妨碍被放行的车辆、行人通行的情况下可以通行。", text(face, R.id.Question));
		assertEquals("B  错误", text(face, R.id.ChoiceB));
		// Unused options are hidden on a two-option question.
		assertEquals(View.GONE, face.findViewById(R.id.optionC).getVisibility());
		assertEquals(View.GONE, face.findViewById(R.id.ChoiceD).getVisibility());
		click(face, R.id.next);
		assertEquals("对不起，已经是最后一题！", toast());
		click(face, R.id.optionB);
		assertEquals("很遗憾，您的回答错误，正确答案是A", toast());
		// Answering question 3 does not move on, and previous still returns to question 2.
		click(face, R.id.previous);
		assertEquals(SECOND, text(face, R.id.Question));
	}

	@Test
	public void theSummaryCountsTheAnswersAndItsButtonsGoOn() {
		PracticeFace face = practice();
		click(face, R.id.optionA);
		click(face, R.id.next);
		click(face, R.id.optionA);
		click(face, R.id.next);
		click(face, R.id.optionB);
		click(face, R.id.stop);
		// Question 1 is right, and questions 2 and 3 are wrong: 1 of 3, shown as 33%.
		AlertDialog summary = dialog("共有 3题，您做了3题，做对了1题，正确率为33%,您需要错题重做吗？");
		// Positive keeps the screen open, negative opens ErrorsBankFace, and neutral returns to
		// AboutFace and finishes.
		press(summary, DialogInterface.BUTTON_POSITIVE);
		assertFalse(face.isFinishing());
		press(summary, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ErrorsBankFace.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
		press(summary, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(AboutFace.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
		assertTrue(face.isFinishing());
	}
}
