/*
 * Shows a list of Movie entries, each with a poster, a title, a "name/cast/pubdate" line and a
 * star rating. Posters come from AsyncImageLoader. A cached poster is shown at once; otherwise a
 * placeholder appears first. Later the callback sets the image on whichever view in the ListView
 * still carries that image URL as its tag.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvonex.oularapp.api.AsyncImageLoader;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Movie;

import java.util.ArrayList;

/**
 * 影讯列表适配器
 * 
 * 
 */
public class MovieAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Movie> items;
	/**
	 * holder and movie are fields, but each is only used within a single getView call and is
	 * overwritten for every row.
	 */
	private ViewHolder holder;
	private ListView listView;
	private com.jalvonex.oularapp.api.AsyncImageLoader asyncImageLoader;
	private Movie movie;

	/**
	 * 影讯列表适配器的构造函数
	 */
	public MovieAdapter(Context context, ListView listview,
			ArrayList<Movie> it) {
		mInflater = LayoutInflater.from(context);
		items = it;
		listView = listview;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_content, null);
			holder = new ViewHolder();
			holder.adapter_content = (LinearLayout) convertView
					.findViewById(R.id.adapter_content);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageview_adapter_content);
			holder.title = (TextView) convertView
					.findViewById(R.id.textview_adpater_content_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.textview_adpater_content_middle);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingbar_adapter_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		movie = items.get(position);
		// Tagging the image view with the URL lets the callback find it by tag. If the row has
		// been recycled for another movie in the meantime, its tag has changed and findViewWithTag
		// returns null, so the late image is dropped.
		holder.image.setTag(movie.image);
		Drawable cachedImage = asyncImageLoader.loadDrawable(movie.image,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		// A null result means the image is not cached yet, so the placeholder pic_bg stays until
		// the callback runs.
		if (cachedImage == null) {
			holder.image.setImageResource(R.drawable.pic_bg);
		} else {
			holder.image.setImageDrawable(cachedImage);
		}
		// Even rows get a translucent black background and odd rows a translucent white one, both
		// with alpha 100 out of 255.
		if (position % 2 == 0) {
			holder.adapter_content.setBackgroundColor(Color.argb(100, 0, 0, 0));
		} else {
			holder.adapter_content.setBackgroundColor(Color.argb(100, 255, 255,
					255));
		}
		holder.title.setText(movie.name);
		holder.content.setText(movie.name + "/" + movie.cast + "/"
				+ movie.pubdate);
		// The rating string is parsed as a float and halved, so "8.4" becomes 4.2 stars. A value
		// that is not a number throws NumberFormatException.
		holder.ratingBar.setRating(Float.parseFloat(movie.rating) / 2);
		return convertView;
	}

	private class ViewHolder {
		LinearLayout adapter_content;
		ImageView image;
		TextView title;
		TextView content;
		RatingBar ratingBar;
	}

}
