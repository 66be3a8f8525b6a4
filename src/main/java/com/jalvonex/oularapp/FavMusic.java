/*
 * Plays one local audio file whose name, title, singer and cover path arrive as intent extras, and
 * shows a seek bar with elapsed and total time. onCreate binds the views, lets init build the full
 * path, and starts playSong only if that file exists. playSong prepares and starts the player on a
 * worker thread, then reports to handler h with message 1 on success or 2 on failure. On 1, h
 * sizes the seek bar to the duration and starts a ticker thread that sends message 0 every second
 * to refresh position and time. The volatile isActive flag is shared by the ticker thread, the
 * handler and the lifecycle methods, and clearing it stops the ticker.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.SongAlbum;

import java.io.File;
import java.util.List;

public class FavMusic extends Activity {
	/**
	 * Volatile because the ticker thread reads it while the main thread clears it; without that
	 * the loop might not see the change.
	 */
	private volatile boolean isActive = true;
	/**
	 * Starts false because playback begins on its own once prepared, so the button's first press
	 * pauses.
	 */
	private boolean isPaused = false;
	private Button backButton;
	private ImageButton playButton;
	private SeekBar seekbar;
	private TextView playtime;
	private TextView durationTime;
	private TextView songname;
	private TextView singer;
	private TextView songname1;
	private ImageView albumcover;
	private MediaPlayer mediaPlayer;
	private String songName;
	private String Singer;
	private String SongPath="";
	boolean IsPlayed=true;
	Boolean Issongexist=false;
	List<SongAlbum> dataArray;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(FavMusic.this);
		setContentView(R.layout.favmusicplayer);
		mediaPlayer = new MediaPlayer();
		findViews();
		setListeners();
		// init must run after findViews, because it writes into the text views, and before the
		// existence check below, because it builds SongPath.
		init();
		File file=new File(this.SongPath);
		// When the file is missing, no worker or ticker thread is started, so the screen stays
		// open without playback.
		if (file.exists()) {
			playSong(this.SongPath);
		} else {
			DT.showToast(FavMusic.this, this.getResources().getString(R.string.file_not_exits));
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button image shows the action the next press will take: play while paused,
				// pause while playing.
				if (!isPaused) {
					isPaused = true;
					playButton.setBackgroundResource(R.drawable.play);
					mediaPlayer.pause();
				} else {
					isPaused = false;
					playButton.setBackgroundResource(R.drawable.pause);
					mediaPlayer.start();
				}
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// The ticker's setProgress also fires this callback, with fromUser false; without
				// the check, every tick would seek the player to where it already is.
				if (fromUser) {
					// 设置当前播放的位置
					mediaPlayer.seekTo(progress);
					playtime.setText(toTime(progress));
				}
			}
		});
	}

	private void setListeners() {

	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.favbtn_back);
		songname = (TextView) findViewById(R.id.favmusic_songname);
		singer = (TextView) findViewById(R.id.favmusic_singer);
		songname1 = (TextView) findViewById(R.id.favmusic_songname1);
		albumcover = (ImageView) findViewById(R.id.favmusic_albumn_cover);
		seekbar = (SeekBar) findViewById(R.id.favmusic_seekbar);
		playtime = (TextView) findViewById(R.id.favmusic_playtime);
		durationTime = (TextView) findViewById(R.id.favmusic_duration);
		playButton = (ImageButton) findViewById(R.id.favmusic_playButton);
	}

	private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Errors from the player are swallowed, so a tick that arrives late cannot crash the
			// handler.
			case 0:
				try {
					playtime.setText(toTime(mediaPlayer.getCurrentPosition()));
					seekbar.setProgress(mediaPlayer.getCurrentPosition());
				} catch (Exception e) {
				}
				break;
			case 1:
				// 准备期间页面已返回、出错或销毁时，不再开始刷新
				if (!isActive) {
					break;
				}
				// Closes the dialog that playSong opened.
				AppProgressDialog.cancel();
				try{
					seekbar.setMax(mediaPlayer.getDuration());
					durationTime.setText(toTime(mediaPlayer.getDuration()));
				}catch(Exception e){
				}
				// Posts a refresh once a second for as long as isActive stays true.
				// onBackPressed, the error path and onDestroy clear it, which ends the loop.
				Runnable r = new Runnable() {
					@Override
					public void run() {
						try {
							while (isActive) {
								h.sendEmptyMessage(0);
								Thread.sleep(1000);
							}
						} catch (Exception e) {
						}
					}
				};
				new Thread(r).start();
				break;
			case 2:
				// Failure path: the dialog is closed and isActive is cleared before finish, so no
				// ticker is started afterwards.
				AppProgressDialog.cancel();
				isActive = false;
				DT.showToast(FavMusic.this, getResources().getString(R.string.music_error));
				finish();
			}
		};
	};

	private void playSong(final String strPath) {
		AppProgressDialog.show(this);
		new Thread(new Runnable() {
			public void run() {
				try {
					// prepare() blocks until the file is ready, which is why this runs off the
					// main thread.
					mediaPlayer.setDataSource(strPath); // 设置数据源
					mediaPlayer.prepare();
					mediaPlayer.start();
					// start() comes before the message, so by the time case 1 runs the duration is
					// known and playback is under way.
					h.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					h.sendEmptyMessage(2);
				}
			}
		}).start();

		// On completion the player seeks to 0 and starts again, so the track repeats until the
		// page closes.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
			}
		});
	}

	/**
	 * Turns milliseconds into mm:ss, with minutes wrapped at 60. For example, 3725000 gives 62
	 * minutes, wrapped to 2, and 5 seconds, so the result is "02:05".
	 */
	public String toTime(int time) {
		int minute = time / 1000 / 60;
		int second = time / 1000 % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onBackPressed() {
		// isActive is cleared first so the ticker stops before the player is stopped.
		isActive=false;
		if(mediaPlayer.isPlaying()){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		finish();
	};
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FavMusic.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(FavMusic.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束刷新线程，释放播放器（暂停后返回、出错或旋转时也一样）
		isActive = false;
		mediaPlayer.release();
	}
	private void init() {
		Bundle bundle = getIntent().getExtras();
		songName = bundle.getString("title");
		SongPath = bundle.getString("url");
		Singer = bundle.getString("left");
		songname.setText(songName);
		songname1.setText(songName);
		singer.setText(Singer);
		// The "url" extra holds only a file name; it is resolved under the albumsong folder of
		// API.STORE.
		SongPath=API.STORE+"albumsong/"+SongPath;
		// The cover is decoded from the "icon" file path; if that file cannot be decoded,
		// decodeFile yields null and the image view is left empty.
		albumcover.setImageBitmap(BitmapFactory.decodeFile(bundle.getString("icon")));
	}
}
