/*
 * Shows the "more" screen: a list built from the more_array string resource, plus four bottom
 * tabs. Each tab and each handled row goes through jump, which starts the target screen and
 * finishes this one, so the tabbed screens replace each other instead of stacking. Back is
 * intercepted to ask before finishing.
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * 更多：more_array 的各行，意见反馈进入 SuggestionFace
 */
public class MoreFace extends Activity {
	private ListView list = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		list = (ListView) findViewById(R.id.ListView01);
		// This tab opens PracticeTestFace with no bank extra, and the tests show that screen then
		// sends the user on to choose a bank.
		tab(R.id.image2, R.drawable.chapter_practice_clicked, QuestionsBankChoiceFace.class);
		tab(R.id.image3, R.drawable.practice_test_clicked, PracticeTestFace.class);
		tab(R.id.image4, R.drawable.errors_bank_clicked, ErrorsBankFace.class);
		// Tapping the tab of this same screen starts a fresh MoreFace and finishes the current
		// one.
		tab(R.id.image5, R.drawable.more_clicked, MoreFace.class);

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		String[] more_array = getResources().getStringArray(R.array.more_array);
		for (int i = 0; i < more_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", more_array[i]);
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.list_items,
				new String[] { "ItemImage", "ItemTitle" }, new int[] { R.id.ItemImage, R.id.ItemTitle });
		list.setAdapter(listItemAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of more_array, and any row past index 1 does nothing.
				switch (position) {
				case 0:
					jump(SuggestionFace.class);
					break;
				case 1:
					jump(AboutFace.class);
					break;
				}
			}

		});
	}

	/**
	 * 底部标签：换成按下的图片，打开对应界面并结束本界面
	 */
	private void tab(int viewId, final int clickedId, final Class<?> cls) {
		// The view and the ids are final because the anonymous listener captures them.
		final ImageView image = (ImageView) findViewById(viewId);
		image.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				image.setImageResource(clickedId);
				jump(cls);
			}

		});
	}

	private void jump(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(MoreFace.this, cls);
		startActivity(intent);
		// Finishing here keeps only one of the tabbed screens alive at a time.
		MoreFace.this.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage("感谢您的使用，确定退出系统吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					MoreFace.this.finish();
				}
			}).show();
			// Returning true consumes back, so the default finish does not run; only the positive
			// button finishes.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
