/*
 * Collects registration details on a form, sends them as one delimited request from a background
 * task, and acts on the server's reply. The reply is matched against a chain of error strings and
 * prefixes, and anything else is split on '!' and '^' into status fields. When every status
 * passes, the user is stored locally under the CVR and UPW keys and a COMMIT request is sent.
 * Closing the notice dialog then runs sendData, whose CVR check leads to a data download, an error
 * message, this screen reopened with indexType 704, or the app closing. The form setup and the
 * submit path act only when the launch intent carries indexType 701.
 */
package com.example.ixredex;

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
import android.widget.TextView;

import com.ixredex.R;

public class Configure extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	static Configure config;
	public static int gcmunreg = 0;

	Button BtnConf;
	Button BtnExt;
	TextView username;
	/**
	 * Set true only by the 701 setup; saveConfiguration writes the CVR record only while it is
	 * true.
	 */
	boolean bln_firstTime;
	String confPassword;
	String oldPassword, newPassword;
	String str_DRReportCode = "";
	EditText oldPwd, newPwd, confPwd, tvUFName,tvULName,tvUEmail,tvUMobile,tvUCity,tvUState;
	String strUReq = "";
	String str_usrCode = "";
	String str_clientIDstatus = "";
	String str_userstatus = "";
	String str_RoleCode = "";
	String str_instanceID = "";
	String security_level = "";
	String str_usrName = "";
	String str_BUCode ="";
	String str_pwd="";
	/**
	 * Screen mode from the launch intent's indexType extra; it stays 0 when the intent has no
	 * extras.
	 */
	int indexType;
	/**
	 * Placed both in the CVR record and in the COMMIT request.
	 */
	String strPassword = "";

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
		.parseColor("#ce1728")));
		// Makes the app's ExceptionHandler, built with this activity, the default for uncaught
		// exceptions on every thread.
		Thread.setDefaultUncaughtExceptionHandler(new com.example.ixredex.ExceptionHandler(
				this));
		// Lifts StrictMode thread checks for this thread, so work done directly on the UI thread,
		// such as the commit request in processResponse, is not flagged.
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		config = this;
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// getInt gives 0 when the key is absent.
			indexType = extras.getInt("indexType");
		}

		// Only mode 701 builds the form and wires the button; for any other value no layout or
		// listener is set here.
		if (indexType == 701) {

			setContentView(R.layout.configure);
			setTitle("Register Form");
			tvUFName=(EditText)findViewById(R.id.fName);
			tvULName=(EditText)findViewById(R.id.lName);
			tvUEmail=(EditText)findViewById(R.id.email);
			tvUMobile=(EditText)findViewById(R.id.mobile);
			tvUCity=(EditText)findViewById(R.id.city);
			tvUState=(EditText)findViewById(R.id.state);
			bln_firstTime = true;
			BtnConf = (Button) findViewById(R.id.cfgConfigureBtn);
			BtnConf.setOnClickListener(this);
			Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India", this);
		} 
		
		config = this;
	}

	public void onClick(View v) {
		// Only the configure button is registered with this listener.
		if (v == BtnConf) {
			validateData();
		} 
	}

	public void validateData() {
		if (indexType == 701) { //for configuration
			String userFName=tvUFName.getText().toString();
			String userLName=tvULName.getText().toString();
			String userEmail=tvUEmail.getText().toString();
			String userMobile=tvUMobile.getText().toString();
			String userCity=tvUCity.getText().toString();
			String userState=tvUState.getText().toString();
			// Checks run in order and stop at the first failure with one alert. Only the two names
			// are required, while email and mobile are checked only when filled. Example: names
			// filled, email empty, mobile "12345" fails the length check (5 < 10) and shows "Enter
			// valid mobile no".
			if (userFName.equals("") || userLName.equals("")){
				Utility.showTempAlert(this, "Enter mandatory field");
			}
			else if(Utility.isInitSpace(userFName)||Utility.isInitSpace(userLName)||Utility.isInitSpace(userEmail)||Utility.isInitSpace(userMobile)||Utility.isInitSpace(userCity)||Utility.isInitSpace(userState)){
				Utility.showTempAlert(this, "Space not allowed");
			}
			else if(!Utility.isValidEmailAddress(userEmail)&& !userEmail.equals("")){
				Utility.showTempAlert(this, "Enter valid email id");
			}
			else if(userMobile.length()<10&&!userMobile.equals("")){
				Utility.showTempAlert(this, "Enter valid mobile no");
			}
			else if(Utility.isSpecial(userFName)||Utility.isSpecial(userLName)||Utility.isSpecial(userCity)||Utility.isSpecial(userState)){
				Utility.showTempAlert(this, "Special char not allowed");
			}
			else{
				
				   // All checks passed. The string argument is not read by doInBackground.
				   new ProcessUPW(this).execute("");
			}
		} 

	}

	/**
	 * Runs the request in doInBackground and hands its reply to processResponse on the UI thread,
	 * with a non-cancelable spinner shown in between.
	 */
	private class ProcessUPW extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;
		private final Context context;

		public ProcessUPW(Context context) {
			this.context = context;
		}

		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (indexType == 701) {
				dialog.setMessage("Please wait while configuring...");
			} else {
				dialog.setMessage("Changing password...");
			}
			dialog.setCancelable(false);
			dialog.show();
		}

		protected void onPostExecute(final String returnVal) {
			System.out.println("retValue in Post----" + returnVal);
			// The reply is handled before the spinner is dismissed; a failure in dismiss is only
			// logged.
			processResponse(returnVal);
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			String strResponse = "";
			Sync sync = new Sync(Configure.this);
			if (indexType == 701){ //configure
				EditText userFName=(EditText)findViewById(R.id.fName);
				EditText userLName=(EditText)findViewById(R.id.lName);
				EditText userEmail=(EditText)findViewById(R.id.email);
				EditText userMobile=(EditText)findViewById(R.id.mobile);
				EditText userCity=(EditText)findViewById(R.id.city);
				EditText userState=(EditText)findViewById(R.id.state);
				String strUserFName=userFName.getText().toString();
				String strUserLName=userLName.getText().toString();
				String strUserEmail=userEmail.getText().toString();
				String strUserMobile=userMobile.getText().toString();
				String strUserCity=userCity.getText().toString();
				String strUserState=userState.getText().toString();
				// Request layout: '[' first name '^' client ID '{%UPD^' then last name, email,
				// mobile, app version, city and state joined by '^', then '%]'. Example: names A
				// and B, client C1, version 2, other fields empty gives [A^C1{%UPD^B^^^2^^%].
				strResponse=Sync
						.requestHandler("["
						+strUserFName+"^"+EntryActivity.st_str_ClientID+"{%UPD^"+strUserLName+"^"+strUserEmail+"^"+strUserMobile+"^"+EntryActivity.st_str_version+"^"+strUserCity+"^"+strUserState+"%]");
			} else {
				// Outside mode 701 the reply comes from a CVR check with argument 1, where
				// sendData passes 0.
				strResponse = sync.doCVRCheck(1);
			}
			System.out.println("retValue in Background----" + strResponse);
			return strResponse;
		}

	}

	/**
	 * Branch order matters: the exact "fail" test (trimmed, any case) comes before the "fail"
	 * prefix test, and "E700" is caught before the general "E" prefix. Example: "FAIL" shows
	 * "Invalid old password", while "fail^No records" opens the No records dialog.
	 */
	public void processResponse(String str_res) {
		System.out.println("In process response");
		if (str_res.toLowerCase().trim().equals("fail")) {
			Utility.showTempAlert(this, "Invalid old password");
		} else if (str_res.trim().equals("invalid new password")) {
			Utility.showTempAlert(this, "Please enter some other new password");
		} else if (str_res.startsWith("fail")) {
			// Takes the text after the first '^'; with no '^', indexOf gives -1 and the whole
			// reply is kept.
			String strMsg1 = str_res.substring(str_res.indexOf("^") + 1,
					str_res.length());
			if (strMsg1.equals("No records")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("No records").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else {
				Utility.errMessage(this, strMsg1);
			}
		} else if (str_res.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No data");
		} else if (str_res.trim().equals("Invalid UserCode/Password")) {
			Utility.showTempAlert(this, "Invalid usercode/password");
		} else if (str_res.equals("1") || str_res.trim().equals("Error")) {
			Utility.showTempAlert(this, "Unable to change password.");
		} else if (str_res.trim().equals("E700")) {
			// E700 is ignored
		} else if (str_res.startsWith("E")) {
			Utility.errMessage(this, str_res);
		} else if (str_res.startsWith("false")) {
			System.out.println("In false1111");
			// The message is the second '^' field; pressing OK finishes this activity.
			String[] strMsg =Utility.split(str_res, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertbox.create();
			alertbox.show();

		} else if (str_res.startsWith("-9")) {
			Utility.showTempAlert(this, "Invalid version,Perform Sync...");
		} else {
			// Success replies are read from the part before the first '!', split on '^' into
			// client ID status, user status, user name, user code, instance ID and report code.
			// Example: "0^0^N^U1^55^R!x" passes every status check below, since neither status is
			// 1, 2 or -9 and the instance is not -1.
			String[] str_Format_Control = Utility.split(str_res, "!");
			String[] str_Format = Utility.split(str_Format_Control[0], "^");
			str_clientIDstatus = str_Format[0];
			str_userstatus = str_Format[1];
			str_usrName = str_Format[2];
			str_usrCode = str_Format[3];
			str_instanceID = str_Format[4];
			str_DRReportCode = str_Format[5];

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

				// The CVR record is written before the UPW record and the commit.
				saveConfiguration();
				// Commit layout: '[' user code '^' client ID '{%COMMIT^' instance ID '^' password
				// '%]'.
				String commit = "[" + str_usrCode + "^" + EntryActivity.st_str_ClientID
						+ "{%" + "COMMIT^" + str_instanceID + "^" + strPassword
						+ "%]";
				try {
					
					ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);

					// UPW record fields in order: client ID, user code, instance ID, role code,
					// security level, BU code.
					String[] Data = { EntryActivity.st_str_ClientID, str_usrCode,
							str_instanceID, str_RoleCode, security_level,str_BUCode };
					String resp = Utility.makeResponse(Data);
					String strRet = rw.insertConfigData("UPW", resp);
					// The notice and the commit happen only when the insert reports "success"; any
					// other result shows nothing.
					if (strRet.equals("success")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("It will take 5-10 mins to configure")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						AlertDialog alert = builder.create();
					    alert.show();
					    // Fires however the dialog closes, so OK or any other dismissal starts the
					    // first-time CVR check.
					    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					        @Override
					        public void onDismiss(DialogInterface dialog) {
								rw.getConfigData("UPW");
								sendData(true);
					        }

					    });
						
						// Sent right after the notice is shown, before the user presses OK; the
						// reply is only logged.
						String comm_res=Sync.requestHandler(commit);
						System.out.println("Commit Response:"+comm_res);
					}
				} catch (Exception e) {
					// Any exception in this block, including from the commit request, ends in this
					// one alert.
					Utility.showTempAlert(this, "Error in Transaction");
				}

			}
		}
	}

	/**
	 * Builds a 14-field CVR record: in mode 701 it holds user name, password and user status, with
	 * the rest empty, and the user code is also copied to EntryActivity. Any exception shows
	 * "Memory full" instead of propagating.
	 */
	private void saveConfiguration() {

		String[] Data = new String[14];
		try {
			ReadWriteData rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
			if (indexType == 701) { //configuration
				EntryActivity.st_str_UserCode = str_usrCode;
				Data[0] = str_usrName;
				Data[1] = strPassword;
				Data[2] = str_userstatus;
				Data[3] = "";
				Data[4] = "";
				Data[5] = "";
				Data[6] = "";
				Data[7] = "";
				Data[8] ="";
				Data[9] ="";
				Data[10] ="";
				Data[11] ="";
				Data[12] ="";
				Data[13] ="";
			} else {
				newPwd.getText().toString();
			}


			// Outside mode 701 bln_firstTime stays false, so no CVR record is written.
			if (bln_firstTime) {
				String resp = Utility.makeResponse(Data);
				rw.insertConfigData("CVR", resp);
			}
		} catch (Exception e) {
			Utility.showTempAlert(this, "Memory full");
		}
	}

	/**
	 * With blFirstTime false the check is skipped and treated as "true", going straight to the
	 * download.
	 */
	public void sendData(boolean blFirstTime) {

		String cvr;
		Sync sync = new Sync(this);
		if (blFirstTime) {
			cvr = sync.doCVRCheck(0);
		} else {
			cvr = "true";
		}

		// "true" must match exactly, while "Not Found" is compared after trimming.
		if (cvr.equals("true")) {
			sync.downloadData("true");
		} else if (cvr.trim().equals("Not Found")) {
			Utility.showTempAlert(this, "No records");
		} else if (cvr.startsWith("E")) {
			Utility.errMessage(this, cvr);
		} else if (cvr.startsWith("fail")) {
			// Same rule as in processResponse: text after the first '^', or the whole reply when
			// there is none.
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
			} else {
				Utility.errMessage(this, strMsg1);
			}
		} else if (cvr.startsWith("PE")) {
			// The message is the second '^' field; OK reopens this screen in mode 704.
			String[] strPass = Utility.split(cvr, "^");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(strPass[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intConfCpw = new Intent(Configure.this,
									Configure.class);
							intConfCpw.putExtra("indexType", 704);
							// If an instance of Configure is already in the task, the activities
							// above it are cleared.
							intConfCpw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intConfCpw);
						}
					});

			builder.create();
			builder.show();
		} else if (cvr.startsWith("false")) {
			// OK here closes the whole app through Utility.destroy_app.
			String[] strMsg = Utility.split(cvr, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Utility.destroy_app(Configure.this);
						}
					});
			alertbox.create();
			alertbox.show();
		} else if (cvr.equals("")) {
			Utility.showTempAlert(this, "No records");
			} 
		else if (cvr.equals("BU") || cvr.equals("TE")) {
			Utility.showTempAlert(this, "Territory/BU Changed,Perform Sync...");
		} else if (cvr.equals("RC")) {
			// A reply matching none of these cases shows nothing.
			Utility.showTempAlert(this, "Role Changed:Plz contact Adminstrator");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The flag is set but the event still goes to super, so the normal back handling runs.
			EntryActivity.destroyFlag = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, the first one included: an empty URL makes the app exit.
		if (EntryActivity.st_str_URL.equals("")) {
			Utility.displayToast("Exiting application...", this);
			Utility.destroy_app(this);
		}
	}


}
