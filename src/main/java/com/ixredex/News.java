/*
 * Shows one content item, either a web page or an mp4 video, picked by intent extras, beside a
 * navigation drawer built from menu rows and a bar of favourite, like, dislike and comment
 * buttons. onCreate reads the extras, replaces some of them with the stored TBD46 row when one
 * matches, fills expandableListDetail for the drawer, then loads a local file or the url into the
 * WebView or the VideoView. The like/dislike state lives in chkLD and the favourite state in
 * chkFav; onClick changes them, and saveData writes them back joined by a comma, plus a session
 * row timed from startTime. saveData runs on back press and on every drawer child click.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class News extends Activity implements OnClickListener {
	
	private WebView webView;
	SeekBar myZoomBar;
	ReadWriteData rw;
	/**
	 * catCode starts as "" so saveData's empty check holds when no extra supplied it; Title is
	 * shown as the activity title.
	 */
	String Title,catCode="";
	ImageView btnFav,btnComnt,btnLike,btnDislike;
	/**
	 * startTime is set once in onCreate; saveData subtracts it from the current time to get
	 * milliseconds spent on the item.
	 */
	long startTime,endTime;
	SQLiteDatabase db;
	Cursor cursor = null;
	VideoView videoView;
	/**
	 * flagLike and flagDislike become 1 on the first tap of their button, so the counter increment
	 * and the TXN1 row happen once per activity instance. index comes from the "Index" extra and
	 * picks the back target: 1 for ShowListNew, 2 for DynamicList.
	 */
	int flagLike=0, flagDislike=0,index;
	/**
	 * flags holds "likeState,favState", for example "L,AF"; cntType "mp4" selects the video path,
	 * and any other value selects the WebView.
	 */
	String flags="",fileName="",url,cntType;
     @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A permit-all thread policy stops StrictMode from flagging disk or network work done on
		// the main thread.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			contentId = extras.getString("contentId");
			URLS = extras.getString("URLS");
			Title = extras.getString("Title");
			catCode = extras.getString("catCode");
			CommentCount = extras.getString("CommentCount");
			index = extras.getInt("Index");
			FLIST=extras.getString("FLIST");
			flags=extras.getString("flags");
			fileName=extras.getString("fileName");
			url=extras.getString("url");
			cntType=extras.getString("cntType");
		}
		setContentView(R.layout.drawerlistcontent);
		// The title is set from the extra before the stored row can replace Title below, so the
		// action bar shows the intent's value. Title must be present here, or the equalsIgnoreCase
		// call fails.
		setTitle(Title);
		if(Title.equalsIgnoreCase("Disclaimer")){
			disclaimer=1;}
		
		String[] flag;
		rw = new ReadWriteData(News.this, EntryActivity.dbName, null, 1);	
		linear = (LinearLayout) findViewById(R.id.linearlayout1);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width=display.getWidth();
		height=display.getHeight();
		Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India.", News.this);
		
		// Categories 4 and 125 hide the button bar and skip binding and reading the stored flags,
		// so chkLD and chkFav stay "" and onClick never fires for those buttons.
		if(catCode.equals("4") || catCode.equals("125"))
		linear.setVisibility(View.GONE);
		else
		{
		linear.setVisibility(View.VISIBLE);
		
		btnFav = (ImageView) findViewById(R.id.fav);
		btnFav.setOnClickListener(this);
		btnLike=(ImageView) findViewById(R.id.like);
		btnLike.setOnClickListener(this);	
		btnDislike=(ImageView) findViewById(R.id.dislike);
		btnDislike.setOnClickListener(this);
		btnComnt=(ImageView) findViewById(R.id.comment);
		btnComnt.setOnClickListener(this);
		
		// sqlLiteral quotes both values. When a row matches, its columns replace URLS, Title,
		// CommentCount, flags and fileName; with no match, the extras stay in use.
		String [][] data = rw.getTableData("TBD46", 18," WHERE COL1 = "+sqlLiteral(contentId)+" AND COL3 = "+sqlLiteral(catCode), "");
		if(data!=null)
		{
			URLS=data[0][8];
			Title=data[0][4];
			CommentCount=data[0][12];
			flags=data[0][14];
			fileName=data[0][15];
		}
		// The first piece is the like state ("L" or "D") and the second is the favourite state
		// ("RL" or "AF" mark it selected). For example, "D,RL" selects the dislike and favourite
		// icons. flags must split into at least two pieces.
		if(flags!=null && !flags.equals(""))
		{
			flag=Utility.split(flags,",");
			chkLD=flag[0];
			chkFav=flag[1];
		}
		if(chkLD.equalsIgnoreCase("L"))
		{
			btnLike.setImageResource(R.drawable.like_select);
		}
		else
		{
			if(chkLD.equalsIgnoreCase("D"))
			{
				btnDislike.setImageResource(R.drawable.dislike_select);
			}
		}
		if(chkFav.equalsIgnoreCase("RL") || chkFav.equalsIgnoreCase("AF"))
		{
			btnFav.setImageResource(R.drawable.favorite_select);
		}
		}
		mTitle = (String) getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout1);
		mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer_list1);
		// The drawer callbacks are empty; the toggle is kept so onPostCreate,
		// onConfigurationChanged and onOptionsItemSelected can forward to it.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
			}

			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {
			}
		};

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// Top-level menu rows have parent code '0'. In each row, column 1 is the menu code and
		// column 2 the name.
		strDrawerdata = rw.genericSelect("*","TBDML"," MENUPARENTCODE = '0'", "", "", 5);
		try {
			if (strDrawerdata != null) {
				// Both arrays are one longer than the rows because slot 0 holds a built-in Home
				// entry. Its code "999" is the one onselectCmd sends to ShowListNew.
				drawerDataCode = new String[strDrawerdata.length+1];
				drawerDataName = new String[strDrawerdata.length+1];
				for (int i = 0; i <= strDrawerdata.length; i++) {
					if(i==0)
					{
						drawerDataCode[i] = "999";
						drawerDataName[i] = "Home";
						// Home and groups without children share the empty list
						// emptyChildList.
						expandableListDetail.put(drawerDataName[i],emptyChildList);
					}
					else
					{
						drawerDataCode[i] = strDrawerdata[i-1][1];
						drawerDataName[i] = strDrawerdata[i-1][2];
						// subMenuCode and subMenuName are rebuilt for each group, so after the
						// loop they hold only the last group's children. onselectCmd refills
						// subMenuCode for the clicked group before any child click reads it.
						String[][] submenu = rw.getTableDataGeneric("TBDML", 5," WHERE MENUPARENTCODE = '"+ drawerDataCode[i]+ "'", " order by MENUNAME", "", false);
						if (submenu != null) {
							subMenuCode = new String[submenu.length];
							subMenuName = new String[submenu.length];
							expandableListTitle = new ArrayList<String>();
							for (int j = 0; j < submenu.length; j++) {
								subMenuCode[j] = submenu[j][1];
								subMenuName[j] = submenu[j][2];
								expandableListTitle.add(submenu[j][2]);
							}
							// The LinkedHashMap keeps insertion order, so group positions line up
							// with drawerDataCode indices. Two groups with the same name would
							// share one key and shift every later position.
							expandableListDetail.put(drawerDataName[i],expandableListTitle);
						}
						else
						{
							expandableListDetail.put(drawerDataName[i],emptyChildList);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		expandableListTitle = new ArrayList<String>(expandableListDetail
				.keySet());

		expandableListAdapter = new ExpandableListAdapter(this,
				expandableListTitle, expandableListDetail,drawerDataCode);
		mDrawerList.setAdapter(expandableListAdapter);
		
		mDrawerList.setOnGroupClickListener(new OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the list still expand or collapse the group after the menu
				// action runs.
				onselectCmd(groupPosition,1);

				return false;
			}
		});

		mDrawerList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				onselectChild(groupPosition,childPosition);
				
				return false;
			}
		});
		mDrawerList.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing the previously expanded group keeps at most one group open at a time.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					mDrawerList.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		 //SeekBar initiate
		 myZoomBar = (SeekBar)findViewById(R.id.zoombar);
		   // Progress 0 to 500 goes straight to setInitialScale as a percentage; for example, 150
		   // renders the page at 150%.
		   myZoomBar.setMax(500);
		   myZoomBar.setOnSeekBarChangeListener(
		     myZoomBarOnSeekBarChangeListener);
		   ActionBar bar = getActionBar();
		   bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));
		webView = (WebView) findViewById(R.id.webView1);
		videoView=(VideoView)findViewById(R.id.vview);
		if(URLS!=null && !URLS.equals(""))
		{
			// URLS is backtick-separated, and its third field is '@'-separated with the image link
			// first. For example, "a`b`img/p.png@x@mp4" gives imglink "img/p.png" and pathcontent
			// "p.png". Fewer than three fields give an empty link.
			String[] inputData= URLS.split("`");
			String imgs=inputData.length > 2 ? inputData[2] : "";
			String arr[] =imgs.split("@");
			imglink = arr[0];
			pathcontent = imglink.substring(imglink.lastIndexOf("/")+1);
		}
		
		// time is stamped here and reused by saveData and the like/dislike rows. Those rows take
		// its first 10 characters, so it must be at least that long.
		startTime = System.currentTimeMillis();
		time = Utility.getDateString();
		// cntType must be non-null here, because it comes only from the extras.
		if(!cntType.equalsIgnoreCase("mp4"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			webView.setVisibility(View.VISIBLE);
			
			// Links open inside the same view. The first resource load of a page shows a
			// cancelable progress dialog, and onPageFinished dismisses it and nulls it so the next
			// page gets a fresh one.
			webView.setWebViewClient(new WebViewClient() {
				ProgressDialog progressDialog;
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;

				}

				@Override
				public void onLoadResource(WebView view, String url) {
					if(progressDialog==null){
						try{
						progressDialog = new ProgressDialog(News.this);
						progressDialog.setCancelable(true);
						progressDialog.setMessage("Loading...");
						progressDialog.show();
						}
						catch (Exception e) {
						}
					}
				}
				public void onPageFinished(WebView view, String url) {
					try {
						// If no resource loaded first, progressDialog is null here and the catch
						// absorbs the resulting exception.
						if(progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			webView.getSettings().setAllowFileAccess(true);
			webView.setLongClickable(false);
			webView.setHapticFeedbackEnabled(false);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebChromeClient(new WebChromeClient());
				String folderName=FilenameUtils.removeExtension(fileName).toUpperCase();
			String strurl;
			if(new File(getFilesDir().getAbsolutePath()+"/"+folderName+"/"+fileName).exists()){
				strurl="file://"+getFilesDir().getAbsolutePath()+"/"+folderName+"/"+fileName;}
				else
					strurl=url;	
		webView.loadUrl(strurl);
		
	    /*
	     * To get keyboard and button click on webView
	     */
	    if( ! webView.hasFocus() ){
	        webView.requestFocus();
	    }
		}
		
		else
		{
			// The dialog stays up until the video is prepared or fails; both listeners dismiss it.
			final ProgressDialog progressDialog = ProgressDialog.show(News.this, "", "Loading...", true);
			progressDialog.setCancelable(true);
			String folderName=FilenameUtils.removeExtension(fileName).toUpperCase();
			// The video uses the same folder rule as the web path, so "clip.mp4" is looked for at
			// .../CLIP/clip.mp4.
			final File videoFile=new File(getFilesDir().getAbsolutePath()+"/"+folderName+"/"+fileName);
				
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(videoView);
			videoView.setMediaController(mediaController);
			if(webView.getVisibility()==View.VISIBLE)
			{
				webView.setVisibility(View.GONE);
			}
			
			// A local file wins over the remote url. When the activity is being recreated, the
			// position stored under "where" by onSaveInstanceState is sought before playback
			// starts.
			if(videoFile.exists())
			{
				if (savedInstanceState != null){
					int whereWeWere = savedInstanceState.getInt("where");
					videoView.setVisibility(View.VISIBLE);
					// setReadable(true, false) grants read permission to every user, not only the
					// owner, before the file's URI is handed to the player.
					videoFile.setReadable(true, false);
					Uri vidUri=Uri.fromFile(videoFile);
					videoView.setVideoURI(vidUri);
					videoView.seekTo(whereWeWere);
					videoView.setOnPreparedListener(new OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							progressDialog.dismiss();
							videoView.start();
						}
					});
			        
					videoView.setOnErrorListener(new OnErrorListener() {
						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							progressDialog.dismiss();
							// Returning false leaves the error to VideoView's default handling
							// after the dialog is closed.
							return false;
						}
					});
			    }
				else
				{
					videoView.setVisibility(View.VISIBLE);
					videoFile.setReadable(true, false);
					Uri vidUri=Uri.fromFile(videoFile);
					videoView.setVideoURI(vidUri);
					videoView.setOnPreparedListener(new OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							progressDialog.dismiss();
							videoView.start();
						}
					});
			        
					videoView.setOnErrorListener(new OnErrorListener() {
						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							progressDialog.dismiss();
							return false;
						}
					});
				}
			}
			else
			{
				// With no local copy, the url extra is streamed directly.
				String vidAddress=url;
				if (savedInstanceState != null){
					int whereWeWere = savedInstanceState.getInt("where");
					Uri vidUri = Uri.parse(vidAddress);
					videoView.setVisibility(View.VISIBLE);
					videoFile.setReadable(true, false);
					videoView.setVideoURI(vidUri);
					videoView.seekTo(whereWeWere);
					videoView.setOnPreparedListener(new OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							progressDialog.dismiss();
							videoView.start();
						}
					});
			        
					videoView.setOnErrorListener(new OnErrorListener() {
						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							progressDialog.dismiss();
							return false;
						}
					});
			    }
				else
				{
					Uri vidUri = Uri.parse(vidAddress);
					videoView.setVisibility(View.VISIBLE);
					videoFile.setReadable(true, false);
					videoView.setVideoURI(vidUri);
					videoView.setOnPreparedListener(new OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							progressDialog.dismiss();
							videoView.start();
						}
					});
			        
					videoView.setOnErrorListener(new OnErrorListener() {
						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							progressDialog.dismiss();
							return false;
						}
					});
				}
			}
		}
	}

	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Index i here is the drawer group at position i; onselectCmd, onselectChild and
	 * CustomListDrawer1 all rely on that alignment.
	 */
	String[] drawerDataCode;
	private String[] drawerDataName;
	ExpandableListAdapter expandableListAdapter;
	 String[][] strDrawerdata = null;
	private String[] subMenuCode;
	private String[] subMenuName;
	private String mTitle;
	private String FLIST="";
	LinearLayout linear;
	int width=0, disclaimer=0;
	static int height = 0;
	List<String> expandableListTitle = new ArrayList<String>();
	/**
	 * One shared empty list serves Home and every group without children.
	 */
	List<String> emptyChildList = new ArrayList<String>();
	LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;
	@SuppressLint("NewApi")
	public void onselectCmd(int index,int child) {
		// The cases below read selectedMenu[0], so the clicked code needs a matching menu row.
		// Home ("999") does not read it.
		String[][] selectedMenu = rw.genericSelect("*", "TBDML",
				"MENUCODE='" + drawerDataCode[index] + "'", "", "",
				5);
		int menuCode = Integer.parseInt(drawerDataCode[index]);
		String[][] submenuParent = rw.genericSelect("*", "TBDML", " MENUPARENTCODE = '" + drawerDataCode[index] + "' order by MENUNAME", "", "", 5);
		if (submenuParent != null) {
				subMenuCode = new String[submenuParent.length];
				for (int i = 0; i < submenuParent.length; i++) {
					subMenuCode[i] = submenuParent[i][1];
				}
			}
		switch (menuCode) {
		case 999:
			mDrawerLayout.closeDrawers();
			
			Intent intenthome = new Intent(this, ShowListNew.class);
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);

			break;

		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 100:
		case 101:	
		case 102:
		case 126:
			// A group with children only expands on click; its children do the navigation through
			// onselectChild.
			if(submenuParent == null)
			{
			mDrawerLayout.closeDrawers();
			Intent intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode",selectedMenu[0][1]);
			intentabs.putExtra("CategoryName",selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			}
			break;

		case 103:
			mDrawerLayout.closeDrawers();
			Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://www.nikshay.gov.in"));
			startActivity(intent);
			break;

		case 104:
			if(submenuParent == null)	
			{
			mDrawerLayout.closeDrawers();
			Intent intentcontactus = new Intent(this, ContactUsActivity.class);
			intentcontactus.putExtra("CategoryCode",selectedMenu[0][1]);
			intentcontactus.putExtra("CategoryName",selectedMenu[0][2]);
			intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentcontactus);
			}
			break;

		case 105:
			mDrawerLayout.closeDrawers();
			Intent intentqueries = new Intent(this, QueriesList.class);
			intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentqueries);

			break;
		case 106:
			if(submenuParent == null)	
			{
			mDrawerLayout.closeDrawers();
			// The request string carries the user code and client ID from EntryActivity and is
			// handed to NewStartSync.
			String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^"
					+ EntryActivity.st_str_ClientID + "{%IRQRY^$^^^^^^^%]";
			new NewStartSync(News.this, 105, 0).execute(str_reqFormat);
			}
			break;
			
		case 122:
		case 123:	
			if(submenuParent == null)	
			{
			mDrawerLayout.closeDrawers();
			Intent intentcontactus = new Intent(this, CommentActivity.class);
			intentcontactus.putExtra("code", menuCode);
			intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentcontactus);
			}
			break;
		case 125:
			
	// The indices below follow this projection's order: [1] is COL1, [2] is COL3, [3] is COL4, [5]
	// is COL8, [6] is COL12, [8] is COL14, [9] is COL15 and [10] is COL18. Only the first matching
	// row is used.
	String[][] ValuesForLead = rw.genericSelect("COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17", "TBD46", "COL3= '125'", "", "", 13);
		// These locals shadow the fields of the same names, so this branch fills only the new
		// intent and leaves this activity's state unchanged.
		String contentid="",catagoryName="",catCode="",alllink="",commentcount="",cntType="",url="",fileName="",flags="";
			if(ValuesForLead!=null){
				try {
					contentid = ValuesForLead[0][1];
					catagoryName = ValuesForLead[0][3];
					alllink = ValuesForLead[0][5];
					commentcount=ValuesForLead[0][6];
					flags=ValuesForLead[0][8];
					fileName=ValuesForLead[0][9];
					url=ValuesForLead[0][10];
					catCode=ValuesForLead[0][2];
					
					cntType="";
					// The content type is the third '@' part of the third backtick field; for
					// example, "a`b`i.png@x@mp4" gives "mp4". Any exception is swallowed, leaving
					// the values read so far and cntType "".
					if (alllink != null && !alllink.equals("")) {
						String[] inputData = alllink.split("`");
						String imgs = inputData[2];
						String arr[] = imgs.split("@");

						cntType = arr[2];

					}
					}
				  catch (Exception e) {
				}
				}
			else {
				// With no stored row, the bundled disclaimer page is opened under catCode "125".
				// Its empty cntType sends the new activity down the WebView path.
				catagoryName="Disclaimer";
				url="file:///android_asset/disclaimer/disclaimer.htm";
				fileName="file:///android_asset/disclaimer/disclaimer.htm";
				catCode="125";
				alllink="";
			}
				// Index 1 makes back from the new screen return to ShowListNew.
				Intent intentdis = new Intent(this, News.class);
				intentdis.putExtra("contentId", contentid);
				intentdis.putExtra("URLS",alllink);
				intentdis.putExtra("Title", catagoryName);
				intentdis.putExtra("catCode", catCode);
				intentdis.putExtra("CommentCount", commentcount);
				intentdis.putExtra("Index",1);
				intentdis.putExtra("flags",flags);
				intentdis.putExtra("fileName", fileName);
				intentdis.putExtra("url",url);
				intentdis.putExtra("cntType",cntType);
				intentdis.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentdis);
				break;

		default:
			break;
		}
	}
	
	/**
	 * subMenuCode[child] was filled by onselectCmd during the group click that expanded this
	 * group. saveData runs for every child click, even ones whose code falls to default.
	 */
	public void onselectChild(int index,int child) {
		String[][] selectedMenu = rw.genericSelect("*", "TBDML", "MENUCODE='"
				+ subMenuCode[child] + "' AND MENUPARENTCODE = '"+drawerDataCode[index]+"'", "", "",
				5);
		int menuCode = Integer.parseInt(drawerDataCode[index]);
		
			saveData();
		
		switch (menuCode) {
		
		case 102:
		case 126:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			mDrawerLayout.closeDrawers();
			Intent intentabs = new Intent(this, DynamicList.class);
			// The child's own code and name, not the group's, are what DynamicList receives.
			intentabs.putExtra("CategoryCode",selectedMenu[0][1]);
			intentabs.putExtra("CategoryName",selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);

			break;

		default:
			break;
		}
	}
	 private String contentId;
	 private String URLS;
	 String CommentCount="",chkFav="",chkLD="";
	 String imglink="", duration="",time="";
	 private String pathcontent;
	 
	 
	 /**
	  * setInitialScale takes effect on the next layout or load, so dragging changes the scale the
	  * WebView uses from then on.
	  */
	 private SeekBar.OnSeekBarChangeListener myZoomBarOnSeekBarChangeListener
	  = new SeekBar.OnSeekBarChangeListener() {

	  @Override
	  public void onProgressChanged(SeekBar seekBar, int progress,
	    boolean fromUser) {
	   webView.setInitialScale(progress);
	  }

	  @Override
	  public void onStartTrackingTouch(SeekBar seekBar) {
	  }

	  @Override
	  public void onStopTrackingTouch(SeekBar seekBar) {
	  }

	 };
	 
	 /**
	  * duration is a millisecond count as text; startTime 1000 and endTime 6500 give "5500". Each
	  * call inserts a new TBSES row.
	  */
	 void saveData() {
			endTime = System.currentTimeMillis();
			duration = (endTime - startTime) + "";
			ContentValues cv = new ContentValues();
			db = rw.getWritableDatabase();
			if (catCode != null && !catCode.equals("")) {

				cv.put("COL0", catCode);
				cv.put("COL1", contentId);
				cv.put("COL2", time);
				cv.put("COL3", duration);
				cv.put("COL4", "");
				db.insert("TBSES", null, cv);

			    // cv is reused, so COL0 to COL4 are overwritten and COL5 is added before the TXN1
			    // insert. Nothing from the session row carries over.
			    if(!chkFav.equals(""))
			    {
			    	cv.put("COL0", contentId);
					cv.put("COL1", "");
					cv.put("COL2", chkFav);
					cv.put("COL3", time.substring(0, 10));
					cv.put("COL4", catCode);
					cv.put("COL5", "");
					db.insert("TXN1", null, cv);
			    }
			}
			// COL14 gets the same "likeState,favState" text onCreate splits; for example, chkLD
			// "L" and chkFav "RL" give "L,RL". This update runs even when catCode is empty.
			ContentValues cv1 = new ContentValues();
			cv1.put("COL14", chkLD+","+chkFav);
			db.update("TBD46",cv1,  " COL1 = ? AND COL3 = ?", new String[] { contentId, catCode });
			
		}
	 
	@Override
	public void onClick(View v) {
		db = rw.getWritableDatabase();	
		if (v == btnFav) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.favdialog);
			// The dialog is pinned to the top-left, 50 px from the left and 80 px below the
			// favourite button's top.
			dialog.getWindow().getAttributes().gravity = Gravity.LEFT|Gravity.TOP;
			dialog.getWindow().getAttributes().y=(int) (btnFav.getY()+80);
			dialog.getWindow().getAttributes().x=50;
			RadioGroup rGroup=(RadioGroup)dialog.findViewById(R.id.rGroup);
			RadioButton rb1=(RadioButton)dialog.findViewById(R.id.readltr);
			RadioButton rb2=(RadioButton)dialog.findViewById(R.id.allFav);
			// The radio buttons are pre-checked from chkFav. Any other value resets it to "NA",
			// clears COL19 and writes the new pair into COL14 at once.
			if(chkFav.equalsIgnoreCase("RL"))
				rb1.setChecked(true);
			else
			{
				if(chkFav.equalsIgnoreCase("AF"))
				   rb2.setChecked(true);
				else
				{
					rb1.setChecked(false);
					rb2.setChecked(false);
					chkFav="NA";
					String querys = "update tbd46 set COL19 = '', col14 = ? where col1 = ?";
					db.execSQL(querys, new Object[] { chkLD+","+chkFav, contentId });
				}
			}
			// The tag holds the last icon this method set. onCreate sets no tag, so the first tap
			// always selects. A tap while the tag is the selected icon clears the favourite to
			// "NA" and skips the dialog.
			Object tag = btnFav.getTag();
			int val = R.drawable.favorite_select;
			// a second tap on a selected favourite clears it
			if(tag!=null && ((Integer) tag).intValue() == val)
			{
				val = R.drawable.favorite_unsel;
				rb1.setChecked(false);
				rb2.setChecked(false);
				chkFav="NA";
				String querys = "update tbd46 set COL19 = '', col14 = ? where col1 = ?";
				db.execSQL(querys, new Object[] { chkLD+","+chkFav, contentId });
			}
			btnFav.setTag(val);
			btnFav.setImageResource(val);
			if(((Integer) btnFav.getTag()).intValue() == R.drawable.favorite_select)
			{
				
				// The listener is attached after the pre-checking above, so those setChecked calls
				// do not trigger database writes. A choice stores '1' or '2' in COL19 now; chkFav
				// reaches COL14 only at the next saveData.
				rGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						String query;
						if(checkedId == R.id.readltr)
						{
							query = "update tbd46 set COL19 = '1' where col1 = ?";
							db.execSQL(query, new Object[] { contentId });
							if (catCode != null && !catCode.equals("")) {
								chkFav="RL";
							}
							dialog.dismiss();
						}
						else if(checkedId == R.id.allFav)
						{
							query = "update tbd46 set COL19 = '2' where col1 = ?";
							db.execSQL(query, new Object[] { contentId });
							if (catCode != null && !catCode.equals("")) {
								chkFav="AF";
							}dialog.dismiss();
						}
					}
					
				});
				dialog.show(); 
			}
			
		}
		
		else if (v == btnComnt) {
			// The comment icon switches to selected, and a "C" row in TBFLAG records the comment
			// action for this item and category.
			btnComnt.setImageResource(R.drawable.comment_select);
			ContentValues cv = new ContentValues();
			db = rw.getWritableDatabase();
			if (catCode != null && !catCode.equals("")) {
				cv.put("COL0", contentId);
				cv.put("COL1", catCode);
				cv.put("COL2", "C");
				db.insert("TBFLAG", null, cv);
				
			}
			// The request names this item's contentId. The item's details go to NewStartSync along
			// with it.
			String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^"
					+ EntryActivity.st_str_ClientID + "{%IRCMN^$^" + contentId
					+ "^^^^^%]";
			new NewStartSync(News.this, 117, 0, contentId, catCode,
					CommentCount, URLS,index, Title,fileName,url,FLIST,cntType).execute(str_reqFormat);
			
		}
		
		else if (v == btnLike) {
			// Like toggles between 0 and 1, and the dislike icon and state are cleared on every
			// tap.
			if(like==0){
			btnLike.setImageResource(R.drawable.like_select);
				like=1;}
			else{
				btnLike.setImageResource(R.drawable.like_unsel);like=0;}
			btnDislike.setImageResource(R.drawable.dislike_unsel);
			dislike=0;
			db = rw.getWritableDatabase();
			String numOfCalls= rw.getColData("TBD46", "COL10", " WHERE COL1 = " + sqlLiteral(contentId));
			if (!db.isOpen()) {
				db = rw.getWritableDatabase();
			}
			// Only the first like tap of this activity instance increments COL10 and logs an "L"
			// row, even if the like is later toggled off and on. The count must be numeric text.
			if(flagLike==0)
			{
				flagLike=1;
				if(!numOfCalls.equals(""))
				{
					String newNumOfCalls = "" + (Integer.parseInt(numOfCalls) + 1);
					// Single-digit results are zero-padded, so "07" becomes "08" and "09" becomes
					// "10".
					if(newNumOfCalls.length()==1)
						newNumOfCalls = "0"+newNumOfCalls;
					db.execSQL("update tbd46 set col10 = ? where col1 = ?", new Object[] { newNumOfCalls, contentId });
				}
				ContentValues cv = new ContentValues();
				db = rw.getWritableDatabase();
				if (catCode != null && !catCode.equals("")) {
					cv.put("COL0", contentId);
					cv.put("COL1", "");
					cv.put("COL2", "L");
					cv.put("COL3", time.substring(0, 10));
					cv.put("COL4", catCode);
					cv.put("COL5", "");
					db.insert("TXN1", null, cv);
				}
			}
			// chkLD mirrors the final toggle state; saveData persists it.
			if(like==1)
				chkLD = "L";
			else
				chkLD = "";
		}
		else if (v == btnDislike) {
			// Dislike mirrors like: it toggles itself, clears like, and on the first tap only
			// bumps the COL11 count and logs a "D" row.
			if(dislike==0){
			btnDislike.setImageResource(R.drawable.dislike_select);dislike=1;}
			else{btnDislike.setImageResource(R.drawable.dislike_unsel);dislike=0;}
			btnLike.setImageResource(R.drawable.like_unsel);
			like=0;
			db = rw.getWritableDatabase();
			String numOfCalls= rw.getColData("TBD46", "COL11", " WHERE COL1 = " + sqlLiteral(contentId));
			if (!db.isOpen()) {
				db = rw.getWritableDatabase();
			}
			if(flagDislike==0)
			{
				flagDislike=1;
				if(!numOfCalls.equals(""))
				{
					String newNumOfCalls = "" + (Integer.parseInt(numOfCalls) + 1);
					if(newNumOfCalls.length()==1)
						newNumOfCalls = "0"+newNumOfCalls;
					db.execSQL("update tbd46 set col11 = ? where col1 = ?", new Object[] { newNumOfCalls, contentId });
				}
				ContentValues cv = new ContentValues();
				db = rw.getWritableDatabase();
				if (catCode != null && !catCode.equals("")) {
					cv.put("COL0", contentId);
					cv.put("COL1", "");
					cv.put("COL2", "D");
					cv.put("COL3", time.substring(0, 10));
					cv.put("COL4", catCode);
					cv.put("COL5", "");
					db.insert("TXN1", null, cv);
				}
			}
			if(dislike==1)
				chkLD = "D";
			else
				chkLD = "";
		}
		
	}

	/**
	 * Builds each drawer row from the layout, setting the text from web and an icon looked up by
	 * the name "cat_" plus the code at the same position in drawerDataCode. web must therefore
	 * align with drawerDataCode. A new row view is inflated on every call.
	 */
	public class CustomListDrawer1 extends ArrayAdapter<String> {

		private final Activity context;
		private final String[] web;
		private final Integer[] imageId;
		private String[][] allabsdata;

		public CustomListDrawer1(Activity context, String[] web,
				Integer[] imageId) {
			super(context, R.layout.slidecustomlayout, web);
			this.context = context;
			this.web = web;
			this.imageId = imageId;

		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.slidecustomlayout, null,
					true);
			TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

			ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
			
			txtTitle.setText(web[position]);

			String identifier = "cat_"+drawerDataCode[position];

		    // getIdentifier returns 0 when no drawable with that name exists.
		    int res = getResources().getIdentifier(getPackageName()+":drawable/"+identifier,null,null);
			
			imageView.setImageResource(res);
			return rowView;

		}

	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();
		} else {
			saveData();
			if(index==1)
			{
			Intent slnlist = new Intent(this,
					ShowListNew.class);
			slnlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(slnlist);
			super.onBackPressed();
			}
			else if(index==2)
			{
				// FLIST "1111" sends back to category 6, "Favourite", instead of the item's own
				// category.
				if(!FLIST.equals("1111")){
				Intent dlist = new Intent(this,
						DynamicList.class);
				dlist.putExtra("CategoryCode", catCode);
				dlist.putExtra("CategoryName", Title);
				dlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dlist);
				super.onBackPressed();
				}
				else
				{
					Intent dlist = new Intent(this,
							DynamicList.class);
					dlist.putExtra("CategoryCode", 6);
					dlist.putExtra("CategoryName", "Favourite");
					dlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dlist);
					super.onBackPressed();
				}
			}
			
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home/up taps to open or close the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	int like=0;
	int dislike=0;
	int favorite=0;
	
	@Override
	public void onResume() {
		super.onResume();
		  // Closing the drawer here means returning to this screen always shows the content.
		  mDrawerLayout.closeDrawers();
		  
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The playback position is saved under "where", which onCreate reads on the video path;
        // for web content the view never plays.
        int seekValue = videoView.getCurrentPosition();
        outState.putInt("where", seekValue);
        super.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after restore keeps the drawer indicator matching the drawer's restored open or
		// closed state.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	Integer[] imageIdsliding = { R.drawable.cat_100,  R.drawable.cat_101, 
            R.drawable.cat_1, R.drawable.cat_103, 
            R.drawable.cat_2, R.drawable.cat_3,
            R.drawable.cat_4, R.drawable.eventcalender, R.drawable.cat_102,
            R.drawable.cat_6,R.drawable.cat_7,R.drawable.cat_7};
	/**
	 * String.valueOf turns null into the text "null". sqlEscapeString then wraps the value in
	 * single quotes and doubles inner quotes, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns true only when there is an active network that is connected or connecting; with no
	 * active network it returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
