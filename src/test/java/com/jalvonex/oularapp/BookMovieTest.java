/*
 * Opens the book (home grid item 5) and movie (item 6) modules and checks that row 0 and its
 * detail screen show the stub server's fields with their labels. Each detail screen carries a
 * comment tab inside linear_center that swaps the summary for the comment list. It also has a
 * bottom comment button that starts Comment with the item's id and id type. The detail shows the
 * score out of 10 in brackets, while the rating bars show half of it.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.views.BasicNaviableActivity;

import org.junit.Test;

public class BookMovieTest extends AppTestBase {

	@Test
	public void aBookAndAMovieOpenFromTheirListsWithTheirFieldsAndTheirCommentTabListsTheServersComments() {
		BookActivity books = module(5, BookActivity.class);
		// A book row's middle line joins author, publisher, date and price with slashes.
		assertRow(books, 0, "海边的来信", "林晓/晨光出版社/2011-6/32.00元", 4.2f);
		BookDesc book = open(books, 0, BookDesc.class);
		assertEquals("书名：海边的来信", text(book, R.id.textview_desc_title));
		assertEquals("作者：林晓", text(book, R.id.textview_desc_author));
		assertEquals("出版社：晨光出版社", text(book, R.id.textview_desc_publish));
		assertEquals("出版日期：2011-6", text(book, R.id.textview_desc_pubdate));
		assertEquals("定价：32.00元", text(book, R.id.textview_desc_price));
		assertEquals("(8.4)", text(book, R.id.textview_desc_rating));
		// The bar shows half the bracketed score: 8.4 / 2 = 4.2, checked within 0.06.
		assertEquals(4.2f, ((RatingBar) book.findViewById(R.id.ratingbar_desc)).getRating(), 0.06f);
		assertEquals("一本写给远方朋友的随笔集，记录了巡演路上的城市、海和人。", text(book, R.id.textview_desc_look));
		assertCommentTabListsAndBottomButtonOpensComment(book, "小舟", "读完想去看海。", "1", "bookid");
		assertCoverPopsUp(book);

		MovieActivity movies = module(6, MovieActivity.class);
		// A movie row's middle line joins the title, the cast and the release date with slashes.
		assertRow(movies, 0, "夏日车站", "夏日车站/林晓 / 王川 / 李默/2011-08-12", 3.95f);
		MovieDesc movie = open(movies, 0, MovieDesc.class);
		assertEquals("夏日车站", text(movie, R.id.textview_desc_title));
		assertEquals("导演：陈舟", text(movie, R.id.textview_moviedesc_director));
		assertEquals("编剧：陈舟 / 林晓", text(movie, R.id.textview_moviedesc_writer));
		assertEquals("主演：林晓 / 王川 / 李默", text(movie, R.id.textview_moviedesc_cast));
		assertEquals("国家/地区：中国大陆", text(movie, R.id.textview_moviedesc_country));
		assertEquals("语言：汉语普通话", text(movie, R.id.textview_moviedesc_language));
		assertEquals("上映日期：2011-08-12", text(movie, R.id.textview_moviedesc_pubdate));
		assertEquals("类型：剧情 / 音乐", text(movie, R.id.textview_moviedesc_movietype));
		assertEquals("(7.9)", text(movie, R.id.textview_desc_rating));
		// 7.9 / 2 = 3.95.
		assertEquals(3.95f, ((RatingBar) movie.findViewById(R.id.ratingbar_desc)).getRating(), 0.06f);
		assertEquals("一个小站，一个夏天，一群等车的人。", text(movie, R.id.textview_desc_look));
		assertCommentTabListsAndBottomButtonOpensComment(movie, "老周", "车站那场戏很好。", "1", "movieid");
		assertCoverPopsUp(movie);
	}

	/** Starts module n from the grid the way a tap does, and waits for its list. */
	private <T extends BasicNaviableActivity> T module(int n, Class<T> cls) {
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(n);
		Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
		// The tap must start exactly the expected class before it is built.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T list = open(cls, intent);
		// The list counts as loaded once its adapter is set.
		waitFor(() -> list.listview.getAdapter() != null);
		return list;
	}

	private static void assertRow(BasicNaviableActivity list, int n, String title, String detail, float rating) {
		// Row n is built straight from the adapter with no recycled view.
		View row = list.listview.getAdapter().getView(n, null, list.listview);
		assertEquals(title, ((TextView) row.findViewById(R.id.textview_adpater_content_title)).getText().toString());
		assertEquals(detail, ((TextView) row.findViewById(R.id.textview_adpater_content_middle)).getText().toString());
		assertEquals(rating, ((RatingBar) row.findViewById(R.id.ratingbar_adapter_content)).getRating(), 0.06f);
	}

	/** Taps row n and opens the detail screen it starts, once its comments are loaded. */
	private static <T extends DescBaseActivity> T open(BasicNaviableActivity list, int n, Class<T> cls) {
		shadowOf(list.listview).performItemClick(n);
		T desc = next(list, cls);
		waitFor(() -> comments(desc).getAdapter() != null);
		return desc;
	}

	private static ListView comments(DescBaseActivity desc) {
		// The lookup is scoped to linear_center, the middle panel, where the comment list lives.
		return (ListView) desc.linear_center.findViewById(R.id.listview_desc_comment);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertCommentTabListsAndBottomButtonOpensComment(DescBaseActivity desc, String name,
			String message, String id, String idtype) {
		ListView list = comments(desc);
		View summary = desc.findViewById(R.id.textview_desc_look);
		assertEquals(View.GONE, list.getVisibility());
		// btn_desc_comment exists both as the tab in linear_center and as the button in
		// linear_bottom, so each lookup is scoped to its panel.
		desc.linear_center.findViewById(R.id.btn_desc_comment).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, summary.getVisibility());
		// The tab only swaps views and must start no screen.
		assertNull("the comment tab opens no screen", shadowOf(desc).getNextStartedActivity());
		boolean listed = false;
		ListAdapter adapter = list.getAdapter();
		// Builds every row and looks for one whose author and content both match.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			listed |= name.equals(((TextView) row.findViewById(R.id.author)).getText().toString())
					&& message.equals(((TextView) row.findViewById(R.id.comment_content)).getText().toString());
		}
		assertTrue(message + " listed", listed);
		// The look tab swaps back: the list is hidden and the summary shown.
		desc.linear_center.findViewById(R.id.btn_desc_look).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, summary.getVisibility());

		View bottom = desc.findViewById(R.id.linear_bottom).findViewById(R.id.btn_desc_comment);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		bottom.performClick();
		// The bottom button starts Comment, with the item id and its id type as string extras.
		Intent started = shadowOf(desc).getNextStartedActivity();
		assertEquals(Comment.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getStringExtra("id"));
		assertEquals(idtype, started.getStringExtra("idtype"));
		// The button leaves the tabs as they were, so the list stays hidden.
		assertEquals(View.GONE, list.getVisibility());
	}

	private static void assertCoverPopsUp(DescBaseActivity desc) {
		// Tapping the small cover shows a popup whose big view has a background image. Tapping
		// that view dismisses the popup.
		desc.findViewById(R.id.imageview_desc_small).performClick();
		PopupWindow popup = shadowOf(desc.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View big = popup.getContentView().findViewById(R.id.view_bigphoto);
		assertNotNull("the big cover is shown", big.getBackground());
		big.performClick();
		assertTrue(!popup.isShowing());
	}
}
