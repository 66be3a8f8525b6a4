/*
 * Shows one song of Data.dataArray and controls its playback through MusicService's static player
 * and current file name. To play a position, the activity sends an intent to the service. It
 * learns the result through its handler, registered as DataCache.handle_stop_service: message 1
 * shows the song the service reached and message 2 shows an error toast. The controls act on the
 * player directly only when isCurrent says it holds this screen's song; otherwise they start it
 * through the service. A self-reposting message 0 refreshes the time and the seek bar each second
 * while the screen is resumed.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataCache;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.SongAlbum;

/**
 * @description 音乐播放: song "id" of Data.dataArray, played by MusicService
 */
public class MusicPlayer extends DescBaseActivity {
	/**
	 * The array is indexed by loop_flag, in the order the title button cycles through.
	 */
	private static final int[] LOOP_PICS = { R.drawable.play_loop_spec, R.drawable.play_loop_sel, R.drawable.play_random_sel };
	private ImageButton playButton;
	private SeekBar seekbar;
	private TextView playtime;
	private TextView duration;
	private TextView singer;
	private TextView songname1;
	private TextView playcount;
	private TextView favcount;
	private TextView comcount;

	/** 0 refreshes time and seek bar each second; MusicService sends 1 (a song plays) and 2 (failed). */
	private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (isCurrent()) {
					playtime.setText(toTime(MusicService.player.getCurrentPosition()));
					seekbar.setProgress(MusicService.player.getCurrentPosition());
				}
				// The message reposts itself every second. onPause removes it and onResume starts
				// it again.
				sendEmptyMessageDelayed(0, 1000);
				break;
			case 1:
				AppProgressDialog.cancel();
				// Data.pos is the position the service last started, which may differ from this
				// screen's id after a song's end moved playback on.
				show(Data.pos);
				break;
			case 2:
				AppProgressDialog.cancel();
				DT.showToast(MusicPlayer.this, getResources().getString(R.string.music_error));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.musicplayer);
		playButton = (ImageButton) findViewById(R.id.playButton);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		playtime = (TextView) findViewById(R.id.playtime);
		duration = (TextView) findViewById(R.id.duration);
		singer = (TextView) findViewById(R.id.singer);
		songname1 = (TextView) findViewById(R.id.songname1);
		playcount = (TextView) findViewById(R.id.audioplaycount);
		favcount = (TextView) findViewById(R.id.audiofav);
		comcount = (TextView) findViewById(R.id.audiocomcount);
		// icon is the album cover's file in musicalbum/, also the favourite's icon
		((ImageView) findViewById(R.id.albumn_cover)).setImageBitmap(BitmapFactory.decodeFile(icon));
		// The play mode is kept across runs. MusicService reads the same static loop_flag when a
		// song ends.
		loop_flag = dataAccess.getInt("play_mode", LOOP_ALL);

		btn_title_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each press steps the mode 0, 1, 2 and back to 0, and stores it at once.
				loop_flag = (loop_flag + 1) % 3;
				btn_title_right.setImageResource(LOOP_PICS[loop_flag]);
				dataAccess.saveInt("play_mode", loop_flag);
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When the player holds another song or none, the button starts this song instead
				// of pausing.
				if (!isCurrent()) {
					play(id);
				} else if (MusicService.player.isPlaying()) {
					MusicService.player.pause();
					playButton.setBackgroundResource(R.drawable.play);
				} else {
					MusicService.player.start();
					playButton.setBackgroundResource(R.drawable.pause);
				}
			}
		});
		findViewById(R.id.rewindButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Adding the size before the modulo wraps backwards: with 5 songs, id 0 goes to 4.
				play((id + Data.dataArray.size() - 1) % Data.dataArray.size());
			}
		});
		findViewById(R.id.forwardButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				play((id + 1) % Data.dataArray.size());
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && isCurrent()) {
					// progress is in milliseconds, because show sets the bar's max to the player's
					// duration.
					MusicService.player.seekTo(progress);
					playtime.setText(toTime(progress));
				}
			}
		});

		// The handler is registered before any play, so the service's answer reaches this screen.
		DataCache.handle_stop_service = h;
		show(id);
		// Coming back to the song that plays already leaves it playing.
		if (!isCurrent()) {
			play(id);
		}
	}

	private void play(int pos) {
		AppProgressDialog.show(this);
		// show runs first so that url names the new song while the service works on it.
		show(pos);
		startService(new Intent(this, MusicService.class).putExtra("pos", pos));
	}

	/** Shows song pos and makes it what comment, favourite and share act on. */
	private void show(int pos) {
		SongAlbum song = Data.dataArray.get(pos);
		id = pos;
		title = shareName = song.getAudioname();
		left = song.getAudioartist();
		// url holds the song's file name, which isCurrent compares with MusicService.current.
		url = MusicService.fileName(song);
		fav_id = "m_" + song.getAudioid();
		text_title.setText(title);
		songname1.setText(title);
		singer.setText(left);
		playcount.setText("播放 " + song.getAudioplaycount());
		favcount.setText("收藏 " + song.getAudiofav());
		comcount.setText("评论 " + song.getAudiocomcount());
		// Play state and duration come from the player only when it holds this song; otherwise the
		// bar's max and the shown duration are 0.
		MediaPlayer mp = isCurrent() ? MusicService.player : null;
		playButton.setBackgroundResource(mp != null && mp.isPlaying() ? R.drawable.pause : R.drawable.play);
		seekbar.setMax(mp == null ? 0 : mp.getDuration());
		duration.setText(toTime(mp == null ? 0 : mp.getDuration()));
	}

	private boolean isCurrent() {
		return MusicService.player != null && url.equals(MusicService.current);
	}

	private static String toTime(int time) {
		// 125000 ms gives 02:05. Minutes wrap at 60, so an hour-long position shows 00.
		return String.format("%02d:%02d", time / 60000 % 60, time / 1000 % 60);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		h.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		h.removeMessages(0);
	}

	@Override
	protected void onDestroy() {
		// The handler is cleared only if it is still this screen's, because a newer MusicPlayer
		// may have replaced it.
		if (DataCache.handle_stop_service == h) {
			DataCache.handle_stop_service = null;
		}
		super.onDestroy();
	}
}
