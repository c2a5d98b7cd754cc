/*
 * Shows a registration form when started with indexType 701, checks its six fields and sends a UPW
 * request from the ProcessUPW background task. The reply comes back on the UI thread to
 * processResponse, which turns error replies into alerts. On a well-formed reply it parses the
 * fields, saves a CVR record and then a UPW record through ReadWriteData. Only after the UPW
 * insert returns "success" does CommitTask run the CVR check and send the commit, handing the
 * check's result to sendData through str_cvr. onResume exits the app whenever EntryActivity's URL
 * is empty.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Configure extends Activity  implements View.OnClickListener {

	/**
	 * Set to this in onCreate, so it points at the most recently created instance; nothing here
	 * clears it on destroy.
	 */
	static Configure config;
	Button BtnConf,BtnExt;
	EditText newPwd;
	EditText oldPwd;
	EditText tvUFName,tvULName,tvUEmail,tvUMobile,tvUCity,tvUState;
	private int year;
	private int month;
	private int day;
	private String currentDate;
	TextView username;
	EditText confPwd;
	ProgressBar pb;
	String oldPassword, newPassword, confPassword;
	public static int gcmunreg=0;
	/**
	 * Set true only in the 701 branch of onCreate; saveConfiguration writes the CVR record only
	 * while it is true.
	 */
	boolean bln_firstTime;
	
	String str_DRReportCode = "",strUReq = "";
	
	String str_usrCode = "";
	String str_clientIDstatus = "", str_userstatus = "", str_RoleCode = "";
	String str_instanceID = "", security_level = "",str_usrName = "",str_BUCode="";
	String str_pwd="";
	String strPassword = "";
	/**
	 * Written by CommitTask.onPostExecute just before sendData(true) reads it, so it holds the CVR
	 * check result of the latest commit.
	 */
	String str_cvr = "";
	
	/**
	 * Stays 0 when the intent has no extras; only 701 builds the form, and validateData and
	 * ProcessUPW branch on the same value.
	 */
	int indexType;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//To change actionbar background color
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));
		
		// Permits disk work on the main thread; onPostExecute runs on the UI thread and reaches
		// ReadWriteData through processResponse.
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		config = this;
		
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			indexType = extras.getInt("indexType");
		}

		// Any other indexType sets no layout and wires no button, so the form fields stay null and
		// validateData does nothing.
		if (indexType == 701) {		
			setContentView(R.layout.configure);
			setTitle("Registration Form");
		
			Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India.",this);
			
			pb = (ProgressBar) findViewById(R.id.progressBar);
			tvUFName = (EditText) findViewById(R.id.fName);
			tvULName= (EditText) findViewById(R.id.lName);
			tvUEmail=  (EditText) findViewById(R.id.email);
			tvUMobile= (EditText) findViewById(R.id.mobile);
			tvUCity= (EditText) findViewById(R.id.city);
			tvUState= (EditText) findViewById(R.id.state);
			bln_firstTime =true;

			BtnConf = (Button) findViewById(R.id.cfgConfigureBtn);
			BtnConf.setOnClickListener(this);
		
			}
	config = this;
	}

	
	@Override
	public void onClick(View v) {
		if (v == BtnConf) { 
			validateData();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The checks run in order and the first one that fails shows its alert and stops, so
	 * ProcessUPW starts only when every rule passes. First and last name are mandatory; email and
	 * mobile may be left empty.
	 */
	public void validateData() {
		if (indexType == 701) {
			final String userFName = tvUFName.getText().toString();
			final String userLName = tvULName.getText().toString();
			final String userEmail = tvUEmail.getText().toString();
			final String userMobile = tvUMobile.getText().toString();
			final String userCity= tvUCity.getText().toString();
			final String userState= tvUState.getText().toString();
			if (userFName.equals("") || userLName.equals("")) {
				Utility.showTempAlert(this, "Please enter mandatory fields");
			} else if (Utility.isInitSpace(userFName)||Utility.isInitSpace(userLName)||Utility.isInitSpace(userEmail)
					||Utility.isInitSpace(userMobile)||Utility.isInitSpace(userCity)||Utility.isInitSpace(userState))
			{
				Utility.showTempAlert(this, "Initial Space not allowed");
				}
			else if((!Utility.isValidEmailAddress(userEmail)) && !userEmail.equals("")){
				Utility.showTempAlert(this, "Enter valid email id");
			}else if((userMobile.length()>0 && userMobile.length() < 10) || Utility.validateMobileNo(userMobile)){
				Utility.showTempAlert(this, "Enter valid mobile no");
			}else if(Utility.isSpecial(userFName) || Utility.isSpecial(userLName) ||Utility.isSpecial(userCity) || Utility.isSpecial(userState)){
				Utility.showTempAlert(this, "Special char not allowed");
			}
			else {
				ProcessUPW r = new ProcessUPW(this);
				r.execute("");
			}
		}

	}
	
	/**
	 * Branch order matters: the exact "fail" (trimmed, any case) is tested before the "fail"
	 * prefix, and "E700" before the general "E" prefix. So "fail^No records" opens a dialog,
	 * "fail^X" passes "X" to errMessage, and "E700" shows nothing.
	 */
	public void processResponse(String str_res) {
		System.out.println("In process response");
		 if (str_res.toLowerCase().trim().equals("fail")) {
			Utility.showTempAlert(this, "Invalid old password");
		} else if (str_res.trim().equals("invalid new password")) {
			Utility.showTempAlert(this, "Please enter some other new password");
		}else if(str_res.startsWith("fail")){
			// Takes the text after the first '^'; with no '^', indexOf gives -1 and the whole
			// response is kept.
			String strMsg1 = str_res.substring(str_res.indexOf("^") + 1, str_res.length());
			if (strMsg1.equals("No records")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No records").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else
				Utility.errMessage(this, strMsg1);		
		} else if (str_res.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No data");
		} else if (str_res.trim().equals("Invalid UserCode/Password")) {
			Utility.showTempAlert(this, "Invalid usercode/password");
		}else if (str_res.equals("1") || str_res.trim().equals("Error")) {
			Utility.showTempAlert(this, "Unable to change password.");
		} else if (str_res.trim().equals("E700")) {
			// E700 is ignored silently
		} else if (str_res.startsWith("E")) {
			Utility.errMessage(this, str_res);
		} else if (str_res.startsWith("false")) {
			System.out.println("In false1111");
			// The dialog shows the second '^'-separated part, and its OK button closes this
			// activity.
			String strMsg[] = Utility.split(str_res, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							finish();
						}
					});
			alertbox.create();
			alertbox.show();
		} else if (str_res.startsWith("-9")) {
			Utility.showTempAlert(this, "Invalid version,Perform Sync...");
		}
		else if (str_res.startsWith("15")) {
			// Replies starting with "15", "16" or "17" all show only their second '^'-separated
			// part.
			Utility.showTempAlert(this, Utility.split(str_res, "^")[1]);
		} else if (str_res.startsWith("16") || str_res.startsWith("17")) {
			Utility.showTempAlert(this, Utility.split(str_res, "^")[1]);
		}  else {

			// A success reply is read from the text before the first '!', split on '^', with
			// client status, user status, user name, user code, instance ID and report code in
			// that order. For example "0^0^Ann^U1^I7^R2!…" passes, while a reply with fewer than
			// six parts is shown raw through errMessage.
			String[] str_Format_Control = Utility.split(str_res, "!");
			String[] str_Format = Utility.split(str_Format_Control[0], "^");
			if (str_Format.length < 6) {
				Utility.errMessage(this, str_res);
				return;
			}

			str_clientIDstatus = str_Format[0];
			str_userstatus = str_Format[1];
			str_usrName = str_Format[2];
			str_usrCode = str_Format[3];
			str_instanceID = str_Format[4];
			str_DRReportCode = str_Format[5];

			String commit = "";
			// The save and commit run only if the client status is not "1", the user status is
			// none of "1", "2" or "-9", and the instance ID is not "-1".
			if (str_clientIDstatus.trim().equals("1")) {
				Utility.showTempAlert(this, "Invalid Client ID!!");
			} else if (str_userstatus.trim().equals("1")) {
				Utility.showTempAlert(this, "Invalid usercode/password");
			} else if (str_userstatus.trim().equals("2")) {
				Utility.showTempAlert(this, "Invalid status.Plz contact administrator");
			} else if (str_userstatus.trim().equals("-9")) {
				Utility.showTempAlert(this, "Invalid Version");
			} else if (str_instanceID.trim().equals("-1")) {
				Utility.showTempAlert(this, "User already configured");
			} else {
				// The CVR record is saved first. The CVR check and the commit are sent in the
				// background only after the UPW row is inserted with "success"; sendData then runs.
				saveConfiguration();
				// Uses the same bracket and '{%…%]' framing as the UPW request: user code and
				// client ID, then COMMIT with the instance ID and password.
				commit = "[" + str_usrCode + "^" + EntryActivity.st_str_ClientID
						+ "{%COMMIT^" + str_instanceID + "^" + strPassword + "%]";
				try {
					ReadWriteData rw = new ReadWriteData(this,EntryActivity.dbName, null, 1);
					// Role code, security level and BU code are never assigned in this class, so
					// they go into the row as their initial empty strings.
					String Data[] = new String[] {
							EntryActivity.st_str_ClientID, str_usrCode,
							str_instanceID, str_RoleCode, security_level,
							str_BUCode };
					String resp = Utility.makeResponse(Data);
					String rs = rw.insertConfigData("UPW", resp);
					// CommitTask starts only after a successful UPW insert. Any exception here
					// shows "Error in Transaction", and then no commit is sent.
					if (rs.equals("success")) {
						rw.getConfigData("UPW");
						new CommitTask().execute(commit);
					}
				} catch (Exception e1) {
					Utility.showTempAlert(this, "Error in Transaction");
				}
			}
		}
	}

	/**
	 * Fills a 14-slot CVR row with only user name, password and user status set and the rest
	 * empty. It also publishes the user code to EntryActivity. Any exception is only shown as
	 * "Memory full", so processResponse still goes on to write the UPW row.
	 */
	private void saveConfiguration() {

		String Data[] = new String[14];
		try {
			ReadWriteData rw = new ReadWriteData(this,EntryActivity.dbName, null, 1);
			if (indexType == 701) {
				EntryActivity.st_str_UserCode = str_usrCode;
				Data[0] = str_usrName;
				Data[1] = strPassword;
				Data[2] = str_userstatus;
				Data[3] = "";
				Data[4] = "";
				Data[5] = "";
				Data[6] = "";
				Data[7] = "";
				Data[8] = "";
				Data[9] = "";
				Data[10] = "";
				Data[11] = "";
				Data[12] = "";
				Data[13] = "";
			} else {
				newPwd.getText().toString();
			}
			if (bln_firstTime == true) {
				String resp = Utility.makeResponse(Data);
				rw.insertConfigData("CVR", resp);
			
			    }
		} catch (Exception e) {
			Utility.showTempAlert(this, "Memory full");
		}
	}

	/**
	 * With blFirstTime the CVR result stored by CommitTask decides what happens; otherwise "true"
	 * is forced and the download starts at once.
	 */
	public void sendData(boolean blFirstTime) {
		String cvr = "";
		Sync sync = new Sync(this);
		// The first-time call takes the CVR check (argument 0) that CommitTask ran; otherwise the
		// check is skipped and data is downloaded directly.
		if (blFirstTime) {
			cvr = str_cvr; // CVR sync only for first time
		} else{ 
			cvr = "true";}

		// Only "true" downloads. The "E" prefix test cannot catch "PE" replies, and an empty
		// result falls past all the prefix tests to the "No records" branch.
		if (cvr.equals("true")) {
			sync.downloadData("true");
		} else if (cvr.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No records");
		} else if (cvr.startsWith("E")) {
			Utility.errMessage(this, cvr);
		}  else if (cvr.startsWith("fail")) {
			String strMsg1 = cvr.substring(cvr.indexOf("^") + 1, cvr.length());
			if (strMsg1.equals("No data")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else
				Utility.errMessage(this, strMsg1);
		} else if (cvr.startsWith("PE")) {
			String[] strPass = Utility.split(cvr, "^");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(strPass[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// The OK button restarts this activity with indexType 704 and
							// CLEAR_TOP, which removes activities above an existing instance.
							Intent intConfCpw = new Intent(Configure.this,Configure.class);
							intConfCpw.putExtra("indexType", 704);
							intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intConfCpw);
						}
					});
			builder.create();
			builder.show();
		} else if (cvr.startsWith("false")) {
			String strMsg[] = Utility.split(cvr, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
						// A "false" CVR result ends the whole app once its message is
						// acknowledged.
						Utility.destroy_app(Configure.this);
					}
				});
				alertbox.create();
				alertbox.show();
			}
		else if (cvr.equals("")) {
			Utility.showTempAlert(this, "No records");
		}else if (cvr.equals("BU") || cvr.equals("TE")) {
			Utility.showTempAlert(this,"Territory/BU Changed,Perform Sync...");
		}  else if (cvr.equals("RC")) {
			Utility.showTempAlert(this,"Role Changed:Plz contact Adminstrator");
		}
	}
	// Runs the first-time CVR check and sends the commit off the UI thread, then sendData handles
	// the check's result.
	private class CommitTask extends AsyncTask<String, Integer, String> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user cannot back out while the check and
			// commit run.
			dialog = ProgressDialog.show(Configure.this, null, "Please wait while registering...", true, false);
		}

		@Override
		protected String doInBackground(String... commit) {
			// The CVR check runs before the commit is sent. The commit reply is only printed, and
			// the task's result is the CVR string alone.
			String cvr = new Sync(Configure.this).doCVRCheck(0);
			String comm_res = Sync.requestHandler(commit[0]);
			System.out.println("Commit Response:"+comm_res);
			return cvr;
		}

		@Override
		protected void onPostExecute(String cvr) {
			dialog.dismiss();
			// Must be stored before sendData(true), because sendData reads the field and not a
			// parameter.
			str_cvr = cvr;
			sendData(true);
		}
	}

	/**
	 * Sends the registration request off the UI thread and hands its reply to processResponse on
	 * the UI thread.
	 */
	private class ProcessUPW extends AsyncTask<String, Integer, String> {
		private final Context context;
		private ProgressDialog dialog;
	
		public ProcessUPW(Context context) {
			this.context = context;

		}
		

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(this.context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The spinner has a message only for 701; other index types show it blank.
			if (indexType == 701)
				dialog.setMessage("Please wait while registering...");
			dialog.setCancelable(false); // Not cancelable by the user
			dialog.show();

		}

		@Override
		protected void onPostExecute(String returnVal) {
			System.out.println("retValue in Post----" + returnVal);
			// The response is handled before the dialog is dismissed, so the spinner stays up
			// while the save runs; CommitTask shows its own while the CVR check and commit run.
			processResponse(returnVal);
			// A dismiss that fails, for example after the window is gone, is printed and does not
			// stop the task from finishing.
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		@Override
		protected String doInBackground(String... arg0) {
			String strResponse = "";
			Sync sync = new Sync(Configure.this);
			if (indexType == 701) {
				EditText userFName = (EditText) findViewById(R.id.fName);
				EditText userLName = (EditText) findViewById(R.id.lName);
				EditText userEmail = (EditText) findViewById(R.id.email);
				EditText userMobile = (EditText) findViewById(R.id.mobile);
				EditText userCity= (EditText) findViewById(R.id.city);
				EditText userState= (EditText) findViewById(R.id.state);				
				String strUserFName = userFName.getText().toString();
				String strUserLName = userLName.getText().toString();
				String strUserEmail = userEmail.getText().toString();
				String strUserMobile = userMobile.getText().toString();
				String strUserCity= userCity.getText().toString();
				String strUserState= userState.getText().toString();			
				String request = "[" + strUserFName + "^"
						+ EntryActivity.st_str_ClientID + "{%UPW^" + strUserLName + "^"+strUserEmail+ "^"+strUserMobile+ "^"+EntryActivity.st_str_version+ "^"+strUserCity+ "^"+strUserState+ "%]";
				strResponse = Sync.requestHandler(request);
			} else {
				String cvr = sync.doCVRCheck(1);
				strResponse = cvr;
			}
			System.out.println("retValue in Background----" + strResponse);

			return strResponse;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Marks EntryActivity for destruction before the default back handling closes this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EntryActivity.destroyFlag = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty server URL means the app cannot reach a server, so every resume in that state
		// shows a toast and shuts the app down.
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...",Configure.this);
			Utility.destroy_app(Configure.this);
		}
	}
}
