/*
 * Tests bank and chapter choice. A row of QuestionsBankChoiceFace passes its bank file name on: to
 * chapter practice by default, or to the mock test when page is "test". A chapter row passes the
 * bank and the chapter number on to PracticeFace.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Jobs 2 and 3: choose a bank, then a chapter of it. */
@RunWith(StandInRunner.class)
public class ChooseBankTest {

	private static QuestionsBankChoiceFace banks(String page) {
		return Robolectric.buildActivity(QuestionsBankChoiceFace.class, new Intent().putExtra("page", page)).setup().get();
	}

	@Test
	public void aBankRowOpensItsChaptersOrTheMockTest() {
		QuestionsBankChoiceFace face = banks(null);
		// The list holds 29 banks: row 1 maps to beijing.bwk and the last row, 28, to fujia.bwk.
		assertEquals(29, ((ListView) face.findViewById(R.id.ListView01)).getAdapter().getCount());
		Intent next = row(face, 1);
		assertEquals(ChapterPracticeFace.class.getName(), next.getComponent().getClassName());
		assertEquals("beijing.bwk", next.getStringExtra("questions_bank"));
		assertEquals("fujia.bwk", row(banks(null), 28).getStringExtra("questions_bank"));
		// A page of "chapter" behaves the same as no page at all.
		assertEquals("china.bwk", row(banks("chapter"), 27).getStringExtra("questions_bank"));

		next = row(banks("test"), 5);
		assertEquals(PracticeTestFace.class.getName(), next.getComponent().getClassName());
		assertEquals("shandong.bwk", next.getStringExtra("questions_bank"));
	}

	@Test
	public void aChapterRowOpensPracticeAtThatChapter() {
		ChapterPracticeFace face = Robolectric.buildActivity(ChapterPracticeFace.class,
				new Intent().putExtra("questions_bank", "sichuan.bwk")).setup().get();
		// sichuan.bwk lists four chapters.
		assertEquals(4, ((ListView) face.findViewById(R.id.ListView01)).getAdapter().getCount());
		Intent next = row(face, 3);
		assertEquals(PracticeFace.class.getName(), next.getComponent().getClassName());
		assertEquals("sichuan.bwk", next.getStringExtra("questions_bank"));
		// Row 3 gives chapter 4, so the chapter number is the row position plus one.
		assertEquals(4, next.getIntExtra("chapter_int", 0));
	}
}
