package com.ixredex;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * Base of the home list's cursor adapter; the subclass inflates and binds its own rows.
 */
public abstract class CustomCursorAdapter extends CursorAdapter {
	public CustomCursorAdapter(Context context, Cursor c, int layout, int headerColumn) {
		super(context, c, 0);
	}
}
