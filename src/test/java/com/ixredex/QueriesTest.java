package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Queries: ask one, list and add them, open a thread and reply, and the drawer on these screens. */
public class QueriesTest extends AppTestBase {
	@Test
	public void askingAQueryPostsItAndCloses() {
		Activity ask = drawer(AppHost.register(host), R.id.drawer_list, "Ask a query");
		assertEquals(QueriesList.class, ask.getClass());
		AppHost.fill(ask, R.id.query, "Dose for a child?");
		ask.findViewById(R.id.buttonsend).performClick();
		host.settle();
		assertEquals("Query Submitted Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isFinishing());
		assertTrue(AppHost.texts(drawer(host.top(), R.id.drawer_list, "My queries")).contains("Dose for a child?"));
	}

	@Test
	public void myQueriesListsThemAndAddingOneReloads() {
		Activity list = drawer(AppHost.register(host), R.id.drawer_list, "My queries");
		assertEquals(QueriesListNew.class, list.getClass());
		assertTrue(AppHost.texts(list).contains("No data"));
		list = add(list, "First question");
		assertEquals("Query added successfully", ShadowToast.getTextOfLatestToast());
		List<String> texts = AppHost.texts(add(list, "Second question"));
		assertEquals(List.of("Second question", "0", "First question", "0"), texts.subList(texts.indexOf("Second question"), texts.indexOf("Second question") + 4));
	}

	@Test
	public void threadShowsEntriesWithRepliesAndReplyingGrowsTheCount() {
		Activity list = add(drawer(AppHost.register(host), R.id.drawer_list, "My queries"), "First question");
		Activity thread = open(list, 0);
		assertEquals(SubQueriesData.class, thread.getClass());
		assertTrue(AppHost.texts(thread).containsAll(List.of("Query 1", "Ann Lee", "First question")));
		AppHost.fill(thread, R.id.sendquerydata, "More detail please");
		thread.findViewById(R.id.sendquerydatabutton).performClick();
		list = host.settle();
		assertEquals("Sync Successful", ShadowToast.getTextOfLatestToast());
		assertEquals(QueriesListNew.class, list.getClass());
		assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(List.of("First question", "1")));
		thread = open(list, 0);
		ExpandableListView entries = thread.findViewById(R.id.queriesdatalistmain);
		assertEquals(1, entries.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(AppHost.texts(thread).contains("More detail please"));
	}

	@Test
	public void drawerAndItsIconWorkOnTheQueryScreens() {
		Activity ask = drawer(AppHost.register(host), R.id.drawer_list, "Ask a query");
		icon(ask, R.id.drawer_layout2);
		Activity list = drawer(ask, R.id.drawer_list2, "My queries");
		assertEquals(QueriesListNew.class, list.getClass());
		icon(list, R.id.drawer_layout2);
		list = add(list, "First question");
		Activity thread = open(list, 0);
		icon(thread, R.id.drawer_layoutsubQur);
		assertEquals(QueriesList.class, drawer(thread, R.id.drawer_listsubQur, "Ask a query").getClass());
		assertEquals(ShowListNew.class, drawer(list, R.id.drawer_list2, "Home").getClass());
	}

	@Test
	public void emptyOrBadTextIsRefusedWithItsMessage() {
		Activity ask = drawer(AppHost.register(host), R.id.drawer_list, "Ask a query");
		ask.findViewById(R.id.buttonsend).performClick();
		assertEquals("Please enter query first", AppHost.dialogMessage());
		AppHost.fill(ask, R.id.query, " Dose?");
		ask.findViewById(R.id.buttonsend).performClick();
		assertEquals("Initial Space not allowed", AppHost.dialogMessage());
		Activity list = drawer(ask, R.id.drawer_list2, "My queries");
		assertTrue(AppHost.texts(list).contains("No data"));
		list.findViewById(R.id.sendquerybutton).performClick();
		assertEquals("Please enter your query", AppHost.dialogMessage());
		AppHost.fill(list, R.id.sendquery, "a^b");
		list.findViewById(R.id.sendquerybutton).performClick();
		assertEquals("Special char not allowed", AppHost.dialogMessage());
		Activity thread = open(add(list, "First question"), 0);
		thread.findViewById(R.id.sendquerydatabutton).performClick();
		assertEquals("Please enter mandatory fields", AppHost.dialogMessage());
		assertEquals(thread, host.settle());
	}

	/** Taps the drawer group with this title, as the user does, and settles. */
	private Activity drawer(Activity a, int listId, String title) {
		ExpandableListView lv = a.findViewById(listId);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			if (title.equals(ad.getGroup(g))) {
				lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
				return host.settle();
			}
		}
		throw new AssertionError(title);
	}

	/** The action bar's home icon opens the drawer, and again closes it; computeScroll stands in for the frames the host does not draw. */
	private static void icon(Activity a, int layoutId) {
		DrawerLayout d = a.findViewById(layoutId);
		for (boolean open : new boolean[] { true, false }) {
			assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				d.computeScroll();
			}
			assertEquals(open, d.isDrawerOpen(Gravity.START));
		}
	}

	private Activity add(Activity list, String text) {
		AppHost.fill(list, R.id.sendquery, text);
		list.findViewById(R.id.sendquerybutton).performClick();
		return host.settle();
	}

	private Activity open(Activity list, int row) {
		ListView lv = list.findViewById(R.id.querieslistmain);
		lv.performItemClick(lv.getChildAt(row), row, row);
		return host.settle();
	}
}
