/*
 * Exercises the home screen, ShowListNew, in Robolectric: its content list, the pager with its
 * circle indicator, search, the navigation drawer and starts from a notification. Tests build on
 * home() from AppTestBase, change the seeded tables and files through AppHost helpers, and usually
 * start a fresh ShowListNew so the screen reads the changed data. Private helpers find rows by
 * title, click a row's inner view, find pager pages by their left edge, and read the indicator and
 * drawer by drawing them or walking their child views.
 */
package com.ixredex;

import static com.ixredex.AppHost.clickChild;
import static com.ixredex.AppHost.clickGroup;
import static com.ixredex.AppHost.col;
import static com.ixredex.AppHost.db;
import static com.ixredex.AppHost.frames;
import static com.ixredex.AppHost.groups;
import static com.ixredex.AppHost.icon;
import static com.ixredex.AppHost.idle;
import static com.ixredex.AppHost.next;
import static com.ixredex.AppHost.opened;
import static com.ixredex.AppHost.res;
import static com.ixredex.AppHost.search;
import static com.ixredex.AppHost.store;
import static com.ixredex.AppHost.text;
import static com.ixredex.AppHost.thumbsAfterScroll;
import static com.ixredex.AppHost.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The home screen (ShowListNew) with the stand-in server's menu and content. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeScreenTest extends AppTestBase {

	@Test
	public void listShowsTitleSubtitleDateIconAndThumbnail() throws Exception {
		home();
		// Today's date in the dd/MM/yyyy form used for column 7, so the added item counts as
		// posted today and shows only its time, 10:20.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		store("101", 1, "105", 5, "Fresh item", 6, "Posted today", 7, today + ",10:20", 9, "R", 13, "3", 17, "5");
		Files.copy(Paths.get("stubs/seed/files/thumb-101.png"), new File(host.app.getFilesDir(), "thumb-101.png").toPath());
		Activity home = host.start(new Intent(host.app, ShowListNew.class));
		ListView list = home.findViewById(R.id.listdoctor);
		// Four seeded items plus the one added give five rows.
		assertEquals(5, list.getAdapter().getCount());

		View fresh = row(list, "Fresh item"), article = row(list, "Sample article"), guide = row(list, "Sample guide");
		assertEquals("Posted today", text(fresh, R.id.subtitle));
		assertEquals("10:20", text(fresh, R.id.mob_no));
		assertEquals("06-Jan", text(article, R.id.mob_no));
		assertEquals("3", text(fresh, R.id.readcount));
		// The added item, dated today and marked read, gets the light icon; the seeded article and
		// guide show plain icons that differ from each other.
		assertEquals(R.drawable.drawericonlight_1, res(fresh.findViewById(R.id.datetimesecond)));
		assertEquals(R.drawable.drawericon_1, res(article.findViewById(R.id.datetimesecond)));
		assertEquals(R.drawable.drawericon_3, res(guide.findViewById(R.id.datetimesecond)));
		assertEquals(View.VISIBLE, article.findViewById(R.id.ib).getVisibility());
		assertNotNull(((ImageView) article.findViewById(R.id.ib)).getDrawable());
		// Only item 101 got a thumbnail file, so the guide's thumbnail view is GONE.
		assertEquals(View.GONE, guide.findViewById(R.id.ib).getVisibility());
	}

	@Test
	public void scrolledInRowHidesTheThumbnailItsItemLacks() throws Exception {
		home();
		for (int i = 10; i < 30; i++) {
			// Twenty added items, codes 210 to 229, whose images are missing files, so the list
			// scrolls and none of them has a thumbnail.
			store("103", 1, "2" + i, 8, "x/none.png@IE@img`x/none.png@IE@img", 17, "0");
		}
		Files.copy(Paths.get("stubs/seed/files/thumb-104.png"), new File(host.app.getFilesDir(), "thumb-104.png").toPath());
		ListView list = host.start(new Intent(host.app, ShowListNew.class)).findViewById(R.id.listdoctor);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ib).getVisibility());
		// After scrolling, every row brought into view reports its thumbnail GONE, so a reused row
		// view must not keep the first row's image.
		assertEquals(Set.of(View.GONE), thumbsAfterScroll(list));
	}

	@Test
	public void pageAndRowOfAnItemWithoutContentLinkOpenNews() {
		home();
		// Item 109 has a title and image paths but no content link, so the pager and the row must
		// still open News, with an empty cntType.
		store("104", 1, "109", 5, "Link-less", 8, "x/thumb-104.png@IE@img`x/pager-104.png@IE@img");
		Activity home = host.start(new Intent(host.app, ShowListNew.class));
		page(home.findViewById(R.id.pager), 0).findViewById(R.id.imageView).performClick();
		assertEquals("", opened(News.class).getStringExtra("cntType"));
		tap(row(home.findViewById(R.id.listdoctor), "Link-less"));
		// Actually starting the intent checks that News itself opens such an item.
		assertEquals(News.class, host.start(opened(News.class)).getClass());
	}

	@Test
	public void dateInAnotherFormatIsShownAsGiven() {
		home();
		store("101", 7, "2025-01-06,09:15");
		ListView list = host.start(new Intent(host.app, ShowListNew.class)).findViewById(R.id.listdoctor);
		// 2025-01-06,09:15 is not in dd/MM/yyyy form, so the row shows its first six characters,
		// 2025-0, unchanged.
		assertEquals("2025-0", text(row(list, "Sample article"), R.id.mob_no));
	}

	@Test
	public void pagerShowsNewestSevenAndOpensTappedPage() {
		home();
		// Adds items 105 to 108, titled Item 5 to Item 8, giving eight items against the pager's
		// seven pages.
		for (int i = 5; i <= 8; i++) {
			store("104", 1, "10" + i, 5, "Item " + i);
		}
		Activity home = host.start(new Intent(host.app, ShowListNew.class));
		ViewPager pager = home.findViewById(R.id.pager);
		CirclePageIndicator indicator = home.findViewById(R.id.indicator);
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals("Item 8", text(page(pager, 0), R.id.textView));
		// Seven circles, one per page, with only the current first page filled.
		assertEquals(List.of(1, 0, 0, 0, 0, 0, 0), dots(indicator));

		pager.setCurrentItem(6);
		idle();
		assertEquals(List.of(0, 0, 0, 0, 0, 0, 1), dots(indicator));
		View last = page(pager, 6);
		assertEquals("Sample guide", text(last, R.id.textView));

		pager.setCurrentItem(3);
		idle();
		// With page 3 current, page 4 is an adjacent page and already laid out, so page() can find
		// it.
		page(pager, 4).findViewById(R.id.imageView).performClick();
		Intent news = opened(News.class);
		assertEquals("104", news.getStringExtra("contentId"));
		assertEquals("Notices", news.getStringExtra("Title"));
		// Page 4 is the seeded notice 104; Title carries its category name, and Index 1 marks a
		// start from home.
		assertEquals(1, news.getIntExtra("Index", 0));
	}

	@Test
	public void tappingRowMarksItReadAndOpensNewsWithItsExtras() {
		Activity home = home();
		ListView list = home.findViewById(R.id.listdoctor);
		tap(row(list, "Sample article"));
		Intent news = opened(News.class);
		assertEquals("101", news.getStringExtra("contentId"));
		assertEquals("Articles", news.getStringExtra("Title"));
		assertEquals("1", news.getStringExtra("catCode"));
		assertEquals("samplearticle.htm", news.getStringExtra("fileName"));
		assertEquals("htm", news.getStringExtra("cntType"));
		assertTrue(news.getStringExtra("url").endsWith("/files/SAMPLEARTICLE/samplearticle.htm"));
		assertEquals(1, news.getIntExtra("Index", 0));
		assertEquals("R", col("101", 9));
		assertEquals("1", col("101", 13));

		// A second tap on an already read item keeps its read count at 1, and item 103 stays
		// unread.
		tap(row(list, "Sample article"));
		assertEquals("1", col("101", 13));
		assertEquals("U", col("103", 9));
	}

	@Test
	public void pdfRowOpensViewerOnlyOnceItsFileIsThere() throws Exception {
		Activity home = home();
		ListView list = home.findViewById(R.id.listdoctor);
		tap(row(list, "Sample guide"));
		// Without the PDF file the tap only shows a download toast and starts nothing.
		assertEquals("Please wait PDF being downloaded.....", ShadowToast.getTextOfLatestToast());
		assertNull(next());

		File pdf = new File(host.app.getFilesDir(), "sampleguide.pdf");
		Files.copy(Paths.get("stubs/seed/files/sampleguide.pdf"), pdf.toPath());
		tap(row(list, "Sample guide"));
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(pdf.getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void withoutNetworkOnlyOfflineItemsOpenWhateverWasOpenedBefore() {
		Activity home = home();
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView list = home.findViewById(R.id.listdoctor);

		// The video is refused with a dialog and stays unread, while Sample article still opens,
		// and opening it does not let the video open afterwards.
		tap(row(list, "Sample video"));
		assertEquals("Network Connection Not Available", AppHost.dialogMessage().trim());
		assertNull(next());
		assertEquals("U", col("103", 9));
		tap(row(list, "Sample article"));
		assertEquals("101", opened(News.class).getStringExtra("contentId"));

		tap(row(list, "Sample video"));
		assertNull(next());

		// A fresh screen: the pager opens an offline item (COL16 '1'), which lets no other item open.
		home = host.start(new Intent(host.app, ShowListNew.class));
		page(home.findViewById(R.id.pager), 0).findViewById(R.id.imageView).performClick();
		assertEquals("104", opened(News.class).getStringExtra("contentId"));
		tap(row(home.findViewById(R.id.listdoctor), "Sample video"));
		assertNull(next());
	}

	@Test
	public void searchNarrowsListByTitleAndSubtitle() {
		Activity home = home();
		SearchView search = search(home);
		ListView list = home.findViewById(R.id.listdoctor);
		search.setQuery("guide", false);
		assertEquals(List.of("Sample guide"), titles(list));
		// page matches subtitles such as the article's A short web page, so three items show in
		// list order.
		search.setQuery("page", false);
		assertEquals(List.of("Sample notice", "Sample guide", "Sample article"), titles(list));
		search.setQuery("", false);
		assertEquals(4, titles(list).size());
	}

	@Test
	public void drawerCodesDoWhatTheirMenuSays() {
		Activity home = home();
		ExpandableListView drawer = home.findViewById(R.id.drawer_list);
		DrawerLayout layout = home.findViewById(R.id.drawer_layout);
		// Group labels come from the menu table in this order.
		assertEquals(List.of("Home", "Articles", "Topics", "Notices", "Videos", "Guides", "Reviews", "Cases", "Updates",
				"Library", "External link", "Contact us", "Ask a query", "My queries", "Upload your video",
				"Refer a friend", "Disclaimer"), groups(drawer));

		icon(home, R.id.drawer_layout);
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		frames(home);
		// With the drawer opened, clicking Home only closes it and starts no screen.
		clickGroup(drawer, "Home");
		frames(home);
		assertFalse(layout.isDrawerVisible(Gravity.LEFT));

		clickGroup(drawer, "Articles");
		Intent list = opened(DynamicList.class);
		assertEquals("1", list.getStringExtra("CategoryCode"));
		assertEquals("Articles", list.getStringExtra("CategoryName"));
		clickGroup(drawer, "Topics");
		// Topics only expands to its children.
		assertNull(next());
		assertEquals(List.of("   Topic A", "   Topic B"), children(drawer));
		clickChild(drawer, "Topics", 1);
		assertEquals("32", opened(DynamicList.class).getStringExtra("CategoryCode"));
		clickGroup(drawer, "External link");
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.nikshay.gov.in", web.getDataString());
		clickGroup(drawer, "Contact us");
		assertEquals("104", opened(ContactUsActivity.class).getStringExtra("CategoryCode"));
		clickGroup(drawer, "Ask a query");
		opened(QueriesList.class);
		clickGroup(drawer, "Upload your video");
		// Upload and Refer both open CommentActivity and are told apart by the code extra, 122 or
		// 123.
		assertEquals(122, opened(CommentActivity.class).getIntExtra("code", 0));
		clickGroup(drawer, "Refer a friend");
		assertEquals(123, opened(CommentActivity.class).getIntExtra("code", 0));
		clickGroup(drawer, "Disclaimer");
		Intent disclaimer = opened(News.class);
		assertEquals("Disclaimer", disclaimer.getStringExtra("Title"));
		// With no stored disclaimer item, Disclaimer opens the bundled asset page.
		assertEquals("file:///android_asset/disclaimer/disclaimer.htm", disclaimer.getStringExtra("url"));

		clickGroup(drawer, "My queries");
		assertEquals(QueriesListNew.class, host.settle().getClass());
	}

	@Test
	public void drawerReadsChildOrderAndDisclaimerRowFromDatabase() {
		home();
		// Adds Topics child Alpha, code 33, and item 109, whose column 3 is 125 and title Terms,
		// as the disclaimer row.
		db().execSQL("INSERT INTO TBDML VALUES (?, ?, ?, ?, ?)", new Object[] { "DML", "33", "Alpha", "3", "3" });
		store("104", 1, "109", 3, "125", 4, "Terms", 5, "Terms of use");
		Activity home = host.start(new Intent(host.app, ShowListNew.class));
		ExpandableListView drawer = home.findViewById(R.id.drawer_list);

		clickGroup(drawer, "Topics");
		// The new child comes first, so child 1 is now Topic A, code 31, not Topic B.
		assertEquals(List.of("   Alpha", "   Topic A", "   Topic B"), children(drawer));
		clickChild(drawer, "Topics", 0);
		assertEquals("33", next().getStringExtra("CategoryCode"));
		clickChild(drawer, "Topics", 1);
		assertEquals("31", next().getStringExtra("CategoryCode"));

		clickGroup(drawer, "Disclaimer");
		Intent disclaimer = next();
		assertEquals("109", disclaimer.getStringExtra("contentId"));
		assertEquals("Terms", disclaimer.getStringExtra("Title"));
		// Disclaimer now opens stored item 109, passing its title and its column 3 as catCode.
		assertEquals("125", disclaimer.getStringExtra("catCode"));
	}

	@Test
	public void notificationStartClearsNotificationsAndShowsMessage() {
		home();
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(7, new Notification());
		// notification set to 1 with a ContentName makes the screen clear every notification and
		// show that text in a dialog.
		Intent intent = new Intent(host.app, ShowListNew.class).putExtra("notification", "1").putExtra("ContentName", "New items are ready");
		Activity home = host.start(intent);
		assertEquals(0, shadowOf(nm).size());
		assertEquals("New items are ready", AppHost.dialogMessage());

		nm.notify(8, new Notification());
		((ShowListNew) home).onNewIntent(intent.putExtra("ContentName", "More items"));
		assertEquals(0, shadowOf(nm).size());
		assertEquals("More items", AppHost.dialogMessage());
	}

	private static View row(ListView list, String title) {
		// Only laid-out rows are searched, so a title further down fails even if the adapter holds
		// it.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i), R.id.name))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("No row " + title);
	}

	private static void tap(View row) {
		// The click goes to the row's parentofname view instead of the list's item click.
		row.findViewById(R.id.parentofname).performClick();
	}

	/** The pager's page for position (pages are laid out side by side, one pager width apart). */
	private static View page(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			// Page n has its left edge at n pager widths; with a width of 360, page 4 sits at
			// 1440.
			if (p.getLeft() == position * pager.getWidth()) {
				return p;
			}
		}
		throw new AssertionError("Page " + position + " not shown");
	}

	/** One entry per circle the indicator draws: 1 for the filled (current) one, else 0. */
	private static List<Integer> dots(View indicator) {
		List<Integer> out = new ArrayList<>();
		// The canvas has no bitmap and only records circles; one drawn filled in #ce1728 counts as
		// the current page.
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				out.add(paint.getStyle() == Paint.Style.FILL && paint.getColor() == Color.parseColor("#ce1728") ? 1 : 0);
			}
		});
		return out;
	}

	/** Texts of the child rows the drawer shows. */
	private static List<String> children(ExpandableListView drawer) {
		// Runs pending work so a group just expanded has its children laid out.
		idle();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < drawer.getChildCount(); i++) {
			// View i is flat position first visible plus i, mapped to a packed position so that
			// only child rows are kept.
			long packed = drawer.getExpandableListPosition(drawer.getFirstVisiblePosition() + i);
			if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				out.add(text(drawer.getChildAt(i), R.id.txt));
			}
		}
		return out;
	}
}
