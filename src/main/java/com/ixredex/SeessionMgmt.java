package com.ixredex;

import android.content.Context;

import java.util.HashMap;

/**
 * The signed-in user's details for pre-filling forms. The device keeps only the user name (CVR
 * field 0); email and mobile are not stored, so they come back empty.
 */
public class SeessionMgmt {
	private Context context;

	public SeessionMgmt(Context context) {
		this.context = context;
	}

	public HashMap<String, String> getUserDetails() {
		String[] cvr = new ReadWriteData(context, EntryActivity.dbName, null, 1).getConfigData("CVR");
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("name", cvr.length > 1 ? cvr[0] : "");
		user.put("email", "");
		user.put("mobile", "");
		return user;
	}
}
