package com.ixredex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

/**
 * Despite its name, this is a plain helper holding a Context. It registers the device with GCM and
 * uploads the id to the server.
 */
public class RegisterActivity {

	// alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Connection detector
	ConnectionDetector cd;
	Button btnRegister;
	EditText txtName;
	EditText txtEmail;
	String cvrData[] = null;
	String upwData[] = null;
	String regId = "";
	/**
	 * repCode is static, so each new instance overwrites it for all instances. The background task
	 * reads whatever value it holds when it runs.
	 */
	public static String repCode="";
    /*AsyncTask used to register device in GCM Server*/
	AsyncTask<Void, Void, Void> mRegisterTask;
	ReadWriteData rw;
    Context context;
	public RegisterActivity(String repCode, Context context) {
		this.context=context;
		RegisterActivity.repCode=repCode;
	}
	
	
	public void init(){
		rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
        cd = new ConnectionDetector(context);
		if (!cd.isConnectingToInternet() ) {
			// Internet Connection is not present
			alert.showAlertDialog(context,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		} else if ("http://gcm.example/gcmserver/GCMNotification?shareRegId=100" == null || "YOUR_GCM_SENDER_ID" == null || "http://gcm.example/gcmserver/GCMNotification?shareRegId=100".length() == 0 || "YOUR_GCM_SENDER_ID".length() == 0) {
			// GCM sender id / server url is missing
			alert.showAlertDialog(context, "Configuration Error!",
					"Please set your Server URL and GCM Sender ID", false);
			// stop executing code by return
			return;
		}
		
		  // Reached only when a connection is present; otherwise an alert is shown and
		  // registration is skipped.
		  sendDeviceIDToServer();
	}

	/*Getting device registered ID and upload in Server*/
	public void sendDeviceIDToServer() {
		// Connectivity is checked again because this method is public and may be called without
		// init.
		cd = new ConnectionDetector(context);
		if (!cd.isConnectingToInternet() ) {
			alert.showAlertDialog(
					context,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			 return;
		} else {

			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(context);
	        // Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(context);
			/*Receiver for broadcasts from GCM Server*/
			context.registerReceiver(mHandleMessageReceiver, new IntentFilter(
			"cwt.cirrius.scalpel.DISPLAY_MESSAGE"));
			
			/* Get GCM registration id */
			regId = GCMRegistrar.getRegistrationId(context);
			/* Drop the current registration when unregistering is requested */
			if (Configure.gcmunreg == 1) {
				// When Configure.gcmunreg is 1, the stored id is dropped and cleared, so the
				// empty-id branch below registers afresh.
				ServerUtilities.unregister(context, regId);
				regId = "";
			}
			// Check if regid already presents
			if (regId.equals("")) {

				// Registration is not present, register now with GCM
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} else {
				// If the id is known and the server already has it, only the flag is set.
				// Otherwise the id is uploaded off the main thread.
				if(GCMRegistrar.isRegisteredOnServer(context)){
					EntryActivity.gcmflag = true;
				}
				 else {
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							// Register on our server
							// On server creates a new user
							ServerUtilities.register(context, repCode, regId, "A");
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Clearing the reference lets unregister skip cancelling a task that
							// has already finished.
							mRegisterTask = null;
						}

					};
					// execute AsyncTask
					mRegisterTask.execute(null, null, null);
				}

			}

		}
	}

	/*
	 * Broadcast receiver for incoming messages
	 */private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {

		intent.getExtras().getString("message");
		// Waking up mobile if it is sleeping
		WakeLocker.acquire(context);
		WakeLocker.release();
	}
	};
	
	/**
	 * Each step has its own try block, so a failure while cancelling still lets the receiver be
	 * removed. unregisterReceiver throws IllegalArgumentException if the receiver was never
	 * registered, for example after init returned early. That exception is caught and logged.
	 */
	public void unregister(Context context){
		try {
			if (mRegisterTask != null) {
				mRegisterTask.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// unregister mHandleMessageReceiver.
		try {
			if (mHandleMessageReceiver != null) {
				context.unregisterReceiver(mHandleMessageReceiver);
				GCMRegistrar.onDestroy(context);
			}
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
	}
	
}
