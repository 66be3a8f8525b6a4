/*
 * Feeds the home-screen grid with one cell per AppModule, showing the module's name and an icon
 * loaded from the app's assets. When DataSet.isHigh is set, the icon path is rewritten to a
 * high-resolution variant before it is loaded.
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

/**
 * APP首页GRIDVIEW适配器
 * 
 */
public class MainAdapter extends BaseAdapter {
	private Context mContext;
	private String bgPath;
	ArrayList<AppModule> modules;

	public MainAdapter(Context c, ArrayList<AppModule> modules) {
		mContext = c;
		this.modules = modules;
	}

	public int getCount() {
		return modules.size();
	}

	/**
	 * Returns the position itself rather than the AppModule, so callers must index modules to get
	 * the entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.mainadapter, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_ItemImage);
			holder.text = (TextView) convertView
					.findViewById(R.id.textView_ItemText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.text.setText(modules.get(position).getName());
		// bgPath is a field, but it only holds the path for the current call and is overwritten on
		// every row.
		bgPath = modules.get(position).getIcon();
		if (DataSet.isHigh) {
			bgPath = bgPath.substring(bgPath.lastIndexOf("/") + 1,
					bgPath.lastIndexOf("."))
					+ "@2x.png";
			// Try-with-resources closes the stream. On IOException the trace is printed and the
			// image view keeps whatever it showed before.
			try (InputStream is = mContext.getAssets().open(bgPath)) {
				holder.imageView.setImageBitmap(BitmapFactory
						.decodeStream(is));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try (InputStream is = mContext.getAssets().open(bgPath)) {
				holder.imageView.setImageBitmap(BitmapFactory
						.decodeStream(is));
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
