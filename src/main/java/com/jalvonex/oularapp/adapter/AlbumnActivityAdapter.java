/*
 * Shows PhotoAlbum thumbnails in a GridView, one image per cell, using the ArrayAdapter's own
 * list. Each cell's ImageView is tagged with its thumbnail URL. AsyncImageLoaderPhoto either
 * returns a cached drawable at once or calls back later, and the callback finds the cell in the
 * GridView by that tag. A cell shows the default icon until a drawable arrives.
 */
package com.jalvonex.oularapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.PhotoAlbum;

import java.util.ArrayList;

public class AlbumnActivityAdapter extends ArrayAdapter<PhotoAlbum> {

	private GridView gridView;
	private AsyncImageLoaderPhoto asyncImageLoader;
	private LayoutInflater inflater;
	ArrayList<PhotoAlbum> photos;
	PhotoAlbum photo;
	private Context context;
	public AlbumnActivityAdapter(Activity activity, ArrayList<PhotoAlbum> photos, GridView gridView)
	{
		super(activity, 0, photos);
		this.gridView = gridView;
		asyncImageLoader = new AsyncImageLoaderPhoto();
		inflater = activity.getLayoutInflater();
		context=activity;
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if(convertView == null)
		{
			// The Holder stored in the view's tag saves repeated findViewById calls when a
			// recycled cell is rebound.
			convertView = inflater.inflate(R.layout.albumnadapter, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_ItemImage);
			holder.frame_back=(FrameLayout) convertView.findViewById(R.id.frame_album_background);
			// The background frame is hidden in every cell.
			holder.frame_back.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		
		// getItem reads from the list passed to super, so positions match the photos list given to
		// the constructor.
		String imageUrl = getItem(position).getThumblink();
		
		holder.imageView.setTag(imageUrl);
		
		Drawable cachedImage = asyncImageLoader.loadDrawable(context, imageUrl, new AsyncImageLoaderPhoto.ImageCallback() {

			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView imageViewByTag = (ImageView)gridView.findViewWithTag(imageUrl);
				// Null drawables are ignored, so a failed load leaves the placeholder icon. A
				// missing view means the cell was recycled to another URL or scrolled away.
				if(imageViewByTag != null && imageDrawable!=null)
					imageViewByTag.setImageDrawable(imageDrawable);
			}
		});
		// Both branches set an image, so a recycled cell never keeps the previous photo while its
		// own is loading.
		if(cachedImage == null)
		{
			holder.imageView.setImageResource(R.drawable.icon);
		}
		else
			holder.imageView.setImageDrawable(cachedImage);
		
		return convertView;
	}
	
	static class Holder {
		ImageView imageView;
		FrameLayout frame_back;
	}
}
