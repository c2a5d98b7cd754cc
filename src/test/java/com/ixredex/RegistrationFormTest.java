/*
 * Tests the Configure form that launch() lands on: checks that refuse input before any request is
 * sent, and server replies that leave the form in place with an error. Server answers are set per
 * verb through server.replies. The last test holds the CVR answer on two latches to see whether
 * the screen stays free while it waits.
 */
package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The registration form's checks, and a server error shown on the form. */
public class RegistrationFormTest extends AppTestBase {
	/**
	 * The order of the values fill and submit take: first name, last name, email, mobile, city,
	 * state.
	 */
	private static final int[] FIELDS = { R.id.fName, R.id.lName, R.id.email, R.id.mobile, R.id.city, R.id.state };

	@Test
	public void eachCheckShowsItsMessageAndNothingIsSent() {
		Activity form = host.launch();
		assertEquals(Configure.class, form.getClass());
		// Each call breaks one check. Email may stay empty. A ten-digit mobile starting with 5 is
		// refused while one starting with 7 passes, so the last call fails only on the hyphen.
		assertEquals("Please enter mandatory fields", submit(form, "", "Lee", "", "", "", ""));
		assertEquals("Initial Space not allowed", submit(form, "Ann", "Lee", "", "", " Pune", ""));
		assertEquals("Enter valid email id", submit(form, "Ann", "Lee", "ann.example.com", "", "", ""));
		assertEquals("Enter valid mobile no", submit(form, "Ann", "Lee", "ann@example.com", "98765", "", ""));
		assertEquals("Enter valid mobile no", submit(form, "Ann", "Lee", "", "5876543210", "", ""));
		assertEquals("Special char not allowed", submit(form, "Ann-Marie", "Lee", "", "7876543210", "", ""));
		// A one-element config array shows no registration was stored.
		assertEquals(1, new ReadWriteData(form, EntryActivity.dbName, null, 1).getConfigData("UPW").length);
	}

	@Test
	public void serverErrorReplyShowsItsMessageAndKeepsTheForm() {
		Activity form = host.launch();
		// '^' is allowed in an email address but splits the UPW fields: the server rejects the request.
		fill(form, "Ann", "Lee", "ann^lee@example.com", "9876543210", "", "");
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		assertEquals(Configure.class, host.settle().getClass());
		assertEquals("Malformed registration", AppHost.dialogMessage());
		assertEquals(1, new ReadWriteData(form, EntryActivity.dbName, null, 1).getConfigData("UPW").length);
	}


	@Test
	public void shortReplyShowsAnErrorAndKeepsTheForm() {
		// A normal registration reply carries six '^' fields; with only two, the form reports a
		// failed transaction.
		server.replies.put("UPW", () -> "0^0");
		Activity form = host.launch();
		fill(form, "Ann", "Lee", "", "9876543210", "", "");
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		assertEquals(Configure.class, host.settle().getClass());
		assertEquals("Error in Transaction", AppHost.dialogMessage());
	}

	@Test
	public void checkAfterRegistrationLeavesTheScreenFreeWhileItWaits() {
		// asked opens when the CVR request reaches the server; answer holds the server's reply for
		// up to 3 seconds.
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		boolean[] answered = { false };
		server.replies.put("CVR", () -> {
			asked.countDown();
			try {
				answer.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that the interrupted wait cleared.
				Thread.currentThread().interrupt();
			}
			answered[0] = true;
			return "E899^Check failed";
		});
		Activity form = host.launch();
		fill(form, "Ann", "Lee", "", "9876543210", "", "");
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		// Up to 50 rounds of idling plus a 100 ms pause, about 5 seconds, give the app time to
		// send CVR.
		for (int i = 0; i < 50 && asked.getCount() > 0; i++) {
			AppHost.idle();
			AppHost.pause(100);
		}
		assertEquals(0, asked.getCount());
		// Had the request run on the main thread, idle() would have waited for the server's reply,
		// which sets answered only after answer opens or 3 seconds pass.
		assertFalse("the check blocked the main thread", answered[0]);
		// Releasing the reply lets settle deliver it; the dialog shows the text after the "E899^"
		// code.
		answer.countDown();
		host.settle();
		assertEquals("Check failed", AppHost.dialogMessage());
	}

	private static void fill(Activity form, String... values) {
		for (int i = 0; i < FIELDS.length; i++) {
			AppHost.fill(form, FIELDS[i], values[i]);
		}
	}

	/** Fills the form, presses the button and returns the alert it shows, then closes the alert. */
	private static String submit(Activity form, String... values) {
		fill(form, values);
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		// idle runs the click's work so the dialog is up before it is read.
		AppHost.idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		String msg = AppHost.dialogMessage();
		// Pressing OK and idling clears the dialog, so the next call starts with none showing.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		return msg;
	}
}
