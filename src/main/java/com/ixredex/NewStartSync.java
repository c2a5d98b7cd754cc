/*
 * Runs one server exchange in the background and acts on the reply on the UI thread.
 * doInBackground always runs the CVR check through Sync first. If that check passes, the task
 * either sends the given request string, storing any returned records in TBD46 when index is 2 or
 * 3, or logs the session and uploads. onPreExecute shows a spinner, and onPostExecute routes the
 * reply by index. Index 62 downloads linked files and stores and acknowledges the records. Index 0
 * goes through processResponse and then setStringIndex, which uses indexType to open the next
 * screen or start a follow-up task. Other indexes react to "true" or to status codes.
 */
package com.ixredex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

/**
 * The task takes request strings, of which only the first is read, publishes no progress values
 * and hands one String result to onPostExecute.
 */
public class NewStartSync extends AsyncTask<String, Integer, String>
{
	private final Context context;
 	private String msg2;	
	private String[][] strUrldata;
	/**
	 * The ReadWriteData helper built on EntryActivity.dbName at version 1; doInBackground and the
	 * UI callbacks both use it for TBD46.
	 */
	final ReadWriteData rw;
	String[][] strTemp = null;  
	String strURL="";
	private ProgressDialog dialog;
	/**
	 * indexType is passed to processResponse as its Index, so it picks the case in setStringIndex.
	 * In the last branch of onPostExecute, -1 finishes the calling Activity and 1 starts a
	 * download sync.
	 */
	private final int indexType;
	/**
	 * index selects the request path in doInBackground (0, 2 and 3 send the request, any other
	 * value logs and uploads) and the reply handling in onPostExecute (62, 0, anything else).
	 */
	int index;
	String urls="";
	String fileName="";
	/**
	 * cntId, catCode and time feed the extras of case 13. cntId, catCode and the fields from
	 * ccount to cntType feed the content screen reopened by cases 16 and 117.
	 */
	String cntId="";
	String catCode="";
	/**
	 * ccount is a decimal comment count. Case 16 treats an empty value as zero and otherwise
	 * parses it.
	 */
	String ccount="";
	String flist="";
	String url="";
	String titles="";
	String time="";
	String cntType= "";
	int lindex;
	
	Sync s;
	ProgressBar pb;
	SQLiteDatabase db;  

	/**
	 * Used by cases 15 and 17 to reload the query list with indexType 105 and index 0, where no
	 * content fields are needed.
	 */
	public NewStartSync(Context context, int indexType, int index)
	{
		this.context = context;
		this.indexType = indexType;
		this.index = index;
		this.s = new Sync(context);
		rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
	}

	/**
	 * Carries the query entry, title and main query that case 13 passes to SubQueriesData.
	 */
	public NewStartSync(Context context, int indexType, int index, String cntId, String catCode, String time)
	{
		this.context = context;
		this.indexType = indexType;
		this.index = index;
		this.cntId = cntId;
		this.catCode = catCode;
		this.time = time;
		this.s = new Sync(context);
		rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
	}

	/**
	 * Carries the content item details that cases 16 and 117 pass on after a comment.
	 */
	public NewStartSync(Context context, int indexType, int index,
			String cntId, String catCode,String ccount, String url, int lindex, String titles, String fileName, String urls, String flist, String cntType) {
		
		this.context = context;
		this.indexType = indexType;
		this.index = index;
		this.cntId = cntId;
		this.catCode = catCode;
		this.ccount = ccount;
		this.url = url;
		this.lindex = lindex;
		this.titles = titles;
		this.fileName= fileName;
		this.urls= urls;
		this.flist= flist;
		this.cntType= cntType;
		this.s = new Sync(context);
		rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
	}


