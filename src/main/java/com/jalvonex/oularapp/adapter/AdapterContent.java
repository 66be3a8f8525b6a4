/*
 * Binds a list of Book records to ListView rows. Each row shows a cover image fetched through
 * AsyncImageLoader, the title, a slash-joined line of author, publisher, date and price, and a
 * star rating. getView reuses row views through a ViewHolder kept in each view's tag. It also tags
 * the ImageView with its image URL, so the loader callback can find the matching row later through
 * the ListView. Rows alternate between dark and light translucent backgrounds.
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
import com.jalvonex.oularapp.api.SmileyParser;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Book;

import java.util.List;

public class AdapterContent extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Book> items;
	private ViewHolder holder;
	private Book book;
	SmileyParser parser;

	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	public AdapterContent(Context context, ListView list, List<Book> data) {
		mInflater = LayoutInflater.from(context);
		items = data;
		listView = list;
		asyncImageLoader = new AsyncImageLoader();

	}

	private class ViewHolder {
		TextView title, content;
		RatingBar ratingBar;
		LinearLayout adapter_content;
		ImageView image;

	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_content, null);
			holder = new ViewHolder();

			holder.adapter_content = (LinearLayout) convertView.findViewById(R.id.adapter_content);

			holder.image = (ImageView) convertView.findViewById(R.id.imageview_adapter_content);
			holder.title = (TextView) convertView.findViewById(R.id.textview_adpater_content_title);
			holder.content = (TextView) convertView.findViewById(R.id.textview_adpater_content_middle);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar_adapter_content);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		book = items.get(position);

		// Setting the URL tag before the load lets the callback find this ImageView by tag. A
		// recycled row gets a new tag, so a late callback for its old URL finds no view and leaves
		// the row alone.
		holder.image.setTag(book.image);
		final Drawable cachedImage = asyncImageLoader.loadDrawable(book.image, new AsyncImageLoader.ImageCallback() {

			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
				if (imageViewByTag != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});
		// A null return means nothing is cached yet, so the placeholder stays until the callback
		// sets the loaded drawable.
		if (cachedImage == null) {
			holder.image.setImageResource(R.drawable.pic_bg);
		} else {
			holder.image.setImageDrawable(cachedImage);
		}
		// Both colours use alpha 100 and differ only in RGB: row 0 is translucent black, row 1
		// translucent white, and so on.
		if (position % 2 == 0)
			holder.adapter_content.setBackgroundColor(Color.argb(100, 0, 0, 0));
		else {
			holder.adapter_content.setBackgroundColor(Color.argb(100, 255, 255, 255));
		}
		holder.title.setText(book.name);
		holder.content.setText(book.author + "/" + book.publisher + "/" + book.pubdate + "/" + book.price);
		// The rating string is halved before it reaches the bar, so "8.6" sets 4.3. A non-numeric
		// string makes parseFloat throw NumberFormatException during binding.
		float rating = Float.parseFloat(book.rating) / 2;
		holder.ratingBar.setRating(rating);

		return convertView;
	}

}
