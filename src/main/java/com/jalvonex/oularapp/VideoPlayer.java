/*
 * Shows one video's details, counts and comments, and starts playback or favouriting. The video is
 * the entry of Data.videos at i_position, taken from the inherited id, so Data.videos has to be
 * set before this screen opens; if it is null, the process is killed. Worker threads re-read the
 * video list and the comments, then post to handle, which copies the new list into Data.videos and
 * refreshes the views. Message 0 follows a favourite request, and message 1 follows the load that
 * runs on each onResume.
 */
package com.jalvonex.oularapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.ListCommentAdapter;
import com.jalvonex.oularapp.adapter.VideoActivityAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.CommentBean;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.SumVideo;
import com.jalvonex.oularapp.javabean.VideoUrl;
import com.jalvonex.oularapp.views.VideoView;
import com.jalvonex.sax.SAXMain;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @description 视频播放
 */
public class VideoPlayer extends DescBaseActivity {
	DataAccess dataAccess;
	VideoUrl videourl;
	View myView;
	VideoActivityAdapter adapter;
	Bitmap photo1;
	private VideoView vv;
	private ImageButton playViedoButton;
	private TextView playcount;
	private TextView favcount;
	private TextView commentcount;
	private ArrayList<SumVideo> videos;
	ArrayList<CommentBean> listcomment;
	private ListView listVideocomment;
	private LinearLayout linear_viewBackground;
	private String imageUrl;
	private AsyncImageLoaderPhoto asyncImageLoader;
	/**
	 * Index into Data.videos for the video being shown; each lookup applies it to whatever list
	 * Data.videos holds at that moment.
	 */
	public int i_position = 0;
	
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			
			// Both lists must be loaded, so a message 0 that arrives before the onResume thread
			// has read the comments is dropped and the favourite count is not refreshed.
			if (videos != null && listcomment != null) {
				Data.videos = videos;
				switch (msg.what) {
					case 0: {
						favcount.setText(Data.videos.get(i_position).getVideofav());
						break;
					}
					case 1: {
						commentcount.setText(Data.videos.get(i_position)
								.getVideocomcount());
						playcount.setText(Data.videos.get(i_position)
								.getVideoplaycount());
						listVideocomment.setAdapter(new ListCommentAdapter(VideoPlayer.this, listcomment, mod.getStyle().getCellStyle()));
						break;
					}
				}
		
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.videoplayer);
		asyncImageLoader = new AsyncImageLoaderPhoto();
		i_position = id;
		linear_viewBackground = (LinearLayout)findViewById(R.id.videoplayer_viewBackground);		
		playcount = (TextView) findViewById(R.id.videoplayer_comment_play);
		favcount = (TextView) findViewById(R.id.videoplayer_comment_fav);
		commentcount = (TextView) findViewById(R.id.videoplayer_comment_text);
		playViedoButton = (ImageButton) findViewById(R.id.videoplayer_video_play);
		listVideocomment = (ListView) findViewById(R.id.list_videocomment);
		vv = (VideoView) findViewById(R.id.video_photo);
		// A missing "imageUrl" extra becomes an empty string, so init's substring call always has
		// a string to work on.
		imageUrl = getIntent().getExtras().getString("imageUrl")==null?"":getIntent().getExtras().getString("imageUrl");
		initViews();
		Drawable cachedImage = asyncImageLoader.loadDrawable(this, imageUrl,
				new AsyncImageLoaderPhoto.ImageCallback() {
					
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							if (imageDrawable!=null){
							vv.setBackgroundDrawable(imageDrawable);
							}
					
				}
			});
		// A null return means the image is not cached yet. The app icon shows until the callback
		// sets the downloaded drawable, and a null download keeps the icon.
		if (cachedImage == null ) {
					vv.setBackgroundResource(R.drawable.icon);
				} else {
					vv.setBackgroundDrawable(cachedImage);
				}
		
	
		if (Data.videos == null) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			// Killing the process ends execution here, so the lookups below never run against a
			// null list.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		title = Data.videos.get(i_position).getVideotitle();

		// Titles longer than 7 characters are cut to 7 and given an ellipsis: a 10-character title
		// becomes its first 7 characters plus "...", while a 7-character title is kept whole.
		if (title.length() > 7) {
			title = title.substring(0, 7) + "...";
		}

		playcount.setText(Data.videos.get(i_position).getVideoplaycount());
		favcount.setText(Data.videos.get(i_position).getVideofav());
		commentcount.setText(Data.videos.get(i_position).getVideocomcount());
		text_title.setText(title);
		init();
		 btn_fav.setOnClickListener(new View.OnClickListener() {
			 
				public void onClick(View v) {
					if(API.checkNet(VideoPlayer.this)){
						// from and isAddFav come from the base class. A non-zero from leads to the
						// "already favourited" dialog, and the server request is sent only when
						// fav() leaves isAddFav false.
						if(from==0){
							fav();
							if(!isAddFav){
								Thread t = new Thread(new Runnable(){
		
									@Override
									public void run() {
		
										String videoid = Data.videos.get(i_position)
												.getVideoid();
									
										// The URL is ADD_FAV_URL followed by idtype and the video
										// id. Its response is not parsed, and the count shown
										// afterwards comes from re-reading the whole video list.
										String addFavUrl = API.ADD_FAV_URL +idtype+"&id=" + videoid;
										HttpGet httpGet = new HttpGet(addFavUrl);
										DefaultHttpClient client = new DefaultHttpClient();
										try {
											httpResponse = client
													.execute(httpGet);
										} catch (ClientProtocolException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
										// 关闭连接，回应不再读取
										client.getConnectionManager().shutdown();
										videos = SAXMain.readvideo(API.VIDEO_URL);
										handle.sendEmptyMessage(0);
										
									}
									
								});
								t.start();
							}
						}else{
							DT.openDialog(VideoPlayer.this, "您已收藏过");
						}
					}else{
						DT.openDialog(VideoPlayer.this,getResources().getString(R.string.no_net));
					}
				}
			});
		 playViedoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					addplaycount();
				}
			});
	}
	private void initViews() {
		linear_viewBackground.setBackgroundColor(Color.parseColor(mod.getStyle().getCellStyle().getBackgroundColor2()));
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Thread t = new Thread(new Runnable() {
			// Runs on every resume, so coming back from PlayVideo reloads the counts and the first
			// page of comments.
			public void run() {
				String videoid = Data.videos.get(i_position).getVideoid();
				videos = SAXMain.readvideo(API.VIDEO_URL);
				String commentVideoUrl =API.COMMENTLIST_URL +idtype+"&page=1&id=" + videoid;
				listcomment = SAXMain.readcomment(commentVideoUrl);
				handle.sendEmptyMessage(1);
			}
		});
		t.start();
	}
	private void init(){
		type =DataSet.TYPE_VIDEO;
		url = Data.videos.get(i_position).getVideoplaylink();
		// The local icon path uses the file name after the last slash in imageUrl, so
		// ".../pics/a.jpg" gives STORE + "images/a.jpg". A URL with no slash is used whole,
		// because lastIndexOf returns -1 and adding 1 gives 0.
		icon =API.STORE+"images/"+imageUrl.substring(imageUrl.lastIndexOf("/")+1);
		shareName=title;
		shareUrl = Data.videos.get(i_position).getVideoplaylink();
	}
	private void addplaycount() {
		// Any MusicService playback is stopped before PlayVideo starts. PlayVideo receives the
		// play link, the list position and the video id, and no count is changed here.
		Intent in = new Intent(this,MusicService.class);
		stopService(in);
		Intent intent = new Intent(VideoPlayer.this, PlayVideo.class);
		intent.putExtra("videoURL", Data.videos.get(i_position).getVideoplaylink());
		intent.putExtra("position", i_position);
		intent.putExtra("videoid", Data.videos.get(i_position).getVideoid());
		
		startActivity(intent);		

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
