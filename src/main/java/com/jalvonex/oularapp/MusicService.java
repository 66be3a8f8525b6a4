package com.jalvonex.oularapp;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.data.DataCache;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.MusicUrl;
import com.jalvonex.oularapp.javabean.SongAlbum;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.util.Random;

/**
 * Plays song "pos" of Data.dataArray from its file in albumsong/, fetching it first when missing.
 * At a song's end it goes on as DescBaseActivity.loop_flag says. DataCache.handle_stop_service,
 * when set, gets 1 once a song plays and 2 when it cannot be played.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
	public static MediaPlayer player;
	/** 正在播放的文件名 */
	public static String current;
	/**
	 * Bumped by every release; a fetch whose number no longer matches is dropped when it finishes.
	 */
	private static int seq;
	private Handler h = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Nothing can play without a song list. pos defaults to 0.
		if (intent != null && Data.dataArray != null) {
			play(intent.getIntExtra("pos", 0));
		}
		// Not restarted with a null intent after the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	public void onCompletion(MediaPlayer mp) {
		// Data.pos is the song that just ended.
		int n = Data.dataArray.size();
		switch (DescBaseActivity.loop_flag) {
		case DescBaseActivity.LOOP_ONE:
			play(Data.pos);
			break;
		case DescBaseActivity.LOOP_ALL:
			play((Data.pos + 1) % n);
			break;
		default:
			// A random pick may repeat the song that just ended.
			play(new Random().nextInt(n));
		}
	}

	private static void release() {
		seq++;
		current = null;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void play(int pos) {
		release();
		// Read after release has bumped seq, so only this call owns the number.
		final int my = seq;
		final SongAlbum song = Data.dataArray.get(pos);
		// Set before the file arrives, so message 1 reports this song.
		Data.pos = pos;
		new Thread(new Runnable() {
			public void run() {
				final String path = fetch(song);
				h.post(new Runnable() {
					public void run() {
						// A later play() or stopService() made this one stale.
						if (my != seq) {
							return;
						}
						try {
							MediaPlayer mp = new MediaPlayer();
							player = mp;
							mp.setOnCompletionListener(MusicService.this);
							mp.setDataSource(path);
							mp.prepare();
							mp.start();
							// current is set only after start, so screens do not treat a song as
							// playing while it loads.
							current = fileName(song);
							tell(1);
						} catch (Exception e) {
							// A failed player is released and cleared, so screens never read it.
							release();
							tell(2);
						}
					}
				});
			}
		}).start();
	}

	private static void tell(int what) {
		Handler hd = DataCache.handle_stop_service;
		if (hd != null) {
			hd.sendEmptyMessage(what);
		}
	}

	/** The song's file name in albumsong/; FavMusic plays favourites by this name. */
	public static String fileName(SongAlbum song) {
		// Example: audioid 42 gives "42.mp3".
		return song.getAudioid() + ".mp3";
	}

	/** Path of the song's file, resolved with readMusicUrl and kept when missing; null on failure. */
	static String fetch(SongAlbum song) {
		File f = new File(API.STORE + "albumsong/" + fileName(song));
		// A file already on disk is played without another download.
		if (!f.exists()) {
			MusicUrl u = SAXMain.readMusicUrl(song.getAudioid(), song.getAudioartist(), song.getAudioname());
			if (u == null || !AsyncImageLoaderPhoto.save(u.audioplaylink, f)) {
				return null;
			}
		}
		return f.getPath();
	}
}
