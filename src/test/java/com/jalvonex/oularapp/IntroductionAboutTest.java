package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.views.BasicNaviableActivity;

import org.junit.Test;

public class IntroductionAboutTest extends AppTestBase {

	/** The start of the introduction that the server's catalogue holds. */
	private static final String INTRODUCTION = "<h2>林晓</h2><p>林晓，独立音乐人";

	@Test
	public void theIntroductionShowsTheServersTextAndKeepsItForTheNextOpening() {
		// With nothing kept, the first opening has to fetch the introduction from the server.
		MTApplication.putShare("introduce", null);
		IntroductionActivity first = openModule(7, IntroductionActivity.class);
		assertContentArea(first, "艺人介绍");
		// The text goes to the WebView as it is, in utf-8: loadData would need it %-encoded.
		waitFor(() -> shadowOf(webView(first)).getLastLoadDataWithBaseURL() != null);
		String shown = shadowOf(webView(first)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains(INTRODUCTION));
		assertEquals("utf-8", shadowOf(webView(first)).getLastLoadDataWithBaseURL().encoding);
		String kept = (String) MTApplication.getShare("introduce");
		assertTrue(kept, kept != null && kept.startsWith(INTRODUCTION));

		// The next opening shows the kept text as it is created, without waiting for a load.
		IntroductionActivity second = openModule(7, IntroductionActivity.class);
		// There is no wait here: the text kept by the first opening must already be loaded during
		// creation.
		assertNotNull(shadowOf(webView(second)).getLastLoadDataWithBaseURL());
		assertEquals(shown, shadowOf(webView(second)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aboutShowsTheAppsNameAndVersionAndBackClosesIt() {
		AboutActivity about = openModule(10, AboutActivity.class);
		assertContentArea(about, "关于");
		assertEquals("艺人之家", text(about, R.id.about_appname));
		assertEquals("V1.0", text(about, R.id.about_version));
		assertEquals(about.getString(R.string.about_app), text(about, R.id.about_content));

		about.findViewById(R.id.btn_basic_title_back).performClick();
		assertTrue(about.isFinishing());
		// Back only finishes the screen and never starts another one.
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	/** Starts grid cell n as a tap does; AppCustom starts the module from the application. */
	private <T extends Activity> T openModule(int cell, Class<T> cls) {
		GridView grid = (GridView) main.findViewById(R.id.gridView_home);
		shadowOf(grid).performItemClick(cell);
		Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
		// A wrong grid cell fails here with both class names, instead of as a ClassCastException
		// inside open().
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return open(cls, started);
	}

	/** These modules show their own content under the title bar, with no list and no right button. */
	private static void assertContentArea(BasicNaviableActivity screen, String title) {
		assertEquals(title, screen.titleText.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Linear_basic_content).getVisibility());
		assertEquals(View.GONE, screen.listview.getVisibility());
		assertEquals(View.GONE, screen.btnRight.getVisibility());
	}

	private static WebView webView(Activity screen) {
		return (WebView) screen.findViewById(R.id.webview_user_introduction);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
