/*
 * Shows the video list and opens VideoPlayer for a tapped row. The list comes from the shared
 * "list_video" entry when it is present. Otherwise LoadVideoTask parses the feed when
 * DataSet.isNeedUpdateVideo is set or no cache file exists, and falls back to the serialized
 * "videoList" cache in every other case. init publishes the list as Data.videos, which the click
 * handler and VideoPlayer both index by row position, and onDestroy writes Data.videos back to
 * that cache.
 */
package com.jalvonex.oularapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.VideoActivityAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.SumVideo;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.util.ArrayList;

/**
 * @description 视频列表
 */
public class VideoActivity extends BasicNaviableActivity {
	private ArrayList<SumVideo> videos;
	/**
	 * Becomes true only in init, so onResume never touches adapter before a list has been bound to
	 * it.
	 */
	private boolean isReutrn; 
	VideoActivityAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		isReutrn = false;
		if(MTApplication.getShare("list_video") == null){
			LoadVideoTask task = new LoadVideoTask();
			task.execute(API.VIDEO_URL);
		}else{
			videos = (ArrayList<SumVideo>) MTApplication.getShare("list_video");
			init();
		}
	}
	
	protected void onResume() {
        super.onResume();	
        MobclickAgent.onResume(this);
        if (isReutrn){
        	// Shares Data.videos again because VideoPlayer's handler can replace it with a freshly
        	// parsed list while this screen is hidden.
        	MTApplication.putShare("list_video", Data.videos);
        	adapter.notifyDataSetChanged();
        }
	}
	
	protected void onDestroy() {
		if(Data.videos != null){
			API.saveObject(Data.videos, "videoList");
		}
		super.onDestroy();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	private void init() {
		isReutrn =true;
		Data.videos = videos;
		adapter = new VideoActivityAdapter(this, videos, mod.getStyle().getCellStyle(), listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new ListItemClickListener());		
	}
	class ListItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				if(API.checkNet(VideoActivity.this)){
					Intent intent = new Intent(VideoActivity.this, VideoPlayer.class);
					Bundle bundle = new Bundle();
					// The extras carry the row position as "id" and the video id prefixed with
					// "v_" as "fav_id"; the position is looked up in Data.videos, which init set
					// to the list given to the adapter.
					bundle.putString("fav_id", "v_"+Data.videos.get(position).getVideoid());
					bundle.putInt("type",DataSet.TYPE_VIDEO);
					bundle.putInt("id",position);
					bundle.putString("imageUrl",Data.videos.get(position).getVideoimagelink());
					bundle.putString("idtype","videoid");
					bundle.putInt("modId", modId);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					DT.openDialog(VideoActivity.this,getResources().getString(R.string.no_net));
				}
		}
	}
	class LoadVideoTask extends AsyncTask<String, Integer, ArrayList<SumVideo>> {

		@Override
		protected ArrayList<SumVideo> doInBackground(String... params) {

				File file = new File(API.STORE + "List/videoList.oular");
				// 如果更新或者不存在将重新加载
				if(DataSet.isNeedUpdateVideo ||!file.exists()){
					videos = SAXMain.readvideo(API.VIDEO_URL);					  
		        }else{
		        	// Null here is not a failure: when the cache is current it sends onPostExecute
		        	// into the branch that reads the "videoList" file.
		        	videos = null;
		        }
			return videos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppProgressDialog.show(VideoActivity.this);
		}

		@Override
		protected void onPostExecute(ArrayList<SumVideo> result) {
			super.onPostExecute(result);
			AppProgressDialog.cancel();
			if (result != null) {
				//序列化
				API.saveObject(result, "videoList");
				
				MTApplication.putShare("list_video", videos);
				// When startup produced no update result, all of this app's notifications are
				// cancelled.
				if(DataSet.update==null){
					NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
					notificationManager.cancelAll();
				}
				// The version is saved only when the startup update check gave one.
				if(DataSet.update!=null){
					dataAccess.saveString("videoVer", DataSet.update.videoVer);
				}
				init();
			}else{
				//加载失败，加载缓存。			
				videos = (ArrayList<SumVideo>) API.readObject("videoList");
				if(videos ==null){
					//如果还是不能就提示用户重试
					DT.showToast(VideoActivity.this,getResources().getString(R.string.no_net));
				}else{
					MTApplication.putShare("list_video", videos);
					//加载本地的数据
					init();
				}

			}
			
		}

	}

}
