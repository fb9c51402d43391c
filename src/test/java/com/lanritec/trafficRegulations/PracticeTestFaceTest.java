/*
 * Tests the timed mock test. Each answer or next fetches a random question of the chosen bank, and
 * stopping shows a summary that passes at 90 right out of 100. The answer helper reads the private
 * topic field so it can click the right option or a wrong one. One test stops the server to check
 * the network warning, and another checks that the timer field is cancelled after destroy.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.click;
import static com.lanritec.trafficRegulations.Steps.dialog;
import static com.lanritec.trafficRegulations.Steps.press;
import static com.lanritec.trafficRegulations.Steps.text;
import static com.lanritec.trafficRegulations.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.xd.po.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** Job 5: the timed mock test of random questions from the stand-in. */
@RunWith(StandInRunner.class)
public class PracticeTestFaceTest {
	/**
	 * Option views are indexed by letter: A is 0, B is 1, and so on.
	 */
	private static final int[] OPTIONS = { R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD };

	private static PracticeTestFace test(String bank) {
		return Robolectric.buildActivity(PracticeTestFace.class, new Intent().putExtra("questions_bank", bank)).setup().get();
	}

	/** Answers the question shown, right or wrong. */
	private static void answer(PracticeTestFace face, boolean right) {
		Topic topic = ReflectionHelpers.getField(face, "topic");
		int correct = topic.getCorrectOption().charAt(0) - 'A';
		// A wrong pick uses (correct + 1) % 2, which stays within A and B, so it also works on
		// two-option questions: a right answer of A gives B, B gives A, C gives B, and D gives A.
		click(face, OPTIONS[right ? correct : (correct + 1) % 2]);
	}

	@Test
	public void eachAnswerBringsAnotherQuestionOfTheBank() {
		PracticeTestFace face = test("anhui.bwk");
		assertTrue(text(face, R.id.Question).startsWith("1. "));
		answer(face, true);
		assertTrue(text(face, R.id.Question).startsWith("2. "));
		// next skips without answering and still brings a new question.
		click(face, R.id.next);
		String question = text(face, R.id.Question);
		assertTrue(question.startsWith("3. "));
		// The third question is random, so only its opening is matched against a set of the bank's
		// questions.
		assertTrue(question, question.matches("3\\. (在高速公路上|驾驶拼装|车道信号灯|停止线|通过铁路道口|在农村道路|车辆在行驶中爆胎|离合器踏板).*"));
	}

	@Test
	public void ninetyRightPassesAndLessFails() {
		PracticeTestFace face = test("china.bwk");
		// 90 right passes, and the summary counts only the 90 questions answered.
		for (int i = 0; i < 90; i++) {
			answer(face, true);
		}
		click(face, R.id.stop);
		dialog("共有 100题，您做了90题，做对了90题，正确率为100%,你太聪明了，恭喜您顺利通过考试！ ");

		face = test("shenzhen.bwk");
		answer(face, true);
		// 1 right and 19 wrong gives 1 of 20, which is 5% and a fail.
		for (int i = 0; i < 19; i++) {
			answer(face, false);
		}
		click(face, R.id.stop);
		press(dialog("共有 100题，您做了20题，做对了1题，正确率为5%,此次模拟考试没有通过，不要放弃，继续加油哦！"), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(AboutFace.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timeUpAsksToHandInThenShowsTheResult() {
		PracticeTestFace face = test("fujia.bwk");
		answer(face, false);
		// timeOutDialog is called directly so the test need not wait for the clock.
		ReflectionHelpers.callInstanceMethod(face, "timeOutDialog");
		press(dialog("时间到请交卷！"), DialogInterface.BUTTON_POSITIVE);
		dialog("共有 100题，您做了1题，做对了0题，正确率为0%,此次模拟考试没有通过，不要放弃，继续加油哦！");
	}

	@Test
	public void withoutTheServerItSaysSoAndGoesOnWhenItIsBack() throws Exception {
		PracticeTestFace face = test("anhui.bwk");
		StandInRunner.stop();
		try {
			answer(face, true);
			assertEquals("您当前的网络不稳定！", toast());
			// Clicking A while the server is down must not crash, and a test opened then finishes
			// itself.
			click(face, R.id.optionA);
			assertTrue(test("anhui.bwk").isFinishing());
		} finally {
			StandInRunner.restart();
		}
		// The summary shows 2 done and 1 right: the right answer given while the server was down
		// counts, and the later click on A does not.
		click(face, R.id.next);
		answer(face, false);
		click(face, R.id.stop);
		dialog("共有 100题，您做了2题，做对了1题，正确率为50%,此次模拟考试没有通过，不要放弃，继续加油哦！");
	}

	@Test
	public void leavingTheTestStopsItsClock() {
		ActivityController<PracticeTestFace> test = Robolectric.buildActivity(PracticeTestFace.class,
				new Intent().putExtra("questions_bank", "fujia.bwk")).setup();
		Steps.confirmBack(test.get(), "您确定要结束答题，回到主界面吗？");
		test.destroy();
		// After destroy the timer must be cancelled, because Timer.schedule on a cancelled Timer
		// throws IllegalStateException.
		Timer clock = ReflectionHelpers.getField(test.get(), "timer");
		assertThrows(IllegalStateException.class, () -> clock.schedule(new TimerTask() {
			public void run() {
			}
		}, 1));
	}

	@Test
	public void withoutABankItSendsTheUserToChooseOne() {
		// Without a questions_bank extra, the screen starts bank choice with page "test".
		PracticeTestFace face = Robolectric.buildActivity(PracticeTestFace.class).setup().get();
		Intent next = shadowOf(face).getNextStartedActivity();
		assertEquals(QuestionsBankChoiceFace.class.getName(), next.getComponent().getClassName());
		assertEquals("test", next.getStringExtra("page"));
	}
}
