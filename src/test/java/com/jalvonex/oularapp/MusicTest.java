/*
 * Checks the music module: SAXMain's song parsing, album choice in the gallery, playback through
 * MusicService with Robolectric's shadow MediaPlayer, loop modes, a favourite song replayed
 * offline from the collection, and release of FavMusic's player however its screen closes. Each
 * song file is registered with ShadowMediaPlayer at a fixed length, so advancing the main looper
 * past that length ends the song. playSong starts MusicService by hand from the intent the player
 * sends and keeps its controller in a field so stopMusic can destroy it after each test. Checks
 * poll the static MusicService.player and MusicService.current, which the service updates as songs
 * change.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.Fav;
import com.jalvonex.oularapp.javabean.SongAlbum;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MusicTest extends AppTestBase {
	/** Length of every song file, as the shadow player plays it. */
	private static final int SONG_LENGTH = 65000;

	/**
	 * Set by playSong; the favourite test destroys it itself and sets it to null so stopMusic does
	 * not destroy it a second time.
	 */
	private ServiceController<MusicService> service;

	@After
	public void stopMusic() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void anIndentedSongListKeepsEachFieldWholeWithEntities() throws Exception {
		// Tabs and newlines between elements plus &amp; entities check that each field arrives
		// whole: "晴 &amp; 雨" must read "晴 & 雨" and the link must keep its full query.
		String xml = xmlFile("<songs>\n\t<track>\n\t\t<audioid>5</audioid>\n"
				+ "\t\t<audioname>晴 &amp; 雨</audioname>\n\t\t<audioplaylink>http://127.0.0.1/play?id=5&amp;f=mp3</audioplaylink>\n"
				+ "\t\t<audioplaycount>12</audioplaycount>\n\t</track>\n</songs>\n");
		SongAlbum song = SAXMain.readsong(xml).get(0);
		assertEquals("5", song.getAudioid());
		assertEquals("晴 & 雨", song.getAudioname());
		assertEquals("http://127.0.0.1/play?id=5&f=mp3", song.getAudioplaylink());
		assertEquals("12", song.getAudioplaycount());
	}

	@Test
	public void chosenAlbumListsItsSongsAndAPlayedSongIsKeptAndGoesOnToTheNext() {
		MusicActivity music = openMusic();
		ListView songs = chooseAlbum(music, 1);
		assertEquals("远行", ((TextView) music.findViewById(R.id.albumn_name)).getText().toString());
		// Album 1 has two songs, listed with a 1-based number prefix.
		assertEquals(2, songs.getAdapter().getCount());
		assertEquals("1.远行", songName(songs, 0));
		assertEquals("2.站台", songName(songs, 1));
		// Switching to album 0 refills the same ListView, so songs is fetched again when album 1
		// is chosen back.
		chooseAlbum(music, 0);
		assertEquals("1.初晴", songName(songs, 0));
		songs = chooseAlbum(music, 1);

		// The first song of album 1 is file 3.mp3, so album 0 holds 1.mp3 and 2.mp3 and album 1
		// holds 3.mp3 and 4.mp3.
		MusicPlayer player = playSong(music, songs, 0, "3.mp3");
		assertTrue(MusicService.player.isPlaying());
		// A non-empty file shows the song was fetched into the store before playing.
		assertTrue(songFile("3.mp3").length() > 0);
		assertEquals("远行", player.text_title.getText().toString());
		assertEquals("01:05", ((TextView) player.findViewById(R.id.duration)).getText().toString());

		MediaPlayer first = MusicService.player;
		// Running the looper past the song's length lets the shadow player complete; the service
		// then plays 4.mp3 on a new MediaPlayer, and Data.pos moves to its index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_LENGTH + 1000));
		waitFor(() -> MusicService.player != null && "4.mp3".equals(MusicService.current));
		assertNotSame(first, MusicService.player);
		assertTrue(MusicService.player.isPlaying());
		assertTrue(songFile("4.mp3").exists());
		assertEquals(1, Data.pos);
		assertEquals("站台", ((TextView) player.findViewById(R.id.songname1)).getText().toString());
	}

	@Test
	public void loopButtonStepsTheModeAndStoresItAndOneModeRepeatsTheSong() {
		MusicActivity music = openMusic();
		MusicPlayer player = playSong(music, chooseAlbum(music, 0), 1, "2.mp3");
		assertEquals(View.VISIBLE, player.btn_title_right.getVisibility());
		// A fresh player starts in LOOP_ALL.
		assertEquals(DescBaseActivity.LOOP_ALL, DescBaseActivity.loop_flag);

		// Presses step ALL, RANDOM, ONE and back to ALL; five presses cover the cycle and end on
		// LOOP_ONE for the check below.
		int[] modes = { DescBaseActivity.LOOP_RANDOM, DescBaseActivity.LOOP_ONE, DescBaseActivity.LOOP_ALL, DescBaseActivity.LOOP_RANDOM,
				DescBaseActivity.LOOP_ONE };
		int[] pictures = { R.drawable.play_random_sel, R.drawable.play_loop_spec, R.drawable.play_loop_sel, R.drawable.play_random_sel,
				R.drawable.play_loop_spec };
		for (int i = 0; i < modes.length; i++) {
			player.btn_title_right.performClick();
			assertEquals(modes[i], DescBaseActivity.loop_flag);
			// Each mode is also saved under "play_mode"; the -1 default would show that nothing
			// was saved.
			assertEquals(modes[i], player.dataAccess.getInt("play_mode", -1));
			assertEquals(pictures[i], shadowOf(player.btn_title_right.getDrawable()).getCreatedFromResId());
		}

		// Under LOOP_ONE the song restarts on a new MediaPlayer object, while the file stays 2.mp3
		// and Data.pos stays 1.
		MediaPlayer first = MusicService.player;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_LENGTH + 1000));
		waitFor(() -> MusicService.player != null && MusicService.player != first);
		assertEquals("2.mp3", MusicService.current);
		assertEquals(1, Data.pos);
		assertTrue(MusicService.player.isPlaying());
	}

	@Test
	public void favouriteSongOpensFromTheCollectionAndPlaysItsKeptFileOffline() {
		MusicActivity music = openMusic();
		MusicPlayer player = playSong(music, chooseAlbum(music, 0), 0, "1.mp3");
		player.btn_fav.performClick();
		Fav fav = null;
		int position = -1;
		// Finds the entry with id "m_1" and fails if the song was stored twice.
		for (int i = 0; i < DataFav.FavList.size(); i++) {
			if ("m_1".equals(DataFav.FavList.get(i).fav_id)) {
				assertEquals("one favourite of the song", -1, position);
				fav = DataFav.FavList.get(i);
				position = i;
			}
		}
		// The favourite keeps the file name as its url and a local file path as its icon, which is
		// what lets it play offline.
		assertEquals("1.mp3", fav.url);
		assertEquals(DataSet.TYPE_MUSIC, fav.type);
		assertTrue(new File(fav.icon).exists());

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network simulates being offline when the collection opens the song.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(8);
		CollectionActivity collection = open(CollectionActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
		waitFor(() -> collection.listview.getAdapter() != null);
		shadowOf(collection.listview).performItemClick(position);
		// Tapping a music favourite stops MusicService; stopService is only recorded here, so the
		// test destroys the controller itself and clears the field.
		Intent stopped = shadowOf(main.getApplication()).getNextStoppedService();
		assertEquals(MusicService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		service = null;
		assertEquals(null, MusicService.player);

		FavMusic favourite = next(collection, FavMusic.class);
		TextView duration = (TextView) favourite.findViewById(R.id.favmusic_duration);
		// Waits for either the duration or a toast; the assertions that follow require the
		// duration with no toast and the screen still open.
		waitFor(() -> "01:05".equals(duration.getText().toString()) || ShadowToast.getTextOfLatestToast() != null);
		assertFalse(favourite.isFinishing());
		assertEquals("初晴", ((TextView) favourite.findViewById(R.id.favmusic_songname)).getText().toString());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		favourite.findViewById(R.id.favbtn_back).performClick();
	}

	@Test
	public void theFavouriteSongsPlayerIsReleasedHoweverItsScreenCloses() throws Exception {
		File song = songFile("kept.mp3");
		// A one-byte file makes the path exist; its registered media info gives it the full song
		// length.
		Files.write(song.toPath(), new byte[] { 1 });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new MediaInfo(SONG_LENGTH, 0));
		Intent intent = new Intent(main, FavMusic.class).putExtra("title", "初晴").putExtra("url", "kept.mp3").putExtra("icon", "");
		// Paused, then back; closed by the system while playing; back as the file was just prepared.
		for (int way = 0; way < 3; way++) {
			ActivityController<FavMusic> screen = Robolectric.buildActivity(FavMusic.class, intent).create();
			// The private player is read by reflection so its state can be checked after the
			// screen is destroyed.
			MediaPlayer player = ReflectionHelpers.getField(screen.get(), "mediaPlayer");
			// Ways 0 and 1 run the screen to resume and wait for the duration; way 2 only creates
			// it.
			if (way < 2) {
				TextView duration = (TextView) screen.get().findViewById(R.id.favmusic_duration);
				screen.start().resume();
				waitFor(() -> "01:05".equals(duration.getText().toString()));
			} else {
				// The main looper is not run, so the screen has not yet heard that the song started.
				for (int i = 0; i < 500 && shadowOf(player).getState() != ShadowMediaPlayer.State.STARTED; i++) {
					Thread.sleep(20);
				}
			}
			// Way 0 presses the play button before going back, matching "paused, then back".
			if (way == 0) {
				screen.get().findViewById(R.id.favmusic_playButton).performClick();
			}
			if (way != 1) {
				screen.get().onBackPressed();
			}
			screen.pause().stop().destroy();
			// Waits one second of wall time before requiring the player to be in END and isActive
			// to be false.
			long until = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > until);
			assertEquals("way " + way, ShadowMediaPlayer.State.END, shadowOf(player).getState());
			assertFalse("way " + way, ReflectionHelpers.<Boolean>getField(screen.get(), "isActive"));
		}
	}

	/** Opens the music module from the grid, with no song playing from an earlier test. */
	private MusicActivity openMusic() {
		// A service is created and destroyed before the module opens.
		Robolectric.buildService(MusicService.class).create().destroy();
		// Registers 1.mp3 to 4.mp3 under the store path with the same length, so every song in
		// both albums can play.
		for (int i = 1; i <= 4; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songFile(i + ".mp3").getPath()), new MediaInfo(SONG_LENGTH, 0));
		}
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(2);
		MusicActivity music = open(MusicActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
		ListView songs = (ListView) music.findViewById(R.id.list_song);
		waitFor(() -> songs.getAdapter() != null);
		return music;
	}

	private static ListView chooseAlbum(MusicActivity music, int album) {
		Gallery gallery = (Gallery) music.findViewById(R.id.music_albumn);
		// The gallery row's view is built from its adapter and clicked with the album index as
		// both position and id.
		gallery.performItemClick(gallery.getAdapter().getView(album, null, gallery), album, album);
		return (ListView) music.findViewById(R.id.list_song);
	}

	private static String songName(ListView songs, int position) {
		View row = songs.getAdapter().getView(position, null, songs);
		return ((TextView) row.findViewById(R.id.music_listitem_songName)).getText().toString();
	}

	/** Taps a song, starts the service the player asks for and waits until the song plays. */
	private MusicPlayer playSong(MusicActivity music, ListView songs, int position, String file) {
		// Deleting the file first makes the existence check below prove that playing fetched it.
		songFile(file).delete();
		shadowOf(songs).performItemClick(position);
		MusicPlayer player = next(music, MusicPlayer.class);
		Intent start = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(MusicService.class.getName(), start.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1 to the service, as a first start would.
		service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
		waitFor(() -> MusicService.player != null && file.equals(MusicService.current));
		assertTrue(songFile(file).exists());
		return player;
	}

	private static File songFile(String name) {
		// Song files live under API.STORE in "albumsong/".
		return new File(API.STORE + "albumsong/" + name);
	}
}
