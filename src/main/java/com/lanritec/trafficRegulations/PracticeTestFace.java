/*
 * Runs a timed practice exam. The bank name arrives in the "questions_bank" extra, and onCreate
 * builds a remote topic proxy, fetches one random topic, binds the views and starts a 45-minute
 * timer. Each answer tap or Next press calls getBWKServerTopic, which replaces the shared topic
 * field, and then updateUI, which redraws from that field. trueNO, didNO and currentIndex carry
 * the score and position between calls. When the timer fires, a UI-thread Handler shows the
 * time-up dialog, which leads to the showDialog summary and AboutFace; without the extra, the bank
 * chooser opens with page "test".
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caucho.hessian.client.HessianProxyFactory;
import com.xd.idao.ITopicDao;
import com.xd.po.Topic;
import com.lanritec.download.BitmapDownloaderTask;

import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主功能现实界面 1、主要功能实现显示界面，题目选项显示 2、用户选择后，下一题显示
 *
 */
public class PracticeTestFace extends Activity {
    /**
     * Current question, set to null before each fetch, so a failed fetch leaves it null and both
     * updateUI and the option listener skip it.
     */
    private Topic topic;
    private String fileName = null;

    private TextView question = null;
    private TextView optionA = null;
    private TextView optionB = null;
    private TextView optionC = null;
    private TextView optionD = null;

    private Button next_button = null;
    private Button stop_button = null;
    private Chronometer myChronometer = null;

    private RadioGroup options = null;
    private RadioButton buttonA = null;
    private RadioButton buttonB = null;
    private RadioButton buttonC = null;
    private RadioButton buttonD = null;

