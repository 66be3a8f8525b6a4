/*
 * Serves as a shared detail screen for several content types. It reads intent extras into public
 * fields, places content layouts inside the Linear_content container and handles the back, share,
 * favorite and comment buttons. The extra type decides which buttons are shown; for books and
 * movies, the title and URL come from the serialized "bean" extra. Sharing opens a popup whose
 * targets each check a stored token ("sinaupdate", "qqupdate", "rrupdate") and either start
 * binding, when the token is empty, or share. The flags isPop and isOne track whether the popup is
 * shown and whether a new one may be built.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Book;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.Fav;
import com.jalvonex.oularapp.javabean.Movie;
import com.jalvonex.oularapp.lib.AppCustom;
import com.jalvonex.oularapp.lib.AppModule;

import java.io.InputStream;

import org.apache.http.HttpResponse;

/**副界面Activity
 * 定义基本操作，以及转换接口
 * 
 */
public class DescBaseActivity extends Activity {

	/** 头标题 */
	public TextView text_title;
	/** 返回按钮 */
	public Button btn_back;
	/** 分享按钮 */
	public Button btn_share;
	/** 收藏按钮 */
	public Button btn_fav;
	/** 评论按钮 */
	public Button btn_comment;
	/** 标题右侧按钮 **/
	public ImageButton btn_title_right;

	/** 主要布局容器 */
	public LinearLayout linear_center;
	
	public Movie movie;
	public Book book;
	private Bundle bundle;
	public RelativeLayout descbase_relative;
	public RelativeLayout descbase_title_bar;
	HttpResponse httpResponse = null;
	View myView;
	PopupWindow pw;
	/**
	 * True while the share popup is shown, so the back key dismisses it instead of finishing.
	 */
	private boolean isPop = false;
	/**
	 * Allows a new popup to be built; it is cleared on building and set again by dismissShare and
	 * onResume.
	 */
	private boolean isOne = true;
	public AppModule mod;
	
	/** 循环播放标志 0-->单一 1-->全部 2-->随机 */
	public static final int LOOP_ONE = 0;
	public static final int LOOP_ALL = 1;
	public static final int LOOP_RANDOM = 2;
	
	/**
	 * static, so the loop mode is shared by every instance of this activity; it defaults to
	 * LOOP_ALL.
	 */
	public static int loop_flag = LOOP_ALL;//默认为全部
	/**
	 * 其它参数
	 */
	public String other;
	public int modId;
	public int id;
	public int type;
	/**
	 * 0 means the screen was not opened from favorites; any other value blocks adding a favorite.
	 */
	public int from=0;
	public String url;
	public String fav_id;
	public String title;
	public String left;
	public String right;
	public String icon;
	public String small_image;
	public String middle_image;
	public String big_image;
	public String content;
	public String beitai;
	public String shareUrl;
	public String shareName;
	
	public String idtype;
	public boolean isFav = false;
	public boolean isAddFav = false;
	public String comment_id;
	
