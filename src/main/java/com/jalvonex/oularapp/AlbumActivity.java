/*
 * Shows a grid of photo albums. The album list and each album's photo list come from the shared
 * in-memory store, from locally saved objects, or from remote feeds parsed on a worker thread. The
 * worker fills the albums and photos_list fields, then posts message 0. The Handler, on the main
 * thread, saves or restores the lists, publishes them to the shared store and calls load. load
 * shows the grid, or with at most one album jumps straight to its photos.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.AlbumAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Album;
import com.jalvonex.oularapp.javabean.PhotoAlbum;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends BasicNaviableActivity {
	public GridView gridview;
	private ArrayList<Album> albums;

	/**
	 * Maps an album's position in albums to its photos, so grid position i looks up entry i; the
	 * worker loop fills it.
	 */
	HashMap<Integer, ArrayList<PhotoAlbum>> photos_list = new HashMap<Integer, ArrayList<PhotoAlbum>>();
	ArrayList<PhotoAlbum> photos = null;

	Handler handle = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AppProgressDialog.cancel();
				// On this path both fields are null only after the worker's catch ran, so this
				// test separates a failed download from a successful one.
				if (albums == null || photos_list == null) {
					// Download failed: fall back to the local copy
					albums = (ArrayList<Album>) API.readObject("albums");
					photos_list = (HashMap<Integer, ArrayList<PhotoAlbum>>) API
							.readObject("photos_list");
					if (albums == null || photos_list == null) {
						DT.showToast(AlbumActivity.this,
								getResources().getString(R.string.no_net));
						return;
					} else {
						MTApplication.putShare("list_albums", albums);
						MTApplication.putShare("photos_list", photos_list);
						AlbumActivity.this.load();
					}
				} else {
					API.saveObject(albums, "albums");
					API.saveObject(photos_list, "photos_list");
					MTApplication.putShare("list_albums", albums);
					MTApplication.putShare("photos_list", photos_list);

					// The album version is saved only after both lists are stored, so a failed
					// download leaves it unchanged; with no update check result there is none to save.
					if (DataSet.update != null) {
						dataAccess.saveString("albumVer", DataSet.update.albumVer);
					}
					load();
				}
				break;

			default:
				break;
			}
		};
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.albumactivity);
		linearBisic.setBackgroundColor(Color.parseColor("#000000"));
		gridview = (GridView) findViewById(R.id.gridView);
		albums = new ArrayList<Album>();

		if(MTApplication.getShare("list_albums") == null || MTApplication.getShare("photos_list") == null){ //缓存为空
			File file = new File(API.STORE + "List/photos_list.oular");
			if (DataSet.isNeedUpdateAlbum || !file.exists()) { // 检测本地是否需要更新
				AppProgressDialog.show(AlbumActivity.this);
				// Parsing runs off the main thread, and the progress dialog stays up until the
				// handler cancels it.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							albums = SAXMain.readAblumList(API.ALBUM_LIST);
							// One photo feed is fetched per album and keyed by loop index, so
							// three albums give keys 0, 1 and 2; an exception in any request
							// discards everything gathered so far.
							for (int i = 0; i < albums.size(); i++) {
								photos = SAXMain.readphoto(API.ALBUM_URL
										+ albums.get(i).albumId);
								photos_list.put(i, photos);
							}

						} catch (Exception e) {
							albums = null;
							photos_list = null;
							DT.loge("no net");
						}
						// The message is sent after success and failure alike, so the handler
						// closes the dialog either way.
						handle.sendEmptyMessage(0);
					}
				});
				t.start();
			} else {
				// When no update is needed and the local file exists, the saved objects are read
				// without network access; if either is missing, a no-network toast is shown and
				// nothing loads.
				albums = (ArrayList<Album>) API.readObject("albums");
				photos_list = (HashMap<Integer, ArrayList<PhotoAlbum>>) API
						.readObject("photos_list");
				if (albums == null || photos_list == null) {
					DT.showToast(AlbumActivity.this,
							getResources().getString(R.string.no_net));
					return;
				} else {
					MTApplication.putShare("list_albums", albums);
					MTApplication.putShare("photos_list", photos_list);
					load();
				}
			}
		}else{
			albums = (ArrayList<Album>) MTApplication.getShare("list_albums");
			photos_list = (HashMap<Integer, ArrayList<PhotoAlbum>>) 
					MTApplication.getShare("photos_list");
			load();
		}

	}

	protected void load() {
		// The grid is used only with two or more albums; otherwise the first photo list opens in
		// the next screen and this one finishes, so back skips the single-album grid.
		if (albums.size() > 1) {
			gridview.setAdapter(new AlbumAdapter(this, albums, gridview));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(AlbumActivity.this, AlbumActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("photos",
							photos_list.get(position));
					bundle.putInt("modId", modId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		} else {
			// A single album opens its photos directly
			Intent intent = new Intent();
			intent.setClass(AlbumActivity.this, AlbumActivity1.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("photos", photos_list.get(0));
			bundle.putInt("modId", modId);
			intent.putExtras(bundle);
			startActivity(intent);
			AlbumActivity.this.finish();
		}
	}
}
