/*
 * Checks the News screen through Robolectric: what it loads for web pages, downloaded files and
 * videos, its like, dislike, favourite and comment buttons, and its drawer. Items are opened with
 * host.tap from the home screen, and results are read back from the SQLite tables with cell().
 * ZoomShadow stands in for the WebView shadow in this class so the scale set by the zoom bar can
 * be checked.
 */
package com.ixredex;

import static com.ixredex.AppHost.cell;
import static com.ixredex.AppHost.res;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** News opened from the home list, a category list and the comment flow. */
@Config(shadows = NewsTest.ZoomShadow.class)
public class NewsTest extends AppTestBase {
	/** Records the scale the zoom bar sets, which the stock WebView shadow drops. */
	@Implements(WebView.class)
	public static class ZoomShadow extends ShadowWebView {
		/**
		 * Last value passed to setInitialScale; 0 until the zoom bar moves.
		 */
		int scale;

		@Implementation
		protected void setInitialScale(int s) {
			scale = s;
		}
	}

	@Test
	public void showsWebPageOrDownloadedFileVideoZoomTickerAndHidesBarForNotices() {
		Activity home = home();
		Activity news = host.tap(home, "Sample article");
		WebView web = news.findViewById(R.id.webView1);
		// Before any download, the article loads from the URL stored in its COL18.
		assertEquals(cell("select COL18 from TBD46 where COL1='101'"), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, news.findViewById(R.id.linearlayout1).getVisibility());
		((SeekBar) news.findViewById(R.id.zoombar)).setProgress(150);
		assertEquals(150, ((ZoomShadow) Shadow.extract(web)).scale);
		TextView ticker = (TextView) ((LinearLayout) news.findViewById(R.id.ticker_area)).getChildAt(0);
		assertTrue(ticker.getText().toString().startsWith("Strictly  meant for"));
		assertEquals(Animation.INFINITE, ticker.getAnimation().getRepeatCount());

		news.onBackPressed();
		// Runs the download service once in the test thread; it saves the article under a folder
		// named after it.
		Robolectric.buildIntentService(DownloadService.class, new Intent(host.app, DownloadService.class)).create().handleIntent();
		File page = new File(host.app.getFilesDir(), "SAMPLEARTICLE/samplearticle.htm");
		assertTrue(page.exists());
		// Reopened after the download, the article loads its local file instead of the URL.
		news = host.tap(host.settle(), "Sample article");
		assertEquals("file://" + page.getAbsolutePath(), shadowOf((WebView) news.findViewById(R.id.webView1)).getLastLoadedUrl());

		news.onBackPressed();
		// For a notice the bar holding the zoom control is hidden.
		assertEquals(View.GONE, host.tap(host.settle(), "Sample notice").findViewById(R.id.linearlayout1).getVisibility());

		host.top().onBackPressed();
		news = host.tap(host.settle(), "Sample video");
		VideoView video = news.findViewById(R.id.vview);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.webView1).getVisibility());
		// A video plays in the VideoView from its COL18, and the web view is hidden.
		assertEquals(cell("select COL18 from TBD46 where COL1='103'"), shadowOf(video).getVideoURIString());
	}

	@Test
	public void likeDislikeFavouriteThenBackSavesSessionAndReturnsByIndex() {
		Activity news = host.tap(home(), "Sample article");
		ImageView like = news.findViewById(R.id.like), dislike = news.findViewById(R.id.dislike), fav = news.findViewById(R.id.fav);
		like.performClick();
		assertEquals(R.drawable.like_select, res(like));
		like.performClick();
		assertEquals(R.drawable.like_unsel, res(like));
		assertEquals("01", cell("select COL10 from TBD46 where COL1='101'"));
		dislike.performClick();
		dislike.performClick();
		// Three dislike taps leave dislike on, an odd count, while like stays off.
		dislike.performClick();
		assertEquals(R.drawable.dislike_select, res(dislike));
		assertEquals(R.drawable.like_unsel, res(like));
		assertEquals("01", cell("select COL11 from TBD46 where COL1='101'"));
		// Both actions are logged in TXN1 for item 101, L before D.
		assertEquals("L,D", cell("select group_concat(COL2) from TXN1 where COL0='101' and COL4='1' and COL5=''"));

		fav.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Choosing read later closes the dialog and stores COL19 1; the next fav tap clears it to
		// an empty value.
		d.findViewById(R.id.readltr).performClick();
		assertFalse(d.isShowing());
		assertEquals("1", cell("select COL19 from TBD46 where COL1='101'"));
		fav.performClick();
		assertEquals(R.drawable.favorite_unsel, res(fav));
		assertEquals("", cell("select COL19 from TBD46 where COL1='101'"));
		assertEquals("D,NA", cell("select COL14 from TBD46 where COL1='101'"));
		fav.performClick();
		assertEquals(R.drawable.favorite_select, res(fav));
		// A third tap selects it again, and all favourites stores 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.allFav).performClick();
		assertEquals("2", cell("select COL19 from TBD46 where COL1='101'"));

		news.onBackPressed();
		assertEquals(ShowListNew.class, host.settle().getClass());
		// Back saves a session row for item 101 with a numeric COL3, logs AF, and COL14 becomes
		// D,AF.
		assertTrue(cell("select COL3 from TBSES where COL0='1' and COL1='101' and COL4=''").matches("\\d+"));
		assertEquals("AF", cell("select COL2 from TXN1 where COL0='101' and COL2 not in ('L','D')"));
		assertEquals("D,AF", cell("select COL14 from TBD46 where COL1='101'"));

		// Reopening the item from the favourites list checks that News restores the saved dislike
		// and favourite states.
		Activity list = host.start(new Intent(host.app, DynamicList.class).putExtra("CategoryCode", "6").putExtra("CategoryName", "Favourite"));
		((RadioGroup) list.findViewById(R.id.rGroup)).check(R.id.allFav);
		ListView lv = list.findViewById(R.id.dylistview);
		lv.performItemClick(null, 0, 0);
		news = host.settle();
		assertEquals(R.drawable.favorite_select, res(news.findViewById(R.id.fav)));
		assertEquals(R.drawable.dislike_select, res(news.findViewById(R.id.dislike)));
		news.onBackPressed();
		Activity back = host.settle();
		assertEquals(DynamicList.class, back.getClass());
		assertEquals("Favourite", back.getTitle().toString());
		// Two visits left two session rows.
		assertEquals("2", cell("select count(*) from TBSES"));
	}

	@Test
	public void likeTakenBackStaysOffOnTheNextVisit() {
		Activity news = host.tap(home(), "Sample article");
		news.findViewById(R.id.like).performClick();
		news.findViewById(R.id.like).performClick();
		news.onBackPressed();
		assertEquals(R.drawable.like_unsel, res(host.tap(host.settle(), "Sample article").findViewById(R.id.like)));
	}

	@Test
	public void drawerOpensTheChildShownAndTheStoredDisclaimer() {
		Activity home = home();
		AppHost.db().execSQL("INSERT INTO TBDML VALUES (?, ?, ?, ?, ?)", new Object[] { "DML", "33", "Alpha", "3", "3" });
		AppHost.store("104", 1, "109", 3, "125", 4, "Terms", 5, "Terms of use");
		Activity news = host.tap(home, "Sample article");
		// News has its own drawer, drawer_list1, and its first Topics child is the inserted Alpha.
		assertEquals("33", AppHost.firstChild(news, R.id.drawer_list1, "Topics"));
		AppHost.clickGroup(news.findViewById(R.id.drawer_list1), "Disclaimer");
		assertEquals("109", AppHost.next().getStringExtra("contentId"));
	}

	@Test
	public void commentButtonListsCommentsAndSendingOneReopensTheItemWithIt() {
		Activity news = host.tap(home(), "Sample article");
		ImageView btn = news.findViewById(R.id.comment);
		btn.performClick();
		assertEquals(R.drawable.comment_select, res(btn));
		assertEquals("C", cell("select COL2 from TBFLAG where COL0='101' and COL1='1'"));
		Activity comments = host.settle();
		assertEquals(CommentActivity.class, comments.getClass());
		assertTrue(AppHost.texts(comments).contains("No data"));

		// Empty text and text holding $ are refused with these messages and nothing is sent.
		assertEquals("Please enter mandatory fields", AppHost.enter(comments, R.id.sendcomment, "", R.id.sendcommentbutton));
		assertEquals("Special char not allowed", AppHost.enter(comments, R.id.sendcomment, "Costs 5$", R.id.sendcommentbutton));
		// A valid comment returns to News for the same item and sets COL12 to 1.
		AppHost.enter(comments, R.id.sendcomment, "Helpful read", R.id.sendcommentbutton);
		news = host.settle();
		assertEquals("Sync Successful", ShadowToast.getTextOfLatestToast());
		assertEquals("1", cell("select COL12 from TBD46 where COL1='101'"));
		assertEquals(News.class, news.getClass());
		assertEquals("101", news.getIntent().getStringExtra("contentId"));

		// Opening comments again now lists the sent comment in place of No data.
		news.findViewById(R.id.comment).performClick();
		comments = host.settle();
		assertEquals(CommentActivity.class, comments.getClass());
		assertTrue(AppHost.texts(comments).toString(), AppHost.texts(comments).contains("Helpful read"));
		assertFalse(AppHost.texts(comments).contains("No data"));
	}
}
