/*
 * Drives the category list screen, DynamicList, in Robolectric, reaching it by clicking entries in
 * a screen's navigation drawer. Each test starts from home() of AppTestBase. It then changes the
 * app's SQLite tables and files through AppHost helpers and favourites() before opening a list,
 * because the rows come from those tables. The private open, tap and clickChild helpers turn
 * drawer and row clicks into the screen or intent that next(), opened() and host.settle() then
 * inspect.
 */
package com.ixredex;

import static com.ixredex.AppHost.clickGroup;
import static com.ixredex.AppHost.col;
import static com.ixredex.AppHost.db;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A category's list and the favourites (DynamicList), opened from the drawer. */
@Config(qualifiers = "w360dp-h1600dp")
public class CategoryListTest extends AppTestBase {

	@Test
	public void categoryListsItsRowsNewestFirstAndEmptyCategoryItsPlaceholder() throws Exception {
		Activity home = home();
		// Adds item 105 based on seeded item 101, with its own title, subtitle, read count (column
		// 13) and column 17, so Articles holds two rows and the added one is expected first.
		store("101", 1, "105", 5, "Newer article", 6, "Second one", 13, "2", 17, "9");
		// Only item 101 gets a thumbnail file, which is why the Sample article row shows its
		// thumbnail below; Files.copy throws if the file is already there.
		Files.copy(Paths.get("stubs/seed/files/thumb-101.png"), new File(host.app.getFilesDir(), "thumb-101.png").toPath());
		Activity list = open(home, "Articles");
		assertEquals("Articles", list.getTitle().toString());
		ListView rows = list.findViewById(R.id.dylistview);
		assertEquals(List.of("Newer article", "Sample article"), titles(rows));
		View article = rows.getChildAt(1);
		assertEquals("A short web page", text(article, R.id.subtitle));
		// Sample article's stored date is not today, so the row shows day and month as 06-Jan
		// rather than a time.
		assertEquals("06-Jan", text(article, R.id.mob_no));
		assertEquals("2", text(rows.getChildAt(0), R.id.readcount));
		assertEquals(R.drawable.drawericon_1, res(article.findViewById(R.id.datetimesecond)));
		assertEquals(View.VISIBLE, article.findViewById(R.id.ib).getVisibility());

		// Opened from this list's own drawer; Guides holds no item here, so the list shows a
		// single placeholder row.
		Activity empty = open(list, "Guides");
		rows = empty.findViewById(R.id.dylistview);
		assertEquals(List.of("No Article Available"), titles(rows));
		// Tapping the placeholder must start nothing, which next() returning null confirms.
		tap(rows, 0);
		assertNull(next());
	}

