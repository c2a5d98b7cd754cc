package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

/** Registration on a fresh install, and the returning start. */
public class FirstRunTest extends AppTestBase {
	@Test
	public void registrationReachesHomeThenReturningStartGoesStraightThere() {
		Activity home = home();
		ListView list = home.findViewById(R.id.listdoctor);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("Sample video"));
		// registration gives no password: none is stored, not the text "null"
		assertEquals("", new ReadWriteData(home, EntryActivity.dbName, null, 1).getConfigData("CVR")[1]);

		AppHost again = new AppHost();
		assertEquals(ShowListNew.class, again.launch().getClass());
		assertEquals(SplashScreen.class, again.started.get(1).getClass());
	}
}
