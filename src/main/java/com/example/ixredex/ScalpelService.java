/*
 * Background service that runs a sync sequence on a worker thread each time it is started. It
 * sends a log request and then a follow-up request through Sync.requestHandler, uploads through
 * the shared Sync instance, and runs the CVR check. When that check returns "true", it queues a
 * Sync download on the main thread. It then fetches an IRCSF list and downloads each record's
 * linked images or zip archives into the app's files directory. It stores and acknowledges only
 * records whose downloads all succeeded, so rw must be opened before the thread starts.
 */
package com.example.ixredex;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.Date;

public class ScalpelService extends Service{

	private final String TAG = "CwepService";    
	
	int indexType=0;
	
	int index=0;
	
	int int_download=0;
	
	String[] cvrData =null, upwData =null;
	
	static String data[] = new String[100];
	
	StringBuffer str_reqFormat;
	String str_requestString="",str_response,str_downloadList="";
	String[] str_downloadData=null;
	boolean blReturn;
	String bln_response = "true",str_storeResult = "success";
	int percentage=0;
	StringBuffer request = new StringBuffer("");
	String newrequest= "";
	ReadWriteData rw;
	Sync s = new Sync(this); 
	
	@Override
    public IBinder onBind(Intent intent) {
         return null;
    }
 
    @Override
    public void onCreate() {
         Log.d(TAG, "onCreate"); 
    }
	
