/*
 * Syncs an Android client with one HTTP endpoint using caret-delimited text requests of the form
 * "[user^client{%CODE...%]". requestHandler posts each request and returns the body, or a code
 * starting with "E" on failure, and the other methods check that prefix. doCVRCheck validates the
 * user and stores the server's download list. DownloadData then fetches each listed tag on a
 * background thread, stores it through ReadWriteData and acknowledges it. upLoaddata,
 * uploadOperation and updateStatus send unsent local rows, mark them sent, and delete those the
 * server accepts; instance fields and static EntryActivity fields carry state between these calls,
 * so their order matters.
 */
package com.ixredex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Sync
{

	Context context;
	String[] trancationMSDresponse, str_downloadData;
	String controlNumber;
	static Vector syncStatusVec = new Vector();
	boolean blSync;

	String strReq = "";
	static String result = "";
	/**
	 * Set by every constructor call; the static requestHandler reads the URL resource through it,
	 * so a Sync must have been constructed before requestHandler is called.
	 */
	static Context cont;

	/**
	 * str_downloadList is written by doCVRCheck and doInBackground and passed to Utility.updsys01;
	 * str_response is overwritten by every request, including the one in acknowledgeDownload.
	 */
	String str_requestString = "", str_response, str_downloadList = "", str_dateMisMatch = "";
	StringBuffer str_req;

	String str_Global = "FAIL";
	/**
	 * int_download is only ever incremented, and percentage is recomputed from it after each
	 * stored tag.
	 */
	int int_download = 0, percentage = 0;
	/**
	 * bln_response starts as "true" and is only ever set to "false", so one failed tag makes the
	 * whole download report "false". str_storeResult holds the last store result and carries over
	 * to a tag whose reply is not stored.
	 */
	String bln_response = "true", str_storeResult = "success";
	Handler handler;
	/**
	 * Assigned by upLoaddata; uploadOperation and updateStatus use it, so upLoaddata must run
	 * before either.
	 */
	ReadWriteData rw;

	Sync(Context c)
	{
		context = c;
		cont = c;
	}

	/**
	 * Posts the request as UTF-8 bytes to the URL in R.string.URL and returns the reply body. The
	 * connect and the read each time out after 60 seconds. A SecurityException yields "E700^" and
	 * any other exception yields "E600^" plus the exception text, so callers detect failure by a
	 * leading "E".
	 */
	public static String requestHandler(String str_requestString)
	{
		// Also stores the URL in EntryActivity.st_str_URL as a side effect.
		EntryActivity.st_str_URL = cont.getResources().getString(R.string.URL);
		String str_response_temp = "";

		try
		{
			int TIMEOUT_MILLISEC = 60000;
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost request = new HttpPost(EntryActivity.st_str_URL);

			request.setEntity(new ByteArrayEntity(str_requestString.getBytes("UTF8")));

			HttpResponse response_data_stream = client.execute(request);

			str_response_temp = convertResponseToString(response_data_stream);
		}
		catch (SecurityException ex)
		{
			// Both branches return the same code; only the log tag differs with the message
			// length.
			if (ex.toString().length() > 100)
			{
				System.out.println("REQH4..." + ex.toString());
				return "E700^";
			}
			else
			{
				System.out.println("REQH5..." + ex.toString());
				return "E700^";
			}
		}
		catch (Exception ex)
		{

			if (ex.toString().length() > 100)
			{
				System.out.println("REQH6..." + ex.toString());
			}
			else
			{
				System.out.println("REQH7..." + ex.toString());
			}
			return "E600^" + ex.toString();
		}
		finally
		{
			// Runs on every path, including the early returns from the catch blocks.
			System.gc();
		}
		return str_response_temp;
	}

	/**
	 * Copies the entity stream into memory in 512-byte chunks and decodes it as UTF-8 only after
	 * the last byte, so a multibyte character split across two reads still decodes correctly.
	 */
	public static String convertResponseToString(HttpResponse httpResponse) throws IllegalStateException, IOException
	{
		int count = 0;
		ByteArrayOutputStream strb = new ByteArrayOutputStream();
		InputStream content = null;
		content = httpResponse.getEntity().getContent();
		byte[] tempb = new byte[512];
		try
		{
			// A read failure is rethrown, so a reply cut off part way is not taken as whole.
			while ((count = content.read(tempb)) != -1)
			{

				strb.write(tempb, 0, count);

			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}

		try
		{
			// A failure to close is only logged; the bytes already read are still returned.
			content.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return strb.toString("UTF-8");
	}

	/**
	 * Sends the CVR check built from the UPW config row and parses the reply. It returns "true"
	 * after storing the reply through Utility.updsys01, and "4^msg" or "false^msg" after wiping
	 * local data for the listed status codes. A trimmed reply of exactly "E700" or "Not Found"
	 * gives "fail^No records", and any other reply starting with "E" gives "fail^" plus the reply.
	 */
	public String doCVRCheck(int bt_synchFlag)
	{
		StringBuffer str_data = new StringBuffer();
		ReadWriteData rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
		String[] str_SYS00 = rw.getConfigData("UPW");
		String[] str_SYS01 = rw.getConfigData("CVR");
		String str_res = "";
		String returnValue = "";
		EntryActivity.st_str_ClientID = context.getResources().getString(R.string.ClientID);
		EntryActivity.st_str_version = context.getResources().getString(R.string.version);

		// Example: with UPW fields [1]="u", [2]="p", [3]="d", client "C" and version "2", the
		// request is "[u^C{%CVR^p^2^d%]".
		str_data.append("[").append(str_SYS00[1]).append("^").append(EntryActivity.st_str_ClientID).append("{%")
				.append("CVR").append("^").append(str_SYS00[2]).append("^").append(EntryActivity.st_str_version)
				.append("^").append(str_SYS00[3]).append("%]");

		str_res = requestHandler(str_data.toString());

		if (str_res.trim().equals("E700") || str_res.trim().equals("Not Found"))
		{
			returnValue = "fail^" + "No records";
		}
		else if (!str_res.startsWith("E"))
		{
			// The reply is read as at least 11 caret-separated fields, index 0 to 10; a shorter
			// array makes these reads throw, and nothing here catches that.
			String[] str_Format = Utility.split(str_res, "^");
			String statusCode = str_Format[0];
			String statusMsg = str_Format[1];
			String str_currentdate = str_Format[6];
			String str_pwd = str_Format[4];
			String newMsgCnt = str_Format[8];
			String totalMsgCnt = str_Format[7];
			String str_logstatus = str_Format[5];
			String str_UserName = str_Format[9];
			String timemilli = str_Format[10];

			EntryActivity.st_str_log = str_logstatus;
			EntryActivity.st_str_currServerDate = str_Format[6];

			// Only when the flag is 0, field 5 is kept as the download list, and the server date in
			// field 6 is compared with the first 10 characters of Utility.getDate. A value of "U"
			// skips the comparison and leaves str_dateMisMatch and EntryActivity.date_mismatch
			// unchanged.
			if (bt_synchFlag == 0)
			{
				if (!str_Format[5].equals(""))
				{
					// An empty field 5 leaves the list from an earlier call in place.
					str_downloadList = str_Format[5];
				} 

				String str_ServerDate = str_Format[6];

				String str_SysDate = Utility.getDate(new Date());
				// substring needs at least 10 characters from Utility.getDate.
				str_SysDate = str_SysDate.substring(0, 10);

				if (!str_ServerDate.equals("U"))
				{
					if (!str_SysDate.equals(str_ServerDate))
					{
						str_dateMisMatch = "0";
						EntryActivity.date_mismatch = true;
					}
					else
					{
						str_dateMisMatch = "1";
						EntryActivity.date_mismatch = false;
					}
				}

			}

			// Each of these ten codes clears the local tables with deleteTables(1) and deletes
			// every entry in the app's files directory; any other code is stored as a successful
			// check.
			if (statusCode.trim().equals("1") || statusCode.trim().equals("8") || statusCode.trim().equals("4")
					|| statusCode.trim().equals("12") || statusCode.trim().equals("5") || statusCode.trim().equals("6")
					|| statusCode.trim().equals("7") || statusCode.trim().equals("15") || statusCode.trim().equals("16")
					|| statusCode.trim().equals("17"))
			{
				rw.deleteTables(1);

				File[] fileList = context.getFilesDir().listFiles();
				for (File aList : fileList)
				{
					rw.deleteAllFiles(aList);

				}

				// Only code 4 keeps its number in the result; the others are reported as "false".
				if (statusCode.trim().equals("4"))
				{
					returnValue = statusCode + "^" + statusMsg;
				}
				else
				{
					returnValue = "false^" + statusMsg;
				}
				
				try
				{
					// An interrupted sleep returns the same value early, so the result does not
					// change.
					Thread.sleep(1000);
				}
				catch (Exception e)
				{
					return returnValue;
				}

			}
			else
			{
				// Only this branch updates the stored CVR row and EntryActivity.st_str_userName.
				Utility.updsys01(str_SYS01, str_UserName, str_pwd, statusCode, newMsgCnt, totalMsgCnt, str_downloadList,
						str_dateMisMatch, bt_synchFlag, timemilli, str_currentdate, context);

				EntryActivity.st_str_userName = str_UserName;
				returnValue = "true";
			}

		}
		else
		{
			returnValue = "fail^" + str_res;
		}
		return returnValue;
	}
	String strResp = "";	
	
	/**
	 * Starts DownloadData and returns at once without waiting for it; the outcome is handled in
	 * onPostExecute on the UI thread.
	 */
	public String downloadData(String blValue)
	{
		new DownloadData(blValue).execute(new String[]
		{ "" });
		return strResp;
	}

	/**
	 * Downloads every tag in the stored download list on a background thread. blVal selects the
	 * UI: "true" and "GND_succ" show a spinner, only "true" shows result alerts, and "update"
	 * shows nothing.
	 */
	public class DownloadData extends AsyncTask<String, Integer, String>
	{
		private ProgressDialog dialog;
		String blVal;

		public DownloadData(String blVal)
		{
			this.blVal = blVal;
		}

		@Override
		protected void onPreExecute()
		{
			if (blVal.equals("true"))
			{
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("Please Wait...");
				dialog.setCancelable(false);
				dialog.show();
			}
			else if (blVal.equals("GND_succ"))
			{
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("Please Wait...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			// Only "true" mode changes the dialog here, with a message built from the current
			// EntryActivity.splashString.
			if (blVal.equals("true"))
			{
				dialog.setTitle("Configuring...");
				dialog.setMessage("Downloading..." + EntryActivity.splashString);
				dialog.setProgress(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(String returnVal)
		{
			// In "true" mode, a result of "true" shows User Registered and reopens EntryActivity
			// with flags "first". "false^msg" shows msg and closes Configure, and results starting
			// with "fail" are handled below. Anything else, including a bare "false" with no
			// caret, also shows User Registered.
			if (blVal.equals("true"))
			{
				if (returnVal.equals("true"))
				{
					if (blVal.equals("true"))
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
						alertbox.setCancelable(false);
						alertbox.setMessage("User Registered").setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
										if (Configure.config != null)
										{
											Configure.config.finish();
										}
										Intent loginIntent = new Intent(context, EntryActivity.class);
										loginIntent.putExtra("flags", "first");
										context.startActivity(loginIntent);
									}
								});
						alertbox.create();
						alertbox.show();
					}
				}
				else if (returnVal.startsWith("false") && returnVal.indexOf("^") != -1)
				{
					String[] strMsg = Utility.split(returnVal, "^");
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(strMsg[1]).setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									if (Configure.config != null)
									{
										Configure.config.finish();
									}
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
				else if (returnVal.startsWith("fail"))
				{
					dialog.dismiss();
					// Example: "fail^E700^" gives strMsg "E700^", because only the text after the
					// first caret is kept.
					String strMsg = returnVal.substring(returnVal.indexOf("^") + 1, returnVal.length());
					if(strMsg.equals("No data"))
					{
					AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
					alertbox.setMessage("No data").setPositiveButton("OK",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{											
									dialog.cancel();
								}
							});
					alertbox.create();
					alertbox.show();
					// Both fail branches return here; the progress dialog was dismissed above.
					return;
					}
					
					// Any other failure shows the error and returns to EntryActivity without the
					// "first" flag.
					Utility.errMessage(context, strMsg);
					if (Configure.config != null)
					{
						Configure.config.finish();
					}
					Intent loginIntent = new Intent(context, EntryActivity.class);
					context.startActivity(loginIntent);
					return;
				}
				else
				{
					if (blVal.equals("true"))
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
						alertbox.setCancelable(false);
						alertbox.setMessage("User Registered").setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
										if (Configure.config != null)
										{
											Configure.config.finish();
										}
										Intent loginIntent = new Intent(context, EntryActivity.class);
										loginIntent.putExtra("flags", "first");
										context.startActivity(loginIntent);
									}
								});
						alertbox.create();
						alertbox.show();
					}
				}
				// Reached by every non-fail result in "true" mode; the catch logs any exception
				// from the dismissal.
				try
				{
					dialog.dismiss();
					dialog = null;

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (blVal.equals("update") || blVal.equals("GND_succ"))
			{
				// In "update" mode onPreExecute created no dialog, so dismiss is called on null
				// and the empty catch absorbs the exception.
				try
				{
					dialog.dismiss();
					dialog = null;
				}
				catch (Exception e)
				{

				}
			}

		}

		@Override
		protected String doInBackground(String... arg0)
		{
			// Returns "true" when every tag stored with success, and "false" if any did not or an
			// exception occurred. An "E" reply returns "fail^" plus the reply, and a reply
			// starting with "false" or "fail" is returned unchanged; both stop the loop at once.
			ReadWriteData rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
			try
			{
				String[] str_SysData = rw.getConfigData("CVR");
				// Field 5 of the CVR row holds the list, with tags separated by "@": "DML@DCR@ABC"
				// gives three tags, and a list without "@" is a single tag.
				str_downloadList = str_SysData[5];
				if (!str_downloadList.equals(""))
				{
					if (str_downloadList.indexOf('@') != -1)
						str_downloadData = Utility.split(str_downloadList, "@");
					else if (str_downloadList.length() > 0)
					{
						str_downloadData = new String[1];
						str_downloadData[0] = str_downloadList;
					}
					int int_totalDownload = str_downloadData.length;

					for (int i = 0; i < int_totalDownload; i++)
					{
						EntryActivity.splashString = getSplashString(str_downloadData[i]);
						// Each tag is requested on its own as "[usercode^client{%TAG%]".
						str_requestString = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID
								+ "{%" + str_downloadData[i] + "%]";
						str_response = requestHandler(str_requestString);
						if (str_response.startsWith("E"))
						{
							return "fail^"+ str_response;
						}
						else if (str_response.startsWith("false") || str_response.startsWith("fail"))
						{
							return str_response;
						}
						else
						{
							// The flag stays set for the rest of this run and is cleared in the
							// finally block.
							if (str_downloadData[i].equals("ZZZ"))
								EntryActivity.bl_forceFullDelete = true;

							if (str_downloadData[i].equals("DCR"))
							{
								EntryActivity.splash = "Flags...";
								if (!str_response.startsWith("E") && !str_response.toLowerCase().equals("not found")
										&& !str_response.toLowerCase().equals("%%"))
								{
									// Unlike the other stores, DCR counts as a success only when
									// the result is the upper-case "SUCCESS"; the check at the end
									// of the loop ignores case.
									str_storeResult = rw.insertDCRData(str_response);
									if (str_storeResult.equals("SUCCESS"))
									{
										int_download++;
										// Integer division: with 3 tags, two stored tags give 200
										// / 3 = 66.
										percentage = (int_download * 100) / int_totalDownload;
										acknowledgeDownload(str_downloadData[i]);
									}
								}
							}
							else if (str_downloadData[i].equals("DML"))
							{
								EntryActivity.splash = getSplashString(str_downloadData[i]);
								if (!str_response.startsWith("E") && !str_response.toLowerCase().equals("not found")
										&& !str_response.toLowerCase().equals("%%"))
								{
									str_storeResult = rw.insertMenuData(str_response, str_downloadData[i]);
									if (str_storeResult.equals("success"))
									{
										int_download++;
										percentage = (int_download * 100) / int_totalDownload;
										acknowledgeDownload(str_downloadData[i]);
									}
								}
							}
							else if (str_downloadData[i].equals("DDD"))
							{
								// DDD replies delete rows instead of inserting them and are not
								// counted in int_download or percentage.
								EntryActivity.splash = getSplashString(str_downloadData[i]);
								if (!str_response.startsWith("E") && !str_response.toLowerCase().equals("not found")
										&& !str_response.toLowerCase().equals("%%"))
									str_storeResult = rw.DeleteDDDData(str_response, str_downloadData[i], context);
								// When the reply was "not found" or "%%", str_storeResult still
								// holds the previous tag's result, and that value decides the
								// acknowledgement.
								if (str_storeResult.equals("success"))
								{
									acknowledgeDownload(str_downloadData[i]);
								}
							}
							else
							{
								EntryActivity.splash = getSplashString(str_downloadData[i]);
								if (!str_response.startsWith("E") && !str_response.toLowerCase().equals("not found")
										&& !str_response.toLowerCase().equals("%%"))
								{
									str_storeResult = rw.insertAllData(str_downloadData[i], str_response);
									if (str_storeResult.equals("success"))
									{
										int_download++;
										percentage = (int_download * 100) / int_totalDownload;
										acknowledgeDownload(str_downloadData[i]);

									}
								}
							}
						}
						// Checked for every tag, including tags whose reply was skipped, using
						// whatever str_storeResult then holds.
						if (!str_storeResult.equalsIgnoreCase("success"))
						{
							bln_response = "false";
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				bln_response = "false";
			}
			finally
			{
				// Runs even on early returns, so the forced full delete does not outlive this
				// task.
				EntryActivity.bl_forceFullDelete = false;
			}

			return bln_response;
		}
	}

	/**
	 * Tells the server a tag was stored by sending "S" plus a code. Tags starting with DR, CH,
	 * CDR, ST, DX or L are sent whole; any other tag sends its characters 1 and 2, so "DML" sends
	 * "SML" and "DCR" sends "SCR". An "E" reply is shown through Utility.errMessage, and any
	 * exception, such as one from a tag shorter than 3 characters, is silently ignored.
	 */
	public void acknowledgeDownload(String str_downloadData)
	{
		try
		{
			String str_requestString1 = "";
			String str_request;
			if (str_downloadData.startsWith("DR") || str_downloadData.startsWith("CH") || str_downloadData.startsWith("CDR")
					|| str_downloadData.startsWith("ST") || str_downloadData.startsWith("DX"))
				str_requestString1 = "S" + str_downloadData;
			else if (str_downloadData.startsWith("L"))
				str_requestString1 = "S" + str_downloadData;
			else
				str_requestString1 = "S" + str_downloadData.substring(1, 3);

			str_request = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%"
					+ str_requestString1 + "%]";
			// Overwrites the shared str_response field that doInBackground also uses.
			str_response = requestHandler(str_request);
			if (str_response.startsWith("E"))
			{
				Utility.errMessage(context, str_response);
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Only "DML", after trimming, has a label; every other tag gives an empty string.
	 */
	String getSplashString(String Tag)
	{
		String splash = "";
		
		if(Tag.trim().equals("DML"))
			splash = "Menu...";
		
		return splash;
	}


	/**
	 * Returns true only when every "$"-separated record has exactly "Success", case included, in
	 * caret field 2, and stores the result in blSync. Example: "a^b^Success$c^d^Failed" gives
	 * false.
	 */
	public boolean dwcheck(String str_Response)
	{
		boolean dw = true;
		String[] str_Arr = Utility.split(str_Response, "$");
		int int_len = str_Arr.length;
		for (int j = 0; j < int_len; j++)
		{
			String[] str_cmntData1 = Utility.split(str_Arr[j], "^");
			if (!str_cmntData1[2].equals("Success"))
				dw = false;
		}	
		blSync = dw;
		return dw;
	}

	/**
	 * Saves a report 104 transaction named TXN101. It fetches the next control number, builds
	 * str_req with makeRequest and then stores it, so makeRequest must run before saveTXN reads
	 * str_req.
	 */
	public void saveUMDData(Context context)
	{

		ReadWriteData rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
		boolean blRet;
		String txnName = "TXN101";
		controlNumber = rw.retriveControlNo("104");
		makeRequest(controlNumber);

		blRet = saveTXN(str_req.toString(), controlNumber, "104", txnName, rw);

		if (!blRet)
		{
			Utility.showTempAlert(context, "Error in saving");
		}

	}

	/**
	 * Saves the TXN information to the TXN table and updates the control number.
	 *
	 * @param req
	 *            : TXN request (with control no)
	 * @param controlNo
	 *            : Control number
	 * @param rptCode
	 *            : Report code
	 * @param RMSname
	 *            : TXN table name (not used)
	 * @param rw
	 *            : Database Connection object
	 */
	public boolean saveTXN(String req, String controlNo, String rptCode, String RMSname, ReadWriteData rw)
	{
		boolean saved = false;
		// The control number is advanced only when the insert returns exactly "success".
		if (rw.insertTxnData(req, controlNo, rptCode).equals("success"))
		{
			Utility.updateControlNo(context, controlNo, rptCode, false);
			saved = true;
		}
		return saved;
	}

	/**
	 * Builds the upload request for the given mode from the rows not yet sent
	 * and marks those rows as sent.
	 *
	 * @return the request string, or an empty string if there is nothing to
	 *         upload
	 */
	public String upLoaddata(int mode)
	{
		String upload = "";
		if ("".equals("FAIL"))
		{
			upload = "FAIL";
		}
		else
		{
			rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
			// Any mode outside 0 to 3 returns an empty string, which means nothing to upload.
			if (mode == 0)
			{
				// Only rows whose col5 differs from '1' are selected; a NULL col5 is not selected,
				// because NULL <> '1' is not true in SQL.
				String[][] data = rw.getTableDataGeneric("", 6, "", "", "Select * from TXN1 where col5 <> '1'", true);
				if (data != null)
				{
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < data.length; i++)
					{
						// The last record gets no "$"; the trailing "$" is added when the request
						// is wrapped below.
						if (i == data.length - 1)
						{
							sb.append(data[i][0]).append("^").append(data[i][1]).append("^").append(data[i][2])
									.append("^").append(data[i][3]).append("^").append(data[i][4]);
						}
						else
							sb.append(data[i][0]).append("^").append(data[i][1]).append("^").append(data[i][2])
									.append("^").append(data[i][3]).append("^").append(data[i][4]).append("$");
						//update
						SQLiteDatabase db = rw.getWritableDatabase();
						// Each row is marked sent while the request is built, before any upload;
						// uploadOperation clears the marks again if the upload fails.
						db.execSQL("update TXN1 set col5 = '1' where col0 = ?", new Object[] { data[i][0] });
					}
					upload = sb.toString();					
				}
				// Example: rows (1,a,b,c,d) and (2,e,f,g,h) give
				// "[user^client{%UNO^1^a^b^c^d$2^e^f^g^h$]".
				if (upload.equalsIgnoreCase("NODATA") || upload.equalsIgnoreCase(""))
					upload = "";
				else
					upload = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%UNO^"
							+ upload + "$]";
			}
			else if (mode == 1)
			{
				// Session rows send col3 before col2, and col4 is their sent flag.
				String[][] data = rw.getTableDataGeneric("", 5, "", "", "Select * from TBSES where col4 <> '1'", true);
				if (data != null)
				{
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < data.length; i++)
					{
						if (i == data.length - 1)
							sb.append(data[i][0]).append("^").append(data[i][1]).append("^").append(data[i][3])
									.append("^").append(data[i][2]);
						else
							sb.append(data[i][0]).append("^").append(data[i][1]).append("^").append(data[i][3])
									.append("^").append(data[i][2]).append("$");
						//update
						SQLiteDatabase db = rw.getWritableDatabase();
						db.execSQL("update TBSES set col4 = '1' where col0 = ?", new Object[] { data[i][0] });
					}
					upload = sb.toString();
				}
				if (upload.equalsIgnoreCase("NODATA") || upload.equalsIgnoreCase(""))
					upload = "";
				else
					upload = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%USE^"
							+ upload + "$]";

			}
			else if (mode == 2)
			{
				// Only col0 and col1 are sent, and rows are marked sent by col1 rather than col0.
				String[][] data = rw.getTableDataGeneric("", 6, "", "", "Select * from TXN2 where col5 <> '1'", true);
				if (data != null)
				{
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < data.length; i++)
					{
						if (i == data.length - 1)
							sb.append(data[i][0]).append("^").append(data[i][1]);
						else
							sb.append(data[i][0]).append("^").append(data[i][1]).append("$");
						//update
						SQLiteDatabase db = rw.getWritableDatabase();
						db.execSQL("update TXN2 set col5 = '1' where col1 = ?", new Object[] { data[i][1] });
					}
					upload = sb.toString();
				}
				if (upload.equalsIgnoreCase("NODATA") || upload.equalsIgnoreCase(""))
					upload = "";
				else
					upload = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%UQR^"
							+ upload + "$]";

			}
			else if (mode == 3)
			{
				// Sends col0 to col2 and, like TXN2, marks rows by col1.
				String[][] data = rw.getTableDataGeneric("", 6, "", "", "Select * from TXN3 where col5 <> '1'", true);
				if (data != null)
				{
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < data.length; i++)
					{
						if (i == data.length - 1)
							sb.append(data[i][0]).append("^").append(data[i][1]).append("^").append(data[i][2]);
						else
							sb.append(data[i][0]).append("^").append(data[i][1]).append("^").append(data[i][2])
									.append("$");
						//update
						SQLiteDatabase db = rw.getWritableDatabase();
						db.execSQL("update TXN3 set col5 = '1' where col1 = ?", new Object[] { data[i][1] });
					}
					upload = sb.toString();
				}
				if (upload.equalsIgnoreCase("NODATA") || upload.equalsIgnoreCase(""))
					upload = "";
				else
					upload = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{%UQC^"
							+ upload + "$]";
			}

		}

		return upload;
	}

	/**
	 * Uploads the pending TXN1 and session data and updates their status from
	 * the server response.
	 *
	 * @return always "FAIL"
	 */
	public synchronized String uploadOperation()
	{
		String strSes_Req = "";
		String blnRESPONSE = "FAIL";
		String trancationresponse = "";

		// upLoaddata must run before updateStatus because it sets the rw field that updateStatus
		// uses.
		String str_Req = upLoaddata(0);

		if (!str_Req.equals(""))
		{
			trancationresponse = requestHandler(str_Req);
			updateStatus(trancationresponse, 0);
			// A failed upload marks its rows unsent again, so the next run sends them.
			if (trancationresponse.startsWith("E"))
				rw.getWritableDatabase().execSQL("update TXN1 set col5 = '' where col5 = '1'");
		}

		// Session rows are sent after TXN1 whatever the TXN1 result was; modes 2 and 3 are not
		// sent here.
		strSes_Req = upLoaddata(1);
		if (!strSes_Req.equals(""))
		{
			trancationresponse = requestHandler(strSes_Req);
			updateStatus(trancationresponse, 1);
			// As for TXN1, this clears every row marked '1', not only the rows in this request.
			if (trancationresponse.startsWith("E"))
				rw.getWritableDatabase().execSQL("update TBSES set col4 = '' where col4 = '1'");
		}

		return blnRESPONSE;
	}

	/**
	 * Deletes the rows the server reported as successfully received.
	 *
	 * @param str_Response
	 *            : upload response from the server
	 */
	void updateStatus(String str_Response, int mode)
	{
		String[] str_Split1, str_Split2;
		SQLiteDatabase db = rw.getWritableDatabase();

		try
		{
			// Each "$"-separated record is read with fields 1 and 2 as keys and field 3 as status;
			// a status starting with "success" in any case deletes the matching row. Example:
			// "x^7^A^Success" in mode 0 deletes TXN1 rows with COL0 7 and COL2 A.
			str_Split1 = Utility.split(str_Response, "$");

			for (int j = 0; j < str_Split1.length; j++)
			{
				str_Split2 = Utility.split(str_Split1[j], "^");
				if (str_Split2[3].toLowerCase().startsWith("success"))
				{
					if (mode == 0)
					{
						db.execSQL("DELETE FROM TXN1 WHERE COL0 = ? AND COL2 = ?",
								new Object[] { str_Split2[1], str_Split2[2] });
					}
					else if (mode == 1)
					{
						db.execSQL("DELETE FROM TBSES WHERE COL1 = ? AND COL2 = ?",
								new Object[] { str_Split2[1], str_Split2[2] });
					}
					else if (mode == 2)
					{
						db.execSQL("DELETE FROM TXN2 WHERE COL1 = ?", new Object[] { str_Split2[1] });
					}
					else if (mode == 3)
					{
						db.execSQL("DELETE FROM TXN3 WHERE COL1 = ?", new Object[] { str_Split2[1] });
					}
				}
			}
		}
		catch (Exception e)
		{
			// A record with fewer than four fields throws, and this catch also skips every record
			// after it.
			System.out.println("Exception e " + e.toString());
		}
	}   

	/**
	 * Builds one UMD request per row of rw.getTxnData, where column 1 is the payload and column 0
	 * is copied into [i][1]. Each [i][0] becomes "[user^client{%UMD^payload$%]", or "NODATA" when
	 * the payload is "NODATA". The result is null when getTxnData returns null.
	 */
	public String[][] uploadMSDData()
	{

		ReadWriteData rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);		
		String[][] upload = null;	
		String[][] MSD_data_arr = rw.getTxnData();			
		
		if (MSD_data_arr != null)
		{
			upload = new String[MSD_data_arr.length][2];
	
		for (int i = 0; i < MSD_data_arr.length; i++)
		{
			String str_MDS_data = MSD_data_arr[i][1];
	
			upload[i][1] = MSD_data_arr[i][0];
						 	 
			if (!str_MDS_data.equals("NODATA"))
				upload[i][0] = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID
						+ "{%UMD^" + str_MDS_data + "$%";	
			
			// Example: payload "p" gives "[u^c{%UMD^p$%]" once the closing bracket is appended
			// here.
			if (upload[i][0] == null || upload[i][0].equals(""))
				upload[i][0] = "NODATA";
			else
				upload[i][0] += "]";	
			
		}
		}
		return upload;
		
	}

	/**
	 * Fills str_req with one caret-terminated field per mgeoData entry: the control number, then
	 * the current location, then mgeoData[0] onward. With 4 entries it gives "ctrl^loc^m0^m1^", so
	 * the last two entries are not written. An empty mgeoData leaves str_req empty.
	 */
	void makeRequest(String controlNum)
	{
		str_req = new StringBuffer("");
		for (int i = 0; i < EntryActivity.mgeoData.length; i++)
		{
			if (i == 0)
			{
				str_req.append(controlNum).append("^");
			}
			else if (i == 1)
			{
				Utility util = new Utility();

				str_req.append(util.getCurrentLoc(context)).append("^");
			}

			else
			{
				str_req.append(EntryActivity.mgeoData[i - 2]).append("^");
			}

		}

	}

}
