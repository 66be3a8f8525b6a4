/*
 * Resolves the playable link of a video from the videoid and videoURL extras, counts the play with
 * the server, and streams the link in the VideoView. Resolving and counting run in a background
 * task behind a progress dialog. When no playable link comes back, a toast shows the server's
 * message, or a parse error, and the screen closes.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.MediaController;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.VideoUrl;
import com.jalvonex.oularapp.views.VideoView;
import com.jalvonex.sax.SAXMain;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 视频播放: resolves the playable link of extra videoURL (videourl), counts the play and plays it.
 */
public class PlayVideo extends Activity {

	private VideoView vv;
	private String videoid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.playvideo);
		vv = (VideoView) findViewById(R.id.vv);
		vv.setMediaController(new MediaController(this));
		videoid = getIntent().getStringExtra("videoid");
		new LoadUrlTask().execute(getIntent().getStringExtra("videoURL"));
	}

	private static boolean playable(VideoUrl v) {
		// A result is playable only with error code 0 and a non-empty link. The same test gates
		// both the play count and playback.
		return v != null && v.err_code == 0 && v.videoplaylink != null && v.videoplaylink.length() > 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	class LoadUrlTask extends AsyncTask<String, Void, VideoUrl> {

		@Override
		protected void onPreExecute() {
			AppProgressDialog.show(PlayVideo.this);
		}

		@Override
		protected VideoUrl doInBackground(String... url) {
			VideoUrl v = SAXMain.readVideoUrl(videoid, url[0]);
			if (playable(v)) {
				try {
					// The play is counted only for a playable link. The response is ignored, and
					// an IO failure is only logged, so playback goes on.
					new DefaultHttpClient().execute(new HttpGet(API.ADD_PLAY_URL + "videoid&id=" + videoid));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return v;
		}

		@Override
		protected void onPostExecute(VideoUrl v) {
			AppProgressDialog.cancel();
			if (playable(v)) {
				vv.setVideoURI(Uri.parse(v.videoplaylink));
				vv.requestFocus();
				vv.start();
			} else {
				// The server's own error message is shown when there is one; otherwise a generic
				// parse error text.
				DT.showToast(PlayVideo.this, v != null && v.err_msg != null ? v.err_msg
						: getResources().getString(R.string.net_parse_error));
				finish();
			}
		}
	}
}
