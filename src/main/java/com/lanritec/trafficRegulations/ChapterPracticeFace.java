/*
 * Lists the chapter titles from a string-array resource. When a row is tapped, it opens
 * PracticeFace with the question-bank name this screen was started with and the 1-based chapter
 * number. A bottom bar of four images jumps to the other main screens, each time finishing this
 * one. The back key is consumed and, after confirmation, leads to AboutFace instead of leaving the
 * app. The bank name arrives in the "questions_bank" extra, is held in _fileName, and is passed on
 * unchanged.
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterPracticeFace extends Activity {
	private ListView list = null;

	/**
	 * May be null if the launching intent had no "questions_bank" extra; it is forwarded to
	 * PracticeFace without a check.
	 */
	private String _fileName = null;
	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	private ImageView image5 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		list = (ListView) findViewById(R.id.ListView01);

		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);

		image2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				image2.setImageResource(R.drawable.chapter_practice_clicked);

				Intent intent = new Intent();
				intent.setClass(ChapterPracticeFace.this, QuestionsBankChoiceFace.class);
				startActivity(intent);
				ChapterPracticeFace.this.finish();

			}

		});
		image3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image3.setImageResource(R.drawable.practice_test_clicked);

				Intent intent = new Intent();
				intent.setClass(ChapterPracticeFace.this, PracticeTestFace.class);
				startActivity(intent);
				ChapterPracticeFace.this.finish();

			}

		});

		image4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image4.setImageResource(R.drawable.errors_bank_clicked);

				Intent intent = new Intent();
				intent.setClass(ChapterPracticeFace.this, ErrorsBankFace.class);
				startActivity(intent);
				ChapterPracticeFace.this.finish();

			}

		});

		image5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image5.setImageResource(R.drawable.more_clicked);

				Intent intent = new Intent();
				intent.setClass(ChapterPracticeFace.this, MoreFace.class);
				startActivity(intent);
				ChapterPracticeFace.this.finish();

			}

		});
		Intent intent = getIntent();
		_fileName = intent.getStringExtra("questions_bank");

		// Each row map holds only "ItemTitle"; rows keep the order of the string array, which is
		// what makes a row position map to a chapter number.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		String[] chapter_practice_array =

		getResources().getStringArray(R.array.chapter_practice_array);
		for (int i = 0; i < chapter_practice_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", chapter_practice_array[i]);
			listItem.add(map);
		}

		// The from and to arrays pair up by index: "ItemImage" goes to R.id.ItemImage and
		// "ItemTitle" to R.id.ItemTitle.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.list_items, new String[] { "ItemImage", "ItemTitle" }, new int[] { R.id.ItemImage, R.id.ItemTitle });

		list.setAdapter(listItemAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is 0-based, so the first row becomes chapter 1 and, for example, the
				// third row (position 2) becomes chapter 3.
				clickChapter(_fileName, position + 1);
			}

		});

	}

	private void clickChapter(String fileName, Integer chapter) {
		toPractice(fileName, chapter);

	}

	/**
	 * Because chapter is a boxed Integer, Java resolves putExtra to its Serializable overload, so
	 * the extra holds an Integer object rather than a primitive int.
	 */
	private void toPractice(String fileName, Integer chapter) {
		Intent intent = new Intent();
		intent.setClass(ChapterPracticeFace.this, PracticeFace.class);
		intent.putExtra("questions_bank", fileName);
		intent.putExtra("chapter_int", chapter);
		startActivity(intent);
		// Finishing this screen means back from PracticeFace does not return to the chapter list.
		ChapterPracticeFace.this.finish();
	}

	/**
	 * Prompts the user to choose a bank: 确定 opens the bank-choice screen with page = "chapter",
	 * while 返回 starts this screen again without the "questions_bank" extra and finishes the
	 * current instance.
	 */
	private void showDialog() {
		String s = "请选择题库";

		Dialog dialog = new AlertDialog.Builder(ChapterPracticeFace.this).setTitle("提示").setMessage(s).setPositiveButton("确定",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(ChapterPracticeFace.this, QuestionsBankChoiceFace.class);
				intent.putExtra("page", "chapter");
				startActivity(intent);
				ChapterPracticeFace.this.finish();
			}
		}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(ChapterPracticeFace.this, ChapterPracticeFace.class);
				startActivity(intent);
				ChapterPracticeFace.this.finish();
			}
		}).create();
		dialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键
		// The back key is consumed by returning true below; confirming goes to AboutFace and
		// finishes this screen, so the app is not left from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("anxia");
			Dialog dialog = new AlertDialog.Builder(this).setMessage("你确定要结束答题，回到主界面吗？").setNegativeButton("取消",

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					return;
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent();
					intent.setClass(ChapterPracticeFace.this, AboutFace.class);
					startActivity(intent);
					ChapterPracticeFace.this.finish();
				}
			}).show();

			return true;
		} else
			return super.onKeyDown(keyCode, event);// 其它按键与正常一样
	}

	/**
	 * Starts the activity class given at construction and finishes this screen, without changing
	 * any image.
	 */
	class ImageOnClickListener implements View.OnClickListener {

		private Class<?> _cls;

		public ImageOnClickListener(int resId, Class<?> cls) {

			_cls = cls;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(ChapterPracticeFace.this, _cls);
			startActivity(intent);
			ChapterPracticeFace.this.finish();

		}

	}

}
