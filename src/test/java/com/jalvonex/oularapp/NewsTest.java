/*
 * Checks the news module: list rows against FEED, the opened article's WebView page, RSS parsing
 * by SAXMain.readNews, and storing an article as a favourite in DataFav.FavList and a file under
 * API.STORE. Feed dates are GMT and are shown in the default time zone, so localDate builds each
 * expected string the same way. openNews starts grid cell 0 and waits for the list adapter before
 * returning.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Fav;
import com.jalvonex.oularapp.javabean.News;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class NewsTest extends AppTestBase {

	/** The feed's items (stubs/oularserver/catalog.xml) as the list shows them: title, source, date. */
	private static final String[][] FEED = {
			{"林晓新专辑《远行》发行", "音乐周刊", "2012-06-01T10:00:00Z"},
			{"春季巡演北京站落幕", "城市晚报", "2012-05-30T22:30:00Z"},
			{"电影《夏日车站》将重映", "影视快讯", "2012-05-21T08:15:00Z"}};

	@Test
	public void theListShowsTheFeedInOrderAndATapOpensThatArticle() {
		NewsActivity news = openNews();
		ListView list = news.listview;
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.Linear_basic_content).getVisibility());
		assertEquals(View.GONE, news.btnRight.getVisibility());
		assertEquals("新闻", news.titleText.getText().toString());
		// The list must hold exactly one row per FEED entry, checked row by row against title,
		// source and local date.
		assertEquals(FEED.length, list.getAdapter().getCount());
		for (int i = 0; i < FEED.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(FEED[i][0], text(row, R.id.news_title));
			assertEquals(FEED[i][1], text(row, R.id.news_desc));
			assertEquals(localDate(FEED[i][2]), text(row, R.id.news_pubtime));
		}

		// Opens the second article (index 1).
		shadowOf(list).performItemClick(1);
		NewsDesc article = next(news, NewsDesc.class);
		assertEquals("新闻", article.text_title.getText().toString());
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(
				(WebView) article.findViewById(R.id.webview_newscontent)).getLastLoadDataWithBaseURL();
		assertTrue(page.data, page.data.contains(FEED[1][0]));
		// In the page, the source and the date are joined by two spaces.
		assertTrue(page.data, page.data.contains(FEED[1][1] + "  " + localDate(FEED[1][2])));
		assertTrue(page.data, page.data.contains("春季巡演北京站昨晚落幕，现场座无虚席。"));
		// The base URL names the news section and the row index 1.
		assertTrue(page.baseUrl, page.baseUrl.endsWith("/page?s=news&n=1"));
	}

	@Test
	public void elementsOfAnItemThatAreNotReadLeaveTheNextFieldsAsTheyAre() throws Exception {
		// guid, category and a second title lie between the fields that are read; the expected "A"
		// requires the later title not to overwrite the first.
		String xml = xmlFile("<rss><channel><title>新闻</title>\n<item>\n\t<title>A</title>\n"
				+ "\t<guid>g-1</guid>\n\t<link>http://127.0.0.1/n?id=1</link>\n\t<category>音乐</category>\n\t<title>B</title>\n"
				+ "\t<description>D</description>\n\t<pubDate>Fri, 01 Jun 2012 10:00:00 GMT</pubDate>\n\t<source>S</source>\n"
				+ "</item>\n</channel></rss>\n");
		News item = SAXMain.readNews(xml).get(0);
		assertEquals("A", item.getTitle());
		assertEquals("http://127.0.0.1/n?id=1", item.getLink());
		assertEquals("D", item.getDescription());
		// The RFC 1123 pubDate must come out in the same local format as the list uses.
		assertEquals(localDate("2012-06-01T10:00:00Z"), item.getPubDate());
		assertEquals("S", item.getSource());
	}

	@Test
	public void theFavouriteButtonStoresTheArticleOnceAndItsFileKeepsIt() throws Exception {
		NewsActivity news = openNews();
		shadowOf(news.listview).performItemClick(2);
		NewsDesc article = next(news, NewsDesc.class);
		// The favourite id is "news_" plus the article URL; removing any earlier entry lets the
		// first press succeed whatever an earlier test stored.
		String favouriteId = "news_" + article.url;
		DataFav.FavList.removeIf(fav -> favouriteId.equals(fav.fav_id));
		int before = DataFav.FavList.size();

		article.findViewById(R.id.btn_desc_collect).performClick();
		assertEquals(article.getString(R.string.fav_success), latestDialogMessage());
		assertEquals(before + 1, DataFav.FavList.size());
		// A new favourite is appended, so it is the last entry.
		Fav stored = DataFav.FavList.get(DataFav.FavList.size() - 1);
		assertEquals(favouriteId, stored.fav_id);
		assertEquals(DataSet.TYPE_NEWS, stored.type);
		// mod_id 0 matches the news module's grid cell 0.
		assertEquals(0, stored.mod_id);
		assertEquals(FEED[2][0], stored.title);
		assertEquals(FEED[2][1], stored.left);
		assertEquals(localDate(FEED[2][2]), stored.right);
		assertEquals("林晓参演的电影《夏日车站》将于下月重映。", stored.content);
		// The favourites file is read as UTF-8 so the title can be found in it.
		String saved = new String(Files.readAllBytes(new File(API.STORE + "weibo/fav.xml").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains(FEED[2][0]));

		article.findViewById(R.id.btn_desc_collect).performClick();
		assertEquals(article.getString(R.string.fav_had), latestDialogMessage());
		assertEquals(before + 1, DataFav.FavList.size());

		// Opened from the favourites (from != 0), the article refuses to be stored again.
		Intent fromFavourites = new Intent(article.getIntent()).putExtra("from", DataSet.TYPE_FAV);
		NewsDesc reopened = open(NewsDesc.class, fromFavourites);
		reopened.findViewById(R.id.btn_desc_collect).performClick();
		assertEquals(article.getString(R.string.fav_had), latestDialogMessage());
		assertEquals(before + 1, DataFav.FavList.size());
	}

	private NewsActivity openNews() {
		GridView grid = (GridView) main.findViewById(R.id.gridView_home);
		shadowOf(grid).performItemClick(0);
		Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
		NewsActivity news = open(NewsActivity.class, started);
		waitFor(() -> news.listview.getAdapter() != null);
		return news;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The feed's GMT date as SAXNews shows it, in this machine's time zone. */
	private static String localDate(String instant) {
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
				.withZone(TimeZone.getDefault().toZoneId()).format(Instant.parse(instant));
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
