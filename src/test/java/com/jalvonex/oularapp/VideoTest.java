/*
 * Exercises the video module against the server: the SAX reader on indented XML, the list opened
 * from grid cell 3 and kept on disk, the player's counts and comments, a play and a favourite that
 * each raise a server count, a load after a failed update check, and the error for an unknown
 * video. Each expected count is read through served(), so increments made during a test show up
 * there.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.CommentBean;
import com.jalvonex.oularapp.javabean.Fav;
import com.jalvonex.oularapp.javabean.SumVideo;
import com.jalvonex.oularapp.views.VideoView;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class VideoTest extends AppTestBase {

	/** The video module from the grid, its list loaded. */
	private VideoActivity openVideoList() {
		GridView grid = (GridView) main.findViewById(R.id.gridView_home);
		// Cell 3 of the home grid starts VideoActivity, and the intent it started is then run by
		// open.
		shadowOf(grid).performItemClick(3);
		VideoActivity videos = open(VideoActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
		// The tests read rows straight from the adapter, so the helper returns only once one is
		// set.
		waitFor(() -> videos.listview.getAdapter() != null);
		return videos;
	}

	/**
	 * Parses page 1 of the server's videolist afresh on every call, so its counts include any
	 * add_count made earlier in the same test; position indexes that page of at most ten.
	 */
	private static SumVideo served(int position) {
		return SAXMain.readvideo(API.VIDEO_URL).get(position);
	}

	private static String text(VideoPlayer player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void anIndentedVideoListKeepsEachFieldWholeWithEntities() throws Exception {
		// Tabs and newlines between the tags and &amp; entities inside fields: a SAX parser may
		// hand a field's text over in several pieces, and each field must still come out whole and
		// unescaped.
		String xml = xmlFile("<videos>\n\t<track>\n\t\t<videoid>3</videoid>\n"
				+ "\t\t<videotitle>初晴 &amp; 远行</videotitle>\n\t\t<videoplaylink>http://127.0.0.1/v.mp4?id=3&amp;q=hd</videoplaylink>\n"
				+ "\t\t<videofav>7</videofav>\n\t</track>\n</videos>\n");
		SumVideo video = SAXMain.readvideo(xml).get(0);
		assertEquals("3", video.getVideoid());
		assertEquals("初晴 & 远行", video.getVideotitle());
		assertEquals("http://127.0.0.1/v.mp4?id=3&q=hd", video.getVideoplaylink());
		assertEquals("7", video.getVideofav());
	}

	@Test
	public void aListedVideoOpensWithItsCountsAndCommentsAndPlaysItsResolvedLink() throws Exception {
		VideoActivity videos = openVideoList();
		// The loaded list is written to the store, and theListLoadsAfterAFailedUpdateCheck deletes
		// this same file.
		assertTrue(new File(API.STORE + "List/videoList.oular").isFile());
		View row = videos.listview.getAdapter().getView(0, null, videos.listview);
		assertEquals(served(0).getVideotitle(), ((TextView) row.findViewById(R.id.videoadapter_desc)).getText().toString());
		shadowOf(videos.listview).performItemClick(0);
		Intent started = shadowOf(videos).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
		// The controller is kept so the player can be paused and resumed at the end of the test.
		ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, started).setup();
		VideoPlayer player = controller.get();
		ListView comments = (ListView) player.findViewById(R.id.list_videocomment);
		waitFor(() -> comments.getAdapter() != null);

		SumVideo video = served(0);
		// The player's three labels must equal the server's videoplaycount, videofav and
		// videocomcount for the same video.
		assertEquals(video.getVideoplaycount(), text(player, R.id.videoplayer_comment_play));
		assertEquals(video.getVideofav(), text(player, R.id.videoplayer_comment_fav));
		assertEquals(video.getVideocomcount(), text(player, R.id.videoplayer_comment_text));
		// Reads page 1 of this video's comments from the server directly; add_comment inserts at
		// the front, so the first served comment is the newest.
		ArrayList<CommentBean> servedComments = SAXMain.readcomment(API.COMMENTLIST_URL + "videoid&page=1&id=" + video.getVideoid());
		assertTrue(servedComments.size() > 0);
		assertEquals(servedComments.size(), comments.getAdapter().getCount());
		assertEquals(servedComments.get(0).message, ((CommentBean) comments.getAdapter().getItem(0)).message);

		int plays = Integer.parseInt(video.getVideoplaycount());
		player.findViewById(R.id.videoplayer_video_play).performClick();
		PlayVideo play = next(player, PlayVideo.class);
		ShadowVideoView screen = shadowOf((VideoView) play.findViewById(R.id.vv));
		// Waits for the video view to reach START before checking which URI it was given.
		waitFor(() -> screen.getCurrentVideoState() == ShadowVideoView.START);
		assertEquals(video.getVideoplaylink(), screen.getVideoURIString());
		// The server raises videoplaycount only through add_count without actiontype fav, so one
		// more than the baseline, e.g. 4 where 3 was read, shows the play was reported.
		assertEquals(String.valueOf(plays + 1), served(0).getVideoplaycount());

		// After a pause and resume the player's play label must come to show the raised count.
		controller.pause().resume();
		waitFor(() -> text(player, R.id.videoplayer_comment_play).equals(String.valueOf(plays + 1)));
	}

	@Test
	public void theFavouriteButtonStoresTheVideoOnceAndShowsItsNewCount() throws Exception {
		VideoActivity videos = openVideoList();
		// Favourites are keyed as v_ plus the video id; removing any left from an earlier test
		// makes the first press below a new favourite.
		String favouriteId = "v_" + served(1).getVideoid();
		DataFav.FavList.removeIf(f -> favouriteId.equals(f.fav_id));
		shadowOf(videos.listview).performItemClick(1);
		VideoPlayer player = next(videos, VideoPlayer.class);
		waitFor(() -> ((ListView) player.findViewById(R.id.list_videocomment)).getAdapter() != null);
		int favourites = Integer.parseInt(served(1).getVideofav());

		player.btn_fav.performClick();
		// add_count with actiontype fav raises videofav by one, e.g. 7 to 8, and the player's
		// favourite label must follow.
		waitFor(() -> text(player, R.id.videoplayer_comment_fav).equals(String.valueOf(favourites + 1)));
		assertEquals(String.valueOf(favourites + 1), served(1).getVideofav());
		assertEquals(player.getString(R.string.fav_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Fav stored = DataFav.FavList.stream().filter(f -> favouriteId.equals(f.fav_id)).findFirst().get();
		assertEquals(DataSet.TYPE_VIDEO, stored.type);
		assertEquals(served(1).getVideoplaylink(), stored.url);
		assertTrue(new String(Files.readAllBytes(new File(API.STORE + "weibo/fav.xml").toPath()), "UTF-8")
				.contains("fav_id=\"" + favouriteId + "\""));

		// A second press is refused: nothing new is stored and the server's count stays.
		int storedCount = DataFav.FavList.size();
		player.btn_fav.performClick();
		assertEquals(player.getString(R.string.fav_had), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(storedCount, DataFav.FavList.size());
		// Waits 1.5 seconds so that any count request the refused press might still send would
		// reach the server before the count is checked.
		long until = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(String.valueOf(favourites + 1), served(1).getVideofav());
	}

	@Test
	public void theListLoadsAfterAFailedUpdateCheck() {
		// As at a first start whose update check failed: no update, no list in memory or kept.
		DataSet.update = null;
		// With DataSet.update, the kept list and its file all cleared, the activity has nothing to
		// load from but the server.
		MTApplication.putShare("list_video", null);
		new File(API.STORE + "List/videoList.oular").delete();
		VideoActivity videos = openVideoList();
		assertEquals(served(0).getVideoid(), ((SumVideo) videos.listview.getAdapter().getItem(0)).getVideoid());
	}

	@Test
	public void anUnknownVideoShowsTheServersErrorAndClosesThePlayer() {
		// Video id 99999 matches no video, so the server's videourl answers err_code 1 with
		// 没有这个视频, which the player must show before it finishes.
		Intent intent = new Intent(main, PlayVideo.class);
		intent.putExtra("videoURL", "http://127.0.0.1:1/nothing.mp4");
		intent.putExtra("position", 0);
		intent.putExtra("videoid", "99999");
		PlayVideo play = open(PlayVideo.class, intent);
		waitFor(play::isFinishing);
		assertEquals("没有这个视频", ShadowToast.getTextOfLatestToast());
		// No URI was ever set on the video view, so the URL passed as videoURL is not played.
		assertEquals(null, shadowOf((VideoView) play.findViewById(R.id.vv)).getVideoURIString());
	}
}
