/*
 * Serves as a home screen. When created, it checks for an active, available network and, if there
 * is none, offers to open the system wireless settings. Four bottom-bar images each switch to
 * their pressed picture, start another screen and finish this one, so the new screen replaces it.
 * The back key is consumed, and only a confirmation dialog can close the screen. The ad library is
 * initialized once, in a static block, when the class is first loaded.
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import net.youmi.android.AdManager;

public class AboutFace extends Activity {
	/**
	 * Kept as fields because each click listener refers back to its own image to show the pressed
	 * picture.
	 */
	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	private ImageView image5 = null;

	static {

		// 初始化，在需要展示广告的Activity中描述（如首页）
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 31, false, "2.4");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about1);

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo yields null when no network is active; that case and a network that
		// is not available both reach the dialog below, while the connected case does nothing.
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {

		} else {
			new AlertDialog.Builder(this).setMessage("您没有开启网络连接，可能会影响软件部分功能，您要设置网络吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							return;
						}
					}).setPositiveButton("设置", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Opens the system wireless settings on top of this screen; the dialog
							// itself closes on the button press.
							startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
						}
					}).create().show();

		}

		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);

		image2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				image2.setImageResource(R.drawable.chapter_practice_clicked);

				Intent intent = new Intent();
				intent.setClass(AboutFace.this, QuestionsBankChoiceFace.class);
				startActivity(intent);
				// Finishing here means back from the opened screen does not return to this one.
				AboutFace.this.finish();

			}

		});
		image3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image3.setImageResource(R.drawable.practice_test_clicked);

				Intent intent = new Intent();
				intent.setClass(AboutFace.this, QuestionsBankChoiceFace.class);
				// Both image2 and image3 open the bank-choice screen; only this one adds page =
				// "test", so the receiver can tell the two entries apart.
				intent.putExtra("page", "test");
				startActivity(intent);
				AboutFace.this.finish();

			}

		});

		image4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image4.setImageResource(R.drawable.errors_bank_clicked);

				Intent intent = new Intent();
				intent.setClass(AboutFace.this, ErrorsBankFace.class);
				startActivity(intent);
				AboutFace.this.finish();

			}

		});

		image5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image5.setImageResource(R.drawable.more_clicked);

				Intent intent = new Intent();
				intent.setClass(AboutFace.this, MoreFace.class);
				startActivity(intent);
				AboutFace.this.finish();

			}

		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("anxia");
			new AlertDialog.Builder(this).setMessage("感谢您的使用，确定退出系统吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					return;
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					AboutFace.this.finish();
				}
			}).show();
			// Returning true consumes the back key, so the default finish never runs; the screen
			// closes only through the 确定 button.
			return true;

		} else
			return super.onKeyDown(keyCode, event);
	}

}
