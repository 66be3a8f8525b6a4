/*
 * Drives the weibo module through the server: paged post lists with their footer row, icons and
 * images, binding a Sina account through ShareLoginActivity's web view, writing, replying to and
 * failing comments, reposts, and a failed first load. Some tests make one request fail through the
 * server's fail path, which answers a single matching request with the given status and then
 * clears itself. The private helpers at the end carry the steps the tests share.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.CommentSina;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WeiboTest extends AppTestBase {

	@Test
	public void anIndentedListOfSinaCommentsKeepsEachFieldWholeWithEntities() throws Exception {
		// Indented XML with &amp; in the icon URL and in the content: all six fields must come out
		// whole and unescaped.
		String xml = xmlFile("<comments>\n\t<comment>\n\t\t<id>12</id>\n"
				+ "\t\t<mid>3</mid>\n\t\t<icon>http://127.0.0.1/u.png?uid=1&amp;s=50</icon>\n\t\t<time>1338510000</time>\n"
				+ "\t\t<content>好听 &amp; 好看</content>\n\t\t<name>小舟</name>\n\t</comment>\n</comments>\n");
		CommentSina comment = SAXMain.readListCommentSina(xml).get(0);
		assertEquals("12", comment.id);
		assertEquals("3", comment.mid);
		assertEquals("http://127.0.0.1/u.png?uid=1&s=50", comment.icon);
		assertEquals("1338510000", comment.time);
		assertEquals("好听 & 好看", comment.content);
		assertEquals("小舟", comment.name);
	}

	@Test
	public void listShowsTheServersPostsAndLoadsTheNextPageWhenScrolledToTheEnd() {
		File icon = new File(API.STORE + "weibo/icon.jpg");
		// Deleted first, so a non-empty file after the list loads shows the icon was fetched
		// again.
		icon.delete();
		WeiboActivity list = openWeiboList();
		// viewuser serves three posts a page, so the first load shows three rows besides the
		// footer.
		assertEquals(3, postCount(list));
		assertTrue(icon.length() > 0);
		CharSequence first = rowText(list, 0);
		assertEquals("新专辑的封面拍好了 [哈哈]", first.toString());
		// The [哈哈] stays in the text, and the row's text carries exactly one ImageSpan.
		assertEquals(1, ((Spanned) first).getSpans(0, first.length(), ImageSpan.class).length);
		assertEquals("排练中，下周见。", rowText(list, 2).toString());

		// Reporting the last row as shown asks for page 2, which must hold the remaining two of
		// the five posts.
		scrollToEnd(list);
		waitFor(() -> postCount(list) == 5);
		assertEquals("下雨天适合听《雨后》。", rowText(list, 3).toString());
		assertEquals("春季巡演日程公布了。", rowText(list, 4).toString());

		// Index 5 is the footer once five posts are shown; this one view is kept and watched, so
		// the checks below rely on the adapter handing out the same footer view.
		View footer = list.listview.getAdapter().getView(5, null, list.listview);
		assertEquals(View.GONE, footer.getVisibility());
		// A third page is asked for: the footer shows while it loads and hides when the page comes
		// back empty, as slice returns nothing past the list's end.
		scrollToEnd(list);
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitFor(() -> footer.getVisibility() == View.GONE);
		scrollToEnd(list);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals(5, postCount(list));
	}

	@Test
	public void commentWrittenWithABoundSinaTokenAppearsInTheCommentList() {
		WeiboDesc post = openPost(openWeiboList(), 0);
		// The returned name is the one the server stores with every comment sent under this
		// binding.
		String name = bindSina(post);

		click(post, R.id.btn_desc_comment);
		CommentSinaActivity writer = next(post, CommentSinaActivity.class);
		String text = "comment " + System.nanoTime();
		send(writer, text);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		click(post, R.id.btn_weibo_desc_comment);
		ShowListCommentActivity comments = next(post, ShowListCommentActivity.class);
		// The server inserts each new Sina comment at the front of its post's comments, so row 0
		// is the one just sent, under the bound name.
		assertEquals(text, commentField(comments, 0, R.id.show_list_comment_content));
		assertEquals(name, commentField(comments, 0, R.id.show_list_comment_name));
	}

	@Test
	public void unboundCommentsCommentAndRepostButtonsOpenTheSinaBindScreen() {
		WeiboDesc post = openPost(openWeiboList(), 0);
		// With no bound Sina token, each of the three buttons must start ShareLoginActivity with
		// the Sina result code.
		for (int button : new int[] { R.id.btn_weibo_desc_comment, R.id.btn_desc_comment, R.id.btn_weibo_desc_redirect }) {
			click(post, button);
			Intent started = shadowOf(post).getNextStartedActivity();
			assertEquals(ShareLoginActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(DataSet.SHARE_LOGIN_RESULT_CODE_SINA, started.getIntExtra("resultCode", 0));
		}
	}

	@Test
	public void anEmptyCommentIsRefusedAFailedSendIsReportedAndAReplySendsTheCommentIdAndName() {
		WeiboDesc post = openPost(openWeiboList(), 0);
		bindSina(post);
		click(post, R.id.btn_desc_comment);
		CommentSinaActivity writer = next(post, CommentSinaActivity.class);
		// Sending with the field empty sets an error on the field and keeps the writer open.
		writer.findViewById(R.id.btn_sns_send).performClick();
		assertEquals("请输入信息", String.valueOf(((EditText) writer.findViewById(R.id.editview_sns)).getError()));
		assertFalse(writer.isFinishing());
		// Only the next sinaPubComments request answers 503, so just this send fails and the reply
		// below reaches the handler again.
		fetch(API.SERVER + "fail?on=sinaPubComments&status=503");
		send(writer, "comment " + System.nanoTime());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败"));

		click(post, R.id.btn_weibo_desc_comment);
		ShowListCommentActivity comments = next(post, ShowListCommentActivity.class);
		String replied = commentField(comments, 0, R.id.show_list_comment_name);
		shadowOf(comments.listview).performItemClick(0);
		// Clicking a comment opens a dialog whose first item starts a reply writer for that
		// comment.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CommentSinaActivity reply = next(comments, CommentSinaActivity.class);
		String text = "reply " + System.nanoTime();
		send(reply, text);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		click(post, R.id.btn_weibo_desc_comment);
		ShowListCommentActivity again = next(post, ShowListCommentActivity.class);
		// The server stores a comment's text as sent, only trimmed, so the @name: before the reply
		// is added by the app.
		assertEquals("@" + replied + ":" + text, commentField(again, 0, R.id.show_list_comment_content));
	}

	@Test
	public void repostThroughSnsActivityRaisesTheRepostCount() {
		WeiboDesc post = openPost(openWeiboList(), 0);
		int reposts = Integer.parseInt(((TextView) post.findViewById(R.id.btn_weibo_desc_redirect)).getText().toString());
		bindSina(post);
		click(post, R.id.btn_weibo_desc_redirect);
		SNSActivity repost = next(post, SNSActivity.class);
		assertEquals("转发", ((TextView) repost.findViewById(R.id.textview_sns_title)).getText().toString());
		// Sent without typing anything: sinaForward refuses an unbound token, a missing post or
		// more than 140 characters, but not empty text.
		repost.findViewById(R.id.btn_sns_send).performClick();
		waitFor(repost::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// A fresh load must show the rt count the server raised, e.g. 4 becoming 5.
		WeiboDesc reloaded = openPost(openWeiboList(), 0);
		assertEquals(String.valueOf(reposts + 1), ((TextView) reloaded.findViewById(R.id.btn_weibo_desc_redirect)).getText().toString());
	}

	@Test
	public void tappingTheLoadingRowOfThePostsOrOfTheCommentsOpensNothing() {
		WeiboActivity list = openWeiboList();
		shadowOf(list.listview).performItemClick(postCount(list));
		assertNull(shadowOf(list).getNextStartedActivity());

		WeiboDesc post = openPost(list, 0);
		bindSina(post);
		click(post, R.id.btn_weibo_desc_comment);
		ShowListCommentActivity comments = next(post, ShowListCommentActivity.class);
		// Called only so the comments have loaded before the last row is clicked.
		commentField(comments, 0, R.id.show_list_comment_name);
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf(comments.listview).performItemClick(comments.listview.getAdapter().getCount() - 1);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aForwardedPostsImageShowsOnceLoadedInTheListAndInThePost() {
		// Deleted before each view loads it, so both 64-pixel pictures have to come from the
		// server.
		File image = new File(API.STORE + "images/o1.png");
		image.delete();
		WeiboActivity list = openWeiboList();
		// Lays out row 1, the forwarded post, alone: the list asks for no further page.
		list.listview.setSelection(1);
		// A height of one pixel leaves room for a single child, which is why getChildAt(0) below
		// is row 1.
		list.listview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
		list.listview.layout(0, 0, 480, 1);
		loaded((ImageView) list.listview.getChildAt(0).findViewById(R.id.imageview_weibo_other));
		image.delete();
		loaded((ImageView) openPost(list, 1).findViewById(R.id.imageview_weibodesc_other));
	}

	@Test
	public void aFailedFirstLoadIsNotKeptAndTheNextVisitLoadsAgain() {
		// The next request for weibo_icon.png gets 404, which makes the first load end in the
		// no_net toast.
		fetch(API.SERVER + "fail?on=weibo_icon.png&status=404");
		MTApplication.putShare("list_weibo", null);
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(1);
		ActivityController<WeiboActivity> failed = Robolectric.buildActivity(WeiboActivity.class,
				shadowOf(main.getApplication()).getNextStartedActivity()).setup();
		waitFor(() -> main.getString(R.string.no_net).equals(ShadowToast.getTextOfLatestToast()));
		failed.destroy();

		// visitWeiboList clears nothing, so this load and its second page must work with whatever
		// the failed first load left behind.
		WeiboActivity list = visitWeiboList();
		scrollToEnd(list);
		waitFor(() -> postCount(list) == 5);
		assertEquals("下雨天适合听《雨后》。", rowText(list, 3).toString());
	}

	/** Waits for the server's 64-pixel picture in place of the 48-pixel placeholder. */
	private static void loaded(ImageView view) {
		waitFor(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 64);
	}

	/**
	 * Starts the weibo module from its grid cell, as a first visit that loads from the server. The
	 * list is not laid out on a window, so only scrollToEnd asks for the next page.
	 */
	private WeiboActivity openWeiboList() {
		MTApplication.putShare("list_weibo", null);
		MTApplication.putShare("weibo_page", null);
		return visitWeiboList();
	}

	private WeiboActivity visitWeiboList() {
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(1);
		WeiboActivity list = Robolectric.buildActivity(WeiboActivity.class, shadowOf(main.getApplication()).getNextStartedActivity())
				.create().start().postCreate(null).resume().get();
		// A count above one means at least one post besides the footer row.
		waitFor(() -> list.listview.getAdapter() != null && list.listview.getAdapter().getCount() > 1);
		return list;
	}

	private static WeiboDesc openPost(WeiboActivity list, int position) {
		shadowOf(list.listview).performItemClick(position);
		return next(list, WeiboDesc.class);
	}

	/**
	 * Follows the Sina sign-in as ShareLoginActivity runs it: the unbound comment button opens it,
	 * its web view loads the server's sign-in page, the page's form is sent, and the token the
	 * page shows reaches onJsAlert, which stores it under sinaupdate. Returns the signed-in name.
	 */
	private static String bindSina(WeiboDesc post) {
		click(post, R.id.btn_desc_comment);
		ShareLoginActivity login = next(post, ShareLoginActivity.class);
		WebView web = (WebView) login.findViewById(R.id.share_login_webView);
		assertEquals(API.SHARE_URL + "?action=sinalogin", shadowOf(web).getLastLoadedUrl());
		String name = "fan" + System.nanoTime();
		// sinalogin answers a token only when oauth_verifier is present and user and pwd are not
		// empty; the name is unique so comments can be traced to this binding.
		String signedIn = shadowOf(web).getLastLoadedUrl() + "&oauth_verifier=1&user=" + name + "&pwd=secret";
		// The token is taken from the string element of the server's signed-in page, fetched here
		// by a request of its own.
		Matcher token = Pattern.compile("<string>(.+)</string>").matcher(fetch(signedIn));
		assertTrue(token.find());
		// Finishing the signed-in page must make the activity load a javascript alert, as checked
		// next.
		shadowOf(web).getWebViewClient().onPageFinished(web, signedIn);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:alert("));
		// The JsResult given here does nothing when confirmed or cancelled.
		shadowOf(web).getWebChromeClient().onJsAlert(web, signedIn, token.group(1), new JsResult(result -> {
		}));
		assertTrue(login.isFinishing());
		assertEquals(token.group(1), new DataAccess(post).getString("sinaupdate", ""));
		return name;
	}

	private static void send(CommentSinaActivity writer, String text) {
		((EditText) writer.findViewById(R.id.editview_sns)).setText(text);
		writer.findViewById(R.id.btn_sns_send).performClick();
		// The writer finishes after a failed send as well as a successful one, which the failure
		// test relies on; callers check the toast.
		waitFor(writer::isFinishing);
	}

	private static String commentField(ShowListCommentActivity comments, int position, int id) {
		// The comments load after the activity opens, so each read first waits for the adapter.
		waitFor(() -> comments.listview.getAdapter() != null);
		View row = comments.listview.getAdapter().getView(position, null, comments.listview);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows the list shows; the adapter counts the loading footer too. */
	private static int postCount(WeiboActivity list) {
		return list.listview.getAdapter().getCount() - 1;
	}

	private static CharSequence rowText(WeiboActivity list, int position) {
		View row = list.listview.getAdapter().getView(position, null, list.listview);
		return ((TextView) row.findViewById(R.id.weibo_content)).getText();
	}

	/** Tells the list's scroll listener that the last row is shown, as the ListView does on scrolling. */
	private static void scrollToEnd(WeiboActivity list) {
		// AbsListView has no public getter for its scroll listener, so the field is read by
		// reflection.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list.listview, "mOnScrollListener");
		int total = list.listview.getAdapter().getCount();
		// Reports the last row as the first of one shown out of total, e.g. onScroll(list, 3, 1,
		// 4) for three posts and the footer.
		listener.onScroll(list.listview, total - 1, 1, total);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
