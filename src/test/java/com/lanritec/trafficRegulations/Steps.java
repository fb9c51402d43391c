package com.lanritec.trafficRegulations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What a user does on a screen, as the tests do it. */
final class Steps {

	/** Runs what the main looper has queued. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work of another thread (a load, a picture, the stand-in) to show on screen. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 20 ms, about 10 seconds in all, and runs the main looper
		// between checks so that results posted from the other thread reach the views.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// Checks once more after the loop, so a timeout fails the test instead of returning as if
		// the work had finished.
		assertTrue(done.getAsBoolean());
	}

	static void click(Activity face, int id) {
		face.findViewById(id).performClick();
		idle();
	}

	static String text(Activity face, int id) {
		return ((TextView) face.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps a row of the screen's list and returns the intent it started. */
	static Intent row(Activity face, int position) {
		ListView list = (ListView) face.findViewById(R.id.ListView01);
		// Passes no row view and uses the position as the id. This goes through the list's item
		// click listener, which must start the next screen.
		list.performItemClick(null, position, position);
		return shadowOf(face).getNextStartedActivity();
	}

	/** Taps a tab and returns the intent it started; the screen finishes. */
	static Intent tap(Activity face, int tab) {
		click(face, tab);
		// The tab handler must finish this screen as well as start the next one.
		assertTrue(face.isFinishing());
		return shadowOf(face).getNextStartedActivity();
	}

	/** The latest dialog, after checking its message. */
	static AlertDialog dialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** Clicks a button of a dialog and runs what it posts. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** Presses back and confirms the dialog that asks first. */
	static void confirmBack(Activity face, String message) {
		// A true return means the screen consumed back and asks first instead of closing at once.
		assertTrue(face.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		press(dialog(message), DialogInterface.BUTTON_POSITIVE);
	}
}
