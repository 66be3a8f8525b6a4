package com.jalvonex.oularapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;

/**
 * 新闻详情: the article from the extras (title, content, url, left = source, right = date), so a
 * favourite opens offline; favourite and share come from DescBaseActivity.
 */
public class NewsDesc extends DescBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.newscontent);
		// Always a news page, whatever type the extras carry.
		type = DataSet.TYPE_NEWS;
		text_title.setText(mod.getName());
		// Title, source and date are escaped, while content is inserted as HTML. url is the base
		// for its relative links.
		String html = "<h3>" + TextUtils.htmlEncode(title) + "</h3><p><small>"
				+ TextUtils.htmlEncode(left + "  " + right) + "</small></p>" + content;
		((WebView) findViewById(R.id.webview_newscontent)).loadDataWithBaseURL(url, html,
				"text/html", "utf-8", null);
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
