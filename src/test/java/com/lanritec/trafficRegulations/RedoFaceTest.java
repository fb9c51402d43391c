/*
 * Tests RedoFace, which replays one kept list of wrong questions chosen by the error_topic extra.
 * Each test keeps questions 1 and 3 of beijing chapter 2 under one type, then waits for the list
 * to load off the main thread. It then checks the answer toasts, the browsing limits and the
 * summary.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.click;
import static com.lanritec.trafficRegulations.Steps.dialog;
import static com.lanritec.trafficRegulations.Steps.press;
import static com.lanritec.trafficRegulations.Steps.text;
import static com.lanritec.trafficRegulations.Steps.toast;
import static com.lanritec.trafficRegulations.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lanritec.entity.ErrTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 7: redo a kept list of chapter 2 of the beijing bank. */
@RunWith(StandInRunner.class)
public class RedoFaceTest {

	private static RedoFace redo(int otype) throws Exception {
		// Questions 1 and 3 become the list's questions 1 and 2, numbered in order.
		ErrorsBankFaceTest.keep(otype, 1, 3);
		RedoFace face = Robolectric.buildActivity(RedoFace.class, new Intent().putExtra("error_topic", otype)).setup().get();
		// An empty question text means the kept list has not loaded yet.
		waitFor(() -> !text(face, R.id.Question).isEmpty());
		return face;
	}

	@Test
	public void checksEachAnswerAndSumsUp() throws Exception {
		RedoFace face = redo(ErrTopic.MEMORY);
		assertEquals("1. 如图所示，这个标志提示前方是什么？", text(face, R.id.Question));
		assertEquals("C  隧道", text(face, R.id.ChoiceC));
		ImageView picture = (ImageView) face.findViewById(R.id.image2);
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);

		// Both clicks on question 1 are checked, and each shows its own toast.
		click(face, R.id.optionB);
		assertEquals("很遗憾，您的回答错误，正确答案是A", toast());
		click(face, R.id.optionA);
		assertEquals("恭喜您，回答正确！", toast());
		click(face, R.id.next);
		assertEquals(R.drawable.question, shadowOf(picture.getDrawable()).getCreatedFromResId());
		click(face, R.id.stop);
		// Here the ratio is shown as a fraction, 1/2, not a percentage; neutral finishes the
		// screen.
		press(dialog("共有 2题，您做了2题，做对了1题，正确比例为1/2,您需要错题重做吗？"), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(face.isFinishing());
	}

	@Test
	public void anEmptyListShowsNoAnswers() throws Exception {
		// No DEFAULT questions are kept here, so the screen toasts that it is at the last question
		// and hides the options.
		RedoFace face = Robolectric.buildActivity(RedoFace.class, new Intent().putExtra("error_topic", ErrTopic.DEFAULT)).setup().get();
		waitFor(() -> "对不起，已经是最后一题！".equals(toast()));
		assertEquals(View.GONE, face.findViewById(R.id.options).getVisibility());
	}

	@Test
	public void browsingStopsAtTheFirstAndLastQuestion() throws Exception {
		RedoFace face = redo(ErrTopic.UNDERSTAND);
		click(face, R.id.previous);
		assertEquals("对不起，已经是第一题！", toast());
		click(face, R.id.next);
		assertEquals("2. 红灯亮时，右转弯的车辆在不妨碍被放行的车辆、行人通行的情况下可以通行。", text(face, R.id.Question));
		// Question 2 is the true/false one, so option D is hidden, and it shows again on going
		// back.
		assertEquals(View.GONE, face.findViewById(R.id.optionD).getVisibility());
		click(face, R.id.next);
		assertEquals("对不起，已经是最后一题！", toast());
		click(face, R.id.previous);
		assertEquals("1. 如图所示，这个标志提示前方是什么？", text(face, R.id.Question));
		assertEquals(View.VISIBLE, face.findViewById(R.id.ChoiceD).getVisibility());
	}
}
