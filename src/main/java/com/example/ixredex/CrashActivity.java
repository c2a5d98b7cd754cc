/*
 * Shows a dialog that cannot be dismissed, asking the user to restart; its OK button closes the
 * dialog and hands this activity to Utility.destroy_app.
 */
package com.example.ixredex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixredex.R;

public class CrashActivity extends Activity {

	/**
	 * The onCreate method used to show the alert box with Restart message.
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With cancel turned off, back presses and outside touches do nothing, so OK is the only
		// way out.
		builder.setCancelable(false);
		builder.setMessage("Please Restart the application")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Utility.destroy_app(CrashActivity.this);
					}
				});
		builder.create();
		builder.show();
	}

}
