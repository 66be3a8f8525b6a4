/*
 * Shows one large image in one of two modes, chosen by the "from" extra. For TYPE_WEIBO it loads
 * the "url" extra in a WebView and hides the ImageView. For TYPE_FAV it decodes a file from the
 * local photoalbum folder into the ImageView and hides the WebView. The back button closes the
 * screen.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;

import java.io.File;
import java.util.ArrayList;

public class ShowBigImage extends Activity {

	private Button btn_back;
	private ImageView show_fav_photo;
	private WebView webview;
	private int from;
	private ArrayList<String> item = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_image);
		// Must run before the mode branch below, which uses the view fields it sets.
		findViews();

		Bundle bundle = getIntent().getExtras();
		from = bundle.getInt("from");
		// Any other "from" value leaves both views as the layout defines them, with nothing
		// loaded.
		if (from == DataSet.TYPE_WEIBO) {

			show_fav_photo.setVisibility(View.GONE);
			webview.loadUrl(bundle.getString("url"));

		} else if (from == DataSet.TYPE_FAV) {
			webview.setVisibility(View.GONE);
			File photofile = new File(API.STORE + "photoalbum");
			// The names are collected in the order listFiles returns them, and the "id" extra is
			// used as an index into that list, so it must fall within range.
			File[] files = photofile.listFiles();
			for (File currentFile : files) {
				String fileName = currentFile.getName();
				item.add(fileName);
			}

			int position = bundle.getInt("id");

			Bitmap originalImage = BitmapFactory.decodeFile(API.STORE
					+ "photoalbum/" + item.get(position));
			show_fav_photo.setImageBitmap(originalImage);

		}

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Looks up the three views that onCreate and the back button use.
	 */
	private void findViews() {
		webview = (WebView) findViewById(R.id.webview_show_bigimage);
		btn_back = (Button) findViewById(R.id.btn_show_iamge_back);
		show_fav_photo = (ImageView) findViewById(R.id.imageview_show_fav_photo);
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
