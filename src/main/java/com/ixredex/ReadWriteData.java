package com.ixredex;

import java.io.File;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store. Every table is TEXT DEFAULT '' and the database is never closed here,
 * because other instances and live cursors share it. SQL errors give the failure value.
 */
public class ReadWriteData extends SQLiteOpenHelper {

	private static final String[] MENU_COLS = { "MENUTAG", "MENUCODE", "MENUNAME", "MENUPARENTCODE", "MENUORDER" };
	private static final String LIST_SQL = "SELECT *, rowid AS _id FROM TB";
	private static final String LIST_ORDER = " ORDER BY CAST(COL17 AS INTEGER) DESC";

	public ReadWriteData(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createTables() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("CREATE TABLE IF NOT EXISTS TBCONFIG (TAG TEXT PRIMARY KEY, DATA TEXT DEFAULT '')");
			ensureTable(db, "TBDML", MENU_COLS);
			ensureTable(db, "TBD46", cols(22));
			ensureTable(db, "TXN1", cols(6));
			ensureTable(db, "TXN2", cols(6));
			ensureTable(db, "TXN3", cols(6));
			ensureTable(db, "TBSES", cols(5));
			ensureTable(db, "TBFLAG", cols(3));
			ensureTable(db, "TBCNTRLNO", cols(3));
			ensureTable(db, "TXN101", cols(3));
		} catch (SQLiteException e) {
		}
	}

	/** Empties every table, config rows included. */
	public void deleteTables(int mode) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			String[][] t = select("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", 1);
			for (int i = 0; t != null && i < t.length; i++)
				db.delete(t[i][0], null, null);
		} catch (SQLiteException e) {
		}
	}

	public void deleteAllFiles(File fileOrDirectory) {
		Utility.recursiveDelete(fileOrDirectory);
	}

	/** The stored row split on "^"; a one-element array when there is no row. */
	public String[] getConfigData(String tag) {
		String data = value("SELECT DATA FROM TBCONFIG WHERE TAG = ?", tag);
		return data.equals("") ? new String[] { "" } : data.split("\\^", -1);
	}

	public String insertConfigData(String tag, String data) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("TAG", tag);
			cv.put("DATA", data);
			return getWritableDatabase().insertWithOnConflict("TBCONFIG", null, cv, SQLiteDatabase.CONFLICT_REPLACE) != -1 ? "success" : "error";
		} catch (SQLiteException e) {
			return "error";
		}
	}

	public String insertMenuData(String resp, String tag) {
		return write("TBDML", parse(resp), MENU_COLS, true, -1) ? "success" : "error";
	}

	public String insertDCRData(String resp) {
		return write("TBDCR", parse(resp), null, true, -1) ? "SUCCESS" : "error";
	}

	/** Stores the records of a data set in TB+tag, replacing rows with the same key. */
	public String insertAllData(String tag, String resp) {
		return write("TB" + tag, parse(resp), null, EntryActivity.bl_forceFullDelete, keyIndex(tag)) ? "success" : "error";
	}

	/** Each record is tag^key: deletes the rows of TB+tag holding that key. */
	public String DeleteDDDData(String resp, String tag, Context context) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			for (String[] f : parse(resp))
				if (f.length > 1)
					db.delete("TB" + f[0], "COL" + keyIndex(f[0]) + " = ?", new String[] { f[1] });
			return "success";
		} catch (SQLiteException e) {
			return "error";
		}
	}

	/** Writes one content record (22 fields, padded) into TB+tag, replacing the row with its COL1. */
	public String LandingPageDataURL(String tag, String[] f) {
		String[] r = new String[22];
		for (int i = 0; i < r.length; i++)
			r[i] = i < f.length ? f[i] : "";
		return write("TB" + tag, new String[][] { r }, null, false, 1) ? "success" : "error";
	}

	public String[][] genericSelect(String cols, String table, String where, String p4, String p5, int n) {
		return select("SELECT " + cols + " FROM " + table + (where.equals("") ? "" : " WHERE " + where), n);
	}

	public String[][] getTableDataGeneric(String table, int n, String where, String order, String sql, boolean raw) {
		return select(raw ? sql : "SELECT * FROM " + table + where + order, n);
	}

	public String[][] getTableData(String table, int n, String where, String order) {
		return getTableDataGeneric(table, n, where, order, "", false);
	}

	/** The first row's value of col, or "" when there is none. */
	public String getColData(String table, String col, String where) {
		return value("SELECT " + col + " FROM " + table + where);
	}

	public Cursor getCursorForTag(String tag) {
		return cursor(LIST_SQL + tag + LIST_ORDER);
	}

	public Cursor getCursorForSearch(String tag, String text) {
		return cursor(LIST_SQL + tag + " WHERE COL5 LIKE ? OR COL6 LIKE ?" + LIST_ORDER, "%" + text + "%", "%" + text + "%");
	}

	public Cursor getFilteredLeadList(String text) {
		return getCursorForSearch("D46", text);
	}

	public String[][] getMenuData(int start, int count) {
		return select("SELECT * FROM TBDML LIMIT ? OFFSET ?", MENU_COLS.length, String.valueOf(count), String.valueOf(start));
	}

	public String retriveControlNo(String rptCode) {
		String no = value("SELECT COL2 FROM TBCNTRLNO WHERE COL1 = ?", rptCode);
		return no.equals("") ? "1" : no;
	}

	public String insertControlNo(String rptCode, String controlNo) {
		return write("TBCNTRLNO", new String[][] { { rptCode, rptCode, controlNo } }, cols(3), false, 1) ? "success" : "error";
	}

	public String insertTxnData(String req, String controlNo, String rptCode) {
		return write("TXN101", new String[][] { { controlNo, req, rptCode } }, cols(3), false, -1) ? "success" : "error";
	}

	/** [i][0] control number, [i][1] stored request. */
	public String[][] getTxnData() {
		return select("SELECT COL0, COL1 FROM TXN101", 2);
	}

	private static String[] cols(int n) {
		String[] c = new String[n];
		for (int i = 0; i < n; i++)
			c[i] = "COL" + i;
		return c;
	}

	private static int keyIndex(String tag) {
		return tag.equals("D46") ? 1 : 0;
	}

	/** Strips a [..] and a %..% wrapper and splits into $ records of ^ fields. */
	private static String[][] parse(String resp) {
		String s = resp.trim();
		if (s.startsWith("[") && s.endsWith("]"))
			s = s.substring(1, s.length() - 1);
		if (s.length() > 1 && s.startsWith("%") && s.endsWith("%"))
			s = s.substring(1, s.length() - 1);
		String[] recs = Utility.split(s, "$");
		String[][] r = new String[recs.length][];
		for (int i = 0; i < recs.length; i++)
			r[i] = Utility.split(recs[i], "^");
		return r;
	}

	/** Creates the table if missing and adds any missing trailing columns. */
	private static void ensureTable(SQLiteDatabase db, String table, String[] cols) {
		StringBuilder sb = new StringBuilder();
		for (String c : cols)
			sb.append(sb.length() == 0 ? "" : ", ").append(c).append(" TEXT DEFAULT ''");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + sb + ")");
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		int have = c.getColumnCount();
		c.close();
		for (int i = have; i < cols.length; i++)
			db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + cols[i] + " TEXT DEFAULT ''");
	}

	/**
	 * Inserts field i of each record into cols[i] (COL0.. sized to the widest record when cols is
	 * null), after emptying the table when clear is set, or deleting the row with the same key
	 * field when key >= 0. All or nothing.
	 */
	private boolean write(String table, String[][] recs, String[] cols, boolean clear, int key) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (cols == null) {
				int n = 1;
				for (String[] f : recs)
					n = Math.max(n, f.length);
				cols = cols(n);
			}
			db.beginTransaction();
			try {
				ensureTable(db, table, cols);
				if (clear)
					db.delete(table, null, null);
				for (String[] f : recs) {
					if (f.length == 1 && f[0].equals(""))
						continue;
					ContentValues cv = new ContentValues();
					for (int i = 0; i < f.length && i < cols.length; i++)
						cv.put(cols[i], f[i]);
					if (key >= 0)
						db.delete(table, cols[key] + " = ?", new String[] { key < f.length ? f[key] : "" });
					db.insertOrThrow(table, null, cv);
				}
				db.setTransactionSuccessful();
				return true;
			} finally {
				db.endTransaction();
			}
		} catch (SQLiteException e) {
			return false;
		}
	}

	/** Rows of the first n columns, NULL read as ""; null for no rows or on an SQL error. */
	private String[][] select(String sql, int n, String... args) {
		try {
			Cursor c = getWritableDatabase().rawQuery(sql, args);
			try {
				if (c.getCount() == 0)
					return null;
				String[][] r = new String[c.getCount()][n];
				for (int i = 0; c.moveToNext(); i++)
					for (int j = 0; j < n; j++)
						r[i][j] = c.isNull(j) ? "" : c.getString(j);
				return r;
			} finally {
				c.close();
			}
		} catch (SQLiteException e) {
			return null;
		}
	}

	private String value(String sql, String... args) {
		String[][] r = select(sql, 1, args);
		return r == null ? "" : r[0][0];
	}

	private Cursor cursor(String sql, String... args) {
		try {
			return getWritableDatabase().rawQuery(sql, args);
		} catch (SQLiteException e) {
			return null;
		}
	}
}
