/*
 * Lets the user edit a text of at most 140 characters and send it to the share endpoint. The text
 * goes either to the bound account named by extra action or, for weibo, as a repost of aid. The
 * request runs on a plain thread that stores the parsed reply in sns. The handler then reports
 * success or failure and closes the screen whatever the result.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.SNS;
import com.jalvonex.sax.SAXMain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享/转发: sends the text (at most 140 characters) to the bound account named by extra action
 * (rrupdate, sinaupdate, qqupdate); type TYPE_WEIBO reposts weibo aid with the Sina token.
 */
public class SNSActivity extends Activity implements View.OnClickListener {

	private static final int MAX = 140;
	private EditText edit;
	private TextView nums;
	private String action, picUrl, aid;
	private int type;
	private SNS sns;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AppProgressDialog.cancel();
			// Only an error code of "0" counts as sent. Otherwise the server's message is shown,
			// or the no-network text when there is none.
			if ("0".equals(sns.getErr_code())) {
				DT.showToast(SNSActivity.this, "发送成功");
			} else {
				DT.showToast(SNSActivity.this, "发送失败\n" + (sns.getErr_msg() != null ? sns.getErr_msg()
						: getResources().getString(R.string.no_net)));
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.sns);
		Intent in = getIntent();
		action = in.getStringExtra("action");
		picUrl = in.getStringExtra("picUrl");
		aid = in.getStringExtra("aid");
		type = in.getIntExtra("type", 0);
		((TextView) findViewById(R.id.textview_sns_title)).setText(type == DataSet.TYPE_WEIBO ? "转发" : "分享");
		nums = (TextView) findViewById(R.id.textview_show_nums);
		edit = (EditText) findViewById(R.id.editview_sns);
		// The length filter caps both typing and pasting at MAX, so the counter never goes below
		// 0.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX) });
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The counter shows the characters left: 100 typed leaves 40.
				nums.setText(String.valueOf(MAX - s.length()));
			}
		});
		// The text is set after the watcher is added, so the counter starts from the initial text.
		// The cursor is then moved to its end.
		edit.setText(in.getStringExtra("text"));
		edit.setSelection(edit.length());
		findViewById(R.id.btn_sns_back).setOnClickListener(this);
		findViewById(R.id.btn_sns_send).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_sns_back) {
			finish();
			return;
		}
		// Text that is only whitespace is refused, but other text is sent untrimmed.
		if (edit.getText().toString().trim().length() == 0) {
			edit.setError("请输入信息");
			return;
		}
		// The URL is built here on the UI thread, and only the request itself runs on the worker
		// thread.
		final String url = requestUrl(edit.getText().toString());
		AppProgressDialog.show(this, "发送中");
		new Thread() {
			public void run() {
				sns = SAXMain.readSinaForward(url);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private String requestUrl(String text) {
		boolean repost = type == DataSet.TYPE_WEIBO;
		// A repost sends action sinaForward with type sina and id aid, and uses the token stored
		// under sinaupdate. Any other share sends action itself and uses the token stored under
		// that same name, such as qqupdate.
		String url = API.SHARE_URL + "?ua=android&action=" + (repost ? "sinaForward&type=sina&id=" + enc(aid) : enc(action))
				+ "&str=" + enc(new DataAccess(this).getString(repost ? "sinaupdate" : action, ""))
				+ "&status=" + enc(text);
		// The picture parameter is added only when the picUrl extra was given.
		return picUrl == null ? url : url + "&pic=" + enc(picUrl);
	}

	private static String enc(String s) {
		try {
			// String.valueOf turns a null argument into the text null instead of throwing. utf-8
			// is a standard charset, so the fallback below returns the raw text only if encoding
			// fails.
			return URLEncoder.encode(String.valueOf(s), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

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
