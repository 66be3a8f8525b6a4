/*
 * Shows a scrolling list of items parsed by SAXMain.readweibos and pages in more as the user
 * reaches the bottom. The first page is fetched on a worker thread, unless MTApplication already
 * holds a list and page marker that onDestroy saved; in that case both are restored and shown at
 * once. Worker threads hand their results to the main thread through h: message 0 builds the
 * adapter, 1 appends the next page and 999 reports no network. The first load also writes the
 * first item's icon to API.STORE + "weibo/icon.jpg", which WeiboDesc decodes for its header.
 * Tapping a row opens WeiboDesc with that item's fields as extras.
 */
package com.jalvonex.oularapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.WeiboAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Weibo;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class WeiboActivity extends BasicNaviableActivity {

	private LayoutInflater inflater;
	private View footer;
	WeiboAdapter weibo_adapter;
	/**
	 * weibos is the list the adapter shows; cache holds only the latest page fetched by the scroll
	 * listener until message 1 appends it.
	 */
	private ArrayList<Weibo> weibos = new ArrayList<Weibo>();
	private ArrayList<Weibo> cache = new ArrayList<Weibo>();
	/**
	 * True when no page fetch is in flight. The scroll listener clears it before starting a fetch,
	 * and message 1 sets it again only when the fetched page is non-empty, so after a null or
	 * empty page it stays false and no further fetches start.
	 */
	private boolean hasRun=true;
	/**
	 * Marker taken from the first item of the last page loaded; it is appended to API.WEIBO_URL to
	 * request the following page.
	 */
	private String page="";
	/**
	 * Row count before an append, used to scroll to the first new row.
	 */
	private int pos;
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch the list and adapter.
	 */
	private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			if (weibos != null) {
				switch (msg.what) {
				case 0:
					AppProgressDialog.cancel();
					weibo_adapter = new WeiboAdapter(WeiboActivity.this,listview, weibos, mod.getStyle().getCellStyle());
					listview.setAdapter(weibo_adapter);
					setListeners();
					break;
				case 1:
					if(cache != null && cache.size()!=0) {
						page=cache.get(0).getPage();
						// Example: with 20 rows shown and 10 fetched, pos is 20, the list grows to
						// 30 and setSelection(20) brings the first new row to the top.
						pos = weibos.size();
						for (Weibo weibo : cache) {
							weibos.add(weibo);
						}
						weibo_adapter.notifyDataSetChanged();
						listview.setSelection(pos);
						hasRun = true;
					}
					// Hidden even when the page was empty, so the loading footer does not stay on
					// screen.
					footer.setVisibility(View.GONE);
					break;
				case 999: // 没有网络
					AppProgressDialog.cancel();
					DT.showToast(
							WeiboActivity.this,
							getResources().getString(
									R.string.no_net));
					break;
				}
			} else {
				AppProgressDialog.cancel();
				DT.showToast(WeiboActivity.this,
						getResources().getString(R.string.no_net));
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		findViews();
		// With no saved list this is a fresh start; a saved list, even an empty one, is reused
		// without any network call.
		if(MTApplication.getShare("list_weibo")==null){
			AppProgressDialog.show(this);
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						weibos=SAXMain.readweibos(API.WEIBO_URL);
						DT.log(API.WEIBO_URL);
						// weibos.get(0) throws on an empty or null list, and a null bitmap makes
						// saveWeiboBitmap throw; either lands in the catch below, so an empty
						// first page is reported like a network failure.
						saveWeiboBitmap(returnBitMap(weibos.get(0).getIcon()));
						page=weibos.get(0).getPage();
						// Because 0 is posted only after the icon is written, rows become tappable
						// only once icon.jpg exists.
						h.sendEmptyMessage(0);
					} catch (Exception e) {
						// Any exception posts 999, which closes the progress dialog instead of
						// leaving it showing.
						h.sendEmptyMessage(999);
					}
				}
			});
			t.start();
		}else{
			// A restored list without a stored marker pages from "0".
			if(MTApplication.getShare("weibo_page")==null){
				page="0";
			}else{
				page=(String) MTApplication.getShare("weibo_page");
			}
			System.out.println("page "+page);
			weibos=(ArrayList<Weibo>)MTApplication.getShare("list_weibo");
			System.out.println("size"+weibos.size());
			weibo_adapter = new WeiboAdapter(this, listview,weibos, mod.getStyle().getCellStyle());
			listview.setAdapter(weibo_adapter);
			setListeners();
		}
	}
	@Override
	protected void onDestroy() {
		// Storing only a list that was shown (the adapter is set only after a successful load or
		// from the cache) keeps the next onCreate from treating a failed load as a cache.
		if(weibo_adapter!=null){
			MTApplication.putShare("weibo_page", page);
			MTApplication.putShare("list_weibo", this.weibos);
		}
		super.onDestroy();
	}
	public void findViews(){
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footer = inflater.inflate(R.layout.weibo_refresh,null);
		// The footer is added before setAdapter runs, in onCreate or in message 0; on older
		// Android versions addFooterView throws once an adapter is set.
		listview.addFooterView(footer);
	}

	public void setListeners(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer comes after all rows, so a row's position matches its index in
				// weibos; the footer itself opens nothing.
				if (position >= weibos.size()) {
					return;
				}
				Weibo weibo = weibos.get(position);
				Intent in = new Intent(WeiboActivity.this,WeiboDesc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("modId", modId);
				bundle.putSerializable("weibo", weibo);
				bundle.putString("fav_id", "n_"+weibo.getAid());
				bundle.putString("other", weibo.getAid()); 
				// TYPE_WEIBO is passed both here and as "from" to ShowBigImage.
				bundle.putInt("type", DataSet.TYPE_WEIBO);
				bundle.putString("title", weibo.getName());
				bundle.putString("content", weibo.getContent());
				bundle.putString("right", weibo.getTime());
				bundle.putString("icon", weibo.getIcon());
				bundle.putString("small_image", weibo.getImage());
				bundle.putString("big_image", weibo.getBigimgae());
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer, so a value of 1 means there are no rows.
				if (totalItemCount <= 1) {
					DT.log("weibo listview empty");
				} else if(totalItemCount > 100) {
					footer.setVisibility(View.GONE);
				} else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					DT.log("listview call to load more ....");
					if (API.checkNet(WeiboActivity.this)) {
						if(hasRun){
							hasRun = false;
							footer.setVisibility(View.VISIBLE);
							Thread thread = new Thread(new Runnable() {
							public void run() {
									// cache is assigned on this thread and read by message 1 on
									// the main thread; a null result just skips the append there.
									cache = SAXMain.readweibos(API.WEIBO_URL+page);
									h.sendEmptyMessage(1);
								}
							});
							thread.start();
						}
					} else {
						DT.showToast(WeiboActivity.this,"当前没有网络");
					}
				}
			}
		});
	}
	
	/**
	 * Downloads and decodes an image, returning null when the connection or decoding fails. A
	 * malformed url leaves myFileUrl null, so openConnection throws NullPointerException, which is
	 * not caught here and reaches the caller.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Writes the bitmap as JPEG to API.STORE + "weibo/icon.jpg", replacing any earlier icon; the
	 * FileOutputStream creates or truncates the file on its own. A null bitmap or a null stream
	 * makes compress throw, which in onCreate ends in message 999.
	 */
	public void saveWeiboBitmap(Bitmap mBitmap){
		File f = new File(API.STORE+ "weibo/icon.jpg");
        try {
			f.createNewFile();
		} catch (IOException e2) {
		}
        FileOutputStream fOut = null;
        try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
        // 50 is the middle of JPEG's 0–100 quality scale.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
        try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
        try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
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
