/*
 * Shows a photo grid for one album, taking the photo list and modId from the launching intent's
 * extras. load attaches the adapter and, on a tap, opens the gallery with the whole list and the
 * tapped position.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.AlbumnActivityAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.PhotoAlbum;

import java.util.ArrayList;

public class AlbumActivity1 extends Activity {
	public GridView gridview;
	private Button btnBack;
	ArrayList<PhotoAlbum> photos = new ArrayList<PhotoAlbum>();
	AlbumnActivityAdapter adapter;

	private int modId;

	Handler handle = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			AppProgressDialog.cancel();
			if (photos != null) {
				API.saveObject(photos, "photos");
				MTApplication.putShare("list_photos", photos);
			} else {
				photos = (ArrayList<PhotoAlbum>) API.readObject("photos");
			}
			AlbumActivity1.this.load();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.albumactivity1);
		btnBack = (Button) findViewById(R.id.btn_albumactivity1_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumActivity1.this.finish();
			}
		});

		// Without extras a toast is shown and finish is requested, but onCreate carries on, so
		// load runs with the empty list set at construction.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			photos = bundle.getParcelableArrayList("photos");
			// modId defaults to 0 when the key is absent.
			modId = bundle.getInt("modId", 0);
		} else {
			DT.showToast(this, "数据异常");
			finish();
		}

		gridview = (GridView) findViewById(R.id.gridView1);
		load();
	}

	private void load() {
		// A null list, which the bundle returns when the photos key is missing, gives a no-network
		// toast instead of a grid.
		if (photos != null) {
			adapter = new AlbumnActivityAdapter(this, photos, gridview);
			gridview.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(AlbumActivity1.this, GalleryPhoto.class);
					Bundle bundle = new Bundle();
					// The favourite id prefixes the image id with a_, so image 42 gives a_42,
					// while book ids use b_.
					bundle.putString("fav_id", "a_" + photos.get(position).getImgid());
					bundle.putInt("type", DataSet.TYPE_ABLUM);
					// The gallery receives the full list, the tapped index as id, the album type
					// and modId.
					bundle.putParcelableArrayList("photos", photos);
					bundle.putInt("id", position);
					bundle.putInt("modId", modId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		} else {
			DT.showToast(this, getResources().getString(R.string.no_net));
		}
	}
}
