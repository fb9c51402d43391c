/*
 * Shows the question bank menu: a list built from the questions_bank_array string resource, plus
 * four image tabs that each swap to a clicked image, open another screen and finish this one.
 * Tapping a row turns its position into a TopicEnum, takes that constant's file name and passes it
 * as the "questions_bank" extra. The extra goes to PracticeTestFace when this activity was started
 * with page "test", and to ChapterPracticeFace otherwise. showDialog offers a bank update by
 * starting the TopicServer service with the file name, and Back asks for confirmation before
 * closing.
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
import android.widget.Toast;

import com.lanritec.Tenum.TopicEnum;
import com.lanritec.server.TopicServer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择题库主页面
 *
 */
public class QuestionsBankChoiceFace extends Activity {
    /**
     * Filled once in onCreate, with one row for each string in questions_bank_array.
     */
    private ListView list = null;

    private ImageView image2 = null;
    private ImageView image3 = null;
    private ImageView image4 = null;
    private ImageView image5 = null;

    /**
     * Binds the four tabs and the list, then fills the list; the tab handlers read their ImageView
     * fields when tapped, so those fields are assigned before any listener is set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        list = (ListView) this.findViewById(R.id.ListView01);
        image2 = (ImageView) this.findViewById(R.id.image2);
        image3 = (ImageView) this.findViewById(R.id.image3);
        image4 = (ImageView) this.findViewById(R.id.image4);
        image5 = (ImageView) this.findViewById(R.id.image5);

        // The first tab restarts this same activity with a fresh intent that has no page extra, so
        // later picks go to chapter practice even if this screen was opened for a test.
        image2.setOnClickListener(new ImageView.OnClickListener() {

            public void onClick(View v) {
                image2.setImageResource(R.drawable.chapter_practice_clicked);
                Intent intent = new Intent();
                intent.setClass(QuestionsBankChoiceFace.this,
                        QuestionsBankChoiceFace.class);
                startActivity(intent);
                finish();
            }
        });

        // The test tab opens PracticeTestFace without a bank; that screen then sends the user back
        // here with page "test" to choose one.
        image3.setOnClickListener(new ImageView.OnClickListener() {

            public void onClick(View v) {

                image3.setImageResource(R.drawable.practice_test_clicked);
                Intent intent = new Intent();
                intent.setClass(QuestionsBankChoiceFace.this,
                        PracticeTestFace.class);
                startActivity(intent);
                finish();

            }

        });

        // Each tab sets its clicked image before leaving, so the highlight shows only until finish
        // closes this screen.
        image4.setOnClickListener(new ImageView.OnClickListener() {

            public void onClick(View v) {
                image4.setImageResource(R.drawable.errors_bank_clicked);
                Intent intent = new Intent();
                intent.setClass(QuestionsBankChoiceFace.this,
                        ErrorsBankFace.class);
                startActivity(intent);
                finish();

            }

        });
        image5.setOnClickListener(new ImageView.OnClickListener() {

            public void onClick(View v) {
                image5.setImageResource(R.drawable.more_clicked);
                Intent intent = new Intent();
                intent.setClass(QuestionsBankChoiceFace.this,
                        MoreFace.class);
                startActivity(intent);
                finish();

            }

        });

        // One map per bank title; only ItemTitle is put, so the ItemImage key in the adapter's
        // from array finds no data in these maps.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        String[] questions_bank_array = getResources().getStringArray(
                R.array.questions_bank_array);
        for (int i = 0; i < questions_bank_array.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemTitle", questions_bank_array[i]);
            listItem.add(map);
        }
        // The from and to arrays pair up by index: ItemImage goes to R.id.ItemImage and ItemTitle
        // goes to R.id.ItemTitle in each list_items row.
        SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
                R.layout.list_items, new String[]{"ItemImage", "ItemTitle"},
                new int[]{R.id.ItemImage, R.id.ItemTitle});
        list.setAdapter(listItemAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unused")
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // clickTopicType needs a non-null t, so every row the array can produce must have
                // a case; the array's length and the highest case, 28, have to stay in step.
                TopicEnum t = null;
                // Positions 0 to 6 select distinct banks, 7 to 27 all use China and 28 selects
                // FuJia; for example, a tap on the row at position 12 loads the China bank.
                switch (position) {
                    case 0:
                        t = TopicEnum.China;
                        // The println lines are console output only and do not change which bank
                        // is picked; from case 7 to case 27 they repeat the anhui text.
                        System.out
                                .println("china...........................");
                        break;
                    case 1:
                        t = TopicEnum.BeiJin;

                        System.out
                                .println("beijing.........................");
                        break;
                    case 2:
                        t = TopicEnum.ShangHai;

                        System.out
                                .println("shanghai........................");
                        break;
                    case 3:
                        t = TopicEnum.SiChuan;
                        System.out
                                .println("sichuan.........................");
                        break;
                    case 4:
                        t = TopicEnum.ShenZhen;

                        System.out
                                .println("shenzhen........................");
                        break;
                    case 5:
                        t = TopicEnum.ShanDong;

                        System.out
                                .println("shangdong.......................");
                        break;
                    case 6:
                        t = TopicEnum.AnHui;

                        System.out
                                .println("anhui...........................");
                        break;
                    // Rows 7 through 27 share TopicEnum.China; giving one of them its own bank
                    // means changing only that case's t assignment.
                    case 7:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 8:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 9:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 10:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 11:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 12:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 13:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 14:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 15:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 16:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 17:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 18:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 19:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 20:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 21:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 22:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 23:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 24:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 25:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 26:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    case 27:
                        t = TopicEnum.China;

                        System.out
                                .println("anhui...........................");
                        break;
                    // The last case gives position 28 its own enum constant instead of China.
                    case 28:
                        t = TopicEnum.FuJia;

                        System.out
                                .println("fujia...........................");
                        break;
                }

                // Runs after the switch for every tap, with whatever t the matching case set.
                clickTopicType(t);
            }

        });
    }

    /**
     * Routing depends only on the page extra of the intent that started this screen: exactly
     * "test" opens the practice exam, while null or any other value opens chapter practice.
     */
    private void clickTopicType(TopicEnum t) {
        // The file name is passed on unchanged; PracticeTestFace strips its last four characters
        // before using it.
        String fileName = t.get_fileName();
        System.out.println("看看TName到底是什么玩意！" + fileName);
        String s = this.getIntent().getStringExtra("page");
        // The null check comes before equals, so a screen started without the extra, as the tabs
        // start it, falls to the outer else.
        if (s != null) {
            if (s.equals("test")) {
                toPracticeTest(fileName);
            } else {
                toChapterPractice(fileName);
            }
        } else {
            toChapterPractice(fileName);
        }
    }

