/*
 * Binds a list of CommentBean entries to rows of R.layout.commentadapter, drawing the author,
 * message and publish time in colours read once from an AppModuleCellStyle. Rows alternate between
 * two background colours by position. Recycled rows reuse a ViewHolder kept in the view's tag, so
 * the child lookups run only when a row is first inflated.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.CommentBean;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.util.ArrayList;

/**
 * Lists the comments of a book, movie, song or video in the module's cell colours.
 */
public class ListCommentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CommentBean> items;
	private int backColor, backColor2, titleColor, contentColor, dateColor;

	/**
	 * Each colour string is parsed once here. Color.parseColor throws IllegalArgumentException for
	 * a string it cannot read, so a bad style fails when the adapter is built, not per row.
	 */
	public ListCommentAdapter(Context context, ArrayList<CommentBean> data, AppModuleCellStyle cellStyle) {
		mInflater = LayoutInflater.from(context);
		items = data;
		backColor = Color.parseColor(cellStyle.getBackgroundColor());
		backColor2 = Color.parseColor(cellStyle.getBackgroundColor2());
		titleColor = Color.parseColor(cellStyle.getTitleColor());
		contentColor = Color.parseColor(cellStyle.getContentColor());
		dateColor = Color.parseColor(cellStyle.getTimeColor());
	}

	// BookDesc passes null when the comments could not be read: an empty list.
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// There is no null guard here. With a null list, getCount is 0, so no position exists to
		// ask for.
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.commentadapter, null);
			holder = new ViewHolder();
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear_commentadapter);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.comment_pubtime);
			// The holder is stored in the row's tag, so a recycled row skips the four findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean comment = items.get(position);
		// Even positions take backColor and odd ones backColor2; for example, rows 0, 1 and 2 get
		// backColor, backColor2, backColor. The colour is set on every bind because a recycled row
		// may still carry the other one.
		holder.linear.setBackgroundColor(position % 2 == 0 ? backColor : backColor2);
		holder.author.setText(comment.vname);
		holder.author.setTextColor(titleColor);
		holder.content.setText(comment.message);
		holder.content.setTextColor(contentColor);
		holder.time.setText(comment.pubdate);
		holder.time.setTextColor(dateColor);
		return convertView;
	}

	private static class ViewHolder {
		LinearLayout linear;
		TextView author, content, time;
	}
}
