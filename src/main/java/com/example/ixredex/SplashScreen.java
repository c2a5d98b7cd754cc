/*
 * Shows the splash layout with the action bar hidden. After three seconds it opens Configure,
 * passing indexType 701 on, when the launching intent carried indexType 701, and opens ShowListNew
 * otherwise; in both cases it then finishes.
 */
package com.example.ixredex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixredex.R;

public class SplashScreen extends Activity {

	// Splash screen timer
	private static int SPLASH_TIME_OUT = 3000;

	static boolean flag = false;
	int indexType = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// When the static flag has been set elsewhere, returning to this screen clears it, sets
		// EntryActivity.destroyFlag and closes the splash.
		if (flag == true) {
			flag = false;
			EntryActivity.destroyFlag = true;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		setContentView(R.layout.activity_splash); 
		
		Bundle b = getIntent().getExtras(); 
		if (b != null) 
		{
			// A missing key yields 0, which leads to ShowListNew.
			indexType = b.getInt("indexType");
		}
 
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start your app main activity
				if (indexType == 701) {
					Intent i = new Intent(SplashScreen.this, Configure.class);
					i.putExtra("indexType", 701);
					startActivity(i);
				} else {
					Intent i = new Intent(SplashScreen.this, ShowListNew.class);
					startActivity(i);
				}
				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
