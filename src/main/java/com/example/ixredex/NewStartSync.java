/*
 * Sends one request to the server on a background thread and then acts on the reply on the UI
 * thread. doInBackground first runs Sync's CVR check and goes on only when it returns "true" in
 * any letter case. The index field picks the request: a plain request for 0, 2, 3 and 111, or a
 * log message followed by an upload for any other value. For 2 and 3 it also downloads each
 * record's linked files, stores the record and sends an acknowledgement. onPostExecute branches on
 * index and the reply's prefix, and index 0 goes on through processResponse to setStringIndex,
 * where indexType picks the on-screen result.
 */
package com.example.ixredex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixredex.R;

import java.io.File;
import java.util.Date;

public class NewStartSync extends AsyncTask<String, Integer, String> {
	private final Context context;
	/**
	 * Picks what is done with the reply. processResponse and setStringIndex use 117 (details
	 * dialog) and 14 (finish the screen), and onPostExecute uses 1 (start a sync download) and -1
	 * (finish the screen).
	 */
	private final int indexType;
	/**
	 * Picks both the request doInBackground sends and the branch onPostExecute takes.
	 */
	int index;
	String[][] strTemp = null;
	String strURL = null;
	String fileName = null;
	private String[][] strUrldata;
	private ProgressDialog dialog;
	Sync s;
	SQLiteDatabase db;
	final ReadWriteData rw;
	private String msg2;
	/**
	 * These are set only by the six-argument constructor and are used by case 117. There, time
	 * needs at least ten characters for its substring, and an empty catCode means the Send button
	 * stores nothing.
	 */
	String cntId = "", catCode = "", time = "";

