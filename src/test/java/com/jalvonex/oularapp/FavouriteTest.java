/*
 * Checks favourites end to end: helpers start a module from the main grid, tap a row to reach a
 * detail screen, press its favourite button and read the alert it shows, then inspect the shared
 * static list DataFav.FavList. The collection screen (grid cell 8) is driven by row positions
 * taken from indexes into that same list, so position() and row() assume it lists FavList in
 * order. Tests clear DataFav and relaunch partway through, so the later assertions pass only if
 * favourites come back from what was stored rather than from memory.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.Fav;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favourites: stored by the detail screens, listed, opened and deleted in 收藏 (CollectionActivity). */
public class FavouriteTest extends AppTestBase {

	@Test
	public void favouritesFromThreeScreensOutliveARestartAndDeletingOneKeepsTheOthers() {
		// Modules 0, 6 and 5 open news, movies and books, as the target classes confirm; each call
		// opens the second row (index 1).
		DescBaseActivity news = item(module(0), R.id.content_list, 1, NewsDesc.class);
		favourite(news);
		DescBaseActivity movie = item(module(6), R.id.content_list, 1, MovieDesc.class);
		favourite(movie);
		DescBaseActivity book = item(module(5), R.id.content_list, 1, BookDesc.class);
		favourite(book);
		// Counting by type and title rather than checking presence makes a duplicate add fail here
		// as well.
		assertEquals(1, count(DataSet.TYPE_NEWS, news.title));
		assertEquals(1, count(DataSet.TYPE_MOVIE, movie.title));

		// As in a new process: no favourites, books or movies in memory.
		DataFav.clear();
		// With these static caches emptied, the book and movie taps from the collection below run
		// with no list already loaded.
		Data.books = null;
		Data.movies = null;
		launch();
		CollectionActivity favourites = favourites();
		// Both indexes are found before anything is deleted; movieRow is used only before the
		// deletion, so no shift of rows can affect it.
		int newsRow = position(DataSet.TYPE_NEWS, news.title), movieRow = position(DataSet.TYPE_MOVIE, movie.title);
		// row() builds a fresh row from the adapter, so these texts are what the adapter binds for
		// that favourite.
		View row = row(favourites, newsRow);
		assertEquals(news.title, text(row, R.id.fav_title));
		assertEquals(news.left, text(row, R.id.fav_source));
		assertEquals(news.right, text(row, R.id.fav_pubtime));
		assertEquals(movie.title, text(row(favourites, movieRow), R.id.fav_title));
		// Comparing the opened screen's title proves the tapped row opened the matching item, not
		// just some BookDesc.
		assertEquals(book.title, tap(favourites, position(DataSet.TYPE_BOOK, book.title), BookDesc.class).title);
		assertEquals(movie.title, tap(favourites, movieRow, MovieDesc.class).title);

		// The row count is taken before edit mode so the deletion can be checked as exactly one
		// fewer row.
		int listed = favourites.listview.getAdapter().getCount();
		// The first press puts the screen in edit mode; the second, with one box ticked, deletes
		// and restores the button text.
		favourites.btnRight.performClick();
		assertEquals("完成", favourites.btnRight.getText().toString());
		// The row is rebuilt after entering edit mode, so the checkbox's visibility reflects that
		// mode.
		CheckBox check = (CheckBox) row(favourites, newsRow).findViewById(R.id.checkbox_fav_delete);
		assertEquals(View.VISIBLE, check.getVisibility());
		check.performClick();
		favourites.btnRight.performClick();
		assertEquals("删除", favourites.btnRight.getText().toString());
		assertEquals(listed - 1, favourites.listview.getAdapter().getCount());
		// The news entry is gone while the movie entry stays, so only the ticked row is removed.
		assertEquals(0, count(DataSet.TYPE_NEWS, news.title));
		assertEquals(1, count(DataSet.TYPE_MOVIE, movie.title));

		// Clearing and relaunching again shows the deletion reached storage, not just the
		// in-memory list.
		DataFav.clear();
		launch();
		assertEquals(0, count(DataSet.TYPE_NEWS, news.title));
		assertEquals(1, count(DataSet.TYPE_MOVIE, movie.title));
	}

