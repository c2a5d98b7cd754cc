/*
 * Covers registration on a fresh install reaching the home screen, and a later start that goes
 * through the splash straight to home. Some tests replace a server reply before launching to check
 * empty and failing data sets. spinning() reads Robolectric's shown dialogs to confirm that no
 * progress dialog is left open.
 */
package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Registration on a fresh install, and the returning start. */
public class FirstRunTest extends AppTestBase {
	@Test
	public void registrationReachesHomeThenReturningStartGoesStraightThere() {
		Activity home = home();
		assertFalse(spinning());
		ListView list = home.findViewById(R.id.listdoctor);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("Sample video"));
		// registration gives no password: none is stored, not the text "null"
		assertEquals("", new ReadWriteData(home, EntryActivity.dbName, null, 1).getConfigData("CVR")[1]);

		// A second AppHost starts the app again over the data the first run stored; launch ends on
		// home, and the second screen started on the way is the splash.
		AppHost again = new AppHost();
		assertEquals(ShowListNew.class, again.launch().getClass());
		assertEquals(SplashScreen.class, again.started.get(1).getClass());
	}

	@Test
	public void emptyContentReplyStillReachesAnEmptyHome() {
		server.replies.put("IRCSF", () -> "");
		assertEquals(0, ((ListView) home().findViewById(R.id.listdoctor)).getCount());
	}

	@Test
	public void dataSetFailureAtRegistrationShowsItsMessageAndNoSpinner() {
		// A DML reply of fail^No data makes registration stop and show the text after the caret in
		// a dialog.
		server.replies.put("DML", () -> "fail^No data");
		Activity form = host.launch();
		AppHost.fill(form, R.id.fName, "Ann");
		AppHost.fill(form, R.id.lName, "Lee");
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		host.settle();
		assertEquals("No data", AppHost.dialogMessage());
		assertFalse(spinning());
	}

	/** Whether a progress dialog is still on screen. */
	private static boolean spinning() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
