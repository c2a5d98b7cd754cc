/*
 * Walks the query feature through its screens: asking on QueriesList, listing and adding on
 * QueriesListNew, and replying on the SubQueriesData thread. Each action is a text entry and a
 * button press through AppHost.enter, followed by host.settle(), which returns the activity then
 * on top. Results are judged by the latest toast, that activity's class and the texts it shows.
 * The add and open helpers chain these steps so a test reaches a query's thread in two calls.
 */
package com.ixredex;

import static com.ixredex.AppHost.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Queries: ask one, list and add them, open a thread and reply, and the drawer on these screens. */
public class QueriesTest extends AppTestBase {
	@Test
	public void askingAQueryPostsItAndCloses() {
		Activity ask = host.drawer(home(), R.id.drawer_list, "Ask a query");
		assertEquals(QueriesList.class, ask.getClass());
		AppHost.enter(ask, R.id.query, "Dose for a child?", R.id.buttonsend);
		host.settle();
		assertEquals("Query Submitted Successfully", ShadowToast.getTextOfLatestToast());
		// A successful query closes the ask screen, and the home screen's My queries then lists
		// it.
		assertTrue(ask.isFinishing());
		assertTrue(AppHost.texts(host.drawer(host.top(), R.id.drawer_list, "My queries")).contains("Dose for a child?"));
	}

	@Test
	public void myQueriesListsThemAndAddingOneReloads() {
		Activity list = host.drawer(home(), R.id.drawer_list, "My queries");
		assertEquals(QueriesListNew.class, list.getClass());
		// A user with no queries sees the list's "No data" row.
		assertTrue(AppHost.texts(list).contains("No data"));
		list = add(list, "First question");
		assertEquals("Query added successfully", ShadowToast.getTextOfLatestToast());
		List<String> texts = AppHost.texts(add(list, "Second question"));
		// Rows run newest first, each text followed by its reply count, so the four texts from
		// "Second question" on are both queries with 0 replies.
		assertEquals(List.of("Second question", "0", "First question", "0"), texts.subList(texts.indexOf("Second question"), texts.indexOf("Second question") + 4));
	}

	@Test
	public void threadShowsEntriesWithRepliesAndReplyingGrowsTheCount() {
		Activity list = add(host.drawer(home(), R.id.drawer_list, "My queries"), "First question");
		Activity thread = open(list, 0);
		assertEquals(SubQueriesData.class, thread.getClass());
		assertTrue(AppHost.texts(thread).containsAll(List.of("Query 1", "Ann Lee", "First question")));
		AppHost.enter(thread, R.id.sendquerydata, "More detail please", R.id.sendquerydatabutton);
		// After a reply the thread closes and settle returns the reloaded list, where the query's
		// count reads 1.
		list = host.settle();
		assertEquals("Sync Successful", ShadowToast.getTextOfLatestToast());
		assertEquals(QueriesListNew.class, list.getClass());
		assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(List.of("First question", "1")));
		thread = open(list, 0);
		ExpandableListView entries = thread.findViewById(R.id.queriesdatalistmain);
		// On reopening, the reply is the single child of the query's group 0.
		assertEquals(1, entries.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(AppHost.texts(thread).contains("More detail please"));
	}

	@Test
	public void drawerAndItsIconWorkOnTheQueryScreens() {
		Activity ask = host.drawer(home(), R.id.drawer_list, "Ask a query");
		// Each screen has its own drawer ids: drawer_layout2 and drawer_list2 on both list
		// screens, drawer_layoutsubQur and drawer_listsubQur on the thread.
		icon(ask, R.id.drawer_layout2);
		Activity list = host.drawer(ask, R.id.drawer_list2, "My queries");
		assertEquals(QueriesListNew.class, list.getClass());
		icon(list, R.id.drawer_layout2);
		list = add(list, "First question");
		Activity thread = open(list, 0);
		icon(thread, R.id.drawer_layoutsubQur);
		assertEquals(QueriesList.class, host.drawer(thread, R.id.drawer_listsubQur, "Ask a query").getClass());
		// The list opened earlier still answers its drawer after the thread was opened from it.
		assertEquals(ShowListNew.class, host.drawer(list, R.id.drawer_list2, "Home").getClass());
	}

	@Test
	public void queryScreensOpenTheDrawerChildShown() {
		Activity home = home();
		AppHost.db().execSQL("INSERT INTO TBDML VALUES (?, ?, ?, ?, ?)", new Object[] { "DML", "33", "Alpha", "3", "3" });
		Activity ask = host.drawer(home, R.id.drawer_list, "Ask a query");
		assertEquals("33", AppHost.firstChild(ask, R.id.drawer_list2, "Topics"));
		Activity list = add(host.drawer(ask, R.id.drawer_list2, "My queries"), "First question");
		assertEquals("33", AppHost.firstChild(list, R.id.drawer_list2, "Topics"));
		assertEquals("33", AppHost.firstChild(open(list, 0), R.id.drawer_listsubQur, "Topics"));
	}

	@Test
	public void emptyOrBadTextIsRefusedWithItsMessage() {
		Activity ask = host.drawer(home(), R.id.drawer_list, "Ask a query");
		// enter returns the message that a refused entry shows.
		assertEquals("Please enter query first", AppHost.enter(ask, R.id.query, "", R.id.buttonsend));
		assertEquals("Initial Space not allowed", AppHost.enter(ask, R.id.query, " Dose?", R.id.buttonsend));
		Activity list = host.drawer(ask, R.id.drawer_list2, "My queries");
		assertTrue(AppHost.texts(list).contains("No data"));
		assertEquals("Please enter your query", AppHost.enter(list, R.id.sendquery, "", R.id.sendquerybutton));
		// '^' splits the fields of the request frames, and the list screen refuses it as a special
		// character.
		assertEquals("Special char not allowed", AppHost.enter(list, R.id.sendquery, "a^b", R.id.sendquerybutton));
		Activity thread = open(add(list, "First question"), 0);
		assertEquals("Please enter mandatory fields", AppHost.enter(thread, R.id.sendquerydata, "", R.id.sendquerydatabutton));
		// A refused reply sends nothing, so the thread stays on top.
		assertEquals(thread, host.settle());
	}

	/**
	 * Returns whatever settles on top, which the tests take as the reloaded list.
	 */
	private Activity add(Activity list, String text) {
		AppHost.enter(list, R.id.sendquery, text, R.id.sendquerybutton);
		return host.settle();
	}

	private Activity open(Activity list, int row) {
		ListView lv = list.findViewById(R.id.querieslistmain);
		// The row serves as both position and id, and getChildAt(row) needs that row laid out on
		// screen.
		lv.performItemClick(lv.getChildAt(row), row, row);
		return host.settle();
	}
}
