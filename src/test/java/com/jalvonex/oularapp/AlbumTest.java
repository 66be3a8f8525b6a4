/*
 * Exercises the album module (home grid item 4). The path runs from the album list through one
 * album's photo grid, the paging gallery and its favourite button, to reopening a favourite in the
 * zoom viewer. It also covers a failed update check, a kept thumbnail and a single album that
 * skips the list. Expected values are parsed from the same stub-server feeds with SAXMain, so the
 * screens are compared with what the server serves, not with fixed data. Tests also touch
 * process-wide state: DataFav.FavList, the MTApplication shares, DataSet.update and the kept list
 * file. Only aSingleAlbumOpensItsPhotosDirectly puts back what it changed.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.jalvonex.common.image.ImageZoomState;
import com.jalvonex.oularapp.adapter.MyGallery;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Album;
import com.jalvonex.oularapp.javabean.Fav;
import com.jalvonex.oularapp.javabean.PhotoAlbum;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

public class AlbumTest extends AppTestBase {

	/** The photos the server lists for an album. */
	private static ArrayList<PhotoAlbum> served(String albumId) {
		// Parses the photo feed at ALBUM_URL followed by the album id.
		return SAXMain.readphoto(API.ALBUM_URL + albumId);
	}

	/**
	 * A fling to the left, as a finger turns to the next page. The gallery scrolls by reposting
	 * itself on the main looper at the current time, so the clock is stepped by hand until it
	 * settles on the page (the looper's own idle would never return).
	 */
	private static void pageForward(MyGallery gallery, int to) {
		long now = SystemClock.uptimeMillis();
		// Down at x 300 and up at x 100 with a velocity of -2000 make a leftward swipe, which
		// advances the selection by one.
		gallery.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0),
				MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0), -2000f, 0f);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each step moves the virtual clock 16 ms and runs one task. The loop ends when the target
		// is selected and nothing is due, or after 1000 steps (16 s of virtual time), after which
		// the asserts below report what went wrong.
		for (int step = 0; step < 1000 && !(gallery.getSelectedItemPosition() == to && looper.isIdle()); step++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			looper.runOneTask();
		}
		assertEquals(to, gallery.getSelectedItemPosition());
		assertTrue("the gallery settled", looper.isIdle());
	}

	@Test
	public void anAlbumListsItsPhotosAndTheFavouriteOfTheGalleryStoresThePagedPhoto() {
		// Item 4 of the home grid starts AlbumActivity. The intent is taken from the application's
		// record of started activities.
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(4);
		AlbumActivity albums = open(AlbumActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
		waitFor(() -> albums.gridview.getAdapter() != null);
		ArrayList<Album> servedAlbums = SAXMain.readAblumList(API.ALBUM_LIST);
		// The album count must equal the server's list, and the list must also be kept on disk
		// under API.STORE.
		assertEquals(servedAlbums.size(), albums.gridview.getAdapter().getCount());
		assertTrue(new File(API.STORE + "List/photos_list.oular").isFile());

		shadowOf(albums.gridview).performItemClick(0);
		AlbumActivity1 photos = next(albums, AlbumActivity1.class);
		ArrayList<PhotoAlbum> expected = served(servedAlbums.get(0).albumId);
		// The gallery pages from the first photo to the second, so at least two are needed.
		assertTrue(expected.size() > 1);
		assertEquals(expected.size(), photos.gridview.getAdapter().getCount());
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i).getImgid(), ((PhotoAlbum) photos.gridview.getAdapter().getItem(i)).getImgid());
		}

		shadowOf(photos.gridview).performItemClick(0);
		GalleryPhoto gallery = next(photos, GalleryPhoto.class);
		assertEquals(0, gallery.gallery.getSelectedItemPosition());
		pageForward(gallery.gallery, 1);

		// Album favourites are keyed "a_" plus the image id. Any earlier entry is removed so the
		// lookup after the click can only find the one it adds.
		String favouriteId = "a_" + expected.get(1).getImgid();
		DataFav.FavList.removeIf(f -> favouriteId.equals(f.fav_id));
		gallery.btn_fav.performClick();
		// get() fails the test when no favourite with that id was stored.
		Fav stored = DataFav.FavList.stream().filter(f -> favouriteId.equals(f.fav_id)).findFirst().get();
		assertEquals(DataSet.TYPE_ABLUM, stored.type);
		String link = expected.get(1).getImglink();
		// The icon is the kept image named after the link's last segment. For a link ending
		// "/p2.jpg" it is API.STORE + "images/p2.jpg".
		assertEquals(API.STORE + "images/" + link.substring(link.lastIndexOf("/") + 1), stored.icon);
		// The image is written in the background, and a non-empty file shows it was fully written.
		waitFor(() -> new File(stored.icon).length() > 0);
	}

	@Test
	public void theAlbumsLoadAfterAFailedUpdateCheck() {
		// As at a first start whose update check failed: no update, no albums in memory or kept.
		DataSet.update = null;
		MTApplication.putShare("list_albums", null);
		new File(API.STORE + "List/photos_list.oular").delete();
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(4);
		AlbumActivity albums = open(AlbumActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
		waitFor(() -> albums.gridview.getAdapter() != null);
		// Albums still load and match the server's count, though nothing was in memory or on disk.
		assertEquals(SAXMain.readAblumList(API.ALBUM_LIST).size(), albums.gridview.getAdapter().getCount());
	}

	@Test
	public void aFavouritePhotoOpensFromTheFavouritesAndZoomsByAQuarterAPress() {
		// The favourite is made as a user makes it: the gallery as AlbumActivity1 opens it.
		ArrayList<PhotoAlbum> photos = served(SAXMain.readAblumList(API.ALBUM_LIST).get(1).albumId);
		String favouriteId = "a_" + photos.get(0).getImgid();
		DataFav.FavList.removeIf(f -> favouriteId.equals(f.fav_id));
		// The extras are a favourite id, the album type, the photo list, start index 0 and module
		// id 4.
		Intent intent = new Intent(main, GalleryPhoto.class);
		intent.putExtra("fav_id", favouriteId);
		intent.putExtra("type", DataSet.TYPE_ABLUM);
		intent.putParcelableArrayListExtra("photos", photos);
		intent.putExtra("id", 0);
		intent.putExtra("modId", 4);
		GalleryPhoto gallery = open(GalleryPhoto.class, intent);
		gallery.btn_fav.performClick();
		// gallery.icon is the path the favourite's image is written to, and the wait ends once it
		// has content.
		waitFor(() -> new File(gallery.icon).length() > 0);

		// Item 8 of the home grid starts the favourites list.
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(8);
		CollectionActivity favourites = open(CollectionActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
		waitFor(() -> favourites.listview.getAdapter() != null);
		// The row tapped is the favourite's index in DataFav.FavList, which holds only when the
		// list view shows FavList in its own order.
		int position = DataFav.FavList.indexOf(DataFav.FavList.stream().filter(f -> favouriteId.equals(f.fav_id)).findFirst().get());
		shadowOf(favourites.listview).performItemClick(position);
		ImageViewZoomActivity zoom = next(favourites, ImageViewZoomActivity.class);
		// zoomState is private and read by reflection. A non-null bitmap shows that the kept image
		// was loaded.
		ImageZoomState state = ReflectionHelpers.getField(zoom, "zoomState");
		assertTrue(state.getBitmap() != null);

		ZoomControls controls = (ZoomControls) zoom.findViewById(R.id.zoomCtrl);
		// ZoomControls holds zoom out as child 0 and zoom in as child 1.
		View zoomOut = controls.getChildAt(0), zoomIn = controls.getChildAt(1);
		float before = state.getmZoom();
		zoomIn.performClick();
		zoomIn.performClick();
		// Each press moves the zoom by 0.25. From z, two presses in give z + 0.5, and one press
		// out then leaves z + 0.25.
		assertEquals(before + 0.5f, state.getmZoom(), 0.0001f);
		zoomOut.performClick();
		assertEquals(before + 0.25f, state.getmZoom(), 0.0001f);

		View image = zoom.findViewById(R.id.zoomView), title = zoom.findViewById(R.id.relative_image_title);
		float panX = state.getPanX();
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 200, 0));
		// Dragging 100 px to the left raises panX.
		assertTrue(state.getPanX() > panX);
		assertEquals(View.VISIBLE, title.getVisibility());
		// A tap toggles the title bar and the zoom controls together: the first tap hides both,
		// the second shows both again.
		image.performClick();
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.GONE, controls.getVisibility());
		image.performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void aPhotoNotYetKeptShowsItsKeptThumbnailWhateverTheLengthOfItsLink() {
		PhotoAlbum photo = served(SAXMain.readAblumList(API.ALBUM_LIST).get(0).albumId).get(0);
		String thumb = photo.getThumblink();
		// The thumbnail is kept under images/, named after the last segment of its link, and save
		// must report success.
		assertTrue(AsyncImageLoaderPhoto.save(thumb, new File(API.STORE + "images/" + thumb.substring(thumb.lastIndexOf("/") + 1))));
		// The full image, not kept and not served, lies one folder deeper than the kept thumbnail.
		photo.setImglink(thumb.replace("/t", "/large/q"));
		ArrayList<PhotoAlbum> photos = new ArrayList<PhotoAlbum>();
		photos.add(photo);
		// Only the photo list and the module id are passed, with no favourite id or start index.
		Intent intent = new Intent(main, GalleryPhoto.class).putParcelableArrayListExtra("photos", photos).putExtra("modId", 4);
		MyGallery gallery = open(GalleryPhoto.class, intent).gallery;
		// Row 0 is built straight from the adapter. A drawable on its image view shows the kept
		// thumbnail standing in while the full image is absent.
		View cell = gallery.getAdapter().getView(0, null, gallery);
		assertTrue(((ImageView) cell.findViewById(R.id.imageView_ItemImage)).getDrawable() != null);
	}

	@Test
	public void aSingleAlbumOpensItsPhotosDirectly() {
		// The shared album and photo lists are saved so that the finally block can restore them
		// for later tests in the same process.
		Object albums = MTApplication.getShare("list_albums"), photos = MTApplication.getShare("photos_list");
		try {
			// One album is put in the shares, with its photos keyed by position 0.
			ArrayList<Album> one = new ArrayList<Album>(SAXMain.readAblumList(API.ALBUM_LIST).subList(0, 1));
			HashMap<Integer, ArrayList<PhotoAlbum>> its = new HashMap<Integer, ArrayList<PhotoAlbum>>();
			its.put(0, served(one.get(0).albumId));
			MTApplication.putShare("list_albums", one);
			MTApplication.putShare("photos_list", its);
			shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(4);
			AlbumActivity album = open(AlbumActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
			// With a single album, AlbumActivity finishes at once and starts AlbumActivity1 for
			// it.
			assertTrue(album.isFinishing());
			AlbumActivity1 list = next(album, AlbumActivity1.class);
			// The photo grid shows that album's photos, starting with the same first image.
			assertEquals(its.get(0).size(), list.gridview.getAdapter().getCount());
			assertEquals(its.get(0).get(0).getImgid(), ((PhotoAlbum) list.gridview.getAdapter().getItem(0)).getImgid());
		} finally {
			MTApplication.putShare("list_albums", albums);
			MTApplication.putShare("photos_list", photos);
		}
	}
}
