/*
 * Drives the refer-a-friend and video-upload forms through their field checks and one passing
 * send, then checks what the server recorded by reading its private forms list. Also covers the
 * contact and disclaimer pages and their drawers, the question-and-answer layout and the crash
 * screen's restart dialog. Screens are reached through host, from home() or an explicit Intent,
 * and host.settle() runs pending work before results are read from the latest dialog, the views or
 * isFinishing(). send fills the four fields both forms share and presses Send; sent adds the
 * settle, the stored-record check and the closing OK.
 */
package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** Refer a friend, upload your video, contact and disclaimer, Q&A and restart screens. */
public class OtherScreensTest extends AppTestBase {
	@Test
	public void referAFriendChecksEachFieldPostsUrefAndCloses() throws Exception {
		Activity form = host.drawer(home(), R.id.drawer_list, "Refer a friend");
		assertEquals("Refer A Friend", form.getTitle().toString());
		// Each row holds name, email, mobile and city, then the expected message, and every row
		// breaks one check; 1234567890 has ten digits yet is still refused, so the mobile check
		// covers more than length.
		String[][] cases = {
				{ "", "bob@example.com", "9876501234", "Pune", "Please enter mandatory fields" },
				{ " Bob", "bob@example.com", "9876501234", "Pune", "Initial Space not allowed" },
				{ "Bob", "bob@example.com", "98765,1234", "Pune", "Special char not allowed" },
				{ "Bob", "bob@example", "9876501234", "Pune", "Invalid format for email id." },
				{ "Bob", "bob@example.com", "98765", "Pune", "Please enter valid mobile no." },
				{ "Bob", "bob@example.com", "1234567890", "Pune", "Please enter valid mobile no." },
				{ ".Bob", "bob@example.com", "9876501234", "Pune", "Name should not start with '.'" } };
		for (String[] c : cases) {
			send(form, c);
			// The row's name and mobile form the failure label, e.g. " Bob9876501234" for the
			// leading-space row.
			assertEquals(c[0] + c[2], c[4], AppHost.dialogMessage());
			// An empty stored list after each refusal shows the check stopped the send before any
			// request.
			assertEquals(0, forms().size());
		}
		// With every check passing, the stored record joins the verb, the user code and the four
		// fields with spaces.
		sent(form, new String[] { "Bob", "bob@example.com", "9876501234", "Pune" }, "Thanks for referring your friend. We will contact you shortly.",
				"UREF U1 Bob bob@example.com 9876501234 Pune");

		// No form the checks pass leaves a field empty, so the stand-in's fail$ comes only from a
		// request built outside the form.
		form = host.start(new Intent(host.app, CommentActivity.class).putExtra("code", 123));
		// The hand-built frame leaves the email empty between two carets, and an empty field is
		// what makes the server answer fail$; the code 123 matches the extra the screen was
		// started with.
		new NewStartSync(form, 123, 0).execute("[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%UREF^Bob^^9876501234^Pune$]");
		host.settle();
		assertEquals("Save failed", AppHost.dialogMessage());
		// Confirming the failure dialog closes the form just as a success does.
		host.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());
	}

	@Test
	public void uploadVideoFillsUserDetailsAndPostsUpvid() throws Exception {
		Activity form = host.drawer(home(), R.id.drawer_list, "Upload your video");
		assertEquals("Upload Your Video", form.getTitle().toString());
		// The name field opens already filled with the registered user's name.
		assertEquals("Ann Lee", ((TextView) form.findViewById(R.id.edtName)).getText().toString());
		// Send with only the prefilled name is refused, since the other required fields are still
		// empty.
		form.findViewById(R.id.btnSend).performClick();
		assertEquals("Please enter mandatory fields", AppHost.dialogMessage());
		sent(form, new String[] { "Ann Lee", "ann@example.com", "9876543210", "Knee exam" }, "Thanks for your interest in video upload. We will contact you shortly.",
				"UPVID U1 Ann Lee ann@example.com 9876543210 Knee exam");
	}

	@Test
	public void contactPageFromDrawerDisclaimerByTitleAndItsDrawerOpensScreens() {
		Activity contact = host.drawer(home(), R.id.drawer_list, "Contact us");
		assertEquals(ContactUsActivity.class, contact.getClass());
		assertEquals("Contact us", contact.getTitle().toString());
		assertTrue(AppHost.texts(contact).get(0).startsWith("Contact us\n\nSend your questions"));
		// The contact screen has its own drawer list, drawer_listcontacts, whose Refer a friend
		// entry opens CommentActivity, the refer form.
		assertEquals(CommentActivity.class, host.drawer(contact, R.id.drawer_listcontacts, "Refer a friend").getClass());

		// The disclaimer is the same activity class, chosen by the CategoryCode and CategoryName
		// extras rather than a drawer pick.
		Activity disclaimer = host.start(new Intent(host.app, ContactUsActivity.class).putExtra("CategoryCode", "104").putExtra("CategoryName", "Disclaimer"));
		assertTrue(AppHost.texts(disclaimer).get(0).startsWith("Disclaimer\n\nThe content in this app"));
		assertEquals(ShowListNew.class, host.drawer(disclaimer, R.id.drawer_listcontacts, "Home").getClass());
	}

	@Test
	public void contactAndReferScreensOpenTheDrawerChildShown() {
		Activity home = home();
		// The menu row, code 33 with parent 3, is added after home is up; both screens still list
		// it first under Topics, so each builds its drawer from the table when it opens.
		AppHost.db().execSQL("INSERT INTO TBDML VALUES (?, ?, ?, ?, ?)", new Object[] { "DML", "33", "Alpha", "3", "3" });
		assertEquals("33", AppHost.firstChild(host.drawer(home, R.id.drawer_list, "Contact us"), R.id.drawer_listcontacts, "Topics"));
		assertEquals("33", AppHost.firstChild(host.drawer(home, R.id.drawer_list, "Refer a friend"), R.id.drawer_listcomments, "Topics"));
	}

	@Test
	public void questionAnswerForumShowsSixteenPairsUnderTheImage() {
		Activity qa = host.start(new Intent(host.app, QuestionAnswerForum.class));
		LinearLayout rows = (LinearLayout) ((ScrollView) qa.findViewById(R.id.scrollView)).getChildAt(0);
		// The scroll view holds one LinearLayout: the image at index 0, then 16 question and
		// answer pairs, 1 + 2 × 16 = 33 children.
		assertEquals(33, rows.getChildCount());
		assertEquals(R.drawable.qanda, AppHost.res(rows.getChildAt(0)));
		for (int i = 1; i <= 16; i++) {
			// Pair i sits at 2i − 1 and 2i, so pair 16 takes indices 31 and 32, the last two.
			assertEquals("question" + i, ((TextView) rows.getChildAt(2 * i - 1)).getText().toString());
			assertEquals("answer" + i, ((TextView) rows.getChildAt(2 * i)).getText().toString());
		}
	}

	@Test
	public void crashScreenAsksForRestartAndOkEndsTheProcess() {
		host.start(new Intent(host.app, CrashActivity.class));
		assertEquals("Please Restart the application", AppHost.dialogMessage());
		// Clearing the killed list first means only a kill caused by the OK click can pass the
		// check.
		ShadowProcess.clearKilledProcesses();
		host.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Presses Send without settling, so a refusal dialog read right after must come from checks
	 * run during the click.
	 */
	private static void send(Activity form, String[] f) {
		AppHost.fill(form, R.id.edtName, f[0]);
		AppHost.fill(form, R.id.edtEmail, f[1]);
		AppHost.fill(form, R.id.edtMobile, f[2]);
		AppHost.fill(form, R.id.edtVideo, f[3]);
		form.findViewById(R.id.btnSend).performClick();
	}

	/** Sends a form the checks pass: the thank-you shows, the stand-in stores it and OK closes the screen. */
	private void sent(Activity form, String[] f, String thanks, String stored) throws Exception {
		send(form, f);
		host.settle();
		assertEquals(thanks, AppHost.dialogMessage());
		// get(0) is the first stored record, which holds only while this is the first form stored
		// in the test.
		assertEquals(stored, String.join(" ", forms().get(0)));
		host.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());
	}

	/** The forms the stand-in stored: {verb, user code, four fields}. */
	@SuppressWarnings("unchecked")
	private List<String[]> forms() throws Exception {
		// forms is private on the server, so reflection opens it; Field.get returns the list
		// itself, so later sends show up in it.
		Field f = server.getClass().getDeclaredField("forms");
		f.setAccessible(true);
		return (List<String[]>) f.get(server);
	}
}
