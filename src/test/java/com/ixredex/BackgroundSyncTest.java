/*
 * Runs DownloadService against the stub server and checks both sides of the sync. On the server
 * side it reads the verbs received, taken from the server's printed request lines. On the device
 * side it checks what the sync left in the database and the files directory. Each test registers
 * through the UI, queues or seeds data, then calls sync, which runs the service's intent the way
 * Android does and settles the app.
 */
package com.ixredex;

import static com.ixredex.AppHost.cell;
import static com.ixredex.AppHost.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Process;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

/** DownloadService's sync, what starts it, and the server's wipe. */
public class BackgroundSyncTest extends AppTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void syncUploadsActionsThenFetchesFilesAndAcknowledges() throws Exception {
		Activity home = home();
		News news = (News) host.tap(home, "Sample article");
		news.findViewById(R.id.like).performClick();
		news.findViewById(R.id.fav).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.allFav)).performClick();
		news.onBackPressed();
		home = host.settle();
		// These counts before the sync give the later zero counts meaning: the two queued TXN1
		// rows and the one TBSES row were uploaded and then removed.
		assertEquals(2, count("TXN1"));
		assertEquals(1, count("TBSES"));
		File files = host.app.getFilesDir();
		// A file already on the device must survive the sync unchanged, which the "kept" check
		// below proves.
		Files.write(new File(files, "sampleguide.pdf").toPath(), "kept".getBytes());
		server.publish("DML");

		List<String> sent = sync();
		// Uploads come first, in a fixed order. The downloads that follow are checked only as a
		// set, since their order is not asserted.
		assertEquals(Arrays.asList("LOG", "SOG", "UNO", "USE", "CVR"), sent.subList(0, 5));
		assertTrue(sent.toString(), sent.containsAll(Arrays.asList("DML", "SML", "IRCSF", "SDET_101_1", "SDET_102_1", "SDET_103_1", "SDET_104_1")));
		assertEquals(0, count("TXN1"));
		assertEquals(0, count("TBSES"));
		// Joins COL10 and COL14 of record 101 with a space, so one query checks both columns.
		assertEquals("1 L,AF", cell("SELECT COL10 || ' ' || COL14 FROM TBD46 WHERE COL1 = '101'"));
		for (String f : new String[] { "thumb-101.png", "pager-101.png", "SAMPLEARTICLE/samplearticle.htm", "thumb-103.png", "SAMPLENOTICE/samplenotice.htm" }) {
			assertTrue(f, new File(files, f).isFile());
		}
		assertFalse(new File(files, "samplevideo.mp4").exists());
		assertEquals("kept", new String(Files.readAllBytes(new File(files, "sampleguide.pdf").toPath())));

		// With nothing queued, a second sync sends only these four verbs and fetches no file
		// again.
		assertEquals(Arrays.asList("LOG", "SOG", "CVR", "IRCSF"), sync());
		news = (News) host.tap(home, "Sample article");
		assertEquals("file://" + new File(files, "SAMPLEARTICLE/samplearticle.htm").getAbsolutePath(),
				shadowOf((WebView) news.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void uploadDeletesOnlyTheRowsTheServerAcknowledgesAndSendsTheRestAgain() {
		Activity home = home();
		News news = (News) host.tap(home, "Sample article");
		news.findViewById(R.id.like).performClick();
		news.onBackPressed();
		host.settle();
		// A like for content the server no longer has: it rejects the whole UNO batch.
		db().execSQL("INSERT INTO TXN1 (COL0, COL1, COL2, COL3, COL4, COL5) VALUES ('999', '', 'L', '01/01/2025', '1', '')");
		assertEquals(2, count("TXN1"));
		assertEquals(1, count("TBSES"));

		assertEquals(Arrays.asList("LOG", "SOG", "UNO", "USE", "CVR"), sync().subList(0, 5));
		// The rejected UNO batch leaves both TXN1 rows in place, while the accepted USE batch
		// clears TBSES. So the next sync resends UNO and sends no USE.
		assertEquals(2, count("TXN1"));
		assertEquals(0, count("TBSES"));
		assertEquals(Arrays.asList("LOG", "SOG", "UNO", "CVR"), sync().subList(0, 4));
	}

	@Test
	public void archiveWithADamagedLaterEntryIsNotAcknowledged() throws Exception {
		// Copies the default seed into the temporary folder, so only this test's server serves the
		// damaged archive.
		FileUtils.copyDirectory(new File("stubs/seed"), tmp.getRoot());
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			for (String name : new String[] { "SAMPLEARTICLE/samplearticle.htm", "SAMPLEARTICLE/part2.htm" }) {
				z.putNextEntry(new ZipEntry(name));
				z.write("<p>Sample</p>".getBytes());
			}
		}
		// An ISO-8859-1 string maps each byte to one char, so the index found below is also a byte
		// offset into b.
		byte[] b = zip.toByteArray();
		// The second entry's data starts with a deflate block of the invalid type 3.
		b[new String(b, StandardCharsets.ISO_8859_1).indexOf("part2.htm") + 9] = 7;
		Files.write(new File(tmp.getRoot(), "files/samplearticle.zip").toPath(), b);
		server.stop();
		// The property is cleared right after the restart, so later tests start their server from
		// the default seed.
		System.setProperty("stub.seed", tmp.getRoot().getPath());
		try {
			server = StubServer.start(Uri.parse(host.app.getString(R.string.URL)).getPort());
		} finally {
			System.clearProperty("stub.seed");
		}
		home();
		List<String> sent = sync();
		// IRCSF is still sent, but record 101 gets no acknowledgement while its archive holds a
		// failing entry.
		assertTrue(sent.toString(), sent.contains("IRCSF"));
		assertFalse(sent.toString(), sent.contains("SDET_101_1"));
	}

	@Test
	public void cvrCheckFindsTheServerDateIsToday() {
		TimeZone zone = TimeZone.getDefault();
		// The stand-in dates its replies in the default zone, Utility.getDate in GMT+5:30.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+5:30"));
		try {
			home();
		} finally {
			TimeZone.setDefault(zone);
		}
		// With both clocks in one zone, the server's date matches the device's date, so
		// registration sets no mismatch flag.
		assertFalse(EntryActivity.date_mismatch);
	}

	@Test
	public void alarmAndTimerStartTheSync() {
		ShowListNew home = (ShowListNew) home();
		// Drains the services started during registration, so the checks below see only the one
		// the alarm starts.
		while (shadowOf(host.app).getNextStartedService() != null) {
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
		home.scheduleAlarm(60000);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// One second of tolerance covers the time between scheduling and this check.
		assertEquals(System.currentTimeMillis() + 60000, alarm.triggerAtTime, 1000);
		assertNull(shadowOf(host.app).getNextStartedService());
		alarms.fireAlarm(alarm);
		AppHost.idle();
		assertEquals(DownloadService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());

		// Running RemindTask directly, as its timer would, starts the same service.
		new RemindTask(host.app).run();
		assertEquals(DownloadService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void unknownInstanceWipesDataShowsMessageAndEndsApp() throws Exception {
		Activity home = home();
		sync();
		File files = host.app.getFilesDir();
		assertTrue(new File(files, "SAMPLEARTICLE/samplearticle.htm").isFile());
		// The same user registers on another device: the server now knows only the new instance.
		assertTrue(Sync.requestHandler("[Ann^CID1{%UPW^Lee^^9876543210^1.0^^%]").startsWith("0^0^"));

		ListView drawer = home.findViewById(R.id.drawer_list);
		// The drawer's click position is the index of code 106 in drawerDataCode.
		drawer.performItemClick(null, Arrays.asList(((ShowListNew) home).drawerDataCode).indexOf("106"), 0);
		host.settle();
		assertEquals("This device is not registered. Please register again.", AppHost.dialogMessage());
		assertEquals(0, count("TBCONFIG") + count("TBD46") + count("TBDML"));
		assertEquals(0, files.list().length);
		// The process is killed only once the message is dismissed.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		host.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// After the wipe no registration is stored, so a fresh launch lands on Configure.
		assertEquals(Configure.class, new AppHost().launch().getClass());
	}

	/** Runs DownloadService as Android runs a started IntentService; returns the verbs the server got, in order. */
	private List<String> sync() {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The stub server prints each request it gets as a "stub req" line. Auto-flush makes sure
		// those lines are in log before it is read.
		System.setOut(new PrintStream(log, true));
		try {
			// handleIntent runs the service's work on the test thread, and settle then runs
			// anything the service posted.
			Robolectric.buildIntentService(DownloadService.class, new Intent(host.app, DownloadService.class)).create().handleIntent();
			host.settle();
		} finally {
			System.setOut(out);
		}
		List<String> verbs = new ArrayList<>();
		for (String line : log.toString().split("\n")) {
			if (line.startsWith("stub req ")) {
				// Keeps the text after "{%" up to the first %, ^ or $, so a request holding
				// [Ann^CID1{%UPW^Lee^... gives UPW.
				verbs.add(line.replaceFirst("^stub req [^{]*\\{%([^%^$]*).*$", "$1"));
			}
		}
		return verbs;
	}

	private long count(String table) {
		return DatabaseUtils.queryNumEntries(db(), table);
	}
}
