package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lanritec.impor.LocalFileSerzeb;
import com.lanritec.server.TopicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 10 and 11: download a bank file, then read it. */
@RunWith(StandInRunner.class)
public class TopicServerTest {

	@Test
	public void downloadsTheBankNotifiesAndTheFileReadsBack() throws InterruptedException {
		Robolectric.buildService(TopicServer.class, new Intent().putExtra("fileName", "beijing.bwk")).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor(() -> notifications.size() == 1);
		Notification done = notifications.getAllNotifications().get(0);
		assertEquals("您有新的任务信息！", done.tickerText.toString());
		assertEquals(QuestionsBankChoiceFace.class.getName(),
				shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());

		File bank = new File(Environment.getExternalStorageDirectory(), "bwk/beijing.bwk");
		assertEquals(9, new LocalFileSerzeb().getTopicSerializable(bank).size());
	}

	@Test
	public void aBankFileWithAClassOutsideTheAllowedPackagesReadsAsEmpty() throws Exception {
		File file = File.createTempFile("bank", ".bwk");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(new ArrayList<Object>(Arrays.asList(new com.cytetor.entity.Topic(), BigInteger.ONE)));
		}
		assertTrue(new LocalFileSerzeb().getTopicSerializable(file).isEmpty());
	}
}
