package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The registration form's checks, and a server error shown on the form. */
public class RegistrationFormTest extends AppTestBase {
	private HttpServer http;
	private static final int[] FIELDS = { R.id.fName, R.id.lName, R.id.email, R.id.mobile, R.id.city, R.id.state };

	@Test
	public void eachCheckShowsItsMessageAndNothingIsSent() {
		Activity form = host.launch();
		assertEquals(Configure.class, form.getClass());
		assertEquals("Please enter mandatory fields", submit(form, "", "Lee", "", "", "", ""));
		assertEquals("Initial Space not allowed", submit(form, "Ann", "Lee", "", "", " Pune", ""));
		assertEquals("Enter valid email id", submit(form, "Ann", "Lee", "ann.example.com", "", "", ""));
		assertEquals("Enter valid mobile no", submit(form, "Ann", "Lee", "ann@example.com", "98765", "", ""));
		assertEquals("Enter valid mobile no", submit(form, "Ann", "Lee", "", "5876543210", "", ""));
		assertEquals("Special char not allowed", submit(form, "Ann-Marie", "Lee", "", "7876543210", "", ""));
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
	public void shortReplyShowsAnErrorAndKeepsTheForm() throws Exception {
		serve(req -> "0^0");
		Activity form = host.launch();
		fill(form, "Ann", "Lee", "", "9876543210", "", "");
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		assertEquals(Configure.class, host.settle().getClass());
		assertEquals("Error in Transaction", AppHost.dialogMessage());
	}

	@Test
	public void checkAfterRegistrationLeavesTheScreenFreeWhileItWaits() throws Exception {
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		boolean[] answered = { false };
		serve(req -> {
			if (req.contains("{%CVR")) {
				asked.countDown();
				try {
					answer.await(3, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				answered[0] = true;
				return "E899^Check failed";
			}
			return "0^0^Ann Lee^U1^I1^1";
		});
		Activity form = host.launch();
		fill(form, "Ann", "Lee", "", "9876543210", "", "");
		form.findViewById(R.id.cfgConfigureBtn).performClick();
		for (int i = 0; i < 50 && asked.getCount() > 0; i++) {
			AppHost.idle();
			AppHost.pause(100);
		}
		assertEquals(0, asked.getCount());
		assertFalse("the check blocked the main thread", answered[0]);
		answer.countDown();
		host.settle();
		assertEquals("Check failed", AppHost.dialogMessage());
	}

	@After
	public void stopScripted() {
		if (http != null) {
			http.stop(0);
		}
	}

	/** Stops the stand-in and answers the app's requests on its port with reply(request). */
	private void serve(Function<String, String> reply) throws Exception {
		server.stop();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1",
				Uri.parse(host.app.getString(R.string.URL)).getPort()), 0);
		http.createContext("/", x -> {
			byte[] out = reply.apply(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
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
		AppHost.idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		String msg = AppHost.dialogMessage();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		return msg;
	}
}