    /**
     * Both targets receive the name in the same "questions_bank" extra, and this screen finishes,
     * so Back from them does not return here.
     */
    private void toPracticeTest(String fileName) {
        Intent intent = new Intent();
        intent.setClass(QuestionsBankChoiceFace.this,
                PracticeTestFace.class);
        intent.putExtra("questions_bank", fileName);
        startActivity(intent);
        finish();
    }

    private void toChapterPractice(String fileName) {
        Intent intent = new Intent();
        intent.setClass(QuestionsBankChoiceFace.this,
                ChapterPracticeFace.class);
        intent.putExtra("questions_bank", fileName);
        startActivity(intent);
        finish();
    }

    /**
     * Yes starts TopicServer with the bank in the "fileName" extra and warns that the download
     * runs on after the app is left; No only shows a cancel toast.
     */
    private void showDialog(final String fileName) {
        AlertDialog dialog = new AlertDialog.Builder(
                QuestionsBankChoiceFace.this)
                .setTitle("提示")
                .setMessage("您的题库需要更新，是否更新？")
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Toast.makeText(QuestionsBankChoiceFace.this,
                                        "题库已经在下载过程中，您可以退出当前程序！",
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                System.out.println("my download " + fileName);
                                // The service reads the bank from "fileName", a different key from
                                // the "questions_bank" used for the two practice screens.
                                intent.putExtra("fileName", fileName);
                                intent.setClass(QuestionsBankChoiceFace.this,
                                        TopicServer.class);
                                startService(intent);
                            }

                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Toast.makeText(QuestionsBankChoiceFace.this,
                                        "下载取消！",
                                        Toast.LENGTH_SHORT).show();

                                // This return only leaves the click handler; the dialog closes by
                                // itself after either button.
                                return;
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Back is consumed and shows a confirmation; Cancel dismisses the dialog and OK finishes this
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("anxia");
            new AlertDialog.Builder(this)
                    .setMessage("感谢您的使用，确定退出系统吗？")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    finish();
                                }
                            }
                    ).show();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