	public NewStartSync(Context baseCntxt, int stype, int index) {
		this.context = baseCntxt;
		this.indexType = stype;
		this.index = index;
		s = new Sync(context);
		rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);

	}

	public NewStartSync(Context baseCntxt, int stype, int index, String cntId,
			String catCode, String time) {
		this.context = baseCntxt;
		this.indexType = stype;
		this.index = index;
		this.cntId = cntId;
		this.catCode = catCode;
		this.time = time;
		s = new Sync(context);
		rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);

	}

	@Override
	protected void onPreExecute() {
		// No other combination creates the spinner, so dialog stays null. That is why later
		// dismiss calls are wrapped in try blocks or null checks.
		if (index == 2 || indexType == 14) {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(final String returnVal) {
		// Index 0 hands the raw reply and indexType to processResponse, which decides between
		// alerts and setStringIndex.
		if (index == 0) {
			processResponse(returnVal, indexType);
			try {
				dialog.dismiss();

				dialog = null;
			} catch (Exception e) {
			}

		} else if (index == 111) {
			Intent intentqueries = new Intent(context, QueriesList.class);
			intentqueries.putExtra("index", indexType);
			intentqueries.putExtra("QUIRIESRESP", returnVal);
			intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentqueries);
		} else if (index == 62) {
			// Index 62 is not among 0, 2, 3 or 111, so doInBackground took the upload branch, and
			// this text is uploadOperation's result or the CVR result. The wrapper is removed in
			// two steps: first one character from each end, then an optional pair of '%'. For
			// example, "[%r1$r2%]" becomes "r1$r2".
			if (returnVal.equals("") == false && returnVal.contains("$")) {
				String s = returnVal.substring(1, returnVal.length() - 1);
				String s1;
				if (s.startsWith("%") && s.endsWith("%"))
					s1 = s.substring(1, s.length() - 1);
				else
					s1 = s;

				String strResponse = "";
				String[] str_data = Utility.split(s1, "$");
				if (str_data.equals("") == false) {
					for (int j = 0; j < str_data.length; j++) {
						String str_record = str_data[j];

						// Each record is '^'-separated. Field 8 holds backtick-separated links
						// shaped "url@x@format", and fields 1 and 2 go into the acknowledgement. A
						// link needs at least three '@' parts, or array[2] throws.
						String[] str_data2 = Utility.split(str_record, "^");
						String URLS = str_data2[8];
						String[] links;
						links = URLS.split("`");
						if (links.length > 0) {
							for (int i = 0; i < links.length; i++) {
								if (links[i].equals("")
										&& links[i].length() <= 0)
									continue;
								String[] array = links[i].split("@");
								final String url1 = array[0];
								String format = array[2];
								if (url1.equals("") == false) {
									String dnlPath = "";

									dnlPath = Utility.downloadZipFile(url1);
									// A failed download adds "fail" to strResponse. Only "img" and
									// "zip" formats add a save result, so links of other formats
									// leave nothing behind.
									if (dnlPath.equals("fail"))
										strResponse += dnlPath;
									System.out.println("Path " + dnlPath);
									if (dnlPath.equalsIgnoreCase("fail") == false) {
										File zipfile = new File(dnlPath);
										String directory = context.getFilesDir()
												.getAbsolutePath() + "/";
										String savedfileResult = "";

										if (format.equalsIgnoreCase("img")) {
											savedfileResult = Utility
													.SaveimageinFile(zipfile,
															dnlPath, directory);

											strResponse += savedfileResult;
										} else if (format
												.equalsIgnoreCase("zip")) {
											savedfileResult = Utility.unzipNew(
													zipfile, directory);

											strResponse += savedfileResult;
										}
									}
								}
							}
						}
						// The record is stored only if every link succeeded and at least one save
						// result was collected. Otherwise strResponse is reset so the next record
						// starts clean.
						if (strResponse.contains("fail")
								|| strResponse.equals("")) {
							strResponse = "";
							continue;
						}

						strResponse = "";
						// The record goes into the D46 data through ReadWriteData. Only a
						// "success" result sends the acknowledgement "[user^client{%SDET_f1_f2%]",
						// with f1 and f2 being fields 1 and 2.
						String strDetails = rw
								.LandingPageDataURL("D46", str_data2);

						if (strDetails.equals("success")) {
							String strAck = "["
									+ EntryActivity.st_str_UserCode + "^"
									+ EntryActivity.st_str_ClientID + "{%SDET_"
									+ str_data2[1] + "_" + str_data2[2] + "%]";
							String contentResponce = Sync
									.requestHandler(strAck);

							System.out.println("strResponse" + contentResponce);
						}
					}

				}

			} else if (returnVal.startsWith("false")) {

				// The reply has the shape "false^message". Field 1 is shown, and OK calls
				// destroy_app.
				final String[] strMsg = Utility.split(returnVal, "^");

				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage(strMsg[1])
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface dialog,
											final int which) {
										dialog.dismiss();
										Utility.destroy_app(context);
									}
								});
				alertbox.create();
				alertbox.show();
			}
			// The spinner is dismissed for index 62 whichever branch ran. It is null unless
			// indexType is 14, hence the try block.
			try {
				dialog.dismiss();

				dialog = null;
			} catch (Exception e) {
			}
		} else if (returnVal.startsWith("true")) {
			// Index 2 and 3 return the CVR result that passed the check, so a lowercase "true"
			// lands here and opens ShowListNew above any activities already on the stack.
			if (dialog != null)
				dialog.dismiss();

			Intent intentlist = new Intent(context, ShowListNew.class);

			intentlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			context.startActivity(intentlist);

		} else {
			try {
				dialog.dismiss();

				dialog = null;
			} catch (Exception e) {
			}
			// Replies starting with "E" or "PE" get no message in this path.
			if (returnVal.startsWith("E") || returnVal.startsWith("PE")) {

			} else if (returnVal.startsWith("false")) {

				final String[] cvr_data = Utility.split(returnVal, "^");
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setCancelable(false);
				alertbox.setMessage(cvr_data[1])
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialog,
											final int which) {
										dialog.dismiss();
										Utility.destroy_app(context);
									}
								});

				alertbox.show();

			} else if (returnVal.startsWith("fail")) {

			} else if (returnVal.equals("BU") || returnVal.equals("TE")) {

				Utility.showTempAlert(context,
						"Territory/BU Changed,Perform Sync...");
			} else if (returnVal.equals("VC")) {

				Utility.showTempAlert(context, "Invalid version,Perform Sync...");
			} else if (returnVal.equals("RC")) {

				Utility.showTempAlert(context,
						"Role Changed:Plz contact Adminstrator");
			} else {
				// This requires context to be an Activity, because the cast would fail otherwise.
				if (indexType == -1) {
					((Activity) context).finish();
					return;
				}

				// Only indexType 1 has an action here: it starts a full "sync" download through
				// Sync.
				switch (indexType) {
				case 1:
					this.s.str_Global.indexOf("$");
					this.s.downloadData("sync");

					break;

				}
			}
		}
	}

	@Override
	protected String doInBackground(final String... strReq) {
		String strResponse = "";
		// The CVR check with argument 1 runs before any request. When it is not "true", its text
		// is returned unchanged, so codes such as "false^...", "BU", "VC" or "RC" reach
		// onPostExecute and processResponse.
		String strCvr = this.s.doCVRCheck(1);

		if (strCvr.toLowerCase().equals("true")) {
			if (index == 0 || index == 2 || index == 3) {
				strResponse = Sync.requestHandler(strReq[0]);
				System.out.println("IRCSF" + strResponse);

				if (index == 2 || index == 3) {
					// the server response is processed here; the CVR result is returned
					String s = strResponse;
					// For index 2 and 3 the caller receives the CVR result, not the server reply.
					// The reply is consumed below to download and store records.
					strResponse = strCvr;
					// This removes one character from each end. A reply of length 0 or 1 becomes
					// empty and skips all record processing.
					s = s.length() > 1 ? s.substring(1, s.length() - 1) : "";

					if (s.length() > 0 && !s.equals("") && s.contains("$")) {
						if (s.startsWith("%") && s.endsWith("%")) {
							s = s.substring(1, s.length() - 1);
						}
						String strResponse1 = "";

						String[] str_data = Utility.split(s, "$");
						if (str_data != null) {
							for (int j = 0; j < str_data.length; j++) {
								// Each record has its own try block, so a short record (fewer than
								// nine '^' fields) or a bad link is logged and only that record is
								// skipped.
								try {
									String str_record = str_data[j];
									String[] str_data2 = Utility.split(
											str_record, "^");
									String URLS = str_data2[8];

									String[] links;
									links = URLS.split("`");
									if (links.length > 0) {
										for (int i = 0; i < links.length; i++) {
											if (links[i].equals("")
													&& links[i].length() <= 0)
												continue;
											String[] array = links[i]
													.split("@");
											final String url1 = array[0];
											String format = array[2];
											if (url1.equals("") == false) {
												String dnlPath = "";

												dnlPath = Utility
														.downloadZipFile(url1);
												if (dnlPath.equals("fail"))
													strResponse1 += dnlPath;
												System.out.println("Path "
														+ dnlPath);
												if (dnlPath
														.equalsIgnoreCase("fail") == false) {
													File zipfile = new File(
															dnlPath);
													String directory = context
															.getFilesDir()
															.getAbsolutePath()
															+ "/";
													String savedfileResult = "";

													if (format
															.equalsIgnoreCase("img")) {
														savedfileResult = Utility
																.SaveimageinFile(
																		zipfile,
																		dnlPath,
																		directory);

														strResponse1 += savedfileResult;
													} else if (format
															.equalsIgnoreCase("zip")) {
														savedfileResult = Utility
																.unzipNew(
																		zipfile,
																		directory);

														strResponse1 += savedfileResult;
													}
												}
											}
										}
									}
									if (strResponse1.contains("fail")
											|| strResponse1.equals("")) {
										strResponse1 = "";
										continue;
									}

									strResponse1 = "";
									String strDetails = rw.LandingPageDataURL("D46",
											str_data2);

									if (strDetails.equals("success")) {
										String strAck = "["
												+ EntryActivity.st_str_UserCode
												+ "^"
												+ EntryActivity.st_str_ClientID
												+ "{%SDET_" + str_data2[1]
												+ "_" + str_data2[2] + "%]";
										String contentResponce = Sync
												.requestHandler(strAck);

										System.out.println("strResponse"
												+ contentResponce);
									}
								} catch (Exception e) {
									System.out.println("Exception e  = = > "
											+ e.toString());
								}
							}
						}

					}
				}
			} else if (index == 111) {
				strResponse = Sync.requestHandler(strReq[0]);

				System.out.println("Query Responce:" + strResponse);
			} else {
				// For any other index, a LOG message "[user^client{%LOG^$date^RBXYDET^now$%]" is
				// sent first. An exact "SUCCESS" reply triggers an SOG message, and its failure is
				// ignored.
				Date d = new Date();
				StringBuffer sb = new StringBuffer();
				sb.append("[").append(EntryActivity.st_str_UserCode).append("^")
						.append(EntryActivity.st_str_ClientID)

						.append("{%LOG").append("^")

						.append("$").append(Utility.getDateString())
						.append("^").append("RBXYDET").append("^")
						.append(d.toString()).append("$").append("%]");
				String str_ResNew = Sync
						.requestHandler(sb.toString());
				if (str_ResNew.equals("SUCCESS")) {
					String str_BuildQuery = "["
							+ EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID + "{%SOG" + "%]";

					try {
						Sync.requestHandler(str_BuildQuery);
					} catch (Exception e) {
					}
				}
				// The upload runs whether or not the log was accepted, and its result becomes the
				// task's result. A second CVR check, with argument 0, follows.
				strResponse = this.s.uploadOperation();
				this.s.doCVRCheck(0);

			}
		} else {
			strResponse = strCvr;
		}
		return strResponse;
	}

	/**
	 * The tests run in order, so exact matches on "success$" and "fail$" come before the broader
	 * prefix tests. Any reply beginning with 'E' is treated as an error code before the "fail" and
	 * "false" tests.
	 */
	public void processResponse(final String res, final int Index) {

		String response = res;
		if ((response.trim()).equals("success$")) {

		} else if ((response.trim()).equals("fail$")) {
			Utility.showTempAlert(context, "No data");

		} else if ((response.trim()).equals("Not Found")) {
			Utility.showTempAlert(context, "No records");

		} else if (response.startsWith("E")) {
			final String str_alertmsg = Utility.errMessage(response);
			Utility.showTempAlert(context, str_alertmsg);

		} else if (response.startsWith("fail")) {

			// This takes the text after the first '^'. With no '^', indexOf returns -1, so the
			// whole reply is used. For example, "fail^No data" gives "No data" and opens the modal
			// alert, while "fail^X" goes through errMessage.
			final String strMsg1 = response.substring(
					response.indexOf("^") + 1, response.length());

			if (strMsg1.equals("No data")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage("No data").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								dialog.cancel();
							}
						});
				alertbox.create();
				alertbox.show();
			} else {
				final String str_alertmsg = Utility.errMessage(strMsg1);
				Utility.showTempAlert(context, str_alertmsg);
			}
		} else if (response.startsWith("false")) {

			final String[] strMsg = Utility.split(response, "^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage(strMsg[1])
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							((Activity) context).finish();
							Utility.destroy_app(context);
						}
					});
			alertbox.create();
			alertbox.show();
		} else if (response.equals("")) {
			Utility.showTempAlert(context, "No data");

		} else if (response.equals("BU") || response.equals("TE")) {

			Utility.showTempAlert(context,
					"Territory/BU Changed,Perform Sync...");
		} else if (response.equals("VC")) {
			Utility.showTempAlert(context, "Invalid version,Perform Sync...");

		} else if (response.equals("RC")) {

			Utility.showTempAlert(context,
					"Role Changed:Plz contact Adminstrator");
		} else {

			// Anything not matched above is data: one surrounding '%' pair is removed, the text is
			// trimmed and passed on with indexType.
			if (response.startsWith("%") && response.endsWith("%")) {
				response = response.substring(1, response.length() - 1);
			}

			response = response.trim();

			setStringIndex(response, Index);
		}

	}

	/**
	 * Only 117 and 14 are handled. Any other index leaves the reply unused.
	 */
	public void setStringIndex(String response, int index) {
		switch (index) {

		case 117:
			db = rw.getWritableDatabase();
			// This reads COL10 of the TBD46 row whose COL1 equals cntId. An empty result skips the
			// counter update.
			String numOfCalls = rw.getColData("TBD46", "COL10", " WHERE COL1 = '" + cntId + "'");

			if (db.isOpen() == false) {
				db = rw.getWritableDatabase();
			}
			if(numOfCalls.equals("") == false)
		{
			// The count is increased by one and padded to two digits, so "7" becomes "08" and "12"
			// becomes "13". The new value is written to col12. A non-numeric value throws
			// NumberFormatException.
			String newNumOfCalls = (Integer.parseInt(numOfCalls) + 1) + "";
			if(newNumOfCalls.length() == 1)
				newNumOfCalls = "0" + newNumOfCalls;
			db.execSQL("update tbd46 set col12 = ? where col1 = ?", new Object[] { newNumOfCalls, cntId });
		}
			// Each table column is given half the display width, with weights 1 and 5.
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();	
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.cmn_dialog);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			Button btnSend = (Button) dialog.findViewById(R.id.btnSend);
			final EditText edtCmn = (EditText) dialog.findViewById(R.id.edtCmn);
			TableLayout tbl = (TableLayout) dialog.findViewById(R.id.tbl);
			// The reply is '$'-separated "label^value" pairs, and pairs with an empty value are
			// skipped. For example, "Name^A$Phone^" shows only the Name row. Every pair needs a
			// '^', because str_items[1] is read.
			String []res = Utility.split(response, "$");
			for (int i = 0; i < res.length; i++)
			{
				String []str_items = Utility.split(res[i], "^");
				
				if(str_items[1].length() > 0)
				{
					TableRow tr = new TableRow(context);
					TextView tvDyn = new TextView(context);	
					tvDyn.setText(str_items[0]);
					tvDyn.setLayoutParams(new TableRow.LayoutParams(screenWidth/2, TableRow.LayoutParams.FILL_PARENT, 1));
					tvDyn.setTextSize(20);					
					tvDyn.setTextColor(Color.WHITE);
					tr.addView(tvDyn);	
					TextView tvDynValue = new TextView(context);	
					tvDynValue.setText(str_items[1]);
					tvDynValue.setLayoutParams(new TableRow.LayoutParams(screenWidth/2, TableRow.LayoutParams.FILL_PARENT, 5));
					 tvDynValue.setTextColor(Color.WHITE);
					 tvDynValue.setTextSize(20);					
					tr.addView(tvDynValue);						
					tbl.addView(tr);					
				}
			}
			btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues cv = new ContentValues();
					db = rw.getWritableDatabase();
					// A TXN1 row is written only when catCode is non-empty. It holds cntId, the
					// typed comment, "C", the first ten characters of time, catCode and an empty
					// COL5.
					if(catCode != null && catCode.equals("") == false)
					{
					cv.put("COL0", cntId);
					cv.put("COL1", edtCmn.getText().toString());
					cv.put("COL2", "C");
					cv.put("COL3", time.substring(0, 10));
					cv.put("COL4", catCode);
					cv.put("COL5", "");
					db.insert("TXN1", null, cv);
					}
					// The dialog closes whether or not a row was inserted.
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		// The activity is finished first. The toast still shows because it uses the context, not
		// the window.
		case 14:
			((Activity) context).finish();
			Toast.makeText(context, "Query Submitted Successfully", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
