/*
 * Lets the user remove one stored sharing account, chosen by the Intent's "type" extra, which also
 * picks the icon shown. Unbinding writes an empty string under that account's DataAccess key and
 * closes the screen; Back closes it without changes.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;

public class WeiboUnbind extends Activity {
	DataAccess dataAccess;
	private Button btn_unbind,btn_back;
	private ImageView imageview_icon;
	private int type;
	
	private View.OnClickListener button = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_weibo_unbind://解除绑定
				switch (type) {
				// The Sina, Renren and QQ result codes map to those bindings; writing an empty
				// string is what counts as unbound.
				case DataSet.SHARE_LOGIN_RESULT_CODE_SINA:
					dataAccess.saveString("sinaupdate", "");
					break;
				case DataSet.SHARE_LOGIN_RESULT_CODE_RENREN:
					dataAccess.saveString("rrupdate", "");
					break;
				case DataSet.SHARE_LOGIN_RESULT_CODE_QZONE:
					dataAccess.saveString("qqupdate", "");
					break;
				}
				// Finishes whether or not a key was written.
				finish();
				break;
			case R.id.btn_weibo_unbind_back://返回
				finish();
				break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			MobclickAgent.onError(this);
			setContentView(R.layout.weibo_unbind);
			dataAccess = new DataAccess(this);
			// Without a "type" extra, the screen acts on the Sina binding.
			type = this.getIntent().getIntExtra("type", DataSet.SHARE_LOGIN_RESULT_CODE_SINA);
			findViews();
			setListeners();
			if(type == DataSet.SHARE_LOGIN_RESULT_CODE_SINA) {
				imageview_icon.setBackgroundResource(R.drawable.sina);
			} else if(type == DataSet.SHARE_LOGIN_RESULT_CODE_QZONE) {
				imageview_icon.setBackgroundResource(R.drawable.qq);
			} else {
				// Any type other than Sina or QZone shows the Renren icon, but the unbind switch
				// writes nothing for codes outside its three cases.
				imageview_icon.setBackgroundResource(R.drawable.renren);
			}
	}
	
	private void setListeners() {
		btn_back.setOnClickListener(button);
		btn_unbind.setOnClickListener(button);
	}

	private void findViews() {
		btn_unbind = (Button) findViewById(R.id.btn_weibo_unbind);
		btn_back = (Button) findViewById(R.id.btn_weibo_unbind_back);
		imageview_icon = (ImageView)findViewById(R.id.imageview_weibo_unbind_icon);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls bracket the time this screen is in the
		// foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
