/*
 * Lets the user write a comment of up to 140 characters, sends it on a background thread as a
 * request URL, and closes the screen once the reply is parsed. onCreate reads the extras "weibo",
 * "action", "cid" and "name" and attaches a watcher that keeps the remaining-character counter in
 * step. The send button checks for empty text, shows a progress dialog and starts a worker thread.
 * The worker builds the URL, parses the reply into the shared field sns and only then posts
 * message 0 to handle. handle runs on the main thread, cancels the dialog, shows a toast built
 * from sns and finishes the activity.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.SNS;
import com.jalvonex.oularapp.javabean.Weibo;
import com.jalvonex.sax.SAXMain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 微博评论入口
 */
public class CommentSinaActivity extends Activity{

	private TextView hasnumTV;
	private TextView text_title;
	private Button btn_back;
	private Button btn_send;
	private EditText edit_content;

	private Weibo weibo;

	private String content;
	
	private DataAccess dataAccess;
	
	private String action;
	
	private String cid;
	
	private String name;
	
	private SNS sns;
	
	
	/**
	 * Every message, whatever its what value, cancels the dialog and finishes, so each send
	 * attempt ends the screen. An err_code of "0" counts as success; any other code shows err_msg
	 * in the toast.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			AppProgressDialog.cancel();
			switch (msg.what) {
				case 0:
					if ("0".equals(sns.getErr_code())) {
						DT.showToast(CommentSinaActivity.this, "发送成功");
					} else {
						DT.showToast(CommentSinaActivity.this, "发送失败\n"+sns.getErr_msg());
					}
					break;
			}
			finish();
		}

	};
	/**
	 * num is the character limit and the counter shows num minus the current length: 0 characters
	 * shows "140", and 141 shows "-1" until the watcher trims it.
	 */
	int num = 140;
	TextView hasnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.sns);
		dataAccess = new DataAccess(this);
		findViews();
		setListeners();

		Timer timer = new Timer();
		// Toggles the soft keyboard 100 ms after creation, from the Timer's own thread rather than
		// inside onCreate.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);


		text_title.setText("评论");
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			weibo = (Weibo) bundle.getSerializable("weibo");
			action = bundle.getString("action");
			// A missing cid or name becomes "", so the later "".equals(cid) test works; an empty
			// cid sends the text with no "@name:" prefix.
			cid = bundle.getString("cid") == null ? "" : bundle.getString("cid");
			name = bundle.getString("name") == null ? "" : bundle.getString("name");
		} else{
			DT.showToast(this, "数据异常");
			finish();
		}
		
		
		// Places the cursor at the end of any text already in the field.
		Editable etext = edit_content.getText();
		Selection.setSelection(etext, (etext).length());
		hasnumTV.setText((num - edit_content.length())+"");
		

		edit_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本

			private int selectionEnd;// 光标结束位置

			private int selectionStart;// 光标开始位置

			private int number;

			public void beforeTextChanged(CharSequence s, int start, int count,

			int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,

			int count) {
				temp = s;
			}

			// The counter is refreshed first. If the text is longer than num, the range from one
			// before the selection start to the selection end is deleted, which removes the
			// character just typed before the cursor. The edited text is then written back and the
			// cursor is placed again.
			public void afterTextChanged(Editable s) {
				number = num - s.length();
				hasnumTV.setText("" + number);
				selectionStart = edit_content.getSelectionStart();
				selectionEnd = edit_content.getSelectionEnd();

				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					edit_content.setText(s);
					edit_content.setSelection(tempSelection);// 恢复光标位置

				}

			}
		});

		
		

	}

	/**
	 * 匹配元件
	 */
	private void findViews() {
		hasnumTV = (TextView) findViewById(R.id.textview_show_nums);
		text_title = (TextView) findViewById(R.id.textview_sns_title);
		btn_back = (Button) findViewById(R.id.btn_sns_back);
		btn_send = (Button) findViewById(R.id.btn_sns_send);
		
		edit_content = (EditText) findViewById(R.id.editview_sns);
		
	}

	/**
	 * 设定监听器
	 */
	private void setListeners() {
		btn_back.setOnClickListener(button);
		btn_send.setOnClickListener(button);
	}

	/**
	 * 建立事件处理件
	 */
	private View.OnClickListener button = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_sns_back:
					finish();
					break;
				case R.id.btn_sns_send:
					
					// Empty input marks the field with an error and leaves the switch, so no
					// dialog or thread is started.
					if (edit_content.getText().toString().length() == 0) {
						edit_content.setError("请输入信息");
						break;
					}
					
					AppProgressDialog.show(CommentSinaActivity.this, "发送中");
					Thread thread = new Thread(new Runnable() {
						public void run() {
							try {
								// The text is URL-encoded as UTF-8 because it goes straight into
								// the query string. If encoding throws, content keeps its earlier
								// value.
								content = URLEncoder.encode(edit_content.getText().toString(), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							// A non-empty cid adds a prefix of "@", the encoded name and ":". For
							// example, name "a b" gives "@a+b:" followed by the encoded text.
							if (!"".equals(cid)) {
								try {
									content = "@"+URLEncoder.encode(name, "utf-8")+":"+ content;
								} catch (UnsupportedEncodingException e) {
									content = "@"+name+":"+ content;
									e.printStackTrace();
								}
							}
							
							// comment is inserted as already encoded, action and cid go through
							// encodeParam, and the stored "sinaupdate" value is inserted as it is.
							String url = API.SINA_WEIBO + "&action="+encodeParam(action)+"&str="+dataAccess.getString("sinaupdate", "")+"&comment="+content+"&id="+weibo.getAid()+"&cid="+encodeParam(cid);							
							
							// sns is assigned before the message is sent, so the handler always
							// sees this request's result.
							sns = SAXMain.readSinaForward(url);
							handle.sendEmptyMessage(0);
						}
					});
					thread.start();
					break;
			}
		}
	};


	/**
	 * String.valueOf turns null into "null", so the result is never null; if encoding fails, the
	 * unencoded text is returned.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return text;
		}
	}

	/**
	 * onPause and onResume pass the lifecycle to MobclickAgent.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