	public DataAccess dataAccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.descbase);
		dataAccess = new DataAccess(this);
		findViews();
		// findViews must run before init because init sets the background and button visibility on
		// those views; listeners are attached last.
		init();
		setListeners();
	}
	

	/**
	 * 主要在此处初始化
	 */
	private void init() {
		bundle = getIntent().getExtras();
		id = bundle.getInt("id", 0);
		from = bundle.getInt("from", 0);
		idtype = bundle.getString("idtype");
		type = bundle.getInt("type", 0);

		// getBundle turns missing string extras into "", so these fields are never null after
		// init.
		fav_id = getBundle("fav_id");
		
		title = getBundle("title");
		content = getBundle("content");
		url = getBundle("url");
		icon = getBundle("icon");
		left = getBundle("left");
		right = getBundle("right");
		small_image = getBundle("small_image");
		middle_image = getBundle("middle_image");
		big_image = getBundle("big_image");
		other = getBundle("other");
		beitai = getBundle("beitai");
		
		modId = bundle.getInt("modId", 0);
		// modId, defaulting to 0, selects the module from the application's module list; its style
		// names the background asset.
		mod = ((AppCustom) getApplication()).getModules().get(modId);
		
		shareName = title;
		shareUrl = url;
		
		//设置背景图
		try (InputStream is = getAssets().open(mod.getStyle().getContentBgStyle().getImage())) {
			descbase_relative.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(is)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only video, music, weibo, book and movie types show the comment button. Music also shows
		// the loop button, with an image chosen by the saved "play_mode" (default LOOP_ALL); an
		// unknown saved value leaves the image unchanged.
		switch (type) {
		case DataSet.TYPE_VIDEO:
			// 视频播放，可以评论
			btn_comment.setVisibility(View.VISIBLE);
			break;
		case DataSet.TYPE_MUSIC:
			// 音频播放,内容可以循环
			btn_comment.setVisibility(View.VISIBLE);
			btn_title_right.setVisibility(View.VISIBLE);
			switch (dataAccess.getInt("play_mode", LOOP_ALL)) {//获取上一次循环播放模式
			case LOOP_ONE:
				btn_title_right.setImageResource(R.drawable.play_loop_spec);
				break;
			case LOOP_ALL:
				btn_title_right.setImageResource(R.drawable.play_loop_sel);
				break;
			case LOOP_RANDOM:
				btn_title_right.setImageResource(R.drawable.play_random_sel);
				break;
			default:
				break;
			}
			
			
			break;
		case DataSet.TYPE_WEIBO:
			// 分享，可以评论
			btn_comment.setVisibility(View.VISIBLE);
			
			break;
		case DataSet.TYPE_BOOK:
			// 图书,可以评论
			btn_comment.setVisibility(View.VISIBLE);
			// Book and movie replace the title and URL from the extras with the bean's name and
			// alternate, and those values also become the share name and URL.
			book = (Book) bundle.getSerializable("bean");
			title = book.name;
			url = book.alternate;
			shareName = title;
			shareUrl = url;
			break;
		case DataSet.TYPE_MOVIE:
			// 电影,可以评论
			btn_comment.setVisibility(View.VISIBLE);
			movie = (Movie) bundle.getSerializable("bean");
			title = movie.name;
			url = movie.alternate;
			shareName = title;
			shareUrl = url;
			break;
		}
	}
	
	/**
	 * Returns "" instead of null; getString is called twice when the value is present.
	 */
	private String getBundle(String key){
		return bundle.getString(key) == null ? "" : bundle.getString(key);
	}


	/**
	 * 将布局加入内容容器
	 * 
	 * @param ViewResId 布局资源ID
	 */
	public void addContentView(int ViewResId) {
		// Inflates without a parent and appends to Linear_content, the same container as
		// linear_center, so repeated calls stack views in call order.
		LinearLayout viewContent = (LinearLayout) findViewById(R.id.Linear_content);// 取得页面容器的ID
		LayoutInflater myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView = myInflater.inflate(ViewResId, null);
		viewContent.addView(myView);
	}

	/**
	 * 匹配元件
	 */
	private void findViews() {
		linear_center = (LinearLayout) findViewById(R.id.Linear_content);
		descbase_relative = (RelativeLayout) findViewById(R.id.descbase_relative);
		descbase_title_bar = (RelativeLayout) findViewById(R.id.desc_title_bar);
		btn_back = (Button) findViewById(R.id.btn_desc_back);
		btn_share = (Button) findViewById(R.id.btn_desc_share);
		btn_fav = (Button) findViewById(R.id.btn_desc_collect);
		btn_comment = (Button) findViewById(R.id.btn_desc_comment);
		text_title = (TextView) findViewById(R.id.textview_descbase_title);

		btn_title_right = (ImageButton) findViewById(R.id.btn_title_right);
	}

	/**
	 * 设定监听器
	 */
	private void setListeners() {
		btn_back.setOnClickListener(button);
		btn_share.setOnClickListener(button);
		btn_fav.setOnClickListener(button);
		btn_comment.setOnClickListener(button);
	}

	/**
	 * 建立事件处理件
	 */
	private View.OnClickListener button = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_desc_back:
				finish();
				break;
			case R.id.btn_desc_share:
				// Without a network, a dialog is shown and no popup is created.
				if (API.checkNet(DescBaseActivity.this)) {
					// 分享
					isPop = true;
					// The popup is built only when isOne is true, so a second tap while it is
					// shown does nothing. It is full screen width and half screen height, anchored
					// below the share button.
					if (isOne) {
						isOne = false;
						DisplayMetrics metric = new DisplayMetrics(); 
						getWindowManager().getDefaultDisplay().getMetrics(metric); 
						int width = metric.widthPixels;
						int height = metric.heightPixels;
						
						LayoutInflater layoutInflater = getLayoutInflater();
						myView = layoutInflater.inflate(R.layout.popshare, null);
						
						shareRr = (Button) myView.findViewById(R.id.share_rr);
						shareQq = (Button) myView.findViewById(R.id.share_qq);
						shareSina = (Button) myView.findViewById(R.id.share_sina);
						cancel = (Button) myView.findViewById(R.id.share_cancel);
						
						pw = new PopupWindow(myView, width, height/2);
						pw.showAsDropDown(btn_share);
						
						shareSina.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shareSina();
								dismissShare();
							}
						});
						shareQq.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// An empty "qqupdate" token means the account is not bound, so
								// binding starts with the QZONE result code; otherwise the content
								// is shared with that key. The Rr button follows the same pattern
								// with "rrupdate".
								if (dataAccess.getString("qqupdate", "").equals("")) {
									bind(DataSet.SHARE_LOGIN_RESULT_CODE_QZONE);
								} else {
									share("qqupdate");
								}
								dismissShare();
							}
						});
						shareRr.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dataAccess.getString("rrupdate", "").equals("")) {
									bind(DataSet.SHARE_LOGIN_RESULT_CODE_RENREN);
								} else {
									share("rrupdate");
								}
								
								dismissShare();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissShare();
							}
						});
						
					}
				} else {
					DT.openDialog(DescBaseActivity.this, getResources().getString(R.string.no_net));
				}
				break;
			case R.id.btn_desc_collect:
				// The network check comes only after the from test, so opening from favorites
				// shows the fav_had dialog even when offline.
				if (from == 0) {
					// 非从收藏中进入，可收藏
					if (API.checkNet(DescBaseActivity.this)) {
						fav();
					} else {
						DT.openDialog(DescBaseActivity.this, getResources().getString(R.string.no_net));
					}
				} else {
					// 从收藏中进入，不可收藏
					DT.openDialog(DescBaseActivity.this, getResources().getString(R.string.fav_had));
				}
				break;
			case R.id.btn_desc_comment:
				if (API.checkNet(DescBaseActivity.this)) {
					// idtype picks the comment id source. "audioid" indexes Data.dataArray by id,
					// "videoid" indexes Data.videos, and "bookid" or "movieid" reads the bean. Any
					// other idtype leaves comment_id unchanged.
					if ("audioid".equals(idtype)) {
						comment_id = Data.dataArray.get(id).getAudioid();
					} else if ("videoid".equals(idtype)) {
						comment_id = Data.videos.get(id).getVideoid();
					} else if ("bookid".equals(idtype)) {
						comment_id = String.valueOf(book.bookid);
					} else if ("movieid".equals(idtype)) {
						comment_id = String.valueOf(movie.movieid);
					}
					API.publishComment(DescBaseActivity.this, comment_id, idtype);
				} else {
					DT.openDialog(DescBaseActivity.this, getResources().getString(R.string.no_net));
				}
				break;
			}
		}
	};
	public Button shareRr;
	public Button shareQq;
	public Button shareSina;
	public Button cancel;
	
	private void bind(int action) {
		API.bind(DescBaseActivity.this, type, action, shareName, shareUrl);
	}
	
	private void share(String action) {
		API.share(DescBaseActivity.this, action, type, shareName, shareUrl);
	}

	public void fav() {
		// Scans the whole list and marks isFav if any entry's non-null fav_id equals this fav_id.
		// isFav is reset in both branches, so every call scans again.
		for (Fav fav : DataFav.FavList) {
			if (fav.fav_id != null && fav.fav_id.equals(fav_id)) {
				isFav = true;
				isAddFav = true;
			}
		}
		if (isFav) {
			DT.openDialog(DescBaseActivity.this, getResources().getString(R.string.fav_had));
			isFav = false;
		} else {
			isAddFav = false;
			isFav = false;
			// Passes every descriptive field to API.fav, then shows the success dialog straight
			// after the call returns.
			API.fav(this, fav_id, id, type, modId,title, left, right, content, url, icon, small_image, middle_image, big_image, other, beitai);
			DT.openDialog(DescBaseActivity.this, getResources().getString(R.string.fav_success));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the popup if it is shown, otherwise it finishes. Every key returns
		// false, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPop) {
				dismissShare();
			} else {
				finish();
			}
		}
		
		return false;
	}

	/** 关闭分享弹窗，下次点击分享时重新弹出 */
	private void dismissShare() {
		// Clearing the flags lets the next share tap build a fresh popup.
		pw.dismiss();
		isOne = true;
		isPop = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting isOne on resume lets share build a new popup after returning from another
		// screen.
		isOne = true;
	}
	
	/**
	 * 分享至微博
	 */
	public void shareSina() {
		// An empty "sinaupdate" token starts binding. Otherwise, a weibo item opens SNSActivity
		// with the text "转发@" + shareName + " ..." and `other` as "aid", and any other type shares
		// with the "sinaupdate" key.
		if (dataAccess.getString("sinaupdate", "").equals("")) {//判断是否绑定
			bind(DataSet.SHARE_LOGIN_RESULT_CODE_SINA);
		} else {
			if (type == DataSet.TYPE_WEIBO) {
				Intent intent = new Intent(DescBaseActivity.this, SNSActivity.class);
				intent.putExtra("text", "转发@"+ shareName +" ...");
				intent.putExtra("type", DataSet.TYPE_WEIBO);
				intent.putExtra("aid", other);
				startActivity(intent);
			} else {
				share("sinaupdate");
			}
		}
	}
	
	/**
	 * 绑定微博
	 */
	public void bindSina() {
		bind(DataSet.SHARE_LOGIN_RESULT_CODE_SINA);
	}
	
	/**
	 * True exactly when the stored "sinaupdate" value is non-empty.
	 */
	public boolean isHaveSinaStr() {
		if (dataAccess.getString("sinaupdate", "").equals("")) {//判断是否绑定
			return false;
		} else {
			return true;
		}
	}

}
