/*
 * Drives the account screen (home grid item 9) and the share popup of a news item end to end,
 * against the stub server that AppTestBase starts. Sign-in results land in the app's DataAccess
 * storage under rrupdate, sinaupdate and qqupdate, and the nickname under nickname. Each test
 * reads these back through stored(), which yields "" when a key is absent. Renren signs in through
 * a native form. Sina and QQ sign in through a WebView, whose alert is driven by hand because
 * Robolectric runs no page script. A successful share always ends with SNSActivity posting the
 * news title and finishing on a success toast.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account (module 9): nickname, binding Renren, Sina and QQ, unbinding, and sharing through SNSActivity. */
public class AccountTest extends AppTestBase {

	@Test
	public void aRenrenBindStoresTheTokenASharedItemIsAcceptedAndUnbindingClearsIt() {
		NewsDesc news = newsItem();
		// Nothing is bound yet, so the Renren choice starts ShareLoginActivity instead of
		// SNSActivity.
		ShareLoginActivity login = share(news, DataSet.SHARE_LOGIN_RESULT_CODE_RENREN);
		signIn(login, "fan@example.com", "secret");
		// The login screen finishes only after a successful sign-in. waitFor runs the looper and
		// background threads until then and fails after 15 seconds.
		waitFor(login::isFinishing);
		String token = stored("rrupdate");
		assertFalse(token.isEmpty());
		// Once bound, the login screen itself goes on to SNSActivity with the pending share.
		send(next(login, SNSActivity.class), news.title);

		// Bound now: the share goes straight on to SNSActivity.
		news.btn_share.performClick();
		news.shareRr.performClick();
		send(next(news, SNSActivity.class), news.title);

		// Module 9 is the account screen. With a Renren token stored, its Renren button opens
		// WeiboUnbind.
		Activity account = module(9);
		account.findViewById(R.id.btn_rr).performClick();
		WeiboUnbind unbind = next(account, WeiboUnbind.class);
		unbind.findViewById(R.id.btn_weibo_unbind).performClick();
		// Unbinding leaves the key at "", so the next tap on the same button starts
		// ShareLoginActivity again with the Renren result code.
		assertEquals("", stored("rrupdate"));
		account.findViewById(R.id.btn_rr).performClick();
		assertEquals(DataSet.SHARE_LOGIN_RESULT_CODE_RENREN, next(account, ShareLoginActivity.class).getIntent().getIntExtra("resultCode", 0));
	}

