/*
 * Binds a list of SongAlbum entries to rows of a song list, inflating one music_listitem row per
 * entry. The three style colours are parsed once in the constructor and reused for every row. Rows
 * alternate between two backgrounds and share one text colour. The play marker depends on static
 * fields of Data, so it only moves when rows are drawn again after those fields change.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.SongAlbum;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.util.List;

public class ListSongAdapter extends BaseAdapter {
	private Context con;
	private List<SongAlbum> songalbum;
	private AppModuleCellStyle cellStyle;
	private int backColor;
	private int backColor2;
	private int titleColor;

	/**
	 * 歌曲列表Listview的数据适配器的构造函数
	 * 
	 * @param con
	 *            上下文参数
	 * @param songalbum
	 *            歌曲内容对象
	 */
	public ListSongAdapter(Context con, List<SongAlbum> songalbum,AppModuleCellStyle cell) {
		// The list is held by reference, so changes made to it later appear the next time rows are
		// drawn.
		this.con = con;
		this.songalbum = songalbum;
		this.cellStyle=cell;
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
		// style colour fails here at construction rather than while drawing.
		backColor=Color.parseColor(cellStyle.getBackgroundColor());
		backColor2=Color.parseColor(cellStyle.getBackgroundColor2());
		 titleColor=Color.parseColor(cellStyle.getTitleColor());
	}

	@Override
	public int getCount() {
		return songalbum.size();
	}

	@Override
	public Object getItem(int position) {
		return songalbum.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder as its tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.music_listitem,
					null);
			holder = new Holder();
			holder.adapter_music = (LinearLayout) convertView.findViewById(R.id.adapter_music_listitem);
			holder.songname = (TextView) convertView
					.findViewById(R.id.music_listitem_songName);
			holder.albumname = (TextView) convertView
					.findViewById(R.id.music_listitem_albumName);
			holder.songIsPlay = (ImageView) convertView
					.findViewById(R.id.songisplay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Even positions use the first background and odd positions the second; for example, rows
		// 0, 2 and 4 get backColor and rows 1 and 3 get backColor2.
		if (position % 2 == 0) {
			holder.adapter_music.setBackgroundColor(backColor);
		} else {
			holder.adapter_music.setBackgroundColor(backColor2);
		}
		// The play marker is shown only when this row is Data.pos and Data.albumid equals
		// Data.position; every other row hides it.
		if (Data.pos == position) {
			if (Data.albumid == Data.position) {
				holder.songIsPlay.setVisibility(View.VISIBLE);
				holder.songIsPlay.setImageResource(R.drawable.isplaying);
			} else {
				holder.songIsPlay.setVisibility(View.GONE);
			}
		} else {
			holder.songIsPlay.setVisibility(View.GONE);
		}
		// The number shown is 1-based: position 0 with audio name "Song" reads "1.Song".
		holder.songname.setText((position + 1) + "."
				+ songalbum.get(position).getAudioname());
		holder.albumname.setText(songalbum.get(position).getAudioalbum());
		// Both text views are recoloured on every call, so a recycled row never keeps a colour
		// from an earlier binding.
		holder.songname.setTextColor(titleColor);
		holder.albumname.setTextColor(titleColor);
		return convertView;
	}

	static class Holder {
		LinearLayout adapter_music;
		TextView songname;
		TextView albumname;
		ImageView songIsPlay;
	}
}
