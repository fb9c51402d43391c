/*
 * Android Service that handles each start command by reading the fileName extra and downloading
 * that question bank on a new background thread into the bwk folder of external storage. It then
 * posts a notification reporting success or failure; tapping it opens QuestionsBankChoiceFace.
 */
package com.lanritec.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanritec.download.Httpdownload;
import com.lanritec.trafficRegulations.QuestionsBankChoiceFace;
import com.lanritec.trafficRegulations.R;

import java.io.File;

public class TopicServer extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY; // 进程被杀后重启，没有要下载的题库
		}
		String filename = intent.getStringExtra("fileName");	
		System.out.println("intent"+filename);
		// Each start command gets its own thread, so several requests download in parallel.
		Thread t = new Thread(new DownLoadTask(filename));
		t.start();

		return super.onStartCommand(intent, flags, startId);

	}
	


	class DownLoadTask implements Runnable {
		/* 要下载的题库文件名 */
		private String filename;

		public DownLoadTask(String fileName) {
			this.filename = fileName;

		}

		@Override
		public void run() {
			// The download URL is the serverUrl resource plus /AndroidServer/bwk/ and the file
			// name, and the file is saved locally under that same name.
			String serverUrl = getString(R.string.serverUrl) + "/AndroidServer/bwk";
			Httpdownload download = new Httpdownload();
			File file = download.DownLoadFile(serverUrl + File.separator
					+ filename, filename, "bwk");
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
					0, new Intent(getApplicationContext(), QuestionsBankChoiceFace.class), 0);
			Notification n = new Notification(R.drawable.icon, "您有新的任务信息！", System.currentTimeMillis());

			n.setLatestEventInfo(getApplicationContext(), "帮我考",
					file != null ? "您的题库已经下载完成" : "您的题库下载失败", contentIntent);

			n.vibrate = new long[] { 100, 250, 100, 500 };

			// Id 0 is reused, so a later download's notice replaces the earlier one.
			nm.notify(0, n);

		}

	}

}