	@Test
	public void eachItemIsStoredOnceAndASecondPressShowsFavHad() {
		DescBaseActivity book = item(module(5), R.id.content_list, 0, BookDesc.class);
		favourite(book);
		// favourite() returns the latest dialog text, so a second press on the same screen must
		// show fav_had while the count stays at 1.
		assertEquals(book.getString(R.string.fav_had), favourite(book));
		assertEquals(1, count(DataSet.TYPE_BOOK, book.title));
		// A different book is still stored, so the duplicate check is per item, not per type.
		DescBaseActivity otherBook = item(module(5), R.id.content_list, 1, BookDesc.class);
		favourite(otherBook);
		assertEquals(1, count(DataSet.TYPE_BOOK, otherBook.title));

		// The first movie and the first song carry the same number (1) on the server.
		DescBaseActivity movie = item(module(6), R.id.content_list, 0, MovieDesc.class);
		favourite(movie);
		DescBaseActivity song = item(module(2), R.id.list_song, 0, MusicPlayer.class);
		favourite(song);
		// Both counts of 1 show that a number shared across types does not block the second
		// favourite.
		assertEquals(1, count(DataSet.TYPE_MOVIE, movie.title));
		assertEquals(1, count(DataSet.TYPE_MUSIC, song.title));

		// Opened from the favourites, the screen refuses to store it again.
		CollectionActivity favourites = favourites();
		// The size is taken before reopening so the check below proves the press from a reopened
		// screen added nothing.
		int listed = DataFav.FavList.size();
		DescBaseActivity opened = tap(favourites, position(DataSet.TYPE_BOOK, book.title), BookDesc.class);
		assertEquals(book.getString(R.string.fav_had), favourite(opened));
		assertEquals(listed, DataFav.FavList.size());
	}

	@Test
	public void aTapOnAListedFavouriteOpensItsScreenWithItsExtras() {
		DescBaseActivity[] screens = {
				item(module(0), R.id.content_list, 0, NewsDesc.class),
				item(module(1), R.id.content_list, 0, WeiboDesc.class),
				item(module(2), R.id.list_song, 1, MusicPlayer.class),
				item(module(3), R.id.content_list, 0, VideoPlayer.class),
				item(module(5), R.id.content_list, 1, BookDesc.class),
				item(module(6), R.id.content_list, 1, MovieDesc.class) };
		// All six are stored before the collection opens, so each is listed once and can be found
		// by type and title.
		for (DescBaseActivity screen : screens)
			favourite(screen);
		CollectionActivity favourites = favourites();

		NewsDesc news = tap(favourites, position(DataSet.TYPE_NEWS, screens[0].title), NewsDesc.class);
		assertEquals(screens[0].content, news.content);
		assertEquals(screens[0].url, news.url);
		// Concatenating left and right compares both fields in one assertion.
		assertEquals(screens[0].left + screens[0].right, news.left + news.right);
		WeiboDesc weibo = tap(favourites, position(DataSet.TYPE_WEIBO, screens[1].title), WeiboDesc.class);
		assertEquals(screens[1].title + screens[1].left, weibo.title + weibo.left);
		assertEquals(screens[1].other, weibo.other);
		assertEquals(screens[1].big_image, weibo.big_image);
		// A music favourite opens FavMusic rather than MusicPlayer, so its stored fields are read
		// from the intent extras.
		FavMusic song = tap(favourites, position(DataSet.TYPE_MUSIC, screens[2].title), FavMusic.class);
		Bundle extras = song.getIntent().getExtras();
		assertEquals(screens[2].url, extras.getString("url"));
		assertEquals(screens[2].left, extras.getString("left"));
		assertEquals(screens[2].icon, extras.getString("icon"));
		VideoPlayer video = tap(favourites, position(DataSet.TYPE_VIDEO, screens[3].title), VideoPlayer.class);
		assertEquals(screens[3].id, video.id);
		assertEquals("videoid", video.idtype);
		assertEquals(screens[4].title, tap(favourites, position(DataSet.TYPE_BOOK, screens[4].title), BookDesc.class).title);
		assertEquals(screens[5].title, tap(favourites, position(DataSet.TYPE_MOVIE, screens[5].title), MovieDesc.class).title);
		// Each screen opened from the collection records that origin in its from field.
		for (DescBaseActivity opened : new DescBaseActivity[] { news, weibo, video })
			assertEquals(DataSet.TYPE_FAV, opened.from);

		// Photos are matched by type and icon path rather than title; the first album of module 4
		// is opened, then its second photo.
		Activity albums = module(4);
		GridView grid = (GridView) albums.findViewById(R.id.gridView);
		// The album grid is filled after loading, so the click waits for its adapter.
		waitFor(() -> grid.getAdapter() != null);
		shadowOf(grid).performItemClick(0);
		DescBaseActivity photo = item(next(albums, AlbumActivity1.class), R.id.gridView1, 1, GalleryPhoto.class);
		favourite(photo);
		int photoRow = -1;
		// photoRow stays -1 if nothing matches; if several entries match, the last index wins.
		for (Fav fav : DataFav.FavList)
			if (fav.type == DataSet.TYPE_ABLUM && photo.icon.equals(fav.icon))
				photoRow = DataFav.FavList.indexOf(fav);
		assertTrue("photo listed", photoRow >= 0);
		// favourites() is called again so the collection is reopened and now includes the photo.
		ImageViewZoomActivity zoom = tap(favourites(), photoRow, ImageViewZoomActivity.class);
		assertEquals(photo.icon, zoom.getIntent().getStringExtra("icon"));
	}

