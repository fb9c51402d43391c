/*
 * Tests MoreFace's rows, tabs and back key, and SuggestionFace, which posts feedback to the test
 * server's message board. The board is read over HTTP before and after sending. A refused empty
 * message therefore shows as an unchanged page, and a sent one as its HTML-escaped text appearing
 * in a list item.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.click;
import static com.lanritec.trafficRegulations.Steps.confirmBack;
import static com.lanritec.trafficRegulations.Steps.row;
import static com.lanritec.trafficRegulations.Steps.tap;
import static com.lanritec.trafficRegulations.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 8 and 9: the more screen, and feedback sent to the stand-in's message board. */
@RunWith(StandInRunner.class)
public class MoreFaceTest {

	/**
	 * Reads the whole board page as UTF-8 text; try-with-resources closes the stream.
	 */
	private static String board(SuggestionFace face) throws IOException {
		try (InputStream in = new URL(face.getString(R.string.serverUrl) + "/AndroidServer/MessBoard").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void itsRowsTabsAndBackKeyWorkAsOnItsSiblings() {
		MoreFace face = Robolectric.buildActivity(MoreFace.class).setup().get();
		// There are two rows, from more_array: feedback and about.
		assertEquals(2, ((ListView) face.findViewById(R.id.ListView01)).getAdapter().getCount());
		assertEquals(SuggestionFace.class.getName(), row(face, 0).getComponent().getClassName());
		assertEquals(AboutFace.class.getName(), row(face, 1).getComponent().getClassName());

		int[] tabs = { R.id.image2, R.id.image3, R.id.image4, R.id.image5 };
		Class<?>[] screens = { QuestionsBankChoiceFace.class, PracticeTestFace.class, ErrorsBankFace.class, MoreFace.class };
		for (int i = 0; i < tabs.length; i++) {
			// A new MoreFace is built for each tab, since each tap finishes the screen it taps.
			Intent next = tap(Robolectric.buildActivity(MoreFace.class).setup().get(), tabs[i]);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		face = Robolectric.buildActivity(MoreFace.class).setup().get();
		confirmBack(face, "感谢您的使用，确定退出系统吗？");
		assertTrue(face.isFinishing());
	}

	@Test
	public void feedbackIsSentToTheBoardAndAnEmptyOneIsRefused() throws IOException {
		SuggestionFace face = Robolectric.buildActivity(SuggestionFace.class).setup().get();
		String before = board(face);
		// Submitting an empty field only shows a toast and sends nothing.
		click(face, R.id.submit);
		assertEquals("请输入您想发送的建议，谢谢！", toast());
		assertEquals(before, board(face));

		EditText message = (EditText) face.findViewById(R.id.suggestion_content);
		// The ampersand checks escaping, since the board must show it as &amp;.
		message.setText("希望增加福建的题库 & 更多图片");
		click(face, R.id.submit);
		assertEquals("您的意见我们已经收到！谢谢您宝贵的意见。", toast());
		// After a send, the field is cleared and the screen stays open.
		assertEquals("", message.getText().toString());
		assertTrue(board(face).contains("<li>希望增加福建的题库 &amp; 更多图片</li>"));
		assertFalse(face.isFinishing());

		// see opens the board page through ACTION_VIEW on the serverUrl address.
		click(face, R.id.see);
		Intent view = shadowOf(face).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8569/AndroidServer/MessBoard", view.getDataString());
	}
}
