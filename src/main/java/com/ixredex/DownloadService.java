/*
 * Runs one background sync pass each time an intent starts the service. It loads the stored user
 * and client codes into EntryActivity's static fields and posts a log request, then a follow-up if
 * the server replies SUCCESS. It then uploads pending data and runs a CVR check; only a "true"
 * result leads to the update download and then DownloadIRCSF. requestHandlerforsevice is the
 * shared HTTP helper: it posts a bracketed, caret-delimited string to EntryActivity.st_str_URL and
 * returns the reply or an error code. DownloadIRCSF splits the reply into records, fetches or
 * reuses each linked file, unpacks it into internal storage and acknowledges each record whose
 * files all succeeded.
 */
package com.ixredex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadService extends IntentService {


	private final String TAG = "CwepService";
	int indexType = 0;
	int index = 0;
	boolean blReturn;
	String str_storeResult;

	StringBuffer str_reqFormat;
	String str_response;
	int int_download = 0;
	Sync s;
	ReadWriteData rw;
	String[] cvrData = null;		// CVR Table values
	String[] upwData = null;		// UPW table values
	String strDownloadList = "";
	String[] str_downloadData = null;
	static String[] data = new String[100] ;
	static int i = 0 ;
	int percentage;
	String bln_response;
	StringBuffer request = new StringBuffer("") ;
	String newrequest = "";

	/**
	 * IntentService uses the name passed to super as the name of its worker thread, and
	 * onHandleIntent runs on that thread.
	 */
	public DownloadService() {
		super(DownloadService.class.getName());
		percentage = 0;
		bln_response = "true";
		str_storeResult="success";
		System.out.println("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("Download serv-ice--------->>>");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Opens the same database that EntryActivity uses, and must run before getConfigData.
		rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
		upwData = rw.getConfigData("UPW");
		cvrData = rw.getConfigData("CVR");

		// Expects at least two UPW entries (index 0 client id, index 1 user code); EntryActivity
		// treats a one-element result as an unconfigured device. These static fields are built
		// into every request string below, so they must be set before the first call to
		// requestHandlerforsevice.
		EntryActivity.st_str_UserCode = upwData[1];
		EntryActivity.st_str_ClientID = upwData[0];
		s = new Sync(this);
		try{
			Date d = new Date();
			String str_Data = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+
					"{%LOG^$"+ Utility.getDateString()+"^"+"RBXYDET"+"^"+ d.toString()+"$"+"%]";
			try{
				// The SOG request is sent only when the log request returns exactly SUCCESS; its
				// reply is ignored and any exception it throws is swallowed.
				if((requestHandlerforsevice(str_Data)).equals("SUCCESS")){
					String str_Data2 = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%SOG%]";
					try{
						requestHandlerforsevice(str_Data2);					
					}
					catch(Exception e){

					}				
				}
				// The upload runs whatever the log reply was, and always before the CVR check.
				s.uploadOperation();
				String cvrcheck = s.doCVRCheck(0);
				// Only an exact "true" leads to downloading. A reply starting with "4" shows a
				// toast and destroys the app; any other reply just stops the service.
				if (cvrcheck.equals("true")) {
					s.downloadData("update");
					DownloadIRCSF();

				}else{
					if(cvrcheck.startsWith("4")){
						Toast.makeText(this, "Inavlid Instance Id", Toast.LENGTH_LONG).show();
						Utility.destroy_app(this);
						stopSelf();
					}else{
						stopSelf();
					}
				}
			}
			catch(Exception e){
				System.out.println(e.toString());
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		stopSelf();
	}	

	/**
	 * Builds a new DefaultHttpClient on each call with 60-second connect and read timeouts, and
	 * posts the request as UTF-8 bytes. A SecurityException returns "E700^" and any other
	 * exception returns "E600^" plus the exception text, so callers can test startsWith("E"). The
	 * two length branches differ only in their log tag, and the finally block runs on every path.
	 */
	public static String requestHandlerforsevice(String data) {

		String str_response_temp = "";
		try {
			System.out.println("req--" + data);
			int TIMEOUT_MILLISEC = 60000;
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpClient httpclient = new DefaultHttpClient(httpParams);

			HttpPost request = new HttpPost(EntryActivity.st_str_URL);			
			request.setEntity(new ByteArrayEntity(data.getBytes("UTF8")));
			HttpResponse response = httpclient.execute(request);
			str_response_temp = Sync.convertResponseToString(response);
			// Aborts the request after the body has been read into a string, which releases the
			// connection.
			request.abort();
			System.out.println("res--" + str_response_temp);			

		} catch (SecurityException e) {
			if (e.toString().length() > 100) {
				System.out.println("REQH4..." + e.toString());
				return "E700^";
			} else {
				System.out.println("REQH5..." + e.toString());
				return "E700^";
			}
		} catch (Exception e) {
			if (e.toString().length() > 100) {
				System.out.println("REQH6..." + e.toString());
			} else {
				System.out.println("REQH7..." + e.toString());
			}
			return "E600^" + e.toString();
		} finally {
			System.gc();
		}

		return str_response_temp;
	}


	/**
	 * Sends the same IRCSF request that EntryActivity builds at login.
	 */
	private void DownloadIRCSF(){
		String strResponse="";
		String str_reqFormat = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRCSF^"+"$"+"2.4"+"^^^^^^%]";
		strResponse=requestHandlerforsevice(str_reqFormat);
		System.out.println("IRCSF"+strResponse);
		String returnVal = strResponse;
		// Drops the first and last character of the reply; a reply of 0 or 1 characters becomes
		// empty and nothing is processed. For example, "[%a$b%]" becomes "%a$b%", and the check
		// below turns it into "a$b".
		returnVal = returnVal.length() > 1 ? returnVal.substring(1, returnVal.length()-1) : "";
		String[] str_data;
		// Needs at least one "$", so a reply without a record separator is skipped entirely.
		if ((returnVal.length() > 0) && !returnVal.equals("")&&returnVal.contains("$")){
			if(returnVal.startsWith("%")&&returnVal.endsWith("%")){
				returnVal = returnVal.substring(1, returnVal.length()-1);
			}
			String[] str_data1 = null;
			String URLS ="";
			String strResponse1="";

			String savedfileResult = "";		
			String update_Flag = "1";
			// Records are separated by "$" and their fields by "^". Field 8 holds the file list,
			// 21 the update flag, 16 a flag checked for CF files, and 1 and 2 serve as the record
			// key.
			str_data = Utility.split(returnVal, "$");
			if(!str_data.equals("")){
				for (int j = 0; j < str_data.length; j++) {
					// Each record has its own try, so a record that fails (for example one with
					// fewer than 22 fields) is logged and the loop moves on to the next.
					try {		
							String str_record = str_data[j];
							str_data1 = Utility.split(str_record, "^");
							URLS = str_data1[8];
							update_Flag = str_data1[21] ;


							// File entries are separated by a backtick and each has the form
							// url@type@format. An entry with fewer than three parts throws and
							// abandons the rest of that record.
							String URL1[] = URLS.split("`");


							if (URL1.length > 0) {
								for (int i = 0; i < URL1.length; i++) {
									boolean flagExist = false;
									if (!URL1[i].equals("") || (URL1[i].length()>0)) {	
										String[] array = URL1[i].split("@");
										String url1 = array[0];
										String type = array[1];
										String format = array[2];
										//Check if it is a mp4 ( video link ) to not download it and continue to access the other files
										if(!url1.equals(""))
										{	
											if(format.equalsIgnoreCase("mp4"))
												continue;
											String dnlPath="";
											// A CF entry with field 16 equal to "0" counts as
											// success without a download. dnlPath stays empty, so
											// the save step below only appends that success.
											if(type.equalsIgnoreCase("CF") && str_data1[16].equals("0"))
												savedfileResult="success";
											else { 
												//check file in internal memory
												String pathcontent = "" ;
												String imgpath1 = "" ;
												pathcontent = url1.substring(url1.lastIndexOf("/")+1);

												imgpath1 = getFilesDir().getAbsolutePath()+"/"+pathcontent;

												// An existing copy is reused only when the update
												// flag is "0"; otherwise Utility.downloadZipFile
												// returns a path or "fail".
												if(new File(imgpath1).exists()&& update_Flag.equals("0")){
														dnlPath = Environment.getExternalStorageDirectory()+"/cwep/"+pathcontent;

														flagExist = true ;
												} else {
													
													dnlPath = Utility.downloadZipFile(url1);
												}
												
											}											       
											// Appending "fail" here blocks the acknowledgement
											// further down for this record.
											if(dnlPath.equals("fail")){
												strResponse1=strResponse1+dnlPath;
											}									      
											System.out.println("Path " + dnlPath);
											// Saving  files
											if(!dnlPath.equalsIgnoreCase("fail")){
												File zipfile = new File(dnlPath);
												String directory=getFilesDir().getAbsolutePath()+"/";
												// Image files and IE/CE types are saved unless
												// reused, and CF files are unzipped into the files
												// directory. Other types are downloaded but add
												// nothing to strResponse1.
												if(format.equalsIgnoreCase("img")||type.equalsIgnoreCase("IE")||type.equalsIgnoreCase("CE")){												   
												    if(flagExist){
														savedfileResult="success";
											         }
												   else{
												     savedfileResult = Utility.SaveimageinFile(zipfile,dnlPath,directory); 
												   } 
												   strResponse1=strResponse1+savedfileResult;
												}
												else if(type.equalsIgnoreCase("CF")){
													if(!str_data1[16].equals("0"))
														savedfileResult = Utility.unZipFile(zipfile,directory);
													strResponse1=strResponse1+savedfileResult;
												}										            

											}

										}
									}
								}
							}

						// Deletes any TBD46 row whose COL1 equals field 1, so a record sent again
						// replaces the old row instead of duplicating it. If the select fails,
						// ValuesForLead stays null and nothing is deleted.
						String[][] ValuesForLead = null;
						try {
						   ValuesForLead=	rw.genericSelect("COL1","TBD46","","","",1);
						} catch (Exception e) {
							System.out.println(e.toString());
						}
						if(ValuesForLead!=null)
						{
							SQLiteDatabase db = rw.getWritableDatabase() ;
							for(int i=0;i<ValuesForLead.length;i++)
							{

								if (str_data1[1].equals(ValuesForLead[i][0]))
								{
									db.delete("TBD46", "COL1 = ?", new String[]{str_data1[1]});
								}
							}
						}
						String  strDetails=rw.LandingPageDataURL("D46",str_data1);
						// The SDET acknowledgement is sent only when the record is stored, no file
						// failed, and at least one file result was appended. A record whose only
						// files are mp4 is therefore never acknowledged.
						if(strDetails.equals("success" )&& !strResponse1.contains("fail")&& !strResponse1.equals("")){
							String strAck = "["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%SDET"+"_"+str_data1[1]+"_"+str_data1[2]+"%]";
							String contentResponce = Sync.requestHandler(strAck);
							System.out.println("strResponse"+contentResponce);

						}
					} catch (Exception e) {
						System.out.println("Download Exception = == >"
								+ e.toString());
					}
				}		
			}	
		}
	}


	/**
	 * i is reset and then incremented, so it is 1 on every call; the notification id and the
	 * PendingIntent request code are the current milliseconds cast to int, plus one. Tapping the
	 * notification opens ShowListNew with the message and a "notification" extra of "1".
	 */
	private static void generateNotification(Context context, String message) {
		i = 0 ;
		i = i+1 ;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon_large);
		int icon = R.drawable.appicon_small;
		long when = System.currentTimeMillis();
		String title = context.getString(R.string.app_name);
		// Initialize Notification
		Intent notificationIntent = new Intent(context, ShowListNew.class);

		notificationIntent.putExtra("ContentName", message);
		notificationIntent.putExtra("notification", "1");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Declare Pending Intent
		PendingIntent intent = PendingIntent.getActivity(context, (int) when+i ,
				notificationIntent, 0);

		NotificationManager mNM = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);
		notification.setLatestEventInfo(context, title, message, intent);
		// Associate notification with notification manager
		mNM.notify((int) when+i , notification);
		System.out.println("When  === >"+ when +"  Count === > "+i);


	}

}
