/*
 * Checks ReadWriteData directly on the Robolectric application's database, with no screens: the
 * unconfigured state of config lookups, menu reads through genericSelect, and content rows
 * replaced by id.
 */
package com.ixredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReadWriteDataTest {
	ReadWriteData rw = new ReadWriteData(RuntimeEnvironment.getApplication(), EntryActivity.dbName, null, 1);

	@Test
	public void unconfiguredUntilRowsStoredAndAfterWipe() {
		// A one-element array means no UPW config is stored, both before the tables exist and
		// after deleteTables(1).
		assertEquals(1, rw.getConfigData("UPW").length);
		rw.createTables();
		assertEquals(1, rw.getConfigData("CVR").length);
		assertEquals("success", rw.insertConfigData("UPW", "CID1^U1^I1^1^^"));
		// The stored UPW text is split on '^', so index 1 is the user code U1.
		assertEquals("U1", rw.getConfigData("UPW")[1]);
		rw.deleteTables(1);
		assertEquals(1, rw.getConfigData("UPW").length);
	}

	@Test
	public void genericSelectGivesNullForNoRowsAndBadSql() {
		rw.createTables();
		assertNull(rw.genericSelect("*", "TBDML", " MENUPARENTCODE = '0'", "", "", 5));
		assertEquals("success", rw.insertMenuData("%DML^1^Articles^0^1$DML^31^Topic^3^1$%", "DML"));
		assertEquals("Articles", rw.genericSelect("*", "TBDML", " MENUPARENTCODE = '0'", "", "", 5)[0][2]);
		// A column that does not exist also gives null rather than an exception.
		assertNull(rw.genericSelect("COL1", "TBD46", "NOSUCHCOL= '125'", "", "", 1));
	}

	@Test
	public void contentRecordReplacedByItsId() {
		rw.createTables();
		String[] f = new String[22];
		java.util.Arrays.fill(f, "");
		f[1] = "7";
		f[5] = "Old title";
		// Saving again with the same id in f[1] replaces the row, so one row with the new title
		// remains.
		assertEquals("success", rw.LandingPageDataURL("D46", f));
		f[5] = "New title";
		assertEquals("success", rw.LandingPageDataURL("D46", f));
		String[][] rows = rw.genericSelect("COL5", "TBD46", "COL1='7'", "", "", 1);
		assertEquals(1, rows.length);
		assertEquals("New title", rows[0][0]);
	}
}
