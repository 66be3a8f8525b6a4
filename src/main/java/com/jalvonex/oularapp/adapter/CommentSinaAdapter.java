/*
 * Renders CommentSina entries as list rows: author name, comment text passed through SmileyParser,
 * and a formatted posting time. The constructor parses the colour strings from AppModuleCellStyle
 * once, and every bind reuses them. Even and odd rows take the two background colours. The
 * constructor calls SmileyParser.init with the context before getInstance, and the parser is used
 * in that order.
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

import com.jalvonex.oularapp.api.SmileyParser;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.CommentSina;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentSinaAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList<CommentSina> items;

	private ViewHolder holder;

	private CommentSina comment;

	private Context con;

	private AppModuleCellStyle cellStyle;
	
	private int backColor;		//主题背景色
	private int backColor2;		//双数主题背景色
	private int titleColor;		//作者颜色
	private int contentColor;	//内容颜色
	private int dateColor;		//发表时间颜色
	
	SmileyParser parser;

	public CommentSinaAdapter(Context context, ArrayList<CommentSina> data,AppModuleCellStyle cellStyle) {
		mInflater = LayoutInflater.from(context);
		items = data;
		con = context;
		this.cellStyle=cellStyle;
		// Color.parseColor throws IllegalArgumentException on a malformed colour string, so a bad
		// style fails in the constructor, not while binding.
		backColor=Color.parseColor(cellStyle.getBackgroundColor());
		backColor2=Color.parseColor(cellStyle.getBackgroundColor2());
		titleColor=Color.parseColor(cellStyle.getUserNameColor());
		contentColor=Color.parseColor(cellStyle.getUserContentColor());
		dateColor=Color.parseColor(cellStyle.getTimeColor());
		SmileyParser.init(con);
		parser = SmileyParser.getInstance();
	}

	private class ViewHolder {
		TextView title, time, content;
		LinearLayout linear_show_list;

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

	public View getView(int position, View convertView, ViewGroup par) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.show_list_comment, null);
			holder = new ViewHolder();
			holder.linear_show_list = (LinearLayout) convertView.findViewById(R.id.show_list_comment);
			holder.title = (TextView) convertView.findViewById(R.id.show_list_comment_name);
			holder.content = (TextView) convertView.findViewById(R.id.show_list_comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.show_list_comment_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions get backColor and odd ones backColor2. Both branches set a colour, so
		// recycled rows take on the colour of their new position.
		if (position % 2 == 0)
			holder.linear_show_list.setBackgroundColor(backColor);
		else {
			holder.linear_show_list.setBackgroundColor(backColor2);
		}
		comment = items.get(position);
		holder.title.setText(comment.name);
		holder.title.setTextColor(titleColor);
		holder.content.setText(parser.addSmileySpans(comment.content));
		holder.content.setTextColor(contentColor);
		// comment.time is read as seconds and multiplied by 1000 for Date's milliseconds, so "60"
		// becomes 60000 ms. The default time zone is used, and a non-numeric string throws
		// NumberFormatException.
		holder.time
				.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Long(comment.time) * 1000))
						.toString());
		holder.time.setTextColor(dateColor);

		return convertView;
	}

}
