/*
 * Shows the photos passed in the "photos" extra in a swipeable gallery on a black background,
 * starting at the index held in the base class's id. The activity publishes its handler in
 * DataCache.handle_photo_position, so whoever holds that handler can report the photo now shown as
 * msg.what. Each report updates the current index, the favourite id and the share fields through
 * init. onDestroy withdraws the handler only if it is still this activity's own.
 */
package com.jalvonex.oularapp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.GalleryPhotoAdapter;
import com.jalvonex.oularapp.adapter.MyGallery;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DataCache;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.PhotoAlbum;

import java.util.ArrayList;

/**
 * @Description: 显示图片详细信息
 * @File: GalleryPhoto.java
 * @Package com.jalvonex.oularapp
 */
public class GalleryPhoto extends DescBaseActivity {

	public MyGallery gallery; // 自定义的图库视图控件
	public int i_position = 0;// 当前页面位置
	private ArrayList<PhotoAlbum> photos = new ArrayList<PhotoAlbum>();// 加入收藏所需要的参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(GalleryPhoto.this);
		addContentView(R.layout.galleryphoto);
		// The handler field is set up in its initializer, before onCreate runs, so a non-null
		// handler is published here.
		DataCache.handle_photo_position = handle;
		descbase_relative.setBackgroundColor(Color.parseColor("#000000")); // 中间隐藏部分的背景色改为黑色
		i_position = id;
		gallery = (MyGallery) findViewById(R.id.mygallery);
		gallery.setPosition(i_position);
		// The list must be read before the adapter and init use it; init reads the entry at
		// i_position.
		photos = getIntent().getParcelableArrayListExtra("photos");
		GalleryPhotoAdapter galleryAdapter = new GalleryPhotoAdapter(this, photos, gallery);
		gallery.setAdapter(galleryAdapter);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(GalleryPhoto.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(GalleryPhoto.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放发布出去的处理器，除非它已换成之后打开的页面的
		if (DataCache.handle_photo_position == handle) {
			DataCache.handle_photo_position = null;
		}
	}

	/**
	 * Fills the share fields from the current photo, with the icon built from the text after the
	 * last slash. For example, a link ending in "/a/pic.jpg" gives API.STORE + "images/pic.jpg".
	 */
	private void init() {
		title = DataSet.appName;
		shareName = title;
		shareUrl = photos.get(i_position).getImglink();
		icon = API.STORE + "images/" + shareUrl.substring(shareUrl.lastIndexOf("/") + 1);
	}

	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is used directly as the list index, so a sender must keep it between 0 and
			// photos.size() - 1.
			i_position = msg.what;
			// The favourite id is "a_" followed by the image id of the photo now shown.
			fav_id = "a_" + photos.get(i_position).getImgid();
			init();
		}
	};
}