    private ProgressBar progressBar = null;
    private LinearLayout button_array = null;
    private ImageView logo = null;
    /**
     * Count of correct answers, raised only by clickOption; showDialog uses it for the percentage
     * and also compares it with 90 to decide pass or fail.
     */
    private int trueNO;
    /**
     * Count of answered questions; a Next skip does not raise it, so showDialog's percentage
     * covers only answered questions.
     */
    private int didNO;
    /**
     * One-based question number printed before the content; updateUI draws a topic only while it
     * stays within 1 to 100.
     */
    private int currentIndex = 1;
    /**
     * Set only by setTime and cancelled in onDestroy; it stays null when onCreate takes the
     * chooser branch.
     */
    private Timer timer = null;
    ITopicDao topicDao = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content);

        // The endpoint is the serverUrl string resource followed by a fixed service path.
        String url = getString(R.string.serverUrl) + "/BWKServer/getTopicByCondition.do";
        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setDebug(true);
        // 10000 ms read timeout, so each remote call waits up to ten seconds for a reply.
        factory.setReadTimeout(10000);
        try {
            topicDao = (ITopicDao) factory.create(ITopicDao.class, url,
                    this.getClassLoader());
        } catch (MalformedURLException e) {
            // The reload button restarts this activity through jump, which also finishes the
            // current instance.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前网络不稳定或者没有打开。")
                    .setPositiveButton("重新载入",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    jump(PracticeTestFace.class);
                                }
                            }).create();
            dialog.show();
        }
        factory.setHessian2Reply(false);
        factory.setHessian2Request(false);
        fileName = this.getIntent().getStringExtra("questions_bank");
        // A null or empty extra means no bank was chosen yet, so the else branch sends the user
        // off to pick one.
        if (fileName != null && !fileName.equals("")) {
            // Drops the last four characters of the extra before it is used as the area argument;
            // the extra must hold at least four characters.
            fileName = fileName.substring(0, fileName.length() - 4);
            try {
                // The first topic is fetched before any view is looked up; a SQLException, which
                // wraps any fetch failure, ends the activity before listeners are set.
                getBWKServerTopic("", fileName);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (SQLException e1) {
                Toast.makeText(this, "您当前的网络不稳定！", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            question = (TextView) this.findViewById(R.id.Question);
            optionA = (TextView) this.findViewById(R.id.ChoiceA);
            optionB = (TextView) this.findViewById(R.id.ChoiceB);
            optionC = (TextView) this.findViewById(R.id.ChoiceC);
            optionD = (TextView) this.findViewById(R.id.ChoiceD);
            button_array = (LinearLayout) this.findViewById(R.id.button_array);
            logo = (ImageView) this.findViewById(R.id.image2);
            progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
            myChronometer = (Chronometer) this
                    .findViewById(R.id.mychronometer);
            // "%s" shows the elapsed time as is; this chronometer is display only, while the
            // separate Timer from setTime ends the exam.
            myChronometer.setFormat("%s");
            myChronometer.start();
            next_button = (Button) this.findViewById(R.id.next);
            stop_button = (Button) this.findViewById(R.id.stop);

            next_button.setOnClickListener(new Button.OnClickListener() {

                public void onClick(View v) {

                    // Next advances the index without touching didNO or trueNO, so a skipped
                    // question does not count as answered.
                    PracticeTestFace.this.currentIndex++;
                    try {
                        getBWKServerTopic("", fileName);
                    } catch (NumberFormatException
                            | MalformedURLException | SQLException e) {
                        // On failure topic is already null, so updateUI below leaves the previous
                        // question's text in place and only clears the selection.
                        Toast.makeText(PracticeTestFace.this, "您当前的网络不稳定！",
                                Toast.LENGTH_SHORT).show();
                    }
                    updateUI(topic);

                }
            });

            stop_button.setOnClickListener(new Button.OnClickListener() {

                public void onClick(View v) {
                    showDialog();

                }
            });
            options = (RadioGroup) this.findViewById(R.id.options);
            buttonA = (RadioButton) this.findViewById(R.id.optionA);
            buttonB = (RadioButton) this.findViewById(R.id.optionB);
            buttonC = (RadioButton) this.findViewById(R.id.optionC);
            buttonD = (RadioButton) this.findViewById(R.id.optionD);
            // One listener shared by the four radio buttons; the tapped button's own text is
            // compared with the topic's correct option, so button labels must match the strings
            // the server returns.
            View.OnClickListener clickListener = new View.OnClickListener() {
                public void onClick(View v) {

                    if (PracticeTestFace.this.topic == null) {
                        return; // 题目没有取到
                    }
                    String corrOption = PracticeTestFace.this.topic
                            .getCorrectOption();
                    RadioButton b = (RadioButton) v;
                    String clickText = b.getText() + "";
                    clickOption(corrOption, clickText);
                }
            };
            buttonA.setOnClickListener(clickListener);
            buttonB.setOnClickListener(clickListener);
            buttonC.setOnClickListener(clickListener);
            buttonD.setOnClickListener(clickListener);

            // Draws the first topic, then arms the 45-minute time limit.
            updateUI(topic);
            setTime();
        } else {
            selectDialog();
        }

    }

    /**
     * Re-shows the answer area, chronometer and both buttons on every redraw, including after a
     * failed fetch.
     */
    private void updateUIDisplay() {

        button_array.setVisibility(View.VISIBLE);
        myChronometer.setVisibility(View.VISIBLE);
        next_button.setVisibility(View.VISIBLE);
        stop_button.setVisibility(View.VISIBLE);
        options.setVisibility(View.VISIBLE);

    }

    private void updateUI(Topic tp) {
        updateUIDisplay();
        options.clearCheck();// 取消选中的选项

        // Index bounds are checked first: below 1 or above 100 only a toast appears and the last
        // drawn question stays, while currentIndex itself is not pulled back.
        if (this.currentIndex < 1) {
            Toast.makeText(this, "对不起，已经是第一题！", Toast.LENGTH_SHORT).show();
        } else if (this.currentIndex > 100) {
            Toast.makeText(this, "对不起，已经是最后一题！", Toast.LENGTH_SHORT).show();
        } else if (tp != null) {
            // The image URL is read from the topic field, which every caller passes in as tp; with
            // a URL a BitmapDownloaderTask loads it into logo, otherwise a fixed drawable is
            // shown.
            if (topic.getContentImageUrl() != null) {
                BitmapDownloaderTask image = new BitmapDownloaderTask(logo);
                image.execute(topic.getContentImageUrl());
            } else {
                logo.setImageResource(R.drawable.question);
            }
            progressBar.setVisibility(View.GONE);

            question.setText(currentIndex + ". " + tp.getContent());
            // Each option string is trimmed by getString before the letter prefix is added.
            optionA.setText("A  "
                    + getString(tp.getOptionList().get(0).toString()));
            optionB.setText("B  "
                    + getString(tp.getOptionList().get(1).toString()));

            // More than two options shows the C and D rows and reads indexes 2 and 3, so such a
            // topic needs at least four; exactly two hides both rows and both buttons.
            if (tp.getOptionList().size() > 2) {
                buttonC.setVisibility(View.VISIBLE);
                buttonD.setVisibility(View.VISIBLE);
                optionC.setVisibility(View.VISIBLE);
                optionD.setVisibility(View.VISIBLE);
                optionC.setText("C  "
                        + getString(tp.getOptionList().get(2).toString()));
                optionD.setText("D  "
                        + getString(tp.getOptionList().get(3).toString()));

            } else {
                optionC.setVisibility(View.GONE);
                optionD.setVisibility(View.GONE);
                buttonC.setVisibility(View.GONE);
                buttonD.setVisibility(View.GONE);
            }
        }

    }

    private void showDialog() {
        String percent;
        int total = 100;
        // The percentage is truncated to an integer: with 7 right out of 9 answered, 100.0*7/9 is
        // 77.7..., shown as 77; zero answered skips the division.
        if (didNO == 0) {
            percent = "0";
        } else if (trueNO == didNO) {
            percent = "100";
        } else {
            percent = String.valueOf((int) (100.0 * trueNO / didNO));
        }
        String ms;
        // Passing depends on the count of right answers, not on the percentage, so 90 right
        // answers pass however many were wrong.
        if (trueNO < 90)
            ms = "此次模拟考试没有通过，不要放弃，继续加油哦！";
        else
            ms = "你太聪明了，恭喜您顺利通过考试！ ";
        // The total shown is the fixed 100 above, not the number of topics actually fetched.
        String s = "共有 " + total + "题，您做了" + didNO + "题，做对了"
                + trueNO + "题，正确率为" + percent + "%," + ms;
        AlertDialog dialog = new AlertDialog.Builder(PracticeTestFace.this)
                .setTitle("提示")
                .setMessage(s)
                .setNeutralButton("结束作答",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                jump(AboutFace.class);
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Starts cls and finishes this activity, so Back cannot return to the ended exam.
     */
    private void jump(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(PracticeTestFace.this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * Reached only from the timer's Handler; OK leads on to the score summary.
     */
    private void timeOutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(PracticeTestFace.this)
                .setTitle("提示")
                .setMessage("时间到请交卷！")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                showDialog();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Opens the bank chooser with page "test", which makes the chooser send its pick back to this
     * activity; this instance is not finished here.
     */
    private void selectDialog() {

        Intent intent = new Intent();
        intent.setClass(PracticeTestFace.this,
                QuestionsBankChoiceFace.class);
        intent.putExtra("page", "test");
        startActivity(intent);
    }

    /**
     * time is always passed as empty and area as the trimmed bank name; any exception from the
     * remote call, runtime ones included, is rethrown as SQLException.
     */
    public void getBWKServerTopic(String time, String area)
            throws MalformedURLException, NumberFormatException,
            SQLException {
        try {
            topic = null;

            topic = topicDao.getRandomTopicById(time, area);
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    private void setTime() {
        // The Handler is created on the UI thread during onCreate; the TimerTask runs on the
        // Timer's own thread, which may not touch views, so it posts message 1 here instead.
        final Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        timeOutDialog();
                        break;
                }
            }
        };

        timer = new Timer();
        TimerTask task = new TimerTask() {

            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // 45 * 60 * 1000 = 2,700,000 ms, a single run 45 minutes after the exam starts.
        timer.schedule(task, 45 * 60 * 1000);

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel(); // 离开考试后不再提示交卷
        }
        super.onDestroy();
    }

    /**
     * Every tap counts as one answer and an exact string match adds to trueNO; the next topic is
     * then fetched and drawn at once, with no feedback on the choice.
     */
    private void clickOption(String corrOption, String clickButtonText) {
        didNO++;
        if (corrOption.equals(clickButtonText)) {
            trueNO++;
        }

        currentIndex++;
        try {
            getBWKServerTopic("", fileName);
        } catch (NumberFormatException
                | MalformedURLException | SQLException e) {
            Toast.makeText(PracticeTestFace.this, "您当前的网络不稳定！",
                    Toast.LENGTH_SHORT).show();
        }

        updateUI(topic);

    }

    /**
     * Returns the text from index 15 up to but not including the last character, so a 20-character
     * string yields characters 15 to 18 and a 16-character string yields an empty string; anything
     * shorter makes substring throw.
     */
    public String getString(String str) {
        return str.substring(15, str.length() - 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the exam ends only if the user confirms, which
        // opens AboutFace and finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("anxia");
            new AlertDialog.Builder(this)
                    .setMessage("您确定要结束答题，回到主界面吗？")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            Intent intent = new Intent();
                            intent.setClass(PracticeTestFace.this,
                                    AboutFace.class);
                            startActivity(intent);
                            PracticeTestFace.this.finish();
                        }
                    })

                    .show();
            return true;

        } else
            return super.onKeyDown(keyCode, event);
    }
}
