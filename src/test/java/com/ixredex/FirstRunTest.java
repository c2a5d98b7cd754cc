package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Registration on a fresh install, and the returning start. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	StubServer server;
	AppHost host = new AppHost();

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8765);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void registrationReachesHomeThenReturningStartGoesStraightThere() {
		Activity home = AppHost.register(host);
		assertEquals(ShowListNew.class, home.getClass());
		ListView list = home.findViewById(R.id.listdoctor);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("Sample video"));

		AppHost again = new AppHost();
		assertEquals(ShowListNew.class, again.launch().getClass());
		assertEquals(SplashScreen.class, again.started.get(1).getClass());
	}
}
