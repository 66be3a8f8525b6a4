/*
 * Account settings screen: one shared click listener routes each button by view id to one of
 * several actions. These are closing the screen, editing a nickname kept in DataAccess under
 * "nickname", binding or unbinding one of three sharing services, or showing a fixed up-to-date
 * notice. onCreate must build DataAccess and bind the views before it sets listeners and shows the
 * stored nickname. Analytics hooks run in onCreate, onPause and onResume.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;

public class AccountActivity extends Activity {
	private Button backButton;
	private Button sinaButton;
	private Button qqButton;
	private Button rrButton;
	private Button btn_nickname;
	private Button btn_update;
	DataAccess dataAccess;
	private String nickname;

	/**
	 * A single listener serves all six buttons; a click from any view id not listed falls through
	 * the switch and does nothing.
	 */
	private View.OnClickListener button = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_backaccount:
				finish();
				break;
			case R.id.btn_nickname:
				// The dialog is prefilled with the current nickname, which starts as the stored
				// value, or empty when none was saved.
				DT.showEditDialog(AccountActivity.this, "请输入昵称", nickname,
						new DT.EditDialogListener() {
							@Override
							public void onEditDown(String content) {
								btn_nickname.setText("昵称       " + content);
								// The nickname is saved only when the dialog reports an edit.
								nickname = content;
								dataAccess.saveString("nickname", content);
							}
						});
				break;
			case R.id.btn_sina:
				handleButton("sinaupdate", DataSet.SHARE_LOGIN_RESULT_CODE_SINA);
				break;
			case R.id.btn_qq:
				handleButton("qqupdate", DataSet.SHARE_LOGIN_RESULT_CODE_QZONE);
				break;
			case R.id.btn_rr:
				handleButton("rrupdate", DataSet.SHARE_LOGIN_RESULT_CODE_RENREN);
				break;
			case R.id.btn_update:
				DT.openDialog(AccountActivity.this, "当前已经是最新版");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		dataAccess = new DataAccess(AccountActivity.this);
		setContentView(R.layout.accountactivity);
		findViews();
		setListeners();
		// With no stored nickname the empty default is used, so the button shows only the label
		// and its spacing.
		nickname = dataAccess.getString("nickname", "");
		btn_nickname.setText("昵称       " + nickname);
	}

	private void setListeners() {
		sinaButton.setOnClickListener(button);
		backButton.setOnClickListener(button);
		qqButton.setOnClickListener(button);
		rrButton.setOnClickListener(button);
		btn_nickname.setOnClickListener(button);
		btn_update.setOnClickListener(button);
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_backaccount);
		sinaButton = (Button) findViewById(R.id.btn_sina);
		qqButton = (Button) findViewById(R.id.btn_qq);
		rrButton = (Button) findViewById(R.id.btn_rr);
		btn_nickname = (Button) findViewById(R.id.btn_nickname);
		btn_update = (Button) findViewById(R.id.btn_update);
	}

	// Not yet bound: open the login screen; otherwise offer to unbind
	private void handleButton(String update, int code) {
		// Each service has its own preference key, and an empty stored value counts as unbound;
		// the login screen receives the account type plus the service's result code.
		if (dataAccess.getString(update, "").equals("")) {
			Intent intent = new Intent(AccountActivity.this,
					ShareLoginActivity.class);
			intent.putExtra("type", DataSet.TYPE_ACCOUNT);
			intent.putExtra("resultCode", code);
			startActivity(intent);
		} else {
			unbind_weibo(code);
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

	/**
	 * The unbind screen receives the service's result code under "type", while the login screen
	 * gets it under "resultCode".
	 */
	private void unbind_weibo(int code) {
		Intent in = new Intent(this, WeiboUnbind.class);
		in.putExtra("type", code);
		startActivity(in);
	}

}