	@Test
	public void renrenRefusalsShowTheServersMessageAndStoreNothing() {
		Activity account = module(9);
		account.findViewById(R.id.btn_rr).performClick();
		ShareLoginActivity login = next(account, ShareLoginActivity.class);
		// Two incomplete forms are tried: a blank email, then a blank password.
		for (String[] form : new String[][] { { "", "secret" }, { "fan@example.com", "" } }) {
			// The toast count is taken before each attempt, so each attempt must raise a new toast
			// and not just leave an old one showing.
			int toasts = ShadowToast.shownToastCount();
			signIn(login, form[0], form[1]);
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		}
		// Neither attempt stores a token or finishes the screen.
		assertEquals("", stored("rrupdate"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void aRenrenSignInAnsweredWithAnErrorStatusReturnsNoResult() {
		Activity account = module(9);
		account.findViewById(R.id.btn_rr).performClick();
		ShareLoginActivity login = next(account, ShareLoginActivity.class);
		// Fetching this stub-server address arms a failure, so the next rrlogin request is
		// answered with status 503.
		fetch(API.SERVER + "fail?on=rrlogin&status=503");
		// renrenLogin is called directly on the test thread. It must return null, not a token,
		// when the answer is an error.
		assertNull(login.renrenLogin("fan@example.com", "secret"));
	}

	@Test
	public void sinaAndQqStoreTheTokenTheSignInPageHandsToTheAlert() {
		Activity account = module(9);
		account.findViewById(R.id.btn_sina).performClick();
		ShareLoginActivity login = next(account, ShareLoginActivity.class);
		WebView web = (WebView) login.findViewById(R.id.share_login_webView);
		// The Sina button loads the sign-in page at SHARE_URL with action=sinalogin.
		assertEquals(API.SHARE_URL + "?action=sinalogin", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView runs no page: an alert outside the signed-in page is ignored, and the
		// signed-in page's token is handed to onJsAlert as its script would.
		alert(web, shadowOf(web).getLastLoadedUrl(), "sinaxyz");
		assertEquals("", stored("sinaupdate"));
		// The signed-in address carries oauth_verifier. Finishing it makes the WebViewClient load
		// a javascript:alert call that would hand over the token.
		String signedIn = API.SHARE_URL + "?action=sinalogin&oauth_verifier=1&user=fan&pwd=secret";
		shadowOf(web).getWebViewClient().onPageFinished(web, signedIn);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:alert("));
		// The same signed-in address is fetched from the server, and the text of its string
		// element is the token to expect.
		String token = token(signedIn);
		alert(web, signedIn, token);
		assertEquals(token, stored("sinaupdate"));
		// Binding started from the account screen ends with a bind_success dialog and a finished
		// screen that starts nothing. The share path below goes on to SNSActivity instead.
		assertEquals(login.getString(R.string.bind_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		NewsDesc news = newsItem();
		// The QQ choice of the popup carries the QZONE result code and loads action=qqlogin.
		login = share(news, DataSet.SHARE_LOGIN_RESULT_CODE_QZONE);
		web = (WebView) login.findViewById(R.id.share_login_webView);
		assertEquals(API.SHARE_URL + "?action=qqlogin", shadowOf(web).getLastLoadedUrl());
		signedIn = API.SHARE_URL + "?action=qqlogin&oauth_verifier=1&user=fan&pwd=secret";
		// The assignment inside the call fetches the QQ page's token before alert runs.
		alert(web, signedIn, token = token(signedIn));
		assertEquals(token, stored("qqupdate"));
		send(next(login, SNSActivity.class), news.title);
	}

	@Test
	public void theNicknameDialogStoresTheNicknameAndOffersItAgain() {
		Activity account = module(9);
		Button nickname = (Button) account.findViewById(R.id.btn_nickname);
		nickname.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("海边的歌迷");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An already true condition still idles the main looper once, letting the work posted by
		// the dialog's click run.
		waitFor(() -> true);
		// The button shows a label, spacing and the nickname, while storage keeps the bare
		// nickname.
		assertEquals("昵称       海边的歌迷", nickname.getText().toString());
		assertEquals("海边的歌迷", stored("nickname"));
		nickname.performClick();
		assertEquals("海边的歌迷", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());

		// A freshly built account screen must prefill the dialog from storage, not from the
		// earlier screen.
		account = module(9);
		account.findViewById(R.id.btn_nickname).performClick();
		assertEquals("海边的歌迷", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
	}

	/**
	 * Taps grid entry n and builds whatever activity the tap started, looked up by the class name
	 * in its intent. An unknown class fails the test.
	 */
	private Activity module(int n) {
		shadowOf((GridView) main.findViewById(R.id.gridView_home)).performItemClick(n);
		Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
		try {
			return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens module 0, waits for its list adapter, then taps row 0, which must start NewsDesc.
	 */
	private NewsDesc newsItem() {
		Activity list = module(0);
		AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.content_list);
		waitFor(() -> view.getAdapter() != null);
		shadowOf(view).performItemClick(0);
		return next(list, NewsDesc.class);
	}

	/** Opens the share popup and picks an account that is not bound: its sign-in screen opens. */
	private static ShareLoginActivity share(DescBaseActivity screen, int resultCode) {
		screen.btn_share.performClick();
		(resultCode == DataSet.SHARE_LOGIN_RESULT_CODE_RENREN ? screen.shareRr : screen.shareQq).performClick();
		ShareLoginActivity login = next(screen, ShareLoginActivity.class);
		// The sign-in screen must receive both the chosen account's result code and the detail
		// screen's type.
		assertEquals(resultCode, login.getIntent().getIntExtra("resultCode", 0));
		assertEquals(screen.type, login.getIntent().getIntExtra("type", 0));
		return login;
	}

	/**
	 * Fills the form and presses submit. Callers then wait for the outcome, since the answer
	 * arrives off the test thread.
	 */
	private static void signIn(ShareLoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.share_login_email)).setText(email);
		((EditText) login.findViewById(R.id.share_login_password)).setText(password);
		login.findViewById(R.id.share_login_submit).performClick();
	}

	/** Sends the prefilled share text; the server accepts it only with a token it handed out. */
	private static void send(SNSActivity sns, String title) {
		String text = ((TextView) sns.findViewById(R.id.editview_sns)).getText().toString();
		assertTrue(text, text.contains(title));
		// The counter shows how many characters are left of 140. A prefilled text of 40 characters
		// must read "100".
		assertEquals(String.valueOf(140 - text.length()), ((TextView) sns.findViewById(R.id.textview_show_nums)).getText().toString());
		sns.findViewById(R.id.btn_sns_send).performClick();
		// The screen finishes once the post is answered, and the latest toast must then report
		// success.
		waitFor(sns::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Calls the chrome client's onJsAlert directly, with a JsResult whose callback ignores the
	 * result, then idles the looper so the handler's work runs.
	 */
	private static void alert(WebView web, String url, String message) {
		shadowOf(web).getWebChromeClient().onJsAlert(web, url, message, new JsResult(result -> {
		}));
		waitFor(() -> true);
	}

	/** The token the server's sign-in page shows in its string element once the form is sent. */
	private static String token(String signedIn) {
		String page = fetch(signedIn);
		// The start is the index of <string> plus its 8 characters, and the end is where </string>
		// begins. A page without both tags throws.
		return page.substring(page.indexOf("<string>") + 8, page.indexOf("</string>"));
	}

	private String stored(String key) {
		// Reads through the app's own storage with the main screen as context. An absent key gives
		// "", which the unbinding checks rely on.
		return new DataAccess(main).getString(key, "");
	}
}
