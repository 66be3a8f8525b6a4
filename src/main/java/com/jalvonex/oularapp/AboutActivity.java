/*
 * Shows an about screen: it adds the about layout to the base navigable activity, paints its
 * container black, reads app info from the application object, binds three text views, then fills
 * in the name, version and fixed about text.
 */
package com.jalvonex.oularapp;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.lib.AppCustom;
import com.jalvonex.oularapp.lib.AppInfo;
import com.jalvonex.oularapp.views.BasicNaviableActivity;

/**
 * 关于活动
 */
public class AboutActivity extends BasicNaviableActivity {
	private AppInfo appInfo;
	private TextView appName;
	private TextView appVersion;
	private TextView appContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.about);
		linearBisic.setBackgroundColor(Color.parseColor("#000000"));
		appInfo = ((AppCustom)getApplication()).getInfo();
		// Views must be bound before init fills them, or init would call setText on null fields.
		findViews();
		init();
	}
	
	private void init() {
		appName.setText(appInfo.getAppName());
		appVersion.setText("V"+appInfo.getAppVersion());
		appContent.setText(getResources().getString(R.string.about_app));
	}
	
	private void findViews(){
		appName = (TextView) findViewById(R.id.about_appname);
		appVersion = (TextView) findViewById(R.id.about_version);
		appContent = (TextView) findViewById(R.id.about_content);
	}
}
