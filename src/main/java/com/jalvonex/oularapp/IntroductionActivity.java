/*
 * Shows an introduction, stored as an HTML body fragment, in a WebView on a black background. The
 * text comes from the MTApplication share under "introduce" when present. Otherwise
 * LoadIntroduceTask fetches and parses it from API.INTRODUCE_URL off the UI thread, then stores it
 * in the share. Both paths end in load, which needs content to be set first.
 */
package com.jalvonex.oularapp;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Introduction;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

public class IntroductionActivity extends BasicNaviableActivity {
	private WebView webview;
	private Introduction introudctions;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.introduction_activtity);
		linearBisic.setBackgroundColor(Color.parseColor("#000000"));
		// Once a fetch succeeds, the text is kept in the share, so later openings skip the
		// network.
		if (MTApplication.getShare("introduce") == null) {
			LoadIntroduceTask task = new LoadIntroduceTask();
			task.execute();
		} else {
			content = (String) MTApplication.getShare("introduce");
			load();
		}
	}

	private void load() {
		webview = (WebView) findViewById(R.id.webview_user_introduction);
		// JavaScript is turned on, so scripts in the fragment run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		// The stored text is a body fragment, so it is wrapped in a minimal html/body page before
		// loading. It goes in as it is (loadData would need it %-encoded: % # and non-ASCII).
		webview.loadDataWithBaseURL(null, "<html><body>" + content + "</body></html>", "text/html", "utf-8", null);
	}

	class LoadIntroduceTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The result goes into a field rather than the return value; onPostExecute reads it on
			// the UI thread after this finishes.
			introudctions = SAXMain.readIntroduction(API.INTRODUCE_URL);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppProgressDialog.show(IntroductionActivity.this);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			AppProgressDialog.cancel();
			// null means the fetch or the parse failed; a toast is shown and the page stays open
			// with nothing loaded.
			if (introudctions != null) {
				IntroductionActivity.this.content = introudctions.content;
				MTApplication.putShare("introduce", introudctions.content);
				load();
			} else {
				DT.showToast(IntroductionActivity.this, getResources().getString(R.string.no_net));
			}
		}

	}

}
