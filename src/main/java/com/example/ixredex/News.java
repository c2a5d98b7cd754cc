/*
 * Shows one content item named by intent extras, taken from the app's files directory: a video
 * plays in the VideoView, a PDF opens in an external viewer, or an HTML page loads in the WebView.
 * onCreate must run first, since it sets pathcontent, the start time and the date string that the
 * click handlers reuse. A seek bar feeds the WebView's initial scale. The favourite, like and
 * dislike buttons write to the local SQLite database through ReadWriteData: they update the item's
 * tbd46 row keyed by contentId and, when a category code came in, insert a matching TXN1 row.
 */
package com.example.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixredex.R;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class News extends Activity implements View.OnClickListener {
	private WebView webView;
	private String URLS, Title,contentId;
	VideoView videoView;
	ImageView btnFav,btnDislike,btnLike,btnComnt;
	ReadWriteData rw;
	SQLiteDatabase db;
	String catCode="",CommentCount;
	Cursor cursor = null;
	/**
	 * Set to 1 on the first like or dislike, so each counter changes at most once per opening of
	 * this screen; repeat clicks still show the toast.
	 */
	int flagLike=0,flagDislike=0;
	long endTime,startTime;
	private String pathcontent;
	SeekBar myZoomBar;
	private TextView cmnCount;
	String duration="",time="";
	int PDF_REQ_CODE=10000;
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// StrictMode exists from API level 9; this policy permits all disk and network work on the
		// main thread, where onCreate and the click handlers run.
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			}
		// catCode keeps its empty default only when there are no extras at all; if the extras lack
		// that key it becomes null, which is why the click handlers test for both null and empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			contentId = extras.getString("contentId");
			URLS = extras.getString("URLS");
			Title =  extras.getString("Title");
			catCode = extras.getString("catCode");
			CommentCount = extras.getString("CommentCount");
		}

		setContentView(R.layout.newsabs);
		Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India", this);
		myZoomBar = (SeekBar)findViewById(R.id.zoombar);
		myZoomBar.setMax(500);
		myZoomBar.setOnSeekBarChangeListener(myZoomBarOnSeekBarChangeListener);
		ActionBar bar = getActionBar();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));
		bar.setTitle(Html.fromHtml("<small>"+Title+"</small>"));
		webView = (WebView) findViewById(R.id.webView1);
		videoView = (VideoView) findViewById(R.id.vview);	
		
		if(!(URLS == null) && !URLS.equals("")){
			// The content file name is the last path segment of the third "`" field
			String imglink = URLS.split("`")[2].split("@")[0];
	    	pathcontent = imglink.substring(imglink.lastIndexOf("/")+1);
	    }
	
		rw = new ReadWriteData(News.this, EntryActivity.dbName, null, 1);
		btnFav = (ImageView) findViewById(R.id.fav);
		btnFav.setOnClickListener(this);
		 
		btnLike = (ImageView) findViewById(R.id.like);
		btnLike.setOnClickListener(this);
		btnDislike = (ImageView) findViewById(R.id.dislike);
		btnDislike.setOnClickListener(this);
		startTime = System.currentTimeMillis();
		time = Utility.getDateString();
		
		// A case-insensitive match on the title picks the file branch; any other title takes the
		// HTML branch.
		if(Title.equalsIgnoreCase("videos") || Title.equalsIgnoreCase("WHO Guideline")){
			String fname = FilenameUtils.removeExtension(pathcontent);
			String fext = FilenameUtils.getExtension(pathcontent);
			// The base name plus ".pdf" names the path used in both cases: for a video it is
			// listed as a directory and its first entry plays, otherwise the path itself goes to
			// the PDF viewer.
			String dirpath = getFilesDir().getAbsolutePath()+"/"+fname+".pdf";
		     File f = new File(dirpath);
		     File[] files = f.listFiles();
		     // A substring test on the extension, so "mp4" or "3gp" anywhere in it selects the
		     // player.
		     if (fext.contains("mp4") || fext.contains("3gp")) {
		         MediaController controller = new MediaController(this);
		         controller.setAnchorView(videoView);
		         videoView.setMediaController(controller);
				// The WebView is hidden so only the video surface shows.
				if(webView.getVisibility() == View.VISIBLE)
					webView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				// Making the file readable by all lets processes outside the app, such as the
				// media service or the PDF viewer, open a file in the app's private directory.
				files[0].setReadable(true, false);
				Uri myUri = Uri.fromFile(files[0]);
				videoView.setVideoURI(myUri);
				videoView.start();
				
		     }else{
		    	
		    	 f.setReadable(true, false);
		    	 Intent intent = new Intent(Intent.ACTION_VIEW);  
		         // The explicit MIME type limits the intent to apps that handle PDFs.
		         intent.setDataAndType(Uri.fromFile(f), "application/pdf");
		         // With no PDF viewer installed the start call throws; the error is printed and
		         // shown, and this screen stays open.
		         try {                 
		              startActivityForResult(intent, PDF_REQ_CODE);
		         } catch (Exception e) {              
		              System.out.println("PDF Exception = = = >"+e.toString());
		              Utility.displayToast("Unable to open the PDF", this);
		         }
		         
		     }
		}else{
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.setLongClickable(false);
			webView.setHapticFeedbackEnabled(false);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.setWebChromeClient(new WebChromeClient());
	     
	    	 
	    	 String fname = FilenameUtils.removeExtension(pathcontent);
			 String url = "file://"+getFilesDir().getAbsolutePath()+"/"+fname+"/"+fname+".htm";
			webView.loadUrl(url);
			if(!webView.hasFocus()) {
				webView.requestFocus();
			}
			
		
		}
		
	}
	
	@Override
	   public void onBackPressed() {
		  endTime = System.currentTimeMillis();
		  // Elapsed viewing time in milliseconds, stored as a string; the home button path skips
		  // this.
		  duration = endTime-startTime+"";
		  super.onBackPressed();
	   }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
            	// Calls the superclass directly, so the onBackPressed override above is bypassed
            	// and duration is not set.
            	super.onBackPressed();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

	
	private SeekBar.OnSeekBarChangeListener myZoomBarOnSeekBarChangeListener
	 = new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
		  boolean fromUser) {
			// Progress from 0 to 500 is used as a percentage, so the bar spans up to five times
			// scale; 0 leaves the scale to the WebView's default.
			webView.setInitialScale(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	
	@Override
	public void onClick(View v)  {
		// Opened on every click; the dialog listener below uses this field when the user later
		// picks an option.
		db = rw.getWritableDatabase();
		if (v == btnFav) {
			// A title-less dialog pinned to the top of the window, offset 60 pixels down.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.favdialog);
			dialog.getWindow().getAttributes().gravity = Gravity.TOP;
			dialog.getWindow().getAttributes().y = 60;
			RadioGroup rGroup = (RadioGroup)dialog.findViewById(R.id.rGroup);
			rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// "readltr" marks the item with COL15 '1' and logs code "RL"; "allFav" uses
					// '2' and "AF"; both then close the dialog, while other ids leave it open.
					if (checkedId == R.id.readltr) {
						String query ="update tbd46 set COL15 = '1' where col1 = ?";
						db.execSQL(query, new Object[]{contentId});
						ContentValues cv = new ContentValues();
						db = rw.getWritableDatabase();
						if(catCode!=null && !catCode.equals("")){
							cv.put("COL0", contentId);
							cv.put("COL1", "");
							cv.put("COL2", "RL");
							// COL3 takes the first ten characters of time, captured when the
							// screen opened; time must be at least ten characters or substring
							// throws.
							cv.put("COL3", time.substring(0, 10));
							cv.put("COL4", catCode);
							cv.put("COL5", "");
							db.insert("TXN1", null, cv);
						}
						dialog.dismiss();
			        }else if (checkedId == R.id.allFav){
			        	String query ="update tbd46 set COL15 = '2' where col1 = ?";		
						db.execSQL(query, new Object[]{contentId});
						ContentValues cv = new ContentValues();
						db = rw.getWritableDatabase();
						if(catCode!=null && !catCode.equals("")){
							cv.put("COL0", contentId);
							cv.put("COL1", "");
							cv.put("COL2", "AF");
							cv.put("COL3", time.substring(0, 10));
							cv.put("COL4", catCode);
							cv.put("COL5", "");
							db.insert("TXN1", null, cv);
						}
						dialog.dismiss();
			        }
				}
			});
			dialog.show();
		}else if (v == btnComnt) {
			// Request text for the comment sync: user code and client id, command IRCMN, then
			// contentId between caret separators, sent with operation code 117.
			String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^"
					+ EntryActivity.st_str_ClientID + "{%IRCMN^"
					+"$^"
					+ contentId 
					+ "^^^^^%]";
			new NewStartSync(News.this, 117, 0, contentId, catCode, time).execute(str_reqFormat);
		}else if (v == btnLike) {
			Utility.displayToast("Liked", this);
			db = rw.getWritableDatabase();
			// The current like count is read as text from COL10, with contentId escaped as an SQL
			// literal.
			String numOfCalls = rw.getColData("TBD46", "COL10"," WHERE COL1 = "+DatabaseUtils.sqlEscapeString(String.valueOf(contentId)));
			if(!db.isOpen())
				db = rw.getWritableDatabase();
			if(flagLike==0){
				flagLike = 1;
				// An empty result means no stored count; the update is skipped but the TXN1 row is
				// still inserted.
				if(!numOfCalls.equals("")){
					// The count is kept as at least two digits: "07" becomes 8 and is stored as
					// "08"; "09" becomes "10" with no padding. A non-numeric value throws
					// NumberFormatException.
					String newNumOfCalls = (Integer.parseInt(numOfCalls)+1)+"";
					if(newNumOfCalls.length()==1){
						newNumOfCalls = "0"+newNumOfCalls;
					}
					db.execSQL("update tbd46 set col10 = ? where col1 = ?", new Object[]{newNumOfCalls, contentId});
				}
				ContentValues cv = new ContentValues();
				db = rw.getWritableDatabase();
				if(catCode!=null && !catCode.equals("")){
					cv.put("COL0", contentId);
					cv.put("COL1", "");
					cv.put("COL2", "L");
					cv.put("COL3", time.substring(0, 10));
					cv.put("COL4", catCode);
					cv.put("COL5", "");
					db.insert("TXN1", null, cv);
				}
			}
		}else if (v == btnDislike) {
			Utility.displayToast("Disliked", this);
			db = rw.getWritableDatabase();
			String numOfCalls = rw.getColData("TBD46", "COL11"," WHERE COL1 = "+DatabaseUtils.sqlEscapeString(String.valueOf(contentId)));
			if(!db.isOpen())
				db = rw.getWritableDatabase();
			if(flagDislike==0){
				flagDislike = 1;
				if(!numOfCalls.equals("")){
					// Dislike decrements COL11: "05" becomes "04", "01" becomes "00", and "00"
					// becomes "-1", which is two characters long and so gets no padding.
					String newNumOfCalls = (Integer.parseInt(numOfCalls)-1)+"";
					if(newNumOfCalls.length()==1){
						newNumOfCalls = "0"+newNumOfCalls;
					}
					db.execSQL("update tbd46 set col11 = ? where col1 = ?", new Object[]{newNumOfCalls, contentId});
				}
				ContentValues cv = new ContentValues();
				db = rw.getWritableDatabase();
				if(catCode!=null && !catCode.equals("")){
					cv.put("COL0", contentId);
					cv.put("COL1", "");
					cv.put("COL2", "D");
					cv.put("COL3", time.substring(0, 10));
					cv.put("COL4", catCode);
					cv.put("COL5", "");
					db.insert("TXN1", null, cv);
				}
			}
		}
	}
}
