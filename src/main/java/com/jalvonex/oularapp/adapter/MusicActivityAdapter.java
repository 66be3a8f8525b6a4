/*
 * Backs an album gallery whose images are read from files under API.STORE + "musicalbum/". Rows
 * come from the list of file names passed to the second constructor. The first constructor keeps a
 * SumMusic, and onItemSelected writes its album names into the selected cell. Both constructors
 * read the gallery item background from the theme, and getView applies it to each newly inflated
 * image view.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.MusicAlbum;
import com.jalvonex.oularapp.javabean.SumMusic;

import java.util.ArrayList;

public class MusicActivityAdapter extends BaseAdapter implements ListAdapter,
		AdapterView.OnItemSelectedListener {

	private Context mContext;
	ArrayList<MusicAlbum> musicAlbums;
	int GalleryItemBackground;
	private TextView albumname;
	SumMusic musicAlbum;
	ArrayList<String> item;

	/**
	 * Keeps the SumMusic so that onItemSelected can look up an album name by the selected
	 * position.
	 */
	public MusicActivityAdapter(Context c, SumMusic musicAlbum) {
		mContext = c;
		this.musicAlbum = musicAlbum;
		musicAlbums = musicAlbum.getAlbum();
		TypedArray typedArray = mContext
				.obtainStyledAttributes(R.styleable.Gallery);
		// Reads the Gallery styleable's item background attribute, defaulting to
		// 0; the array is recycled right after.
		GalleryItemBackground = typedArray.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
		typedArray.recycle();
	}

	/**
	 * item holds file names relative to the musicalbum folder, and their order sets the order of
	 * the gallery.
	 */
	public MusicActivityAdapter(Context c, ArrayList<String> item) {
		mContext = c;
		this.item = item;
		TypedArray typedArray = mContext
				.obtainStyledAttributes(R.styleable.Gallery);
		GalleryItemBackground = typedArray.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
		typedArray.recycle();
		// findViewById here always returns null; onItemSelected takes albumname from the selected item.
		albumname = findViewById(R.id.album_name);
	}

	// Adapter has no view hierarchy of its own; always returns null.
	private TextView findViewById(int id) {
		return null;
	}

	public int getCount() {
		return item.size();
	}

	public Object getItem(int position) {
		return item.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.musicactivityadapter,
					null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_ItemImage);
			holder.textView = (TextView) convertView
					.findViewById(R.id.album_name);
			// Scale type and background are set only when a view is inflated, because recycled
			// views already have them.
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageView.setBackgroundResource(GalleryItemBackground);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The bitmap is decoded from disk on every call, with no caching. decodeFile returns null
		// when the file is missing or cannot be decoded, which leaves the cell without an image.
		Bitmap albumImage = BitmapFactory.decodeFile(API.STORE + "musicalbum/"
				+ item.get(position));
		holder.imageView.setImageDrawable(new BitmapDrawable(albumImage));
		return convertView;
	}

	static class Holder {
		ImageView imageView;
		TextView textView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the SumMusic constructor gives album names; the name is written to the selected
		// item's own album_name view.
		if (musicAlbum == null) {
			return;
		}
		// The selected position indexes musicAlbum's album list, so that list needs an entry for
		// every position the gallery can select. For example, selecting position 2 shows the third
		// album's name.
		albumname = (TextView) view.findViewById(R.id.album_name);
		albumname.setText(musicAlbum.getAlbum().get(position).getAlbumname());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