	/**
	 * The spinner cannot be cancelled by the user. Each branch of onPostExecute dismisses it.
	 */
	protected void onPreExecute()
	{
  		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(String returnVal)
	{

		if(index == 62)
		{
			if(!returnVal.equals("") && returnVal.contains("$"))
			{
				// Drops the outer characters and then one inner pair of '%', as doInBackground
				// does. For example "[%a$b%]" becomes "a$b".
				String recordData = returnVal.substring(1,returnVal.length() - 1);
				if(recordData.startsWith("%") && recordData.endsWith("%"))
				{
					recordData = recordData.substring(1,recordData.length() - 1);
				}
				String strResponse = "";
				String[] str_data = Utility.split(recordData,"$");  
				if(!str_data.equals(""))
				{
					for (int j = 0; j < str_data.length; j++) 
					{
						String str_record = str_data[j];   
						// Fields are split on '^'. Field 8 holds backtick-separated links of the
						// form url@type@format, so each non-empty link needs all three parts.
						// Fields 1 and 2 form the acknowledgement.
						String[] str_data2 = Utility.split(str_record,"^");
						String URLS = str_data2[8]; 
						String[] links = URLS.split("`"); 
						if(links.length>0)
						{    	
							for(int i=0;i<links.length;i++)
							{
								if(links[i].equals("") || links[i].length() <= 0 )
								{
									continue;
								}
								String[] array = links[i].split("@");
								String url = array[0]; 
								String type = array[1];
								String format = array[2]; 	  
								String dnlPath = "";
								if(!url.equals(""))
								{
									dnlPath = Utility.downloadZipFile(url);
									// Appending "fail" blocks storing this record in the check
									// after the link loop.
									if(dnlPath.equals("fail"))
									{
										strResponse += dnlPath;
									}
									String savedfileResult = "";
									System.out.println("Path "+dnlPath);
									if(!dnlPath.equalsIgnoreCase("fail"))
									{
										File zipfile = new File(dnlPath);
										String directory = context.getFilesDir().getAbsolutePath()+"/";
										// An img format or an IE or CE type is saved as an image
										// file in the app files directory. A zip format or CF type
										// is unzipped there. Any other combination adds nothing to
										// strResponse.
										if(format.equalsIgnoreCase("img") || type.equalsIgnoreCase("IE") || type.equalsIgnoreCase("CE"))
										{
											savedfileResult = Utility.SaveimageinFile(zipfile, dnlPath, directory);
											strResponse += savedfileResult; 										
										}
										else if(format.equalsIgnoreCase("zip") || type.equalsIgnoreCase("CF"))
										{
											savedfileResult = Utility.unzipNew(zipfile, directory);
											strResponse += savedfileResult; 										
										}
									}
								}  		
							} 
						}
						// strResponse gathers every link result for the record. The record is
						// stored only when at least one link produced a result and none reported
						// "fail". It is then cleared.
						if(!strResponse.contains("fail") && !strResponse.equals(""))
						{
							strResponse = "";
							String strDetails = rw.LandingPageDataURL("D46",str_data2);
							if(strDetails.equals("success"))
							{
								// Acknowledges the stored record with an SDET_ request built from
								// record fields 1 and 2, only after LandingPageDataURL reports
								// "success".
								String strAck = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%SDET_"+str_data2[1]+"_"+str_data2[2]+"%]";	
								String contentResponce = Sync.requestHandler(strAck);
								System.out.println("strResponse"+contentResponce);
							}
						}
					}  
				}		
			}
			else if(returnVal.startsWith("false"))
			{
				// A "false^message" reply shows the text after the first '^'. Pressing OK ends the
				// app through destroy_app.
				String[] strMsg = Utility.split(returnVal,"^");
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage(strMsg[1]).setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which)
					{
						dialogInterface.dismiss();
						Utility.destroy_app(context);
					}

				});
				alertbox.create();
				alertbox.show();
			}
			try
			{
				dialog.dismiss();
				dialog = null;

			} catch(Exception e) {}
		}
		else if(index == 0)
		{
			// processResponse receives indexType, not index, so the case numbers in setStringIndex
			// are indexType values such as 105 or 13.
			processResponse(returnVal, indexType);
			try
			{
				dialog.dismiss();
				dialog = null;

			} catch(Exception e) {}
		}
		else
		{
			// In this branch every reply dismisses the progress dialog, a "true" reply before
			// ShowListNew is started.
			if(returnVal.startsWith("true"))
			{
				dialog.dismiss();
				Intent intentlist = new Intent(context,ShowListNew.class);
				intentlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentlist);

			}
			else 
			{
				try
				{
					dialog.dismiss();
					dialog = null;

				} catch(Exception e) {}
				if(returnVal.startsWith("E") || returnVal.startsWith("PE"))
				{
					// error responses get no alert here
				}
				else if(returnVal.startsWith("false"))
				{
					String []cvr_data = Utility.split(returnVal, "^");
					AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
					alertbox.setCancelable(false); 
					alertbox.setMessage(cvr_data[1]).setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialogInterface, int which)
						{
							dialogInterface.dismiss();
							Utility.destroy_app(context);
						}
					});
					alertbox.show();
				}
				else  if(returnVal.startsWith("fail"))
				{
					// failure responses get no alert here
				}
				else  if(returnVal.equals("BU") || returnVal.equals("TE"))
				{

					Utility.showTempAlert(context,"Territory/BU Changed,Perform Sync...");
				}
				else  if(returnVal.equals("VC"))
				{

					Utility.showTempAlert(context,"Invalid version,Perform Sync...");
				}
				else  if(returnVal.equals("RC"))
				{

					Utility.showTempAlert(context,"Role Changed:Plz contact Adminstrator");
				}
				else 
				{
					// Any other reply means no error: indexType -1 closes the calling screen
					// (context must be an Activity), and indexType 1 starts a download sync. Other
					// values do nothing.
					if(indexType==-1 ){

						((Activity)context).finish();
					}
					else if(indexType==1)
					{
						s.downloadData("sync");
					}


				}	


			}
		}

	}

	@Override
	protected String doInBackground(String... strReq) {

		String	strResponse = "";
		// Any CVR result other than "true", ignoring case, is returned unchanged, so onPostExecute
		// can show it, for example "false^text" or "VC".
		String strCvr = s.doCVRCheck(1);
		if(strCvr.toLowerCase().equals("true")){
			if(index ==0 || index==2 || index ==3){
				strResponse = Sync.requestHandler(strReq[0]);
				System.out.println("IRCSF"+strResponse);
				// For index 2 and 3 the reply itself is not returned. strCvr is returned instead,
				// so the last branch of onPostExecute sees a "true" and opens ShowListNew.
				if(index ==2 || index ==3 ){
					String returnVal = strResponse;
					strResponse = strCvr;
					// Drops the first and last character of the reply, then one inner pair of '%'
					// when both are present. For example "[%a$b%]" becomes "%a$b%" and then "a$b".
					// A reply shorter than two characters holds no records.
					returnVal = returnVal.length() > 1 ? returnVal.substring(1, returnVal.length()-1) : "";
					if(returnVal.length()>0 && !returnVal.equals("") && returnVal.contains("$"))
					{				

						if(returnVal.startsWith("%") && returnVal.endsWith("%"))
						{
							returnVal = returnVal.substring(1,returnVal.length()-1);
						}

						String[] str_data = Utility.split(returnVal, "$"); 
						if(str_data!=null){
							for (int j = 0; j < str_data.length; j++) 
							{
								// Each record is handled in its own try. A record with fewer than
								// nine '^' fields, or one that fails to store, is logged and
								// skipped while the rest continue.
								try
								{
									String str_record = str_data[j]; 
									String[] str_data2 = Utility.split(str_record,"^");
									String URLS = str_data2[8];
									String[][] ValuesForLead = null;

									try { 
										// Reads the COL1 ids already in TBD46. Rows whose id
										// equals record field 1 are deleted before
										// LandingPageDataURL stores the record, so a resent record
										// replaces the stored one.
										ValuesForLead = rw.genericSelect("COL1", "TBD46","","","",1);

									}
									catch(Exception e)
									{
										System.out.println(e.toString());
									} 

									if(ValuesForLead!=null)
									{

										SQLiteDatabase db = rw.getWritableDatabase(); 
										for(int i=0; i<ValuesForLead.length;i++)
										{
											if(str_data2[1].equals(ValuesForLead[i][0]))
											{
												db.delete("TBD46", " COL1 = ?", new String[]{str_data2[1]});
											}
										}
									}
									rw.LandingPageDataURL("D46",str_data2);

								}catch(Exception e)
								{
									System.out.println("Exception e  = = > "+e.toString());
								}
							}
							// return the CVR response once the content has been stored
							strResponse = strCvr;
						}
					}
				}
			}
			else{
				// Any other index logs the session with a LOG request carrying the date strings.
				// An SOG request follows only when the reply is exactly "SUCCESS". The upload
				// result is what is returned, after doCVRCheck(0) runs.
				Date d = new Date();			  
				String str_ResNew="";			  
				StringBuffer sb = new StringBuffer();
				String str_Data = sb.append("[").append(EntryActivity.st_str_UserCode).append("^").append(EntryActivity.st_str_ClientID).append("{%LOG^$").append(Utility.getDateString()).append("^").append("Scalpel15Oct15").append("^").append(d.toString()).append("$").append("%]").toString();
				str_ResNew = Sync.requestHandler(str_Data);
				if(str_ResNew.equals("SUCCESS"))
				{
					String str_Data2 = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%SOG%]";
					try
					{
						Sync.requestHandler(str_Data2);
					}
					catch(Exception e)
					{

					}
				}
				strResponse = s.uploadOperation();
				s.doCVRCheck(0);
			}
		}else{
			strResponse = strCvr;
		}
		return  strResponse;
	}

	/**
	 * The checks run in order, and the first match wins. "fail$" is tested before the general
	 * "fail" prefix. Any reply starting with "E" is treated as an error code. "success$" only
	 * produces an alert for Index 122 or 123 and is otherwise ignored.
	 */
	public void processResponse(String res,int  Index)
	{
		String response = res;
		if(response.trim().equals("success$"))
		{
			if(Index==122 || Index == 123)
			{
				String msg = "";
				if(Index == 123)
				{
					msg = "Thanks for referring your friend. We will contact you shortly.";
					
				}
				else
				{
					msg = "Thanks for your interest in video upload. We will contact you shortly.";
				}
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage(msg).setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which)
					{
						dialogInterface.cancel();
						((Activity) context).finish();
					}

				});
				alertbox.create();
				alertbox.show();
			}
		}
		else if(response.trim().equals("fail$"))
		{
			if(Index==122 || Index == 123)
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage("Save failed").setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which)
					{
						dialogInterface.cancel();
						((Activity) context).finish();

					}

				});
				alertbox.create();
				alertbox.show();
			}
			else
			{
				Utility.showTempAlert(context,"No data");
			}

		} 
		else if(response.trim().equals("Not Found"))
		{
			Utility.showTempAlert(context,"No records");

		}
		else if(response.startsWith("E"))
		{
			String str_alertmsg = Utility.errMessage(response);
			Utility.showTempAlert(context,str_alertmsg);

		}
		else if(response.startsWith("fail"))
		{ 
			// Takes the text after the first '^'. "fail^No data" yields "No data". A bare "fail"
			// has no '^', so indexOf gives -1 and the whole string is kept.
			String strMsg1 = response.substring(response.indexOf("^") + 1, response.length());
			if(strMsg1.equals("No data"))
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage("No data").setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which)
					{
						dialogInterface.cancel();
					}

				});
				alertbox.create();
				alertbox.show();
			}
			else
			{
			String str_alertmsg = Utility.errMessage(strMsg1);
			Utility.showTempAlert(context,str_alertmsg);
			}

		}
		
		else if(response.startsWith("false"))
		{
			String[] strMsg = Utility.split(response,"^");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage(strMsg[1]).setPositiveButton("OK",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialogInterface, int which)
				{
					dialogInterface.cancel();
					((Activity) context).finish();
					Utility.destroy_app(context);
				}

			});
			alertbox.create();
			alertbox.show();
		}
		else if(response.equals("") )
		{
			Utility.showTempAlert(context,"No data");

		}
		else if(response.equals("BU") || response.equals("TE"))
		{
			Utility.showTempAlert(context,"Territory/BU Changed,Perform Sync...");

		}
		else if(response.equals("VC"))
		{
			Utility.showTempAlert(context,"Invalid version,Perform Sync...");

		}
		else if(response.equals("RC"))
		{

			Utility.showTempAlert(context,"Role Changed:Plz contact Adminstrator");
		}
		else
		{
			// A data reply loses one surrounding pair of '%' and is trimmed before dispatch. For
			// example "%a^b%" becomes "a^b".
			if(res.startsWith("%") && res.endsWith("%"))
			{
				res = res.substring(1, res.length() - 1);
			}

			res = res.trim();
			setStringIndex(res, Index);
		}
	}

	/**
	 * index here is the task's indexType. Values without a case do nothing.
	 */
	public void setStringIndex(String response, int index)
	{
		switch(index)
		{
		// Finishes the query screen, then confirms the submission with a toast.
		case 14:
			((Activity) context).finish();
			Toast.makeText(context, "Query Submitted Successfully", Toast.LENGTH_SHORT).show();
			break;

		case 105:
			// Hands the raw query list reply to QueriesListNew.
			Intent intentqueries = new Intent(context,QueriesListNew.class);
			intentqueries.putExtra("QUIRIESRESP", response); 
			intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentqueries);
			break;	

		case 13:
			Intent intentqueriesdata = new Intent(context,SubQueriesData.class);
			intentqueriesdata.putExtra("QUIRIESDATARESP", response); 
			intentqueriesdata.putExtra("EntryNo", cntId);
			intentqueriesdata.putExtra("QTitle", catCode);
			intentqueriesdata.putExtra("mainQuery", time);
			intentqueriesdata.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentqueriesdata);

			break;

		case 15:
			Toast.makeText(context, "Sync Successful", Toast.LENGTH_LONG).show();
			// Reloads the query list with an IRQRY request. The new task uses indexType 105, so
			// its reply lands in that case.
			String str_reqFormatq = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRQRY^$^^^^^^^%]";
			new NewStartSync(context,105,0).execute(str_reqFormatq);

			break;

			case 16:
			Toast.makeText(context, "Sync Successful", Toast.LENGTH_LONG).show();
			
			// Increments the stored comment count. With ccount "4", col12 of the row whose col1 is
			// cntId becomes "5", and News receives CommentCount "5". A non-numeric ccount makes
			// parseInt throw.
			SQLiteDatabase db1 = rw.getWritableDatabase();
			int cmtcnt = 0;
			
			 if(!ccount.equals("")){
				 cmtcnt = Integer.parseInt(ccount);
			 }
			
			db1.execSQL("update tbd46 set col12=? where  col1 = ?", new Object[]{String.valueOf(cmtcnt+1), cntId});
			
			time = Utility.getDateString();
			
			Intent commentactivity = new Intent(context,News.class);
			commentactivity.putExtra("contentId", cntId);
			commentactivity.putExtra("URLS", url);
			commentactivity.putExtra("Index", lindex); 
			commentactivity.putExtra("Title", titles);
			String ncmtcnt = Integer.toString(cmtcnt + 1);
			commentactivity.putExtra("CommentCount", ncmtcnt);   
			commentactivity.putExtra("catCode", catCode);
			commentactivity.putExtra("fileName", fileName);
			commentactivity.putExtra("url", urls);
			commentactivity.putExtra("FLIST", flist);
			commentactivity.putExtra("cntType", cntType);
			commentactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			context.startActivity(commentactivity);
			
			break; 
		
		case 117:
			
			// Passes the reply and the unchanged ccount to CommentActivity, along with the content
			// fields from the constructor.
			Intent commentsent = new Intent(context,CommentActivity.class);
			commentsent.putExtra("responce", response);
			commentsent.putExtra("contentId", cntId);
			commentsent.putExtra("URLS", url);
			commentsent.putExtra("Index", lindex); 
			commentsent.putExtra("Title", titles);
			commentsent.putExtra("CommentCount", ccount);   
			commentsent.putExtra("catCode", catCode);
			commentsent.putExtra("fileName", fileName);
			commentsent.putExtra("url", urls);
			commentsent.putExtra("flist", flist);
			commentsent.putExtra("cntType", cntType);
			commentsent.putExtra("catCode", catCode);
			commentsent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			context.startActivity(commentsent);
			
			break;

		case 17: 
			// reload the query list after adding a query
			Toast.makeText(context, "Query added successfully", Toast.LENGTH_LONG).show();
			// The same IRQRY reload as case 15, so the list shows the new query.
			String str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRQRY^$^^^^^^^%]";
			new NewStartSync(context,105,0).execute(str_reqFormat);
		}
	}

}
