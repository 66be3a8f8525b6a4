/*
 * Lists the saved favourites from DataFav.FavList and, when an item is tapped, opens the matching
 * detail screen with the item's fields in a Bundle. The right navigation button works as a
 * two-state delete control: its label "删除" enters selection mode, and "完成" removes the checked
 * items, saves the list as XML and leaves selection mode. FavAdapter reads its mode from the
 * static isCheck flag and its ticks from itemStatus, so this code resets both. Items whose type
 * needs the network are blocked with a dialog while the device is offline.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.FavAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.Fav;
import com.jalvonex.oularapp.views.BasicNaviableActivity;

public class CollectionActivity extends BasicNaviableActivity {

	private FavAdapter favadapter;
	private Fav fav;
	private Button btn_fav_del;
	protected static final ListView list = null;
	// 无网络时是否也能打开该收藏
	private boolean isCanInto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);

		btn_fav_del = btnRight;
		btn_fav_del.setText("删除");
		// isCheck is static and can keep a value from an earlier screen, so it is cleared before
		// the list is shown.
		FavAdapter.isCheck = false;
		btn_fav_del.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				// The button's label is the only record of the mode. Any label other than "删除"
				// means selection mode is on, and this tap finishes the deletion.
				if (!"删除".equals(btn_fav_del.getText())) {

					// 把做选择的id清空，为重新选择做好准备

					btn_fav_del.setText("删除");

					FavAdapter.isCheck = false;
					int[] indes = FavAdapter.getSelectedItemIndexes();
					// Removes from the last index to the first, so that with ascending indexes
					// each removal leaves the positions still pending unchanged. For indexes {1,
					// 3} in five items, item 3 goes first, and index 1 then still points at the
					// right entry.
					for (int i = indes.length - 1; i > -1; i--) {
						DataFav.FavList.remove(indes[i]);
					}
					// The checkbox state array is rebuilt at the new list size, which clears every
					// tick. The shrunken list is then saved as XML so the removal lasts.
					FavAdapter.itemStatus = new boolean[DataFav.FavList.size()];
					DataFav.writeToXml(CollectionActivity.this,
							DataFav.writeToString(DataFav.FavList));
					// 去掉选择框
					favadapter.notifyDataSetChanged();

				} else {

					btn_fav_del.setText("完成");

					FavAdapter.isCheck = true;
					// 显示选择框
					favadapter.notifyDataSetChanged();

				}

			}
		});

		// Shows the progress dialog and builds the adapter off the main thread, then attaches it
		// in onPostExecute on the main thread.
		loadTask task = new loadTask();
		task.execute();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes FavList directly, the same list the adapter was built from.
				fav = DataFav.FavList.get(position);

				// 新闻、微博、图片、音频可离线查看
				if (fav.type == DataSet.TYPE_NEWS
						|| fav.type == DataSet.TYPE_WEIBO
						|| fav.type == DataSet.TYPE_ABLUM
						|| fav.type == DataSet.TYPE_MUSIC) {
					isCanInto = true;
				} else {
					isCanInto = false;
				}
				// Only the combination of no network and a type outside the four offline types
				// shows the dialog. While online, every type goes on.
				if (!API.checkNet(CollectionActivity.this) && isCanInto == false) {
					DT.openDialog(CollectionActivity.this, "该频道需联网才能查看");
				} else {
					Intent in = new Intent();
					Bundle bundle = new Bundle();
					// "type" is set for every branch; the video and music cases put it again with
					// the same constant.
					bundle.putInt("type", fav.type);
					switch (fav.type) {
					case DataSet.TYPE_WEIBO: // 微博
						in.setClass(CollectionActivity.this, WeiboDesc.class);
						bundle.putString("other",
								fav.other);
						bundle.putString("title",
								fav.left);
						bundle.putString("content",
								fav.title);
						bundle.putString("date",
								fav.right);
						bundle.putString("icon",
								fav.icon);
						bundle.putString("small_image",
								fav.small_image);
						bundle.putString("big_image",
								fav.big_image);
						break;
					case DataSet.TYPE_VIDEO: // 视频
						in.setClass(CollectionActivity.this, VideoPlayer.class);
						bundle.putInt("id", fav.id);
						bundle.putInt("type", DataSet.TYPE_VIDEO);
						bundle.putString("idtype", "videoid");
						break;
					case DataSet.TYPE_MUSIC: // 音频
						in.setClass(CollectionActivity.this, FavMusic.class);
						// Any running MusicService is stopped before FavMusic opens.
						Intent playmusic = new Intent(CollectionActivity.this,
								MusicService.class);
						stopService(playmusic);
						bundle.putInt("id",
								fav.id);
						bundle.putInt("type", DataSet.TYPE_MUSIC);
						bundle.putString("title", fav.title);
						bundle.putString("idtype", "audioid");
						bundle.putString("url",
								fav.url);
						bundle.putString("left",
								fav.left);
						bundle.putString("icon",
								fav.icon);
						break;
					case DataSet.TYPE_ABLUM: // 图片
						in.setClass(CollectionActivity.this, ImageViewZoomActivity.class);
						bundle.putString("icon",
								fav.icon);
						break;
					case DataSet.TYPE_NEWS: // 新闻
						in.setClass(CollectionActivity.this, NewsDesc.class);
						bundle.putString("title", fav.title);
						bundle.putString("content",
								fav.content);
						bundle.putString("url", fav.url);
						bundle.putString("right",
								fav.right);
						bundle.putString("left",
								fav.left);
						break;
					case DataSet.TYPE_MOVIE: // 电影
						in.setClass(CollectionActivity.this, MovieDesc.class);
						// Movie and book favourites look up the full bean in Data.movies or
						// Data.books by fav.id. The detail screen therefore gets the stored object
						// rather than fields copied from fav.
						bundle.putSerializable("bean",
								Data.movies.get(fav.id));
						bundle.putString("idtype", "movieid");
						break;
					case DataSet.TYPE_BOOK: // 图书
						in.setClass(CollectionActivity.this, BookDesc.class);
						bundle.putSerializable("bean", Data.books.get(fav.id));
						bundle.putString("idtype", "bookid");
						break;
					}
					// modId and the "from" marker are added for every type after the switch.
					bundle.putInt("modId", fav.mod_id);
					bundle.putInt("from", DataSet.TYPE_FAV);
					in.putExtras(bundle);
					startActivity(in);
				}
			}
		});
	}

	class loadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			favadapter = new FavAdapter(CollectionActivity.this,
					DataFav.FavList, mod.getStyle().getCellStyle());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listview.setAdapter(favadapter);
			AppProgressDialog.cancel();
		}

		@Override
		protected void onPreExecute() {
			AppProgressDialog.show(CollectionActivity.this);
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
