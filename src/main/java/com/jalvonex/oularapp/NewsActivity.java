/*
 * Loads the news feed in a background task and lists it in the inherited listview. A tap passes
 * the whole article to NewsDesc in extras, so the detail screen does not fetch it again. If
 * loading fails, a no-network toast shows and the screen closes.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.NewsAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.News;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.util.ArrayList;

/**
 * 新闻列表: the news feed in the base listview; a tap opens NewsDesc.
 */
public class NewsActivity extends BasicNaviableActivity {

	private ArrayList<News> news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		new LoadNewsTask().execute();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// news is set only when loading succeeds, together with the adapter, so a row tap
				// always finds the list filled.
				News n = news.get(position);
				Intent in = new Intent(NewsActivity.this, NewsDesc.class);
				in.putExtra("type", DataSet.TYPE_NEWS);
				in.putExtra("title", n.getTitle());
				in.putExtra("content", n.getDescription());
				in.putExtra("url", n.getLink());
				in.putExtra("left", n.getSource());
				in.putExtra("right", n.getPubDate());
				// The favourite key is built from the article link, prefixed with news_.
				in.putExtra("fav_id", "news_" + n.getLink());
				in.putExtra("modId", modId);
				startActivity(in);
			}
		});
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

	class LoadNewsTask extends AsyncTask<Void, Void, ArrayList<News>> {

		@Override
		protected void onPreExecute() {
			AppProgressDialog.show(NewsActivity.this);
		}

		@Override
		protected ArrayList<News> doInBackground(Void... params) {
			// A null result marks a failed load, which onPostExecute handles.
			return SAXMain.readNews(API.NEWS_URL);
		}

		@Override
		protected void onPostExecute(ArrayList<News> result) {
			AppProgressDialog.cancel();
			if (result != null) {
				news = result;
				listview.setAdapter(new NewsAdapter(NewsActivity.this, news, mod.getStyle().getCellStyle()));
			} else {
				DT.showToast(NewsActivity.this, getResources().getString(R.string.no_net));
				// A failed load closes the screen rather than leaving an empty list.
				finish();
			}
		}
	}
}
