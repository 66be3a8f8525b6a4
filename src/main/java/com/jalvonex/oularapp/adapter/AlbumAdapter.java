/*
 * Fills one GridView cell per Album with the album's cover. When the cover is already at hand,
 * AsyncImageLoaderPhoto returns it at once; otherwise the cell shows a placeholder until the
 * loader's callback finds the cell by its URL tag and sets the picture. A single loader serves
 * every cell, so its memory cache is shared across all getView calls.
 */
package com.jalvonex.oularapp.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Album;

import java.util.ArrayList;

/**
 * Grid adapter for the photo albums: each cell shows the album's cover in its frame.
 */
public class AlbumAdapter extends ArrayAdapter<Album> {

	private GridView gridView;
	/**
	 * One instance for the adapter's lifetime, so a cover that is cached once is reused by any
	 * cell that shows it again.
	 */
	private AsyncImageLoaderPhoto asyncImageLoader = new AsyncImageLoaderPhoto();
	private LayoutInflater inflater;
	private Activity activity;

	public AlbumAdapter(Activity activity, ArrayList<Album> albums, GridView gridView) {
		super(activity, 0, albums);
		this.activity = activity;
		this.gridView = gridView;
		inflater = activity.getLayoutInflater();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.albumnadapter, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_ItemImage);
		String imageUrl = getItem(position).imageLink;
		// The callback finds the cell by this tag, so a recycled cell does not get another cover.
		imageView.setTag(imageUrl);
		// The call returns a drawable from the stored file or the memory cache, or returns null
		// after it starts a download; only the null case leads to a later callback.
		Drawable cachedImage = asyncImageLoader.loadDrawable(activity, imageUrl, new AsyncImageLoaderPhoto.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// The cell is looked up again instead of using imageView. If the cell was recycled
				// for another URL, no view carries this tag, and the result is dropped.
				ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
				if (imageViewByTag != null && imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});
		if (cachedImage == null) {
			imageView.setImageResource(R.drawable.pic_bg);
		} else {
			imageView.setImageDrawable(cachedImage);
		}
		return convertView;
	}
}
