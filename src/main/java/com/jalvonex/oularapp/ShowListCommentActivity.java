/*
 * Shows a paged list of comments for the Weibo passed in the extras. Each page is fetched on a
 * background thread by SAXMain, from a URL built from the item's aid, the page number and the
 * stored "sinaupdate" string, and the result is passed to Handler h. Message 0 puts the first page
 * into a new adapter and installs the listeners, 1 appends the next page held in cache, and 999
 * reports a failed first load. Scrolling to the bottom asks for the next page, one request at a
 * time, and tapping a comment offers a reply; both the reply and the right-hand button open
 * CommentSinaActivity.
 */
package com.jalvonex.oularapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.jalvonex.oularapp.adapter.CommentSinaAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.CommentSina;
import com.jalvonex.oularapp.javabean.Weibo;
import com.jalvonex.oularapp.lib.AppModule;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.util.ArrayList;

public class ShowListCommentActivity extends BasicNaviableActivity {

	private String id;
	/**
	 * True while no extra page is loading; it is cleared when a load starts and set again only
	 * when a non-empty page arrives, so an empty page stops all further paging.
	 */
	private boolean hasRun = true;
	private ArrayList<CommentSina> listCommentSina;
	private CommentSinaAdapter commentSinaAdapter;
	private ArrayList<CommentSina> cache;
	private View footer;
	/**
	 * The first page is 1; page is raised before each extra load, so the scroll loads ask for 2, 3
	 * and so on.
	 */
	private int page = 1;
	private LayoutInflater inflater;
	private Weibo weibo;
	private AppModule mod;
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleText.setText("评论");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("评论");
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer row is shown while a further page loads and hidden once message 1 is handled.
		footer = inflater.inflate(R.layout.weibo_refresh, null);
		listview.addFooterView(footer);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mod = (AppModule) bundle.getSerializable("mod");
			weibo = (Weibo) bundle.getSerializable("weibo");
			id = weibo.getAid();
		} else {
			DT.showToast(ShowListCommentActivity.this, "数据异常");
			finish();
		}
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 评论
				Intent in = new Intent(ShowListCommentActivity.this,
						CommentSinaActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("weibo", weibo);
				bundle.putString("action", "sinaPubComments");
				in.putExtras(bundle);
				startActivity(in);
			}
		});

		// The progress dialog stays open until h handles message 0 or 999, or finds the list still
		// null.
		AppProgressDialog.show(ShowListCommentActivity.this);
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					listCommentSina = SAXMain
							.readListCommentSina(API.SHOW_LIST_COMMENT
									+ "&id="
									+ id
									+ "&page="
									+ page
									+ "&str="
									+ dataAccess.getString("sinaupdate", ""));
					// Message 0 means the first page is in listCommentSina; any exception is
					// reported as 999.
					h.sendEmptyMessage(0);
				} catch (Exception e) {
					h.sendEmptyMessage(999);
				}
			}
		});
		t.start();

	}

	private Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// While no first page is set, every message only closes the dialog and shows a no-data
			// toast.
			if (listCommentSina != null) {
				switch (msg.what) {
				case 0:
					AppProgressDialog.cancel();
					commentSinaAdapter = new CommentSinaAdapter(
							ShowListCommentActivity.this, listCommentSina,
							mod.getStyle().getCellStyle());
					listview.setAdapter(commentSinaAdapter);
					setListeners();
					break;
				case 1:
					if (cache != null && cache.size() != 0) {
						// The old size is where the new comments begin; with 20 shown and 10
						// loaded, selection 20 brings the first new comment into view.
						pos = listCommentSina.size();
						for (CommentSina comment : cache) {
							listCommentSina.add(comment);
						}
						commentSinaAdapter.notifyDataSetChanged();
						listview.setSelection(pos);
						hasRun = true;
					}
					footer.setVisibility(View.GONE);
					break;
				case 999:
					AppProgressDialog.cancel();
					DT.showToast(ShowListCommentActivity.this,
							getResources().getString(R.string.no_net));
					break;
				}
			} else {
				AppProgressDialog.cancel();
				DT.showToast(ShowListCommentActivity.this, "当前没有数据");
			}
		}

	};

	public void setListeners() {
		for (CommentSina sina : listCommentSina) {
			System.out.println(sina);
		}
		// Installed only after the first page arrives, so taps and scroll loads never see an empty
		// adapter.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The footer sits right after the last comment; with 20 comments it is at position
				// 20 and is ignored.
				if (position < listCommentSina.size()) {// 底部加载行不可回复
					showPrompt(position);
				}
			}
		});

		/**
		 * listview滚动事件，当滚到底部时加载下一页数据
		 */
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer, so a count of 1 or less means there are no
				// comments.
				if (totalItemCount <= 1) {
					DT.log("weibo listview empty");
				} else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					DT.log("listview call to load more ....");
					if (API.checkNet(ShowListCommentActivity.this)) {
						if (hasRun) {
							page++;
							System.out.println("page=" + page);
							hasRun = false;
							footer.setVisibility(View.VISIBLE);
							Thread thread = new Thread(new Runnable() {

								@Override
								public void run() {
									// The page is kept in cache and read by message 1 on the UI
									// thread; this request has no try/catch, unlike the first
									// load.
									cache = SAXMain
											.readListCommentSina(API.SHOW_LIST_COMMENT
													+ "&id="
													+ id
													+ "&page="
													+ page
													+ "&str="
													+ dataAccess
															.getString(
																	"sinaupdate",
																	""));
									h.sendEmptyMessage(1);
								}
							});

							thread.start();
						}
					} else {
						DT.showToast(ShowListCommentActivity.this, "当前没有网络");
					}

				}
			}
		});
	}

	/**
	 * pos indexes listCommentSina; a reply passes that comment's id as "cid" and its author name
	 * as "name".
	 */
	protected void showPrompt(final int pos) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("评论");
		dialog.setItems(new String[] { "回复评论", "取消" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent(
									ShowListCommentActivity.this,
									CommentSinaActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("weibo", weibo);
							bundle.putString("action", "sinaReplyComments");
							bundle.putString("cid", listCommentSina.get(pos).id);
							bundle.putString("name", listCommentSina.get(pos).name);
							intent.putExtras(bundle);
							startActivity(intent);
							dialog.dismiss();
							break;
						case 1:
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		dialog.show();
	}
}
