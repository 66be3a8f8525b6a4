/*
 * Splits a list of AppModule entries into pages. The constructor copies only the slice for one
 * page, and getView shows each entry's name and an icon decoded from the app's assets. When
 * DataSet.isHigh is set, the icon path is first rewritten to its "@2x.png" variant.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.lib.AppModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {
	private Context mContext;
	private String bgPath;
	private int APP_PAGE_SIZE = 6;

	/**
	 * The slice starts at currentPage times the page size. For example, page 2 with size 6 copies
	 * indices 12 to 17. The loop stops at app.size(), so the last page may be shorter and a page
	 * past the end is empty.
	 */
	public AppAdapter(Context c, ArrayList<AppModule> app, int currentPage,int APP_PAGE_SIZE) {
		mContext = c;
		this.list = new ArrayList<AppModule>();
		this.APP_PAGE_SIZE = APP_PAGE_SIZE;
		int i = currentPage * this.APP_PAGE_SIZE;
		int iEnd = i + this.APP_PAGE_SIZE;
		
		while (i < app.size() && i < iEnd) {
			list.add(app.get(i));
			i++;
		}
	}

	/**
	 * Holds only the current page, so positions in getCount, getItem and getView are relative to
	 * the page.
	 */
	ArrayList<AppModule> list;

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.mainadapter, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_ItemImage);
			holder.text = (TextView) convertView.findViewById(R.id.textView_ItemText);

			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		holder.text.setText(list.get(position).getName());
		bgPath = list.get(position).getIcon();
		
		
		if (DataSet.isHigh) {
			bgPath = bgPath.substring(0, bgPath.lastIndexOf(".")) + "@2x.png";
			InputStream is = null;
			try {
				is = mContext.getAssets().open(bgPath);
				holder.imageView.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} else {
			InputStream is = null;
			try {
				is = mContext.getAssets().open(bgPath);

				holder.imageView.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		return convertView;
	}

	static class Holder {
		ImageView imageView;
		TextView text;
	}
}
