/*
 * Lists saved favourites; each row shows title, source and date text plus, depending on the item
 * type, a cover image and a play icon. The static flag isCheck switches rows into delete mode with
 * checkboxes. Each checkbox listener writes its row's state into the static itemStatus array.
 * getSelectedItemIndexes reads that array as ascending positions and clears it. Because this state
 * is static, every instance shares it, and each new adapter replaces the array with one sized to
 * its own list.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Fav;
import com.jalvonex.oularapp.javabean.SumPhoto;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.util.ArrayList;

public class FavAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<Fav> item;
	SumPhoto photo;

	private Fav fav;
	/**
	 * Holds the weibo icon, decoded from storage on the first weibo row and reused for all later
	 * ones.
	 */
	private Bitmap bitmap;

	/**
	 * Read on every bind. After changing it, the list has to rebind before visible rows show or
	 * hide their checkboxes.
	 */
	public static boolean isCheck = false;

	/**
	 * Has one entry per position, allocated in the constructor. Items added to the list afterwards
	 * fall outside the array, and binding them in delete mode throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean[] itemStatus;

	int GalleryItemBackground;

	private AppModuleCellStyle cellStyle;
	
	private int backColor;		//主题背景色
	private int backColor2;		//双数主题背景色
	private int titleColor;		//标题颜色
	private int contentColor;	//内容颜色
	private int dateColor;		//发表时间颜色

	public FavAdapter(Context context, ArrayList<Fav> itemList,AppModuleCellStyle cellStyle) {
		mContext = context;
		itemStatus = new boolean[itemList.size()];
		item = itemList;
		this.cellStyle=cellStyle;
		backColor=Color.parseColor(cellStyle.getBackgroundColor());
		backColor2=Color.parseColor(cellStyle.getBackgroundColor2());
		titleColor=Color.parseColor(cellStyle.getTitleColor());
		contentColor=Color.parseColor(cellStyle.getContentColor());
		dateColor=Color.parseColor(cellStyle.getTimeColor());

	}

	public int getCount() {
		return item.size();
	}

	public Object getItem(int position) {
		return item.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.favadapter, null);
			holder = new Holder();
			holder.adapter_fav = (RelativeLayout) convertView.findViewById(R.id.adatper_favitem);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_fav_video_cover);
			holder.image_center = (ImageView) convertView.findViewById(R.id.imagebutton_fav_video_play);
			holder.fav_title = (TextView) convertView.findViewById(R.id.fav_title);
			holder.fav_source = (TextView) convertView.findViewById(R.id.fav_source);
			holder.fav_pubdate = (TextView) convertView.findViewById(R.id.fav_pubtime);
			holder.frame_fav = (FrameLayout) convertView.findViewById(R.id.framelayout_favadapter);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_fav_delete);
			holder.linear_fav=(LinearLayout) convertView.findViewById(R.id.linear_fav);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (position % 2 == 0)
			holder.adapter_fav.setBackgroundColor(backColor);
		else {
			holder.adapter_fav.setBackgroundColor(backColor2);
		}

		if (isCheck) {
			// The 50-pixel right padding keeps the row content clear of the checkbox.
			holder.linear_fav.setPadding(0, 0, 50, 0);
			holder.checkBox.setVisibility(View.VISIBLE);
			// The listener for this position is attached before setChecked. Otherwise the
			// programmatic check would fire the recycled row's old listener and overwrite another
			// position's state.
			holder.checkBox.setOnCheckedChangeListener(new MyCheckBoxChangedListener(position));
			// State is restored from itemStatus because a recycled checkbox still shows whatever
			// it showed for its previous row.
			if (itemStatus[position]) {
				holder.checkBox.setChecked(true);
			} else
				holder.checkBox.setChecked(false);
		} else {
			holder.linear_fav.setPadding(0, 0, 0, 0);
			holder.checkBox.setVisibility(View.GONE);
		}

		fav = item.get(position);
		// Music and album show the cover without the play icon, video shows both, and news hides
		// the cover frame but shows the play icon view. Book falls through to default without
		// setting the image, and types not listed keep the visibility of the recycled row.
		switch (fav.type) {
		case DataSet.TYPE_MUSIC:
			holder.frame_fav.setVisibility(View.VISIBLE);
			holder.image_center.setVisibility(View.GONE);
			// decodeFile returns null when the file is missing or cannot be decoded, which clears
			// the cover.
			holder.imageView.setImageBitmap(BitmapFactory.decodeFile(fav.icon));
			break;
		case DataSet.TYPE_VIDEO:
			holder.frame_fav.setVisibility(View.VISIBLE);
			holder.image_center.setVisibility(View.VISIBLE);
			holder.imageView.setImageBitmap(BitmapFactory.decodeFile(fav.icon));
			break;
		case DataSet.TYPE_ABLUM:
			holder.frame_fav.setVisibility(View.VISIBLE);
			holder.image_center.setVisibility(View.GONE);
			holder.imageView.setImageBitmap(BitmapFactory.decodeFile(fav.icon));
			break;
		case DataSet.TYPE_NEWS:
			holder.frame_fav.setVisibility(View.GONE);
			holder.image_center.setVisibility(View.VISIBLE);
			break;
		case DataSet.TYPE_WEIBO:
			holder.frame_fav.setVisibility(View.VISIBLE);
			holder.image_center.setVisibility(View.GONE);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(API.STORE + "weibo/icon.jpg");
			}
			holder.imageView.setImageBitmap(bitmap);
			break;
		case DataSet.TYPE_BOOK:
			holder.frame_fav.setVisibility(View.GONE);
			holder.image_center.setVisibility(View.GONE);
		default:
			break;
		}

		holder.fav_title.setText(fav.title);
		holder.fav_source.setText(fav.left);
		holder.fav_pubdate.setText(fav.right);
		
		holder.fav_title.setTextColor(titleColor);
		holder.fav_source.setTextColor(contentColor);
		holder.fav_pubdate.setTextColor(dateColor);
		return convertView;
	}

	class Holder {
		RelativeLayout adapter_fav;
		ImageView imageView, image_center;
		TextView fav_title;
		FrameLayout frame_fav;
		TextView fav_source;
		TextView fav_pubdate;
		CheckBox checkBox;
		LinearLayout linear_fav;
	}

	class MyCheckBoxChangedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
		int position;
		Message msg = null;

		MyCheckBoxChangedListener(int position) {
			this.position = position;
			if (msg == null)
				msg = new Message();
		}

		/**
		 * Writes to the static array at the position captured when the listener was created.
		 */
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				itemStatus[position] = true;

			} else {
				itemStatus[position] = false;
			}

		}
	}

	/**
	 * Makes two passes. The first counts the true entries to size the result. The second fills in
	 * their positions in ascending order and clears every entry. For example, {false, true, true,
	 * false} gives {1, 2} and leaves the array all false, so a second call returns an empty array.
	 * A null or empty array also gives an empty result.
	 */
	public static int[] getSelectedItemIndexes() {
		int[] indexes;
		if (itemStatus == null || itemStatus.length == 0) {
			indexes = new int[0];
		} else {
			int i;
			int size = itemStatus.length;
			int count = 0;
			for (i = 0; i < size; i++) {
				if (itemStatus[i]) {
					count++;
				}
			}

			indexes = new int[count];
			int index = 0;
			for (i = 0; i < size; i++) {
				if (itemStatus[i]) {
					indexes[index++] = i;
				}
				itemStatus[i] = false;
			}
		}
		return indexes;
	}

}
