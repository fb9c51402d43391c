/*
 * Runs a quiz over a list of ErrTopic questions for redoing, loading the list off the UI thread
 * and then drawing it through a Handler post. onCreate starts LoadDataThread, which reads the
 * topics for the intent's type and posts updateResults back to the main thread. That runnable
 * shows the current question and reveals the controls only when the list is non-empty. The
 * previous and next buttons move currentIndex, and updateUI clamps it to the list's bounds. Clicks
 * on the options update the attempt and correct counters, which the stop dialog reports.
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritec.download.BitmapDownloaderTask;
import com.lanritec.entity.ErrTopic;
import com.lanritec.server.ErrTopicServer;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.AdManager;

/**
 * 重做面板
 *
 */

public class RedoFace  extends Activity {

	/**
	 * Replaced wholesale by the worker thread with the list read from the database; until then it
	 * is empty.
	 */
	private List<ErrTopic> topics = new ArrayList<ErrTopic>();

	
	private TextView question = null;
	private TextView optionA = null;
	private TextView optionB = null;
	private TextView optionC = null;
	private TextView optionD = null; 
	
	private Button next_button = null;
	private Button previous_button = null;
	private Button stop_button = null;
	private RadioGroup options = null;
	
	private RadioButton buttonA = null;
	private RadioButton buttonB = null;
	private RadioButton buttonC = null;
	private RadioButton buttonD = null;
	
	private ImageView logo = null;
	
	/**
	 * Zero-based position of the shown question, kept within 0..size-1 by updateUI after each
	 * move.
	 */
	private int currentIndex = 0;
	private int total = 0;//总题目
	private int didNO = 0;//已做答题目
	private int trueNO = 0;//答对题目的个数
	
	 /* 定义Handler对象 */    
    Handler myHandler = new Handler(); 

