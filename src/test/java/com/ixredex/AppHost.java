package com.ixredex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
