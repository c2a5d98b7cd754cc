/*
 * Shows a splash screen with the action bar hidden. After three seconds it either opens Configure,
 * when launched with indexType 701, or makes sure table TBD46 has its COL columns and then opens
 * ShowListNew. In both cases the splash then finishes itself. A static flag set elsewhere makes
 * the next onResume finish this activity and set EntryActivity.destroyFlag.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity{
	/**
	 * Delay in milliseconds before the posted runnable picks the next screen.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	static boolean flag=false;
	ReadWriteData rw;
	int indexType=0;
	SQLiteDatabase db;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(flag){
			// The static flag is cleared before finishing, so only one resume acts on it.
			flag=false;
			EntryActivity.destroyFlag=true;
			finish();			
		}		
	}
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_splash);
        Bundle extras = getIntent().getExtras();
        // Without extras indexType stays 0, which leads to the database path.
        if (extras != null) 
        	indexType = extras.getInt("indexType");
        
        rw = new ReadWriteData(SplashScreen.this, EntryActivity.dbName, null, 1);
        new Handler().postDelayed(new Runnable() {
 
            @Override
            public void run() {
            	if(indexType == 701){
            		Intent i = new Intent(SplashScreen.this, Configure.class);
            		i.putExtra("indexType", 701);		
            		startActivity(i);
            	}else {
            		db = rw.getWritableDatabase();
            		Cursor c = db.rawQuery ("Select * from TBD46", new String []{});
            		// getColumnCount reads the column count from the cursor, whether or not the
            		// table has rows.
            		int count=c.getColumnCount();
            		c.close();
            		// add the missing COL columns to TBD46
            		if(count < 21){
            			// Adds columns COL<count> through COL21; for example, a count of 18 adds
            			// COL18, COL19, COL20 and COL21, four columns in all.
            			for (int i=count; i<= 21; i++) {
            				db.execSQL("ALTER TABLE TBD46 ADD COLUMN COL"+i+" TEXT DEFAULT ''");
            			}
            		}
            		Intent i = new Intent(SplashScreen.this, ShowListNew.class);		
                    startActivity(i);
                }
            	// close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only when an active network exists and reports itself connected; no active network
	    // gives false.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
