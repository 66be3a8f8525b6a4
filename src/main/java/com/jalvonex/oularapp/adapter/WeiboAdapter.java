/*
 * Feeds a ListView with Weibo rows. The constructor parses the style colours once and sets up the
 * smiley parser and the async image loader. getView then fills a recycled row for each position
 * with a shared local avatar, the app name, smiley-rendered content, the time, an optional post
 * image and an optional forwarded post. An image is read from the images folder under API.STORE
 * when a non-empty file is there; otherwise the async loader fetches it and the result is matched
 * back to a row by its URL tag.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.api.SmileyParser;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Weibo;
import com.jalvonex.oularapp.javabean.WeiboOther;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class WeiboAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<Weibo> items;
	private Weibo weibo;
	/**
	 * holder, weibo, imageUrl and fileName are scratch values overwritten on every getView call;
	 * only the ViewHolder kept in a row's tag belongs to that row.
	 */
	private ViewHolder holder;
	private AsyncImageLoaderPhoto asyncImageLoader;
	private String imageUrl;
	private String fileName;
	private Context con;
	/**
	 * Avatar decoded on first use and shared by every row; while the file cannot be decoded it
	 * stays null and decoding is retried on each call.
	 */
	private Bitmap bitmap;
	
	private ListView listView;
	SmileyParser parser;
	
	private int backColor,backColor2,titleColor,contentColor,dateColor;
	private AppModuleCellStyle cellStyle;
	
	private WeiboOther weiboOther;
	
	/**
	 * Color.parseColor throws IllegalArgumentException for an unparsable string, so a bad style
	 * fails here rather than while drawing. The list is held by reference, not copied.
	 */
	public WeiboAdapter(Context context,ListView listview,ArrayList<Weibo> it,AppModuleCellStyle cell){
		mInflater = LayoutInflater.from(context);
		items = it;
		con = context;
		listView = listview;
		
		//设置颜色
		cellStyle = cell;
		backColor = Color.parseColor(cellStyle.getBackgroundColor());
		backColor2 = Color.parseColor(cellStyle.getBackgroundColor2());
		titleColor = Color.parseColor(cellStyle.getUserNameColor());
		contentColor = Color.parseColor(cellStyle.getUserContentColor());
		dateColor = Color.parseColor(cellStyle.getTimeColor());
		
		asyncImageLoader = new AsyncImageLoaderPhoto();
		
		// init must run before getInstance returns the parser.
		SmileyParser.init(con);
		parser = SmileyParser.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.weibo_adapter, null);
			holder = new ViewHolder();
			
			holder.weibo_adater = (RelativeLayout) convertView.findViewById(R.id.weibo_adapter_relative);
			holder.image_icon = (ImageView) convertView.findViewById(R.id.imageview_weibo_icon);
			holder.image_small = (ImageView) convertView.findViewById(R.id.imageview_weibo_image);
			holder.title = (TextView) convertView.findViewById(R.id.weibo_title);
			holder.content = (TextView) convertView.findViewById(R.id.weibo_content);
			holder.time = (TextView) convertView.findViewById(R.id.weibo_time);
			holder.weibo_other = (LinearLayout) convertView.findViewById(R.id.linear_weibo_other);
			holder.text_weibo_other = (TextView) convertView.findViewById(R.id.textview_weibo_other);
			holder.image_other = (ImageView) convertView.findViewById(R.id.imageview_weibo_other);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(API.STORE + "weibo/icon.jpg");
		}
		// Even positions (0, 2, 4) get backColor and odd ones get backColor2, which stripes the
		// list.
		if (position % 2 == 0) {
			holder.weibo_adater.setBackgroundColor(backColor);
		}else {
			holder.weibo_adater.setBackgroundColor(backColor2);
		}
		weibo = items.get(position);
		// The URL tag lets the load callback find this exact ImageView with findViewWithTag; once
		// the row is reused for another item its tag changes, so a late result for the old URL no
		// longer lands on it.
		holder.image_small.setTag(weibo.getImage()); 
		imageUrl = weibo.getImage();	
		
		if (imageUrl != null && !imageUrl.equals("")) {
			holder.image_small.setVisibility(View.VISIBLE);
			// The cache name is the text after the last slash, so a URL ending in /pics/a.jpg maps
			// to images/a.jpg; with no slash, lastIndexOf gives -1 and the whole string is used.
			fileName = weibo.getImage().substring(imageUrl.lastIndexOf("/") + 1);
			File file = new File(API.STORE + "images/" + fileName);	
			// A missing or zero-length file counts as not cached.
			if ((!file.exists() && !file.isDirectory()) || file.length() == 0) {
				Drawable cachedImage = asyncImageLoader.loadDrawable(con,weibo.getImage(),new AsyncImageLoaderPhoto.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,String imageUrl) {
						 ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);  
					        if (imageViewByTag != null) { 
					        	imageViewByTag.setImageDrawable(imageDrawable);  
					        }  
					}
				});
				// Null means the image is not ready yet, so the pic_bg placeholder shows until the
				// callback replaces it.
				if (cachedImage == null) {
					holder.image_small.setImageResource(R.drawable.pic_bg);
				}else {
					holder.image_small.setImageDrawable(cachedImage);  
				}
			}else {
				holder.image_small.setImageDrawable(Drawable.createFromPath(file.toString()));
			}
		}else {
			holder.image_small.setVisibility(View.GONE);
		}
		holder.image_icon.setImageBitmap(bitmap);
		// The title is always the app name, not a value from the item.
		holder.title.setText(DataSet.appName);
		holder.title.setTextColor(titleColor);
		holder.content.setText(parser.addSmileySpans(weibo.getContent()));
		holder.content.setTextColor(contentColor);
		holder.time.setText(weibo.getTime());
		holder.time.setTextColor(dateColor);
		
		if (weibo.weiboOther != null) {
			//有共享接口,显示转发微博
			holder.weibo_other.setVisibility(View.VISIBLE);
			weiboOther = weibo.weiboOther;
			// The forwarded post repeats the same cache-or-load steps, with its image tagged by
			// its own URL; its text is shown as @name:content without smiley parsing.
			holder.text_weibo_other.setText("@" + weiboOther.name +":" + weiboOther.content);
			holder.text_weibo_other.setTextColor(Color.parseColor(cellStyle.getOtherContentColor()));
			if (weiboOther.image != null && !"".equals(weiboOther.image)) {
				holder.image_other.setVisibility(View.VISIBLE);
				holder.image_other.setTag(weiboOther.image);
				 fileName = weiboOther.image.substring(weiboOther.image.lastIndexOf("/") + 1);
				File file = new File(API.STORE + "images/" + fileName);	
				if ((!file.exists() && !file.isDirectory()) || file.length() == 0) {
					Drawable cachedImage = asyncImageLoader.loadDrawable(con,weiboOther.image,new AsyncImageLoaderPhoto.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							 ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);  
						        if (imageViewByTag != null) { 
						        	imageViewByTag.setImageDrawable(imageDrawable);  
						        }  
						}
					});
					if (cachedImage == null) {
						holder.image_other.setImageResource(R.drawable.pic_bg);
					}else {
						holder.image_other.setImageDrawable(cachedImage);  
					}
				}else {
					holder.image_other.setImageDrawable(Drawable.createFromPath(file.toString()));
				}
			}else {
				holder.image_other.setVisibility(View.GONE);
			}
		}else {
			holder.weibo_other.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row.
	 */
	private class ViewHolder {
		RelativeLayout weibo_adater;
		ImageView image_icon; //头像
		ImageView image_small; //微博图片
		TextView title;	//自定义应用名称
		TextView content;	//微博内容
		TextView time;	//微博发表时间
		
		LinearLayout weibo_other;	//带共享接口的微博
		TextView text_weibo_other;	//微博内容
		ImageView image_other;	//微博图片
	}
	
	/**
	 * Blocking network download, so it cannot run on the Android main thread. It returns null when
	 * decoding fails or an IOException is caught; the finally block closes the stream and
	 * disconnects even when decoding throws.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
