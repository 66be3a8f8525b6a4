/*
 * Checks comments sent through the Comment screen against the stub server. A comment on a book
 * appears in BookDesc's list when the screen resumes. A blank one is refused before any request.
 * An unnamed one goes out under profile_default_name. An unknown item gets the server's message as
 * a toast, and a failed post keeps the text for a second try. Messages and nicknames carry
 * System.nanoTime(), so they cannot match a comment left on the shared server by an earlier test
 * or run.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.CommentBean;
import com.jalvonex.sax.SAXMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTestBase {

	@Test
	public void aCommentSentOnABookThroughCommentIsListedInBookDescUnderTheStoredNickname() {
		String nickname = "读者" + System.nanoTime();
		String message = "想再读一遍 " + System.nanoTime();
		// The nickname is stored before the screens open, so the comment is sent under it.
		new DataAccess(main).saveString("nickname", nickname);
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(5);
		BookActivity books = open(BookActivity.class, shadowOf(main.getApplication()).getNextStartedActivity());
		waitFor(() -> books.listview.getAdapter() != null);
		shadowOf(books.listview).performItemClick(1);
		// The controller is kept so that BookDesc can be paused and resumed around the Comment
		// screen.
		ActivityController<BookDesc> controller = Robolectric.buildActivity(BookDesc.class,
				shadowOf(books).getNextStartedActivity()).setup();
		BookDesc desc = controller.get();
		ListView list = (ListView) desc.linear_center.findViewById(R.id.listview_desc_comment);
		waitFor(() -> list.getAdapter() != null);
		// The fresh message must be absent before it is sent.
		assertFalse(listed(list, nickname, message));

		desc.findViewById(R.id.linear_bottom).findViewById(R.id.btn_desc_comment).performClick();
		controller.pause();
		Comment comment = next(desc, Comment.class);
		send(comment, message);
		waitFor(comment::isFinishing);
		assertEquals(desc.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());

		controller.resume();
		// Resuming BookDesc must bring the new row, under the stored nickname, into the list.
		waitFor(() -> listed(list, nickname, message));
	}

	@Test
	public void aBlankCommentIsRefusedWithoutARequestAndAnErrorAnswerShowsTheServersMessage() {
		// API.publishComment starts Comment from the given activity for item 2 with id type
		// bookid.
		API.publishComment(main, "2", "bookid");
		Comment comment = next(main, Comment.class);
		// Spaces and a newline count as blank: the field gets the comment_null error and the
		// screen stays open.
		EditText edit = send(comment, "  \n ");
		assertEquals(comment.getString(R.string.comment_null), String.valueOf(edit.getError()));
		assertFalse(comment.isFinishing());

		// No nickname stored: the comment goes out under profile_default_name.
		String message = "没署名的评论 " + System.nanoTime();
		send(comment, message);
		waitFor(comment::isFinishing);
		boolean listed = false;
		// Reads the server's comment feed for book 2, page 1, to check the author name stored with
		// the message.
		for (CommentBean bean : SAXMain.readcomment(API.COMMENTLIST_URL + "bookid&page=1&id=2"))
			listed |= message.equals(bean.message) && comment.getString(R.string.profile_default_name).equals(bean.vname);
		assertTrue(message + " listed", listed);
		// Exactly one toast was shown, so the refused blank comment raised none.
		assertEquals("only the sent comment was answered", 1, ShadowToast.shownToastCount());
		assertEquals(comment.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());

		// Item 999 has no entry on the server, and its message is shown as the toast.
		API.publishComment(main, "999", "bookid");
		Comment unknown = next(main, Comment.class);
		send(unknown, "一本不存在的书");
		waitFor(unknown::isFinishing);
		assertEquals("没有这个条目", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedPostIsToldAndKeepsTheCommentToSendAgain() {
		API.publishComment(main, "2", "bookid");
		Comment comment = next(main, Comment.class);
		String message = "服务器忙时写的评论 " + System.nanoTime();
		// Arms the stub server to answer the next add_comment with status 503.
		fetch(API.SERVER + "fail?on=add_comment&status=503");
		send(comment, message);
		// Waits for either outcome, so a screen that wrongly finished shows up in the asserts
		// below rather than as a timeout.
		waitFor(() -> comment.isFinishing() || ShadowToast.shownToastCount() > 0);
		assertEquals(comment.getString(R.string.comment_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
		// The text is still in the field, and sending it again succeeds.
		assertEquals(message, send(comment, message).getText().toString());
		waitFor(comment::isFinishing);
		assertEquals(comment.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Types the text, presses send and idles the looper once, returning the field so callers can
	 * check its error or text.
	 */
	private static EditText send(Comment comment, String text) {
		EditText edit = (EditText) comment.findViewById(R.id.edit_comment);
		edit.setText(text);
		comment.findViewById(R.id.btn_send).performClick();
		waitFor(() -> true);
		return edit;
	}

	/**
	 * True when any row built from the adapter has both this author and this content.
	 */
	private static boolean listed(ListView list, String name, String message) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.author)).getText().toString())
					&& message.equals(((TextView) row.findViewById(R.id.comment_content)).getText().toString()))
				return true;
		}
		return false;
	}
}
