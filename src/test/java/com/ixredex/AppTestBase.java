package com.ixredex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A test against the stand-in server, started fresh on the port of R.string.URL. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected AppHost host = new AppHost();

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.URL)).getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Registers through the form and returns the home screen it reaches. */
	protected Activity home() {
		Activity a = AppHost.register(host);
		assertEquals(ShowListNew.class, a.getClass());
		return a;
	}
}
