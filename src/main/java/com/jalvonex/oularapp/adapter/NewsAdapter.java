/*
 * Binds a list of News items to list rows, one inflated newsadapter layout per row. The
 * constructor turns the style's color strings into ints once. getView reuses recycled rows through
 * a ViewHolder kept in the view tag, then sets alternating background colors and the title, source
 * and date text with their colors.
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
import com.jalvonex.oularapp.javabean.News;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	private ArrayList<News> items;
	private LayoutInflater mInflater;
	private AppModuleCellStyle cellStyle; 
	private int backColor;//单行背景色1
    private int backColor2;//单行背景色2
    private int titleColor;
    private int contentColor;
    private int dateColor;
	/**
	 * Color.parseColor throws IllegalArgumentException if a style string is not a recognised
	 * color, so a bad style fails here rather than while rows are drawn; the news list is held by
	 * reference, not copied.
	 */
	public NewsAdapter(Context context, ArrayList<News> news, AppModuleCellStyle cellstyle) {
    	mInflater = LayoutInflater.from(context);
    	items = news;
    	cellStyle = cellstyle;
    	backColor = Color.parseColor(cellStyle.getBackgroundColor());
        backColor2 = Color.parseColor(cellStyle.getBackgroundColor2());
        titleColor = Color.parseColor(cellStyle.getTitleColor());
        contentColor = Color.parseColor(cellStyle.getContentColor());
        dateColor = Color.parseColor(cellStyle.getTimeColor());
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		
		// Only a new row is inflated and searched with findViewById; a recycled convertView brings
		// its holder back through getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newsadapter, null);
			viewholder = new ViewHolder();
			viewholder.newsadapter = (LinearLayout)convertView.findViewById(R.id.linear_newsadapter);
			viewholder.title = (TextView) convertView.findViewById(R.id.news_title);// 标题
			viewholder.description = (TextView) convertView
					.findViewById(R.id.news_desc);// 来源
			viewholder.pubTime = (TextView) convertView
					.findViewById(R.id.news_pubtime);// 发布时间
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Set on every call because a recycled row still carries the color of the position it
		// showed before: positions 0, 2, 4 get backColor and 1, 3, 5 get backColor2.
		if (position % 2 == 0) {
			viewholder.newsadapter.setBackgroundColor(backColor);
		} else {
			viewholder.newsadapter.setBackgroundColor(backColor2);
		}
		News news = this.items.get(position);
		viewholder.title.setText(news.getTitle());
		// The description view shows the news source, not body text.
		viewholder.description.setText(news.getSource());
		viewholder.pubTime.setText(news.getPubDate());
		viewholder.title.setTextColor(titleColor);
		viewholder.description.setTextColor(contentColor);
		viewholder.pubTime.setTextColor(dateColor);
		return convertView;
	}

	/**
	 * Caches one row's child views; one instance is attached to each inflated row as its tag.
	 */
	private class ViewHolder {
		LinearLayout newsadapter;
		TextView title;
		TextView description;
		TextView pubTime;
	}

}
