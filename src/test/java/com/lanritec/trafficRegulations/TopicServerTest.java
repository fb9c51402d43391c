/*
 * Runs TopicServer as a Robolectric service to download a bank file by name, waits for the one
 * notification it posts, and checks that notification's ticker, text and target activity. It then
 * reads the saved file back through LocalFileDeserializer. The failure cases cover a missing bank,
 * Httpdownload getting a chunked reply that stops early, a start call with a null intent, and a
 * file holding a class from outside the allowed packages.
 */
package com.lanritec.trafficRegulations;

import static com.lanritec.trafficRegulations.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lanritec.download.Httpdownload;
import com.lanritec.impor.LocalFileDeserializer;
import com.lanritec.server.TopicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 10 and 11: download a bank file, then read it. */
@RunWith(StandInRunner.class)
public class TopicServerTest {

	/** Starts the download of a bank file and returns the notification that it ends with. */
	private static Notification download(String fileName) throws InterruptedException {
		// The "fileName" extra picks the bank; startCommand passes flags 0 and start id 1.
		Robolectric.buildService(TopicServer.class, new Intent().putExtra("fileName", fileName)).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// The download ends later than startCommand returns, so the notification list is polled
		// until it holds exactly one entry.
		waitFor(() -> notifications.size() == 1);
		// After the wait this is the only notification.
		return notifications.getAllNotifications().get(0);
	}

	@Test
	public void downloadsTheBankNotifiesAndTheFileReadsBack() throws InterruptedException {
		Notification done = download("beijing.bwk");
		assertEquals("您有新的任务信息！", done.tickerText.toString());
		assertEquals("您的题库已经下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(QuestionsBankChoiceFace.class.getName(),
				shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());

		// The download is expected under the bwk folder of external storage, named as requested.
		File bank = new File(Environment.getExternalStorageDirectory(), "bwk/beijing.bwk");
		// Reading the whole file back must yield nine topics.
		assertEquals(9, new LocalFileDeserializer().getTopicSerializable(bank).size());
	}

	@Test
	public void aFailedDownloadIsNotToldAsDone() throws Exception {
		assertEquals("您的题库下载失败", download("nosuch.bwk").extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Port 0 lets the system pick a free loopback port, and a backlog of 1 is enough for the
		// single client.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket client = cut.accept()) {
					// The request is read first so the reply goes out after the client has sent
					// it.
					client.getInputStream().read(new byte[1024]);
					// The headers promise a chunked body, but only one 5-byte chunk follows and
					// the socket closes with no closing zero-size chunk, so the body is cut short.
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
				} catch (IOException e) {
				}
			}).start();
			// A cut-short body must give null instead of a file.
			assertNull(new Httpdownload().DownLoadFile("http://127.0.0.1:" + cut.getLocalPort() + "/cut.bwk", "cut.bwk", "bwk"));
		}
		// A null intent (flags 0, start id 2) must still return START_NOT_STICKY.
		assertEquals(Service.START_NOT_STICKY, Robolectric.setupService(TopicServer.class).onStartCommand(null, 0, 2));
	}

	@Test
	public void aBankFileWithAClassOutsideTheAllowedPackagesReadsAsEmpty() throws Exception {
		File file = File.createTempFile("bank", ".bwk");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// The list mixes a Topic with a java.math.BigInteger, which is the class outside the
			// allowed packages.
			out.writeObject(new ArrayList<Object>(Arrays.asList(new com.cytetor.entity.Topic(), BigInteger.ONE)));
		}
		// One disallowed entry empties the whole result; it is not just skipped.
		assertTrue(new LocalFileDeserializer().getTopicSerializable(file).isEmpty());
	}
}
