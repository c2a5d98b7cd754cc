package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part under Robolectric: starts activities as Android would (the launcher from the
 * manifest, then every activity the app starts), runs the main looper and the app's background
 * work until the app settles, and reads what the screen shows.
 */
class AppHost {
	final Application app = RuntimeEnvironment.getApplication();
	final List<Activity> started = new ArrayList<>();

	/** Starts the manifest's launcher activity and lets the app settle. */
	Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the activity the intent names, then follows the app until it settles. */
	Activity start(Intent intent) {
		create(intent);
		return settle();
	}

	private void create(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			started.add(Robolectric.buildActivity(c, intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the looper (its clock too) and background tasks until nothing new happens for a while. */
	Activity settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0; quiet < 16; ) {
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				create(next);
				quiet = 0;
			} else {
				quiet = busy ? 0 : quiet + 1;
				pause(40);
			}
		}
		return top();
	}

	/** The newest started activity that is not finishing. */
	Activity top() {
		for (int i = started.size() - 1; i >= 0; i--) {
			if (!started.get(i).isFinishing()) {
				return started.get(i);
			}
		}
		return null;
	}

	/** Registers through the form as a user would, and returns the screen the app settles on. */
	static Activity register(AppHost host) {
		Activity form = host.launch();
		fill(form, R.id.fName, "Ann");
		fill(form, R.id.lName, "Lee");
		fill(form, R.id.mobile, "9876543210");
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		host.settle();
		return host.clickDialog(AlertDialog.BUTTON_POSITIVE);
	}

	static void fill(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks a dialog's button (e.g. AlertDialog.BUTTON_POSITIVE) and settles. */
	Activity clickDialog(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		return settle();
	}

	/** The message of the newest dialog, or null. */
	static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null) {
			return null;
		}
		TextView msg = d.findViewById(android.R.id.message);
		return msg == null ? null : msg.getText().toString();
	}

	/** Every visible text in the activity's window, in view order. */
	static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			} else if (h != null && h.length() > 0) {
				out.add("[" + h + "]");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Types the text into the field, presses the button and returns the message of the newest dialog. */
	static String enter(Activity a, int field, String text, int button) {
		fill(a, field, text);
		a.findViewById(button).performClick();
		return dialogMessage();
	}

	/** Scrolls the home list to the row with this title and taps it, as a user does. */
	Activity tap(Activity home, String title) {
		ListView lv = home.findViewById(R.id.listdoctor);
		for (int p = 0; p < lv.getCount(); p++) {
			if (title.equals(((Cursor) lv.getItemAtPosition(p)).getString(5))) {
				lv.setSelection(p);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(R.id.parentofname).performClick();
				return settle();
			}
		}
		throw new AssertionError(title + " not in " + texts(home));
	}

	/** Taps the drawer group with this title, as the user does, and settles. */
	Activity drawer(Activity a, int listId, String title) {
		clickGroup(a.findViewById(listId), title);
		return settle();
	}

	static List<String> groups(ExpandableListView drawer) {
		List<String> out = new ArrayList<>();
		for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
			out.add((String) drawer.getExpandableListAdapter().getGroup(g));
		}
		return out;
	}

	static int group(ExpandableListView drawer, String name) {
		int g = groups(drawer).indexOf(name);
		assertTrue("No group " + name, g >= 0);
		return g;
	}

	static void clickGroup(ExpandableListView drawer, String name) {
		int g = group(drawer, name);
		drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
	}

	static void clickChild(ExpandableListView drawer, String group, int child) {
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group(drawer, group), child));
		drawer.performItemClick(null, flat, child);
	}

	/** Taps the group, then its first child as shown, and returns the category code the app opens. */
	static String firstChild(Activity a, int listId, String group) {
		clickGroup(a.findViewById(listId), group);
		clickChild(a.findViewById(listId), group, 0);
		return next().getStringExtra("CategoryCode");
	}

	/** The action bar's home icon opens the drawer, and again closes it. */
	static void icon(Activity a, int layoutId) {
		DrawerLayout d = a.findViewById(layoutId);
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		frames(a);
		assertTrue(d.isDrawerOpen(Gravity.START));
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		frames(a);
		assertFalse(d.isDrawerVisible(Gravity.START));
	}

	/** Runs the looper and draws the window for a second, so the drawer's slide runs to its end. */
	static void frames(Activity a) {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			a.getWindow().getDecorView().draw(new Canvas());
		}
	}

	static SearchView search(Activity a) {
		return (SearchView) shadowOf(a).getOptionsMenu().getItem(0).getActionView();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent opened(Class<? extends Activity> screen) {
		Intent i = next();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The titles of the list's rows on screen. */
	static List<String> titles(ListView list) {
		idle();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(text(list.getChildAt(i), R.id.name));
		}
		return out;
	}

	/** Scrolls the list's top row out of sight, as a swipe does; returns the thumbnail visibilities then shown. */
	static Set<Integer> thumbsAfterScroll(ListView list) {
		list.scrollListBy(list.getChildAt(0).getBottom() + 1);
		Set<Integer> out = new HashSet<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(list.getChildAt(i).findViewById(R.id.ib).getVisibility());
		}
		return out;
	}

	/** The drawable resource an ImageView shows. */
	static int res(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static ReadWriteData rw() {
		return new ReadWriteData(RuntimeEnvironment.getApplication(), EntryActivity.dbName, null, 1);
	}

	static SQLiteDatabase db() {
		return rw().getWritableDatabase();
	}

	/** The first column of the query's first row, which must be there and not null. */
	static String cell(String sql, String... args) {
		try (Cursor c = db().rawQuery(sql, args)) {
			assertTrue(sql, c.moveToFirst());
			assertNotNull(sql, c.getString(0));
			return c.getString(0);
		}
	}

	/** Column col of content record id. */
	static String col(String id, int col) {
		return cell("SELECT COL" + col + " FROM TBD46 WHERE COL1 = ?", id);
	}

	/** Stores a copy of content record fromId with the given (column, value) pairs changed. */
	static void store(String fromId, Object... set) {
		String[] f = new String[22];
		try (Cursor c = db().rawQuery("SELECT * FROM TBD46 WHERE COL1 = ?", new String[] { fromId })) {
			c.moveToFirst();
			for (int i = 0; i < f.length; i++) {
				f[i] = c.getString(i);
			}
		}
		for (int i = 0; i < set.length; i += 2) {
			f[(Integer) set[i]] = (String) set[i + 1];
		}
		assertEquals("success", rw().LandingPageDataURL("D46", f));
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
