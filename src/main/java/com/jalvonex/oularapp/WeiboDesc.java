/*
 * Shows one item taken from the extras of the launching Intent: name, content with smiley spans,
 * time, the icon file written by WeiboActivity, an optional picture and an optional quoted item
 * with its own picture. Each picture comes from a non-empty local copy of the same file name under
 * API.STORE + "images/", or else from AsyncImageLoaderPhoto, with a placeholder shown until its
 * callback runs. All taps go through one listener, which checks the network and then opens
 * comments, posting, forwarding or a full-size image. An extra "from" of 0, the default, gives the
 * full view; any other value hides the quoted block and the comment and forward buttons.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.api.SmileyParser;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Weibo;
import com.jalvonex.oularapp.javabean.WeiboOther;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeiboDesc extends DescBaseActivity {
	private Button btnComment;
	private Button btnRedirect;
	private TextView text_weibo_desc_title;
	private TextView text_weibo_desc_content;
	private TextView text_weibo_desc_time;
	private ImageView imageview_weibo_desc_icon;
	private ImageView imageview_weibo_desc_smallImage;
	private LinearLayout linear_other;
	private ImageView imageview_weibo_desc_other;
	private TextView text_weibo_desc_other;
	private Weibo weibo;
	private WeiboOther weiboOther;
	private Bitmap bitmap;
	/**
	 * WeiboActivity sends no "from", so its items get 0 and the full view.
	 */
	private int from;
	
	private AppModuleCellStyle cellStyle;
	private SmileyParser parser;
	private String imageUrl;
	private String fileName;
	private AsyncImageLoaderPhoto asyncImageLoader;
	private View.OnClickListener button = new View.OnClickListener() {
		public void onClick(View v) {
			// Every tap, image taps included, gets only a toast when checkNet reports no
			// connection.
			if (API.checkNet(WeiboDesc.this)) {
				switch (v.getId()) {
				case R.id.btn_weibo_desc_comment:// 评论
					// isHaveSinaStr and bindSina are inherited; without a stored binding, both
					// comment buttons send the user to bind first.
					if (isHaveSinaStr()) {
						showListCommentSina();
					} else {
						bindSina();
					}
					break;
				case R.id.btn_desc_comment:// 发表新评论
					if (isHaveSinaStr()) {
						commentSina();
					} else {
						bindSina();
					}
					break;
				case R.id.btn_weibo_desc_redirect:// 转发
					shareSina();
					break;
				case R.id.imageview_weibodesc_other://被评论评论图片
					showImageOther();
					break;
				case R.id.imageview_weibo_desc_small_image://图片
					showImage();
					break;
				}
			} else {
				DT.showToast(WeiboDesc.this, getResources().getString(R.string.no_net));
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.weibo_desc);
		
		// Must exist before init, which calls loadDrawable on it.
		asyncImageLoader = new AsyncImageLoaderPhoto();
		// Views must be bound before setListeners and init use them.
		findViews();
		setListeners();
		init();
		// The colour is ARGB, and the 0x88 alpha makes the near-white background partly
		// transparent.
		linear_center.setBackgroundColor(Color.parseColor("#88FAFAFA"));
	}

	private void init() {
		SmileyParser.init(this);
		parser = SmileyParser.getInstance();
		@SuppressWarnings("rawtypes")
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null) {
			title = bundle.getString("content");//分享的不是传进来的title，是该模块的content，考虑修改获取mod名称
			left = bundle.getString("title");
			shareUrl = bundle.getString("content");
			// right, small_image, big_image, title, left, shareUrl, mod and btn_comment are
			// inherited fields; shareUrl, like title, gets the content text.
			cellStyle = mod.getStyle().getCellStyle();
			text_weibo_desc_title.setText(bundle.getString("title"));
			text_weibo_desc_content.setText(parser.addSmileySpans(bundle.getString("content")));
			text_weibo_desc_time.setText(right);
			text_weibo_desc_title.setTextColor(Color.parseColor(cellStyle.getUserNameColor()));
			text_weibo_desc_content.setTextColor(Color.parseColor(cellStyle.getUserContentColor()));
			text_weibo_desc_time.setTextColor(Color.parseColor(cellStyle.getTimeColor()));
			// Shows the last icon WeiboActivity saved, whatever the item; decodeFile returns null
			// when the file is absent, which leaves the view empty.
			bitmap = BitmapFactory.decodeFile(API.STORE+ "weibo/icon.jpg");
			imageview_weibo_desc_icon.setImageBitmap(bitmap);
			if(!(small_image==null || small_image.equals(""))){
				fileName = small_image.substring(small_image.lastIndexOf("/")+1);
				File file = new File(API.STORE + "images/" + fileName);
				// A missing or zero-length file counts as not cached, so an empty file is fetched
				// again.
				if ((!file.exists() && !file.isDirectory()) || file.length()==0) {
					Drawable cacheImage = asyncImageLoader.loadDrawable(WeiboDesc.this,small_image, new AsyncImageLoaderPhoto.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							imageview_weibo_desc_smallImage.setImageDrawable(imageDrawable);
						}
					});
					// A non-null return is shown at once; on null the placeholder stays until the
					// callback sets the loaded drawable.
					if (cacheImage == null) {
						imageview_weibo_desc_smallImage.setImageResource(R.drawable.pic_bg);
					} else {
						imageview_weibo_desc_smallImage.setImageDrawable(cacheImage);
					}
				} else {
					imageview_weibo_desc_smallImage.setImageDrawable(Drawable.createFromPath(file.toString()));
				}
			}else{
				// With no picture URL the view is taken out of the layout, so it can't be tapped.
				imageview_weibo_desc_smallImage.setVisibility(View.GONE);
			}
			
			from = bundle.getInt("from", 0);
			if(from==0){
				// weibo is set only on this path, and the listener's comment cases pass it on.
				weibo = (Weibo) bundle.getSerializable("weibo");
				weiboOther = weibo.weiboOther;
				if(weiboOther!=null){
					linear_other.setVisibility(View.VISIBLE);
					text_weibo_desc_other.setText("@"+weiboOther.name+":"+weiboOther.content);
					text_weibo_desc_other.setTextColor(Color.parseColor(cellStyle.getOtherContentColor()));
					imageUrl = weiboOther.image;
					// A quoted item without a picture hides only the picture and keeps the quoted
					// text.
					if(imageUrl!=null && !"".equals(imageUrl)){
						fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
						File file = new File(API.STORE + "images/" + fileName);
						if ((!file.exists() && !file.isDirectory()) || file.length()==0) {
							imageview_weibo_desc_other.setVisibility(View.VISIBLE);
							Drawable cacheImage = asyncImageLoader.loadDrawable(WeiboDesc.this,imageUrl, new AsyncImageLoaderPhoto.ImageCallback() {
								public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									imageview_weibo_desc_other.setImageDrawable(imageDrawable);
								}
							});
							if (cacheImage == null) {
								imageview_weibo_desc_other.setImageResource(R.drawable.pic_bg);
							} else {
								imageview_weibo_desc_other.setImageDrawable(cacheImage);
							}
						} else {
							imageview_weibo_desc_other.setImageDrawable(Drawable.createFromPath(file.toString()));
						}
					}else{
						imageview_weibo_desc_other.setVisibility(View.GONE);
					}
				}else{
					linear_other.setVisibility(View.GONE);
				}
			
				// Button labels come from weibo.rt and weibo.comnum and replace the layout text.
				btnRedirect.setText(weibo.rt);
				btnComment.setText(weibo.comnum);
			} else {
				// weibo and weiboOther stay null on this path, so the controls whose listener
				// cases use them are hidden.
				linear_other.setVisibility(View.GONE);
				btnComment.setVisibility(View.GONE);
				btnRedirect.setVisibility(View.GONE);
				btn_comment.setVisibility(View.GONE);
			}
		}
	}

	private void findViews() {
		btnComment = (Button)findViewById(R.id.btn_weibo_desc_comment);
		btnRedirect = (Button)findViewById(R.id.btn_weibo_desc_redirect);
		
		text_weibo_desc_title = (TextView)findViewById(R.id.weibo_desc_title);
		text_weibo_desc_content = (TextView)findViewById(R.id.weibo_desc_content);
		text_weibo_desc_time = (TextView)findViewById(R.id.weibo_desc_time);
		imageview_weibo_desc_icon = (ImageView)findViewById(R.id.imageview_weibo_desc_icon);
		imageview_weibo_desc_smallImage = (ImageView)findViewById(R.id.imageview_weibo_desc_small_image);
		linear_other = (LinearLayout)findViewById(R.id.linear_weibodesc_other);
		text_weibo_desc_other = (TextView)findViewById(R.id.textview_weibodesc_other);
		imageview_weibo_desc_other = (ImageView)findViewById(R.id.imageview_weibodesc_other);
	}

	private void setListeners(){
		btnComment.setOnClickListener(button);
		btn_comment.setOnClickListener(button);
		btnRedirect.setOnClickListener(button);
		imageview_weibo_desc_smallImage.setOnClickListener(button);
		imageview_weibo_desc_other.setOnClickListener(button);
	}
	
	/**
	 * Downloads and decodes an image on the calling thread, so it must not run on the main thread;
	 * any failure, a malformed URL included, is printed and yields null.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Opens the full-size picture from the inherited big_image, tagged with TYPE_WEIBO.
	 */
	protected void showImage() {
		Intent in = new Intent();
		@SuppressWarnings("rawtypes")
		Bundle bundle = new Bundle();
		in.setClass(WeiboDesc.this, ShowBigImage.class);
		bundle.putInt("from", DataSet.TYPE_WEIBO);
		bundle.putString("url", big_image);
		in.putExtras(bundle);
		startActivity(in);
	}
	
	/**
	 * Same as showImage but for the quoted item's large picture; weiboOther must be non-null here.
	 */
	protected void showImageOther() {
		Intent in = new Intent();
		@SuppressWarnings("rawtypes")
		Bundle bundle = new Bundle();
		in.setClass(WeiboDesc.this, ShowBigImage.class);
		bundle.putInt("from", DataSet.TYPE_WEIBO);
		bundle.putString("url", weiboOther.bigimage);
		in.putExtras(bundle);
		startActivity(in);
	}
	
	/**
	 * Hands the item and mod to ShowListCommentActivity as serializable extras.
	 */
	protected void showListCommentSina() {
		Intent in = new Intent(WeiboDesc.this,ShowListCommentActivity.class);
		@SuppressWarnings("rawtypes")
		Bundle bundle = new Bundle();
		bundle.putSerializable("weibo", weibo);
		bundle.putSerializable("mod", mod);
		in.putExtras(bundle);
		startActivity(in);
	}
	
	/**
	 * 发表新评论
	 */
	protected void commentSina() {
		Intent in = new Intent(WeiboDesc.this,CommentSinaActivity.class);
		@SuppressWarnings("rawtypes")
		Bundle bundle = new Bundle();
		bundle.putSerializable("weibo", weibo);
		bundle.putString("action", "sinaPubComments");
		in.putExtras(bundle);
		startActivity(in);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls bracket the time this screen is in the
		// foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
