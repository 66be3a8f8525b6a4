/*
 * Lists music albums as covers in a gallery and the selected album's songs below; tapping a song
 * opens MusicPlayer on that album. The lists come from one of three sources, tried in order: the
 * in-memory share from an earlier visit, a fresh download when an update is flagged or the saved
 * song list file is missing, or the objects saved on disk. A download runs on a worker thread,
 * fetches every album's songs and saves any missing covers. The handler then saves and shows the
 * lists, or falls back to the disk copy when the download failed. Data.position holds the album on
 * screen and Data.albumid the album that was sent to the player.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.ListSongAdapter;
import com.jalvonex.oularapp.adapter.MusicActivityAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.MusicAlbum;
import com.jalvonex.oularapp.javabean.SongAlbum;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 音乐: album covers in a gallery, the chosen album's songs below
 */
public class MusicActivity extends BasicNaviableActivity {
	private Gallery gallery;
	private TextView albumName;
	private ListView listSong;
	private ListSongAdapter songAdapter;
	private ArrayList<MusicAlbum> albums;
	/**
	 * The map is keyed by the album's index in albums, not by its album id.
	 */
	private HashMap<Integer, ArrayList<SongAlbum>> songs_list = new HashMap<Integer, ArrayList<SongAlbum>>();

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProgressDialog.cancel();
			// albums is null here only when the download thread's catch cleared it.
			if (albums == null) {
				// 下载失败，读取本地
				fromDisk();
			} else {
				API.saveObject(albums, "music_albums");
				API.saveObject(songs_list, "songs_list");
				if (DataSet.update != null) {
					// The music version is stored only after a successful download and save.
					dataAccess.saveString("musicVer", DataSet.update.musicVer);
				}
				load();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.musicactivity);
		gallery = (Gallery) findViewById(R.id.music_albumn);
		albumName = (TextView) findViewById(R.id.albumn_name);
		listSong = (ListView) findViewById(R.id.list_song);

		if (MTApplication.getShare("music_albums") != null && MTApplication.getShare("songs_list") != null) {
			albums = (ArrayList<MusicAlbum>) MTApplication.getShare("music_albums");
			songs_list = (HashMap<Integer, ArrayList<SongAlbum>>) MTApplication.getShare("songs_list");
			load();
		} else if (DataSet.isNeedUpdateMuisc || !new File(API.STORE + "List/songs_list.oular").exists()) {
			AppProgressDialog.show(this);
			new Thread(new Runnable() {
				public void run() {
					try {
						albums = SAXMain.readmusic(API.MUSIC_ALBUM_URL);
						for (int i = 0; i < albums.size(); i++) {
							ArrayList<SongAlbum> songs = SAXMain.readsong(API.MUSIC_LIST_URL + albums.get(i).getAlbumid());
							if (songs == null) {
								// One album with no songs fails the whole download, so the handler
								// falls back to disk instead of saving partial lists.
								throw new Exception("no songs");
							}
							songs_list.put(i, songs);
							// Covers already on disk are not fetched again. coverName gives the
							// same file name that load and the player's icon use.
							File cover = new File(API.STORE + "musicalbum/" + coverName(albums.get(i)));
							if (!cover.exists()) {
								AsyncImageLoaderPhoto.save(albums.get(i).getAlbumimagelink(), cover);
							}
						}
					} catch (Exception e) {
						albums = null;
						DT.loge("no net");
					}
					// The message is sent on success and on failure alike; the handler decides by
					// whether albums is null.
					handle.sendEmptyMessage(0);
				}
			}).start();
		} else {
			fromDisk();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 刷新正在播放的标记
		if (songAdapter != null) {
			songAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	private void fromDisk() {
		albums = (ArrayList<MusicAlbum>) API.readObject("music_albums");
		songs_list = (HashMap<Integer, ArrayList<SongAlbum>>) API.readObject("songs_list");
		// If either saved object cannot be read, only a toast shows and the gallery stays empty.
		if (albums == null || songs_list == null) {
			DT.showToast(this, getResources().getString(R.string.no_net));
		} else {
			load();
		}
	}

	/** The cover's file in musicalbum/: the last segment of its link. */
	public static String coverName(MusicAlbum album) {
		String link = album.getAlbumimagelink();
		// A link ending in img/cover7.jpg gives cover7.jpg. A link with no slash is returned
		// whole, because lastIndexOf gives -1.
		return link.substring(link.lastIndexOf("/") + 1);
	}

	private void load() {
		// Sharing the lists lets a later onCreate use them without downloading or reading disk.
		MTApplication.putShare("music_albums", albums);
		MTApplication.putShare("songs_list", songs_list);
		ArrayList<String> covers = new ArrayList<String>();
		for (MusicAlbum album : albums) {
			covers.add(coverName(album));
		}
		gallery.setAdapter(new MusicActivityAdapter(this, covers));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showAlbum(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAlbum(position);
			}
		});
		listSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The song list is taken from the album on screen (Data.position), and position is
				// the song's index within it. Data.dataArray is the list that MusicPlayer and
				// MusicService then index.
				Data.dataArray = songs_list.get(Data.position);
				Data.albumid = Data.position;
				Intent intent = new Intent(MusicActivity.this, MusicPlayer.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", DataSet.TYPE_MUSIC);
				bundle.putInt("id", position);
				bundle.putString("idtype", "audioid");
				// This is the cover file saved during the download, shown by the player as its
				// album art.
				bundle.putString("icon", API.STORE + "musicalbum/" + coverName(albums.get(Data.position)));
				bundle.putInt("modId", modId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 默认显示正在播放的专辑
		int shown = Data.albumid >= 0 && Data.albumid < albums.size() ? Data.albumid : 0;
		if (!albums.isEmpty()) {
			gallery.setSelection(shown);
			showAlbum(shown);
		}
	}

	private void showAlbum(int position) {
		// Both the gallery's selection and its click call this, so an album already on screen is
		// not rebuilt. songAdapter is null on the first call, which forces the first build.
		if (songAdapter != null && position == Data.position) {
			return;
		}
		Data.position = position;
		albumName.setText(albums.get(position).getAlbumname());
		songAdapter = new ListSongAdapter(this, songs_list.get(position), mod.getStyle().getCellStyle());
		listSong.setAdapter(songAdapter);
	}
}