	/** Starts module n from the main screen's grid, as a tap on its cell does. */
	private Activity module(int n) {
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(n);
		// The grid tap's intent is recorded on the application rather than on main, so it is read
		// from there.
		Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
		try {
			// The target class is resolved from the intent, so callers need not know which class a
			// cell starts; an unknown class fails the test.
			return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps item n of the list (or grid) `list` of a module once it has loaded. */
	private static <T extends Activity> T item(Activity module, int list, int n, Class<T> cls) {
		AdapterView<?> view = (AdapterView<?>) module.findViewById(list);
		// Waiting for more than n rows keeps the click from landing on an empty or short list.
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > n);
		shadowOf(view).performItemClick(n);
		return next(module, cls);
	}

	private CollectionActivity favourites() {
		// Cell 8 is the collection; its list adapter is set only once the favourites are loaded.
		CollectionActivity favourites = (CollectionActivity) module(8);
		waitFor(() -> favourites.listview.getAdapter() != null);
		return favourites;
	}

	private static <T extends Activity> T tap(CollectionActivity favourites, int position, Class<T> cls) {
		shadowOf(favourites.listview).performItemClick(position);
		return next(favourites, cls);
	}

	/** Presses the screen's favourite button; returns the message it shows. */
	private static String favourite(DescBaseActivity screen) {
		screen.btn_fav.performClick();
		waitFor(() -> true);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static View row(CollectionActivity favourites, int position) {
		ListView list = favourites.listview;
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Counts entries matching both type and title exactly; returns 0 when none match.
	 */
	private static int count(int type, String title) {
		int n = 0;
		for (Fav fav : DataFav.FavList)
			if (fav.type == type && title.equals(fav.title))
				n++;
		return n;
	}

	/**
	 * Returns the first matching index in FavList, used directly as a row position in the
	 * collection, and fails with the title when nothing matches.
	 */
	private static int position(int type, String title) {
		for (int i = 0; i < DataFav.FavList.size(); i++)
			if (DataFav.FavList.get(i).type == type && title.equals(DataFav.FavList.get(i).title))
				return i;
		throw new AssertionError("not listed: " + title);
	}
}
