/*
 * Runs a driving-rules practice quiz that fetches one question at a time from a remote Hessian
 * service, keyed by area, chapter and a 1-based index. Each navigation button first fetches into
 * the topic field and then calls updateUI, which shows the question or clamps the index and falls
 * back to shownTopic. Tapping an option updates the answered and correct counters. A wrong answer
 * hides the options and offers a panel that stores the question through ErrTopicServer under a
 * chosen category. The isok flag carries an unclassified wrong answer over to the next press so it
 * is still stored.
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caucho.hessian.HessianException;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianRuntimeException;
import com.xd.idao.ITopicDao;
import com.xd.po.Topic;
import com.lanritec.download.BitmapDownloaderTask;
import com.lanritec.entity.ErrTopic;
import com.lanritec.server.ErrTopicServer;

import java.net.MalformedURLException;
import java.sql.SQLException;

import net.youmi.android.AdManager;

public class PracticeFace extends Activity {
	
	/**
	 * Latest result of getBWKServerTopic. The answer listener, the error writers and showDialog
	 * all read it, and updateUI resets it to shownTopic when the index is out of range.
	 */
	private Topic topic;
	private Topic shownTopic;                 //屏幕上显示的题目
	private ErrTopicServer errServer = null;
	private String fileName = null;
	private Integer chapt_int = null;
	private TextView question = null;       //定义文本框
	private TextView optionA = null;
	private TextView optionB = null;
	private TextView optionC = null;
	private TextView optionD = null;
	
	private Button next_button = null;      //定义按钮
	private Button previous_button = null;
	private Button stop_button = null;
	
	private RadioGroup options = null;      //定义单选框
	private RadioButton buttonA = null;
	private RadioButton buttonB = null;
	private RadioButton buttonC = null;
	private RadioButton buttonD = null;
	
	private Button memory_button = null;           //记住
	private Button understand_button = null;        //没听懂
	private ProgressBar progressBar = null;
	private ImageView logo = null;
	private LinearLayout error_choice = null;      //错误选择布局
	/**
	 * False from a wrong answer until memory, understand or next is pressed; next writes a DEFAULT
	 * record while it is still false.
	 */
	private boolean isok = true;              //用来处理下一题是否记录问题
	/**
	 * 1-based index passed as tid; updateUI clamps it to the range 1..getTopicSize.
	 */
	private int currentIndex = 1;
	private int total = 0;
	/**
	 * Counts every option tap, including repeated taps on the same question; trueNO counts only
	 * the correct ones.
	 */
	private int didNO = 0;
	private int trueNO = 0 ;
	ITopicDao topicDao;         // 远程题库服务接口
	static {
        //开启有米广告
        AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 31, false, "2.4");
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.practice);
		
	    String url = getString(R.string.serverUrl) + "/BWKServer/getTopicByCondition.do";
        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setDebug(true);
        // A 10 s read timeout; a timeout surfaces as a Hessian exception that getBWKServerTopic
        // rewraps as SQLException.
        factory.setReadTimeout(10000L);
        try {
			topicDao = (ITopicDao) factory.create(ITopicDao.class, url,
					this.getClassLoader());
		} catch (MalformedURLException e1) {
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("当前网络不稳定或者没有打开。")				
			.setPositiveButton("重新载入", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {						
						jump(PracticeFace.class);						
					}
				}).create();
			dialog.show();

		}
        factory.setHessian2Reply(false);
        factory.setHessian2Request(false);
        
		errServer = new ErrTopicServer(this);
		
		Intent intent = this.getIntent();
		this.fileName = intent.getStringExtra("questions_bank");
		this.chapt_int = (Integer) intent
				.getSerializableExtra("chapter_int");
		
		// Drops the last four characters of the extra, e.g. a 10-character name keeps its first 6.
		this.fileName = this.fileName.substring(0, this.fileName.length() - 4);
		System.out.println("地区是" + this.fileName);
		System.out.println("章节是" + this.chapt_int);
		
		
		// On SQLException the activity finishes and returns before any view is looked up or any
		// listener attached.
		try {
			this.getBWKServerTopic("", this.fileName, this.chapt_int,
					this.currentIndex);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (SQLException e1) {
			Toast.makeText(this, "您当前的网络不稳定！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		System.out.println("执行从网络获取的方法。。。。。。。。。。。。。。。。");
		System.out.println("下面是获取组件");

		this.question = (TextView) this.findViewById(R.id.Question);
		this.optionA = (TextView) this.findViewById(R.id.ChoiceA);
		this.optionB = (TextView) this.findViewById(R.id.ChoiceB);
		this.optionC = (TextView) this.findViewById(R.id.ChoiceC);
		this.optionD = (TextView) this.findViewById(R.id.ChoiceD);
		
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
		this.logo = (ImageView) this.findViewById(R.id.image2);
	
		this.previous_button = (Button) this.findViewById(R.id.previous);
		this.next_button = (Button) this.findViewById(R.id.next);
		this.stop_button = (Button) this.findViewById(R.id.stop);
		this.memory_button = (Button) this.findViewById(R.id.memory);
		this.understand_button = (Button) this.findViewById(R.id.understand);
		this.error_choice = (LinearLayout) this.findViewById(R.id.error_choice);
		
		this.previous_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {										
				// Decremented before the fetch, so index 0 is requested once; updateUI then
				// restores 1 and the previously shown topic.
				PracticeFace.this.currentIndex -= 1;	
				try {
					PracticeFace.this.getBWKServerTopic("", fileName, chapt_int, currentIndex);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					Toast.makeText(PracticeFace.this, "您当前的网络不稳定！", Toast.LENGTH_SHORT).show();
				}
				// If the fetch threw, topic still holds the earlier question.
				PracticeFace.this.updateUI(topic);
			}
		});

		this.next_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//刷新布局 事分类 题目,答案,图片
				PracticeFace.this.options.setVisibility(View.VISIBLE);
				// The write happens before the fetch, so topic here is still the question that was
				// answered wrongly.
				if(!isok){
					
					errServer.writeTopicDB(ErrTopic.DEFAULT, topic);
					isok = true;
				}
				PracticeFace.this.currentIndex += 1;
				try {
					PracticeFace.this.getBWKServerTopic("", fileName, chapt_int, currentIndex);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					Toast.makeText(PracticeFace.this, "您当前的网络不稳定！", Toast.LENGTH_SHORT).show();
				}
				PracticeFace.this.updateUI(topic);
			}
		});
		this.stop_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog();
			}
		});
		//记住与没听懂的监听
		this.memory_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 // Stores the question under MEMORY and closes the panel; isok true stops next
				 // from writing it again as DEFAULT.
				 errServer.writeTopicDB(ErrTopic.MEMORY, topic) ;
				 isok = true;
				 error_choice.setVisibility(View.GONE);
			}
		});
		this.understand_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 // Same as the memory button, but with the UNDERSTAND category.
				 errServer.writeTopicDB(ErrTopic.UNDERSTAND, topic) ;
				 isok = true;
				 error_choice.setVisibility(View.GONE);
			}
		});
		
		this.options = (RadioGroup) this.findViewById(R.id.options);
		this.buttonA = (RadioButton) this.findViewById(R.id.optionA);
		this.buttonB = (RadioButton) this.findViewById(R.id.optionB);
		this.buttonC = (RadioButton) this.findViewById(R.id.optionC);
		this.buttonD = (RadioButton) this.findViewById(R.id.optionD);
		View.OnClickListener ocl = new View.OnClickListener() {
			public void onClick(View v) {
				// Exact string match between the correct option and the tapped button's label, so
				// both must use the same text form.
				String corrOption = topic.getCorrectOption();
				RadioButton clickButton = (RadioButton) v;
				String clickButtonText = clickButton.getText() + "";
				PracticeFace.this.clickOption(corrOption, clickButtonText);
			}
		};
		this.buttonA.setOnClickListener(ocl);
		this.buttonB.setOnClickListener(ocl);
		this.buttonC.setOnClickListener(ocl);
		this.buttonD.setOnClickListener(ocl);
		// First display of the topic fetched above.
		updateUI(this.topic);
	}

	private void clickOption(String corrOption, String clickButtonText) {
		// Counted before the comparison, so a wrong tap still counts as answered.
		this.didNO += 1;
		if (corrOption.equals(clickButtonText)) {
			Toast.makeText(this, "恭喜您，回答正确！", Toast.LENGTH_SHORT).show();
			this.trueNO += 1;
		} else {
			Toast.makeText(this, "很遗憾，您的回答错误，正确答案是" + corrOption,
			Toast.LENGTH_SHORT).show();
			//设置错题选择背景显示
			this.isok = false;
			// Hiding the options blocks further taps on this question until updateUIDisplay shows
			// them again.
			options.setVisibility(View.GONE);
			error_choice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 恢复按钮和答案显示
	 */
	private void updateUIDisplay() {
		
		this.next_button.setVisibility(View.VISIBLE);
		this.previous_button.setVisibility(View.VISIBLE);
		this.stop_button.setVisibility(View.VISIBLE);
		this.options.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新界面
	 * 
	 */
	private void updateUI(Topic tp) {
		//调用方法让UI恢复显示
		this.updateUIDisplay();
		// Clears the previous question's selection so it does not carry over.
		this.options.clearCheck();

		if (this.currentIndex < 1) {
			Toast.makeText(this, "对不起，已经是第一题！", Toast.LENGTH_SHORT).show();
			this.currentIndex = 1;
			this.topic = this.shownTopic;
		} else {
			// Total question count as reported by the fetched topic, used as the upper bound.
			int size = tp.getTopicSize();

			if (this.currentIndex > size) {
				Toast.makeText(this, "对不起，已经是最后一题！", Toast.LENGTH_SHORT)
				.show();
				this.currentIndex = size;
				this.topic = this.shownTopic;
			} else {
				// The image URL comes from the topic field; BitmapDownloaderTask loads it into
				// logo, otherwise a bundled drawable is shown.
				if(topic.getContentImageUrl()!=null){
					BitmapDownloaderTask task = new BitmapDownloaderTask(logo);
					task.execute(topic.getContentImageUrl());
				}else{
					logo.setImageResource(R.drawable.question);
				}
				
				// Remembered so that out-of-range navigation can fall back to the last valid
				// question.
				this.shownTopic = tp;
				this.error_choice.setVisibility(View.GONE);
				this.progressBar.setVisibility(View.GONE);
				this.question.setText(tp.getQId()
						+ ". " + tp.getContent());
				// Option text goes through the local getString(String) trim, not the resource
				// lookup.
				this.optionA
						.setText("A  " + getString(tp.getOptionList().get(0).toString()));
				this.optionB
						.setText("B  " + getString(tp.getOptionList().get(1).toString()));
				// With more than two options, indices 2 and 3 are read. With two, the C and D rows
				// and buttons are hidden.
				if(tp.getOptionList().size()> 2){
					
					this.buttonC.setVisibility(View.VISIBLE);
					this.buttonD.setVisibility(View.VISIBLE);
					this.optionC.setVisibility(View.VISIBLE);
					this.optionD.setVisibility(View.VISIBLE);
					this.optionC
							.setText("C  " + getString(tp.getOptionList().get(2).toString()));
					this.optionD
							.setText("D  " + getString(tp.getOptionList().get(3).toString()));
				}else{
					
					this.optionC.setVisibility(View.GONE);
					this.optionD.setVisibility(View.GONE);
					this.buttonC.setVisibility(View.GONE);
					this.buttonD.setVisibility(View.GONE);
				}
				
			}
		}

	}

	/**
	 * Every caller here passes an empty time, fileName as area, the chapter as cid and
	 * currentIndex as tid. Hessian failures are rewrapped as SQLException so callers handle
	 * network errors in one catch, and topic keeps its previous value.
	 */
	public void getBWKServerTopic(String time, String area, int cid, int tid)
			throws MalformedURLException, NumberFormatException, SQLException {
		try {
			this.topic = topicDao.getTopicByCondition(time, area, cid, tid);
		} catch (HessianException | HessianRuntimeException e) { // 网络不通或超时，题目不变
			throw new SQLException(e);
		}
	}

	private void showDialog() {
		// Total is read from the most recently fetched topic.
		this.total = this.topic.getTopicSize();
		String percent;
		// Zero answered gives "0" and avoids dividing by zero. Otherwise the result is truncated,
		// e.g. 2 of 3 gives 66.66 and then "66".
		if(this.didNO==0){
			percent = "0";
		}else if(this.trueNO==this.didNO){
			percent = "100";
		}else{
			// 取整数百分比
			percent = String.valueOf((int) (this.trueNO*100.0/this.didNO));
		}
		String s = "共有 " + this.total + "题，您做了"+this.didNO+"题，做对了"+this.trueNO+"题，正确率为"+percent+"%"
				+ ",您需要错题重做吗？";
		AlertDialog dialog = new AlertDialog.Builder(PracticeFace.this)
				.setTitle("提示")
				.setMessage(s)
				.setPositiveButton("继续作答",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Only closes the dialog; the quiz state stays as it is.
								return;
							}
						})
				.setNegativeButton("错题重做",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								jump(ErrorsBankFace.class);
							}
						})
				.setNeutralButton("结束作答",new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int which) {
								jump(AboutFace.class);
							}
							
						}).create();
		dialog.show();
	}

	/**
	 * Starts the target and finishes this activity, so back does not return to the quiz.
	 */
	private void jump(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		this.startActivity(intent);
		this.finish();
	}

	//点击返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean isOk = false;
	    // The back key is consumed (true) and shows a confirmation; other keys get the default
	    // handling.
	    if(keyCode==KeyEvent.KEYCODE_BACK){  
	    	System.out.println("anxia");
			new AlertDialog.Builder(this)
    		.setMessage("您确定要结束答题，回到主界面吗？")
    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
			}).setPositiveButton("确定",new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	//跳转到AboutFace并结束当前界面
					Intent intent = new Intent();
					intent.setClass(PracticeFace.this, AboutFace.class);
					startActivity(intent);
					finish();
			    }
			}).show();
			isOk = true;
	    }else{
		    isOk = super.onKeyDown(keyCode, event);
	    }
		return isOk;  
	}
	/**
	 * Overloads Activity.getString(int) for strings. It removes the first 15 characters and the
	 * last one, e.g. length 20 keeps indices 15 to 18. Inputs shorter than 16 characters throw.
	 */
	public String getString(String str){
		
		return str.substring(15,str.length()-1);
	}
	
	
}