	@Override
    public void onStart(Intent intent, int startid) {
      Log.d(TAG, "onStart"); 
       System.out.println("CVR  in Service---------->");
      
       rw = new ReadWriteData(this,EntryActivity.dbName, null, 1);
       upwData = rw.getConfigData("UPW");
       cvrData = rw.getConfigData("CVR");
      
       // The Handler is created in onStart, so it is tied to the main thread's looper and action
       // runs there, not on the worker thread below.
       final Handler handler = new Handler();
       new Thread(new Runnable() {
	       @Override 
	       public void run() {
	    		Date d= new Date();
			    String str_Data = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%LOG" + "^$" + Utility.getDateString() + "^" + "Contoso" + "^" + d.toString() + "$" + "%]";
		    	// Each request begins with the user code and client ID from EntryActivity joined
		    	// by '^' and followed by '{'. The SOG request is sent only when this LOG request
		    	// returns exactly "SUCCESS".
		    	String strResponse =  Sync.requestHandler(str_Data);
		    	if(strResponse.equals("SUCCESS"))
		    	{
		    		str_Data = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%SOG" + "%]";
		    		try{
		    			strResponse = Sync.requestHandler(str_Data);
		    		}catch(Exception e){}
		    	}
		    	s.uploadOperation();
		    	String str_cvrCheck = s.doCVRCheck(0);
		    	if(str_cvrCheck.equals("true"))
				{
		    		try
		    		{
		    			// The posted download is not awaited: it runs on the main thread while
		    			// DownloadIRCSF proceeds here, so the two may overlap.
		    			handler.post(action);
		    			DownloadIRCSF();
		    		}catch(Exception e)
		    		{
		    			System.out.println("Service Exception"+e.toString());
		    		}
				} 
		        else
		        {
					stopSelf();
		        } 
		    } 
		}).start();
    }
     
    private final Runnable action = new Runnable() {
        public void run() {
               s.downloadData("update");  
        }
   };
   
   
        private void DownloadIRCSF() {

			String str_reqFormat =  "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%IRCSF" + "^$" + "^"+ "^"+ "^"+ "^"+ "^"+ "^" + "%]";
			String strResponse =  Sync.requestHandler(str_reqFormat);
			System.out.println("IRCSF"+strResponse);
			// The first and last characters are dropped, so "xABCx" becomes "ABC". A response of
			// one character or less becomes empty, and nothing is processed.
			strResponse=strResponse.length()>1 ? strResponse.substring(1, strResponse.length()-1) : "";
			if(strResponse.length()>0)
			{
				if(!strResponse.equals("")&&strResponse.contains("$"))
				{
					if(strResponse.startsWith("%")&&strResponse.endsWith("%"))
					{
						strResponse = strResponse.substring(1, strResponse.length()-1);
					}
					String strDetails="";
					String str_exeSttus = "";
					String[] str_data=Utility.split(strResponse, "$");
						if (!str_data.equals("")) 
						{
							for (int j = 0; j < str_data.length; j++) 
							{
								try 
								{
									String str_record = str_data[j];
									String[] str_data2 = Utility.split(str_record,"^");
									
									// Field 8 holds the record's links separated by backquotes. A
									// record with fewer than nine '^' fields throws, and the catch
									// below skips it.
									String URLS = str_data2[8];
									String[] links = URLS.split("`");
									if(links.length > 0)
		    		    			{
		    		    				for(int i= 0; i < links.length; i++)
		    		    				{
		    		    					if(!links[i].equals("") || (links[i].length() > 0))
		    		    					{
		    		    						// Each link is split on '@': part 0 is the URL and
		    		    						// part 2 is the format, so a link needs at least
		    		    						// three parts.
		    		    						String[] array = links[i].split("@");
		    		    						
		    		    						String url1 = array[0];
		    		    						String format = array[2];
		    		    						if(! url1.equals(""))
		    		    						{
		    		    							String dnlPath = Utility.downloadZipFile(url1);
		    		    							// A download result of "fail" is appended to the
		    		    							// status so the record is rejected below. Any other
		    		    							// result is used as the local file path.
		    		    							if (dnlPath .equals("fail"))
		    		    							{
		    		    								str_exeSttus = str_exeSttus + dnlPath;
		    		    							}
		    		    							System.out.println("Path "+ dnlPath);
		    		    							
		    		    							if (!dnlPath.equalsIgnoreCase("fail"))
		    		    							{
		    		    								File zipfile = new File(dnlPath);
		    		    								String status = "";
		    		    								String directory = getFilesDir().getAbsolutePath()+"/";
		    		    								if (format .equalsIgnoreCase("img"))
		    		    		    				    {
		    		    										status = Utility.SaveimageinFile(zipfile,dnlPath,directory);
		    		    										str_exeSttus = str_exeSttus + status;
		    		    		    				    }
		    		    		    				    else if (format.equalsIgnoreCase("zip"))
		    		    		    				    {
		    		    		    				    	status = Utility.unzipNew(zipfile,directory);
		    		    		    				    	str_exeSttus = str_exeSttus + status;
		    		    		    				    }
		    		    							}
		    		    						}
		    		    					}
		    		    				}
		    		    			}
									// A record is accepted only if at least one img or zip step
									// ran and no step returned text containing "fail". The status
									// is reset either way, so it never carries into the next
									// record.
									if(str_exeSttus.contains("fail")||(str_exeSttus.equals("")))
									{
										str_exeSttus = "";
										continue;
									}
									else
									{
										str_exeSttus = "";
										// Accepted records are stored through rw under "D46". An
										// SDET acknowledgement naming fields 1 and 2 is sent only
										// when that call returns "success".
										strDetails = rw.LandingPageDataURL("D46",str_data2);
										if(strDetails.equals("success"))
										{
											String strAck = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID + "{" + "%SDET_" + str_data2[1] 
				    								+ "_" + str_data2[2] + "%]";
				    						String strResponseAck = Sync.requestHandler(strAck);
				    						System.out.println("strResponse"+strResponseAck);
										}
									}
								}
								catch (Exception e) {
									System.out.println("Download Exception = == >"+e.toString());
								}
							}
						}
				}
			}
		}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy"); 
		stopSelf();
 		super.onDestroy();
	} 

	@Override
    @SuppressLint("NewApi")
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		stopSelf();
	} 
	
}
