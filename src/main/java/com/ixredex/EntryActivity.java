/*
 * Decides where the app goes at launch. An isExit extra finishes the activity at once. An
 * unconfigured device gets its tables created and is sent to SplashScreen with index 701. A
 * configured one loads its user and role codes into static fields, then either starts NewStartSync
 * with the IRCSF request (flags "first") or opens SplashScreen. The static fields carry the server
 * URL, client id, user code and other session values that DownloadService reads, so onCreate must
 * fill them first. loginCheck compares the typed password with CVR field 1 and starts the same
 * sync on a match. StartSync turns CVR check codes into dialogs and follow-up screens.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class EntryActivity extends Activity implements View.OnClickListener {
	/**
	 * Milliseconds per step in MyTask; 99 steps take about 5.9 seconds.
	 */
	private static final int SLEEP_TIME = 60;
	ReadWriteData rw;
	TextView tvUName;
	Button  btnLogin, btnExit;
	boolean isExit; 
	public static boolean serviceflag = false ;
	String[] upwData = null;
	String[] cvrData = null;
	/**
	 * Points at the live instance and is cleared in onDestroy only if it still refers to that
	 * instance.
	 */
	static EntryActivity entryAct;

	public static String st_str_Lang = "";

	static EditText edPassword;

	static String dbName = "MPOWERDB";
	static String st_str_version = "";

	/**
	 * The endpoint that every server request posts to. It stays empty until onCreate reads it from
	 * resources, and onResume shuts the app down while it is empty.
	 */
	static String st_str_URL = "";


	static String st_str_currServerDate;
	static String splash = "";
	static String st_str_log = "";
	static String st_str_updateURL ="";
	static String st_str_UserCode = "";
	static String st_str_RoleCode ="";
	static String st_str_time ="";
	static String st_str_userName = "";
	static String st_str_ClientID = "";
	static String int_entry_no;
	static boolean date_mismatch = false;
	static boolean expDate = false;
	static boolean bl_forceFullDelete = false;
	static String str_response = "";
	static String splashString;

	/**
	 * When set, onResume finishes this activity.
	 */
	static boolean destroyFlag = false;

	static String sales_entry = "";

	static Vector contVec = new Vector();
	static Vector rptVec = new Vector();

	static String[] mgeoData = new String[100];

	static String distCodeData = "";

	static boolean gcmflag  = false;

	String sync_res = "";

	/**
	 * Defaults to the SplashScreen path. If extras exist but have no "flags" entry, getString
	 * gives null, which also fails the "first" test.
	 */
	String loginflag="second";


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		bar.hide();
		setContentView(R.layout.activity_splash);
		// Lifts StrictMode thread checks so that network and disk calls made on the main thread
		// are not flagged.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Bundle extra = getIntent().getExtras();
		if(extra != null){
			isExit = extra.getBoolean("isExit");
			loginflag = extra.getString("flags");
		}

		if (isExit) {
			finish();
		}else{

			entryAct=this;
			rw = new ReadWriteData(this, dbName, null, 1);

			st_str_URL = getResources().getString(R.string.URL);
			st_str_ClientID = getResources().getString(R.string.ClientID);
			st_str_version = getResources().getString(R.string.version);

			upwData = rw.getConfigData("UPW");
			cvrData = rw.getConfigData("CVR");

			// A one-element result from either config table is treated as a device that still
			// needs configuring.
			if (upwData.length == 1 || cvrData.length == 1) {
				// Launching Config screen to configure the
				// device
				rw.createTables();
				Intent launchmise = new Intent(this, SplashScreen.class);
				launchmise.putExtra("indexType", 701);
				launchmise.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(launchmise);

			} else {

				// CVR index 0 holds the user name, UPW index 3 the role code and UPW index 1 the
				// user code.
				st_str_userName = cvrData[0];
				st_str_RoleCode=upwData[3];
				st_str_UserCode = upwData[1];


				String str_reqFormat = "["+EntryActivity.st_str_UserCode + "^"
						+ EntryActivity.st_str_ClientID+"{%IRCSF^"+"$"+"2.4"+"^^^^^^%]";

				if("first".equalsIgnoreCase(loginflag)){
					new NewStartSync(EntryActivity.this,4000,2).execute(str_reqFormat);
				}else{
					Intent callSplash = new Intent(EntryActivity.this,SplashScreen.class);
					callSplash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(callSplash);


				}

			}
		}
	}	

	@Override
	public void onClick(View v) {
		// Looked up on each click and kept static so that loginCheck can read it.
		edPassword = (EditText) findViewById(R.id.etPassword);
		if (v == btnLogin) {
			loginCheck();
		}
	}

	@SuppressWarnings("unused")
	public void loginCheck() {
		try {
			ReadWriteData rw = new ReadWriteData(this, dbName, null, 1);

			String str_res = "";

			String[] str_sys01 = rw.getConfigData("CVR");
			String st_str_status = str_sys01[2];
			st_str_UserCode = (rw.getConfigData("UPW"))[1];

			if (str_sys01[1].equals(edPassword.getText().toString())) {



				System.out.println("correct password entered");

				String str_reqFormat = "["+EntryActivity.st_str_UserCode + "^"
						+ EntryActivity.st_str_ClientID+"{%IRCSF^"+"$"+"2.4"+"^^^^^^%]";
				new NewStartSync(EntryActivity.this,4000,2).execute(str_reqFormat);

			} else {
				str_res = "E300^Invalid pwd";
			}

			if (str_res.startsWith("E")) { // Password incorrect
				Utility.errMessage(this, str_res);
			} else if (st_str_status.equals("13"))// Check password expired
			{
				Sync s = new Sync(this);
				String cvr = s.doCVRCheck(0);

				if (!cvr.equals("true"))
				{

					if (cvr.startsWith("PE")) { // PE means password is expired
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								this);
						alertbox.setMessage("Password has expired. Please change password.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {

								dialog.cancel();

								Intent intSettings = new Intent(EntryActivity.this,
										Configure.class);
								intSettings.putExtra("indexType", 704);
								startActivity(intSettings);

							}
						});
						alertbox.create();
						alertbox.show();
					} else
						System.exit(0);
				}
			} else if (str_res.equals("")) {

			}

		} catch (Exception e) {
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no URL loaded in this process, the app shows a toast and destroys itself.
		if(st_str_URL.equals(""))
		{
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(EntryActivity.this);
		}
		else if(destroyFlag){
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against clearing a reference that a newer instance has already set.
		if (entryAct == this) {
			entryAct = null;
		}
	}

	/**
	 * Counts from 1 to 99, sleeping SLEEP_TIME between steps, then opens ShowListNew; cancelling
	 * breaks out of the loop.
	 */
	class MyTask extends AsyncTask<Void, Integer, Void> {

		ProgressBar progressBar;
		TextView tvPer;
		Button btnCancel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			setContentView(R.layout.main);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			for (int i = 1; i < 100; i++) {
				if (!isCancelled()) {
					System.out.println(i);
					publishProgress(i);
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else
					break;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent intent = new Intent(EntryActivity.this, ShowListNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			progressBar.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Index 1 adds the login download and a menu check after a "true" result.
	 */
	private class StartSync extends AsyncTask<String, Integer, String> {
		int index = 0;
		private ProgressDialog dialog;

		StartSync(int index){
			this.index = index;
		}

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(EntryActivity.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String returnVal) {

			Sync s = new Sync(EntryActivity.this);

			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(returnVal.equals("true")){
				if (index ==1) {
					s.downloadData("login");
					String str_Menu[][] = rw.getMenuData(0, 100);

					if (str_Menu != null && str_Menu.length >= 1) {
						Toast.makeText(EntryActivity.this, "Configuration Completed",
								Toast.LENGTH_SHORT).show();
					}
					else
						Utility.showTempAlert(EntryActivity.this,"Cannot Configure!\nPlease contact your administrator");

				}
			} else if (returnVal.startsWith("E")) {
				// Error while processing

				Utility.errMessage(EntryActivity.this, returnVal);
			} else if (returnVal.startsWith("fail")) {

				// Takes the text after the first "^": "fail^No records" yields "No records" and
				// shows a dialog. With no "^", indexOf gives -1 and the whole string is used.
				String strMsg1 = returnVal.substring(returnVal.indexOf("^") + 1,
						returnVal.length());
				if (strMsg1.equals("No records")) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(EntryActivity.this);
					alertbox.setCancelable(false);
					alertbox.setMessage("No records")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
						}
					});
					alertbox.create();
					alertbox.show();
				} else
					Utility.errMessage(EntryActivity.this, strMsg1);
			} else if (returnVal.startsWith("false")) {
				// Expects "false^message"; pressing OK destroys the app.
				String[] strMsg = Utility.split(returnVal, "^");
				AlertDialog.Builder alertbox = new AlertDialog.Builder(EntryActivity.this);
				alertbox.setCancelable(false);
				alertbox.setMessage(strMsg[1])
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
						Utility.destroy_app(EntryActivity.this);
					}
				});
				alertbox.create();
				alertbox.show();

			} else if (returnVal.startsWith("PE")) {
				// Your Password Has Expired. Please Change Password
				final String[] strPass = Utility.split(returnVal, "^");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EntryActivity.this);
				builder.setCancelable(false);
				builder.setMessage(strPass[1])
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();

						Intent intConfCpw = new Intent(EntryActivity.this,
								Configure.class);
						intConfCpw.putExtra("indexType", 704);
						intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intConfCpw);
					}
				});
				builder.create();
				builder.show();
			} else if (returnVal.equals("BU")) {
				Utility.showTempAlert(EntryActivity.this,"BU Changed...update..??");
			} else if (returnVal.equals("TE")) {
				Utility.showTempAlert(EntryActivity.this, "TE Changed...update..??");
			} else if (returnVal.equals("VC")) {

			} else if (returnVal.equals("RC")) {

			}
		}

		@Override
		protected String doInBackground(String... strReq) {
			// Runs the CVR check off the UI thread and passes the reply to onPostExecute.
			return new Sync(EntryActivity.this).doCVRCheck(0);
		}
	}
}