	@Test
	public void scrolledInRowHidesTheThumbnailItsItemLacks() throws Exception {
		Activity home = home();
		// Adds twenty items, codes 210 to 229, whose column 8 images point at files that do not
		// exist, so the list can scroll and none of them has a thumbnail.
		for (int i = 10; i < 30; i++) {
			store("103", 1, "2" + i, 8, "x/none.png@IE@img`x/none.png@IE@img", 17, "0");
		}
		Files.copy(Paths.get("stubs/seed/files/thumb-103.png"), new File(host.app.getFilesDir(), "thumb-103.png").toPath());
		ListView rows = open(home, "Videos").findViewById(R.id.dylistview);
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ib).getVisibility());
		// Rows scrolled into view report only GONE, so a row view reused after showing a thumbnail
		// must not keep it visible.
		assertEquals(Set.of(View.GONE), thumbsAfterScroll(rows));
	}

	@Test
	public void favouriteShowsReadLaterAndAllFavourites() {
		home();
		// The rename and favourite marks come after the first home screen was built, so a new home
		// screen is started below to build its drawer with the Favourite entry.
		favourites();
		Activity fav = open(host.start(new Intent(host.app, ShowListNew.class)), "Favourite");
		ListView rows = fav.findViewById(R.id.dylistview);
		assertEquals(View.VISIBLE, fav.findViewById(R.id.rGroup).getVisibility());
		// Read later is selected on opening, and items 101 and 103 carry COL19 value 1.
		assertEquals(List.of("Sample video", "Sample article"), titles(rows));
		((RadioButton) fav.findViewById(R.id.allFav)).setChecked(true);
		idle();
		// All favourites lists only item 104, whose COL19 is 2.
		assertEquals(List.of("Sample notice"), titles(rows));
		((RadioButton) fav.findViewById(R.id.readltr)).setChecked(true);
		idle();
		assertEquals(List.of("Sample video", "Sample article"), titles(rows));
		tap(rows, 1);
		assertEquals("1111", next().getStringExtra("FLIST"));
	}

	@Test
	public void searchNarrowsWithinCategoryOrFavourites() {
		Activity home = home();
		store("101", 1, "105", 5, "Newer article", 6, "Second one", 17, "9");
		favourites();
		Activity list = open(home, "Articles");
		ListView rows = list.findViewById(R.id.dylistview);
		SearchView search = search(list);
		// Search matches title or subtitle: sample finds only Sample article, while second finds
		// the added item through its subtitle, Second one.
		search.setQuery("sample", false);
		assertEquals(List.of("Sample article"), titles(rows));
		search.setQuery("second", false);
		assertEquals(List.of("Newer article"), titles(rows));
		search.setQuery("", false);
		assertEquals(List.of("Newer article", "Sample article"), titles(rows));

		Activity fav = open(host.start(new Intent(host.app, ShowListNew.class)), "Favourite");
		rows = fav.findViewById(R.id.dylistview);
		((RadioButton) fav.findViewById(R.id.allFav)).setChecked(true);
		idle();
		search = search(fav);
		search.setQuery("video", false);
		assertEquals(List.of("No Article Available"), titles(rows));
		search.setQuery("notice", false);
		assertEquals(List.of("Sample notice"), titles(rows));
	}

	@Test
	public void tappingRowMarksItReadOpensNewsAndBackReturnsHere() {
		Activity list = open(home(), "Articles");
		tap(list.findViewById(R.id.dylistview), 0);
		Intent news = opened(News.class);
		assertEquals("101", news.getStringExtra("contentId"));
		assertEquals("1", news.getStringExtra("catCode"));
		assertEquals("htm", news.getStringExtra("cntType"));
		// Index is 2 from a category list, against 1 from the home list and pager, and the back
		// press below is expected to land on DynamicList again.
		assertEquals(2, news.getIntExtra("Index", 0));
		// Tapping marks the item read: column 9 becomes R and the read count in column 13 becomes
		// 1.
		assertEquals("R", col("101", 9));
		assertEquals("1", col("101", 13));

		Activity shown = host.start(news);
		assertEquals(News.class, shown.getClass());
		shown.onBackPressed();
		Activity back = host.settle();
		assertEquals(DynamicList.class, back.getClass());
		assertEquals(List.of("Sample article"), titles(back.findViewById(R.id.dylistview)));
	}

	@Test
	public void pdfOpensViewerOnceThereAndOnlyOfflineItemsOpenWithoutNetwork() throws Exception {
		Activity home = home();
		// Topic A is a Topics child, matched with the three leading spaces the drawer shows, and
		// it holds only the PDF item Sample guide.
		Activity topic = open(home, "Topics", "   Topic A");
		ListView rows = topic.findViewById(R.id.dylistview);
		assertEquals(List.of("Sample guide"), titles(rows));
		tap(rows, 0);
		assertEquals("Please wait PDF being downloaded.....", ShadowToast.getTextOfLatestToast());
		File pdf = new File(host.app.getFilesDir(), "sampleguide.pdf");
		Files.copy(Paths.get("stubs/seed/files/sampleguide.pdf"), pdf.toPath());
		// With the file copied in, the same tap starts a viewer intent for that file's path.
		tap(rows, 0);
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(pdf.getAbsolutePath(), view.getData().getPath());

		Activity videos = open(home, "Videos");
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(videos.findViewById(R.id.dylistview), 0);
		// The video needs the network, so a dialog shows, nothing starts and item 103 stays unread
		// with U in column 9.
		assertEquals("Network Connection Not Available", AppHost.dialogMessage().trim());
		assertNull(next());
		assertEquals("U", col("103", 9));
		// The earlier topic list still opens its downloaded PDF with no network.
		tap(topic.findViewById(R.id.dylistview), 0);
		assertEquals(Intent.ACTION_VIEW, next().getAction());
	}

	@Test
	public void drawerAndItsIconWorkAsOnHome() {
		Activity home = home();
		// Adds a third Topics child, Alpha with code 33, and item 109 as the disclaimer row, so
		// this screen's drawer must read both from the database.
		db().execSQL("INSERT INTO TBDML VALUES (?, ?, ?, ?, ?)", new Object[] { "DML", "33", "Alpha", "3", "3" });
		store("104", 1, "109", 3, "125", 4, "Terms", 5, "Terms of use");
		Activity list = open(home, "Articles");
		icon(list, R.id.drawer_layoutd);

		ExpandableListView drawer = list.findViewById(R.id.drawer_listd);
		clickGroup(drawer, "Topics");
		assertNull(next());
		// Children are clicked by their shown text, so Alpha shifting the positions does not
		// matter.
		clickChild(drawer, "Topics", "   Alpha");
		assertEquals("33", next().getStringExtra("CategoryCode"));
		clickChild(drawer, "Topics", "   Topic B");
		assertEquals("32", next().getStringExtra("CategoryCode"));
		clickGroup(drawer, "External link");
		assertEquals("http://www.nikshay.gov.in", next().getDataString());
		clickGroup(drawer, "Refer a friend");
		assertEquals(123, next().getIntExtra("code", 0));
		clickGroup(drawer, "Disclaimer");
		assertEquals("109", next().getStringExtra("contentId"));
		clickGroup(drawer, "Home");
		opened(ShowListNew.class);
	}

	/** Names menu 6 "Favourite" (News returns to the favourites as code 6) and marks favourites as News does. */
	private static void favourites() {
		SQLiteDatabase db = db();
		db.execSQL("UPDATE TBDML SET MENUNAME = ? WHERE MENUCODE = ?", new Object[] { "Favourite", "6" });
		// Each pair is a COL19 value and an item code: 1 puts items 101 and 103 under read later,
		// 2 puts item 104 under all favourites, the values News stores for those choices.
		for (String[] f : new String[][] { { "1", "101" }, { "1", "103" }, { "2", "104" } }) {
			db.execSQL("update tbd46 set COL19 = ? where col1 = ?", f);
		}
	}

	/** Opens a drawer entry (a group, or a group's child) of the screen and returns the screen it starts. */
	private Activity open(Activity screen, String group, String... child) {
		// The home screen's drawer is drawer_list and DynamicList's is drawer_listd, so the
		// screen's class picks the id.
		ExpandableListView drawer = screen.findViewById(screen instanceof ShowListNew ? R.id.drawer_list : R.id.drawer_listd);
		clickGroup(drawer, group);
		if (child.length > 0) {
			clickChild(drawer, group, child[0]);
		}
		// Fails here when the entry led anywhere but a category list.
		Activity shown = host.settle();
		assertEquals(DynamicList.class, shown.getClass());
		return shown;
	}

	private static void tap(ListView list, int position) {
		// getChildAt counts only laid-out rows, so position must be a row on screen; with the list
		// at its top it equals the adapter position.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	private static void clickChild(ExpandableListView drawer, String group, String name) {
		int g = AppHost.group(drawer, group);
		for (int c = 0; c < drawer.getExpandableListAdapter().getChildrenCount(g); c++) {
			// Each child is built through the adapter with no view to reuse, so its text is
			// readable even when the group's rows are not laid out.
			View row = drawer.getExpandableListAdapter().getChildView(g, c, false, null, drawer);
			if (text(row, R.id.txt).equals(name)) {
				AppHost.clickChild(drawer, group, c);
				return;
			}
		}
		throw new AssertionError("No child " + name);
	}
}
