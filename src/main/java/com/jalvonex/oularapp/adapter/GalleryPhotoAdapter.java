/*
 * Supplies full-size PhotoAlbum images to a MyGallery. For each position it first tries a file
 * under API.STORE + "images/" named after the last path segment of the image URL. Only when no
 * such file decodes does it ask AsyncImageLoaderPhoto, showing the cached drawable or, until the
 * callback arrives, the locally stored thumbnail file. The ImageView is tagged with the image URL
 * so the loader callback can find it in the gallery.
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.PhotoAlbum;

import java.util.ArrayList;

public class GalleryPhotoAdapter extends ArrayAdapter<PhotoAlbum> {

	private MyGallery gallery;
	private AsyncImageLoaderPhoto asyncImageLoader = new AsyncImageLoaderPhoto();
	private LayoutInflater inflater;
	ArrayList<PhotoAlbum> item;
	/**
	 * Holds the holder for the row being bound. It is shared between calls and reassigned on every
	 * getView.
	 */
	Holder holder;
	private FrameLayout frame_album;
	private Context mContext;
	
	public GalleryPhotoAdapter(Activity activity, ArrayList<PhotoAlbum> photos, MyGallery gallery) {
		super(activity, 0, photos);
		inflater = activity.getLayoutInflater();
		this.gallery = gallery;
		this.mContext=activity;
		this.item=photos;
		
		
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.galleryadapter, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_ItemImage);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		final String imageUrl = getItem(position).getImglink();
		holder.imageView.setTag(imageUrl);
		
		// An image URL ending in "/photos/abc.jpg" is looked up as API.STORE + "images/abc.jpg".
		// createFromPath returns null when that file is missing or cannot be decoded, which sends
		// control to the loader.
		Drawable draw = Drawable.createFromPath(API.STORE + "images/"+item.get(position).getImglink().substring(imageUrl.lastIndexOf("/")+1));
		if(draw!=null)
		{
			holder.imageView.setImageDrawable(draw);
		}
		else
		{
			Drawable cachedImage = asyncImageLoader.loadDrawable(mContext, imageUrl,
					new AsyncImageLoaderPhoto.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) gallery.findViewWithTag(imageUrl);
							// A null drawable or a view no longer tagged with this URL leaves the
							// gallery item unchanged.
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
								}
							}
						});
			// When the thumbnail file is also missing, createFromPath returns null and the item
			// shows no image until the callback supplies one.
			if (cachedImage == null) {
				// The thumbnail's local file name is its URL text after its own last '/'.
				holder.imageView.setImageDrawable(Drawable.createFromPath(API.STORE + "images/"+ item.get(position)
						.getThumblink().substring(item.get(position).getThumblink().lastIndexOf("/")+1)));
				}
			else
				holder.imageView.setImageDrawable(cachedImage);
		}

		return convertView;
	}

	static class Holder {
		ImageView imageView;
		ProgressBar progressbar;
	}
}
