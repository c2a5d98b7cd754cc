/*
 * Shows the main1 layout under a dialog that the user cannot cancel. Its OK button closes the
 * dialog and passes this activity to Utility.destroy_app.
 */
package com.ixredex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class CrashActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed by back or an outside tap, so OK is the only way out.
		builder.setCancelable(false);
		builder.setMessage("Please Restart the application")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Close the app
						dialog.cancel();
						Utility.destroy_app(CrashActivity.this);
					}
				});

		builder.create();
		builder.show();
	}
}
