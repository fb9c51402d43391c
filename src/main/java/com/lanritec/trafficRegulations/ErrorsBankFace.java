/*
 * Shows how many wrong-answer questions are stored in each of three categories (ErrTopic.MEMORY,
 * UNDERSTAND and DEFAULT) and lets the user redo or clear each category. Counts are read through
 * ErrTopicServer on a background thread and kept in the total_* fields. They are then shown by
 * posting updateResults to a Handler, so the labels change on the main thread. The do buttons open
 * RedoFace for a category only while its count is nonzero; the see buttons confirm, clear a
 * category and start a new count load. The bottom bar and back key behave like the other main
 * screens.
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanritec.entity.ErrTopic;
import com.lanritec.server.ErrTopicServer;

import java.util.ArrayList;
import java.util.List;

public class ErrorsBankFace extends Activity {

	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	private ImageView image5 = null;

	private Button do1 = null;
	private Button do2 = null;
	private Button do3 = null;

	private Button see1 = null;
	private Button see2 = null;
	private Button see3 = null;

	private TextView item11 = null;
	private TextView item21 = null;
	private TextView item31 = null;

	/**
	 * Holds only the last list read; the loader reuses it for all three categories and keeps just
	 * their sizes.
	 */
	private List<ErrTopic> topics = new ArrayList<ErrTopic>();

	/**
	 * All three counts start at 0, so the do buttons ignore taps until the first load has
	 * finished.
	 */
	private int total_memory = 0;
	private int total_understand = 0;
	private int total_default = 0;

	/**
	 * Outcome of the last deleteTopicDB call, which picks the success or the nothing-to-clear
	 * message.
	 */
	private boolean res = false;

	/**
	 * Created during construction on the main thread, so it is bound to the main looper and posted
	 * runnables run where views may be changed.
	 */
	Handler myHandler = new Handler();

	Runnable updateResults = new Runnable() {

		public void run() {
			// 在handle中修改UI
			updateUIDisplay();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.errors_bank);

		do1 = (Button) findViewById(R.id.do1);
		do2 = (Button) findViewById(R.id.do2);
		do3 = (Button) findViewById(R.id.do3);

		see1 = (Button) findViewById(R.id.see1);
		see2 = (Button) findViewById(R.id.see2);
		see3 = (Button) findViewById(R.id.see3);

		item11 = (TextView) findViewById(R.id.item11);
		item21 = (TextView) findViewById(R.id.item21);
		item31 = (TextView) findViewById(R.id.item31);

		// Sets each button background to alpha 220 of 255, making it slightly see-through.
		do1.getBackground().setAlpha(220);
		do2.getBackground().setAlpha(220);
		do3.getBackground().setAlpha(220);

		see1.getBackground().setAlpha(220);
		see2.getBackground().setAlpha(220);
		see3.getBackground().setAlpha(220);

		// Loading runs off the main thread; until it posts back, the labels show whatever the
		// layout gives them.
		Thread t = new Thread(new LoadDataThread());
		t.start();

		// One listener serves all three do buttons and tells them apart by view id.
		View.OnClickListener click = new View.OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.do1:
					// A category with no stored questions is not opened; the tap is ignored.
					if (total_memory != 0)
						jump(do1, ErrTopic.MEMORY);
					break;
				case R.id.do2:
					if (total_understand != 0)
						jump(do2, ErrTopic.UNDERSTAND);
					break;
				case R.id.do3:
					if (total_default != 0)
						jump(do3, ErrTopic.DEFAULT);
					break;

				}
			}

		};
		do1.setOnClickListener(click);
		do2.setOnClickListener(click);
		do3.setOnClickListener(click);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);

		image2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				image2.setImageResource(R.drawable.chapter_practice_clicked);

				Intent intent = new Intent();
				intent.setClass(ErrorsBankFace.this, QuestionsBankChoiceFace.class);
				startActivity(intent);
				ErrorsBankFace.this.finish();

			}

		});
		image3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image3.setImageResource(R.drawable.practice_test_clicked);

				Intent intent = new Intent();
				intent.setClass(ErrorsBankFace.this, PracticeTestFace.class);
				startActivity(intent);
				ErrorsBankFace.this.finish();

			}

		});

		image4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image4.setImageResource(R.drawable.errors_bank_clicked);

				Intent intent = new Intent();
				// Tapping the errors-bank image here starts a fresh instance of this same screen,
				// which loads the counts again.
				intent.setClass(ErrorsBankFace.this, ErrorsBankFace.class);
				startActivity(intent);
				ErrorsBankFace.this.finish();

			}

		});

		image5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image5.setImageResource(R.drawable.more_clicked);

				Intent intent = new Intent();
				intent.setClass(ErrorsBankFace.this, MoreFace.class);
				startActivity(intent);
				ErrorsBankFace.this.finish();

			}

		});

		see1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Each see button clears its own category and resets its own count label.
				onDeleteTopic(ErrTopic.MEMORY, item11);
			}

		});

		see2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onDeleteTopic(ErrTopic.UNDERSTAND, item21);
			}

		});

		see3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onDeleteTopic(ErrTopic.DEFAULT, item31);
			}

		});
	}

	/**
	 * otype selects the category to clear and item_text is the label to reset; the database work
	 * runs only after the 确定 button, on the main thread.
	 */
	private void onDeleteTopic(final int otype, final TextView item_text) {

		final ErrTopicServer errServer = new ErrTopicServer(ErrorsBankFace.this);
		new AlertDialog.Builder(this).setMessage("您确定要清空该错题库吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				return;
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// A false result leads to the message that there is nothing to clear, and no
				// reload.
				res = errServer.deleteTopicDB(otype);
				if (res) {
					// 重新读取各类错题数，清空的类型不能再进入重做
					new Thread(new LoadDataThread()).start();
					new AlertDialog.Builder(ErrorsBankFace.this).setMessage("恭喜您，成功清空该错题库！").setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The label is set to "0题" when the success dialog is dismissed; the
							// counts were already read again when the clear succeeded.
							item_text.setText("0题");
							dialog.dismiss();
							return;
						}
					}).show();
				} else {
					new AlertDialog.Builder(ErrorsBankFace.this).setMessage("老大，您的错题库不需要清空...").setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							return;
						}
					}).show();
				}

			}
		}).show();

	}

	/**
	 * Unlike the bottom-bar listeners, this does not finish the screen, so back from RedoFace
	 * returns here.
	 */
	private void jump(Button button, int errT) {

		Intent intent = new Intent();
		intent.setClass(ErrorsBankFace.this, RedoFace.class);
		intent.putExtra("error_topic", errT);
		startActivity(intent);
	}

	/**
	 * Must run on the main thread; it is reached only through updateResults posted to myHandler.
	 */
	private void updateUIDisplay() {
		item11.setText(total_memory + "题");
		item21.setText(total_understand + "题");
		item31.setText(total_default + "题");

	}

	class LoadDataThread implements Runnable {

		/**
		 * Reads the three categories one after another, each time replacing topics and storing its
		 * size, then posts the UI update once all three are known.
		 */
		public void run() {
			Log.e("type", "cd run");

			ErrTopicServer errServer = new ErrTopicServer(ErrorsBankFace.this);
			topics = errServer.readTopicDB(ErrTopic.MEMORY);
			total_memory = topics.size();

			topics = errServer.readTopicDB(ErrTopic.UNDERSTAND);
			total_understand = topics.size();

			topics = errServer.readTopicDB(ErrTopic.DEFAULT);
			total_default = topics.size();

			myHandler.post(updateResults);

		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键
		// Back is consumed; only 确定 in the dialog finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("anxia");
			new AlertDialog.Builder(this).setMessage("感谢您的使用，确定退出系统吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					return;
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					ErrorsBankFace.this.finish();
				}
			}).show();
			return true;

		} else
			return super.onKeyDown(keyCode, event);
	}

}
