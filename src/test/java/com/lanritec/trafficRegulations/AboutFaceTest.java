/*
 * Robolectric tests for the launcher screen AboutFace. They check that the launch intent targets
 * it, that each bottom tab starts its screen and finishes AboutFace, that a missing network brings
 * up a settings prompt, and that back asks before finishing.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.confirmBack;
import static com.lanritec.trafficRegulations.Steps.dialog;
import static com.lanritec.trafficRegulations.Steps.press;
import static com.lanritec.trafficRegulations.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the home screen, its four tabs, the network prompt and the exit confirm. */
@RunWith(StandInRunner.class)
public class AboutFaceTest {

	@Test
	public void launcherOpensAboutFaceWhoseTabsOpenTheirScreens() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(AboutFace.class.getName(), launch.getComponent().getClassName());

		int[] tabs = { R.id.image2, R.id.image3, R.id.image4, R.id.image5 };
		// The second tab also opens bank choice, but with page set to "test" so the chosen bank
		// leads to the mock test; the other tabs carry no page extra.
		Class<?>[] screens = { QuestionsBankChoiceFace.class, QuestionsBankChoiceFace.class, ErrorsBankFace.class, MoreFace.class };
		for (int i = 0; i < tabs.length; i++) {
			// A new AboutFace is built for each tab because tap finishes the one it taps.
			Intent next = tap(Robolectric.buildActivity(AboutFace.class, launch).setup().get(), tabs[i]);
			// No network prompt is expected here, since only the next test clears the active
			// network.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(i == 1 ? "test" : null, next.getStringExtra("page"));
		}
	}

	@Test
	public void withoutNetworkItPromptsForTheSettings() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info is what makes AboutFace show its prompt during setup.
		shadowOf(manager).setActiveNetworkInfo(null);
		AboutFace face = Robolectric.buildActivity(AboutFace.class).setup().get();
		press(dialog("您没有开启网络连接，可能会影响软件部分功能，您要设置网络吗？"), DialogInterface.BUTTON_POSITIVE);
		// The positive button is expected to open the wireless settings screen.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(face).getNextStartedActivity().getAction());
	}

	@Test
	public void backAsksBeforeLeaving() {
		AboutFace face = Robolectric.buildActivity(AboutFace.class).setup().get();
		confirmBack(face, "感谢您的使用，确定退出系统吗？");
		assertTrue(face.isFinishing());
	}
}