	static {
		// Static initializer: runs once when the class is first loaded, before any instance's
		// onCreate.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 31, false, "2.4");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//设置容器视图
		setContentView(R.layout.redo);

		// Starting the loader before the views are looked up is harmless: the result is posted to
		// the main thread, which cannot run it until onCreate returns.
		Thread loadDataThread = new Thread(new LoadDataThread());
		loadDataThread.start();//启动线程
		
		question = (TextView) this.findViewById(R.id.Question);
		optionA = (TextView) this.findViewById(R.id.ChoiceA);
		optionB = (TextView) this.findViewById(R.id.ChoiceB);
		optionC = (TextView) this.findViewById(R.id.ChoiceC);
		optionD = (TextView) this.findViewById(R.id.ChoiceD);
		logo = (ImageView) this.findViewById(R.id.image2);

		//事件
		previous_button = (Button) this.findViewById(R.id.previous);
		previous_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentIndex--;
				updateUI(currentIndex);
			}
		});

		next_button = (Button) this.findViewById(R.id.next);
		next_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentIndex++;
				updateUI(currentIndex);
			}
		});
		
		stop_button = (Button) this.findViewById(R.id.stop);
		stop_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog();
			}
		});

		options = (RadioGroup) this.findViewById(R.id.options);
		buttonA = (RadioButton) this.findViewById(R.id.optionA);
		buttonB = (RadioButton) this.findViewById(R.id.optionB);
		buttonC = (RadioButton) this.findViewById(R.id.optionC);
		buttonD = (RadioButton) this.findViewById(R.id.optionD);
		View.OnClickListener listener = new View.OnClickListener(){
			public void onClick(View v) {
				// Reads the correct answer for the question currently shown, then passes it with
				// the clicked button's label to clickOption.
				String o = topics.get(currentIndex).getOptionOK();
				RadioButton rbtn = (RadioButton) v;
				clickOption(o,rbtn.getText()+"");//点击选项并判断
			}
		};
		buttonA.setOnClickListener(listener);
		buttonB.setOnClickListener(listener);
		buttonC.setOnClickListener(listener);
		buttonD.setOnClickListener(listener);
	}
	
	/**
	 * Every click counts as an attempt, so clicking twice on one question adds two to didNO. The
	 * match is an exact String.equals between the stored answer and the button label.
	 */
	private void clickOption(String o,String rbtn) {
		didNO++;
		if(!o.equals(rbtn)){//回答错误
			Toast.makeText(this, "很遗憾，您的回答错误，正确答案是"+o, Toast.LENGTH_SHORT).show();
		}else{//回答正确
			Toast.makeText(this, "恭喜您，回答正确！", Toast.LENGTH_SHORT).show();
			trueNO++;
		}	
	}

	private void updateUIDisplay() {
		// This runs after the first load so that the controls are shown once
		// there is data to act on.
		next_button.setVisibility(View.VISIBLE);
		previous_button.setVisibility(View.VISIBLE);
		stop_button.setVisibility(View.VISIBLE);
		options.setVisibility(View.VISIBLE); 

		buttonA.setVisibility(View.VISIBLE); 
		buttonB.setVisibility(View.VISIBLE); 
		buttonC.setVisibility(View.VISIBLE); 
		buttonD.setVisibility(View.VISIBLE); 
	}

	private void updateUI(Integer cindex) {
		// The selection is cleared even when the move is rejected, so a boundary toast also drops
		// the current pick.
		options.clearCheck(); //清空已选中单选按钮
		if(cindex < 0){
			currentIndex = 0;
			Toast toast = Toast.makeText(this, "对不起，已经是第一题！", Toast.LENGTH_SHORT);
			toast.show();
		}else if(cindex >= topics.size()){
			// With 5 topics at index 4, next gives 5, which is reset to 4. With an empty list,
			// Math.max(-1, 0) keeps the index at 0. The shown question is not redrawn.
			currentIndex = Math.max(topics.size() - 1, 0);
			Toast toast = Toast.makeText(this, "对不起，已经是最后一题！", Toast.LENGTH_SHORT);
			toast.show();
		}else {
			ErrTopic topic = topics.get(cindex);
			if (topic != null) {
				// The image is loaded asynchronously into the shared logo view. When a question
				// has no image URL, no new task is started and the view shows the placeholder.
				if(topic.getOimage() != null){
					String url = topic.getOimage();//图片地址
					// 异步显示图片
					BitmapDownloaderTask task = new BitmapDownloaderTask(logo);
					task.execute(url);
				}else{
					logo.setImageResource(R.drawable.question);
				}
				logo.setVisibility(View.VISIBLE);
				// Evaluated left to right, so index 0 gives the integer 1 first and then the text
				// "1. ".
				question.setText(currentIndex + 1 + ". " + topic.getContext());
				optionA.setText("A  " + topic.getOptionA());
				optionB.setText("B  " + topic.getOptionB());
				// A question without option C is treated as two-choice: D is hidden along with C,
				// whatever D holds.
				if(topic.getOptionC()== null || topic.getOptionC().equals("")){
					optionC.setVisibility(View.GONE);
					optionD.setVisibility(View.GONE);
					buttonC.setVisibility(View.GONE);
					buttonD.setVisibility(View.GONE);
				}else{
					buttonC.setVisibility(View.VISIBLE);
					buttonD.setVisibility(View.VISIBLE);
					optionC.setVisibility(View.VISIBLE);
					optionD.setVisibility(View.VISIBLE);
					optionC.setText("C  " + topic.getOptionC());
					optionD.setText("D  " + topic.getOptionD());
				}
			}
		}
	}

	/**
	 * 答题结果提示窗口 
	 */
	private void showDialog() {
		// The ratio is only text, not a division, so with no attempts it reads "0/0". For example,
		// 3 correct of 5 attempted shows "3/5".
		String result = "共有 "+total+"题，您做了"+didNO+"题，做对了"+trueNO+"题，正确比例为"+trueNO+"/"+didNO+",您需要错题重做吗？";
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(result)
				.setPositiveButton("继续作答",
						new DialogInterface.OnClickListener() {
							// Left empty: the dialog closes on its own when the button is pressed,
							// and answering carries on.
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNeutralButton("结束作答",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create();// 创建
		// 显示对话框
		alertDialog.show();

	}
	
  /* 线程执行内容 */     
    Runnable updateResults = new Runnable()    
    {    
        @Override    
        public void run()    
        {    
        	   // Runs on the main thread, so touching the views here is allowed.
        	   updateUI(currentIndex);
        	   if (!topics.isEmpty()) {
        		   updateUIDisplay();
        	   }
        	   
        }    
    };    
    
    class LoadDataThread implements Runnable
	{

		@Override
		public void run()
		{
			// The list to redo is chosen by the "error_topic" extra, which is ErrTopic.DEFAULT when
			// the extra is absent. This runs on a worker thread so the database read stays off the UI
			// thread.
			int type = RedoFace.this.getIntent().getIntExtra("error_topic", ErrTopic.DEFAULT);
			Log.e("type","cd run");
			ErrTopicServer service = new ErrTopicServer(RedoFace.this);
			// The list reference and total are written on this worker thread and read later by
			// updateResults after the post.
			topics = service.readTopicDB(type);
			Log.e("type","cd run"+topics.size());
			total = topics.size();
		      /* 将线程执行内容插入主控制线程队列 */    
	        myHandler.post(updateResults);    
			
		}
	}
}
