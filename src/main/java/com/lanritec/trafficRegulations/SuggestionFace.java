/*
 * Runs the feedback screen: it sends the typed suggestion to the server and offers links to the
 * app's other sections. Each of the four image tabs shows its pressed image, opens its activity
 * and finishes this one. Submit posts the text as a form field and reports the outcome by toast.
 * The see button opens the server's message board in a viewer through ACTION_VIEW. The back key
 * asks for confirmation before the screen finishes.
 */
package com.lanritec.trafficRegulations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈功能区
 * 
 */
public class SuggestionFace extends Activity
{

	private Button submit = null;
	private Button see = null;
	private EditText txtmess = null;

	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	private ImageView image5 = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// 设置容器视图
		setContentView(R.layout.suggestion);

		image2 = (ImageView) this.findViewById(R.id.image2);
		image3 = (ImageView) this.findViewById(R.id.image3);
		image4 = (ImageView) this.findViewById(R.id.image4);
		image5 = (ImageView) this.findViewById(R.id.image5);
		txtmess = (EditText) this.findViewById(R.id.suggestion_content);

		image2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The pressed image is set before leaving. finish() means back from the next
				// screen does not return here.
				image2.setImageResource(R.drawable.chapter_practice_clicked);
				Intent intent = new Intent();
				intent.setClass(SuggestionFace.this, QuestionsBankChoiceFace.class);
				startActivity(intent);

				finish();

			}
		});
		image3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				image3.setImageResource(R.drawable.practice_test_clicked);
				Intent intent = new Intent();
				intent.setClass(SuggestionFace.this, PracticeTestFace.class);
				startActivity(intent);

				finish();

			}
		});
		image4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				image4.setImageResource(R.drawable.errors_bank_clicked);
				Intent intent = new Intent();
				intent.setClass(SuggestionFace.this, ErrorsBankFace.class);
				startActivity(intent);

				finish();
			}
		});
		image5.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				image5.setImageResource(R.drawable.more_clicked);
				Intent intent = new Intent();
				intent.setClass(SuggestionFace.this, MoreFace.class);
				startActivity(intent);

				finish();
			}
		});

		submit = (Button) this.findViewById(R.id.submit);
		see = (Button) this.findViewById(R.id.see);
		// 事件
		submit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Only an exactly empty box is rejected; text made of spaces is still sent.
				if (txtmess.getText().toString().equals(""))
				{
					Toast.makeText(SuggestionFace.this, "请输入您想发送的建议，谢谢！", Toast.LENGTH_SHORT)
							.show();
				} else
				{
					try
					{
						// The request is made directly in the click handler. On a thrown failure the
						// user sees the network error toast and the text stays in the box.
						if (sendMessage(txtmess.getText().toString()))
						{
							Toast.makeText(SuggestionFace.this, "您的意见我们已经收到！谢谢您宝贵的意见。",
									Toast.LENGTH_SHORT).show();
							// The box is cleared only after a confirmed send, so a failed attempt
							// keeps the user's text.
							txtmess.setText("");
						}
						else
						{
							Toast.makeText(SuggestionFace.this, "Sorry!网络错误，无法发送！",
									Toast.LENGTH_SHORT).show();

						}
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
						Toast.makeText(SuggestionFace.this, "Sorry!网络错误，无法发送！",
								Toast.LENGTH_SHORT).show();
					}
					catch (IOException e)
					{
						e.printStackTrace();
						Toast.makeText(SuggestionFace.this, "Sorry!网络错误，无法发送！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		see.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Both the board link and the post target are built from the serverUrl string
				// resource plus a fixed path.
				Uri uri = Uri
						.parse(getString(R.string.serverUrl) + "/AndroidServer/MessBoard");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
	}

	/**
	 * 发送反馈意见
	 * 
	 * @param message
	 * @return
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	private boolean sendMessage(String message)
			throws ClientProtocolException, IOException
	{

		// A new client is made for each send and its connection manager is shut down on both
		// status paths below.
		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(
				getString(R.string.serverUrl) + "/AndroidServer/mess");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("message", message));
		// UTF-8 keeps non-ASCII text such as Chinese intact in the form body.
		httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		// 执行POST方法 获取响应
		HttpResponse response = httpclient.execute(httppost);
		// Any status other than 200, including other 2xx codes, is reported as a failure.
		if (response.getStatusLine().getStatusCode() != 200)
		{
			httpclient.getConnectionManager().shutdown();
			return false;
		}
		else
		{
			httpclient.getConnectionManager().shutdown();
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true below consumes the back key, so the screen stays open unless the user
		// confirms. Other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			System.out.println("anxia");
			new AlertDialog.Builder(this).setMessage("感谢您的使用，确定退出系统吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Cancelling only closes the dialog and leaves the activity running.
							dialog.dismiss();
						}
					})

					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							finish();
						}
					}).show();

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
