/*
 * Runs the main list screen: a swipeable carousel of the first seven TBD46 rows, ordered by COL10
 * and then COL1 as integers, both descending; a left drawer of TBDML menus and their submenus; and
 * a searchable list of D46 rows fed by a cursor. onCreate builds all three from the local database
 * through ReadWriteData, starts DownloadService and shows any notification text passed in the
 * launch extras. Drawer taps go through onselectCmd and onselectChild, which turn a group position
 * into a menu code through drawerDataCode and open the matching screen. onselectCmd also refills
 * subMenuCode, which onselectChild then reads by child position. Carousel and list taps read a
 * row's backtick-separated link column and either open a downloaded PDF through RunPDF or start
 * News with the row's fields as extras; list taps first mark the row read.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Fields here are shared by the inner adapters and listeners, so onCreate must fill them before
 * the pager, drawer or list adapters draw or handle a tap.
 */
public class ShowListNew extends Activity{

	/**
	 * Codes of the submenus of the drawer group handled last. onselectCmd refills it for the
	 * clicked group and onselectChild indexes it by child position, so both calls must refer to
	 * the same group.
	 */
	private String[] subMenuCode;

	private String[] subMenuName;

	AsyncTask<Void, Void, Void> mRegisterTask;
	CustomPagerAdapter mCustomPagerAdapter;
	String[] title;
	ViewPager mViewPager;

	Integer[] imageIdsliding=
		{
			R.drawable.cat_100,
			R.drawable.cat_101,
			R.drawable.cat_1,
			R.drawable.cat_103,
			R.drawable.cat_2,
			R.drawable.cat_3,
			R.drawable.cat_4,
			R.drawable.eventcalender,
			R.drawable.cat_102,
			R.drawable.cat_6,
			R.drawable.cat_7,
			R.drawable.cat_7
		};

	String imgname[]={"absicon","videoicon","drugicon","medicalnewsicon","guidelineicon","queriesicon",
			"questionansicon","eventcalendericon","productpiicon","favorateicon","contactusicon"};
	PageIndicator mIndicator;
	/**
	 * Carousel rows from TBD46, one String[] of 19 columns per row; the pager reads columns 1, 3,
	 * 4, 5, 8, 12, 14, 15, 16 and 18 by position.
	 */
	String[][] urls;
	ExpandableListAdapter expandableListAdapter;
	/**
	 * File names for the carousel, one per urls row, taken after the last '/' of the first link;
	 * an entry stays null when the row's link column is empty.
	 */
	String iconname[];
	String contenticonname[];
	ListView lv;
	/**
	 * Holds the last cursor returned by MyCursorAdapter.filterList.
	 */
	Cursor cursor=null;
	/**
	 * Passed to CustomCursorAdapter as its column argument.
	 */
	private final int HEADERCOLUMN=4;
	/**
	 * Leadname and Leadid are set by optionclick from columns 0 and 1 of the tapped list row.
	 */
	String Leadname="",Leadid="",leadName1="",timeone="",uniqueId="",workfunction="",SpecialId="";

	private DrawerLayout mDrawerLayout;
	SearchView searchView;
	private ExpandableListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String mTitle;

	String notification="",contentName="",contId="",catId="";
	MyCursorAdapter mycustomCursorAdapter;
	String[] drawerDataCode;
	String[] drawerDataName;
	String[] drawerimageicon;
	/**
	 * Top-level TBDML rows (MENUPARENTCODE '0'); column 1 is the menu code and column 2 the menu
	 * name.
	 */
	String[][] strDrawerdata=null;
	/**
	 * Request code for the PDF viewer started in RunPDF.
	 */
	int PDF_REQ_CODE=10000;
	ConnectionDetector cd;
	/**
	 * Config row from getConfigData; bindView compares its index 11 with the date part of each
	 * list row.
	 */
	String[]st_sys01=null;
	ReadWriteData rw;
	ReadWriteData rw1;
	/**
	 * Set from a row's offline column before opening it; "1" means true. optionclick sets it both
	 * ways, while the carousel click only ever sets it to true.
	 */
	boolean offlinecheck;
 

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lifts StrictMode's thread checks on the main thread, where this class runs its database
		// queries, including one per-row lookup in bindView.
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Extras overwrite the four notification fields only when present; with no extras the
		// fields keep their defaults.
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			notification = extras.getString("notification");
			contId = extras.getString("ContentId");
			catId=extras.getString("Category");
			contentName= extras.getString("ContentName");
		}

		setContentView(R.layout.drawerlist);
		
		// Only a notification value of "1" shows a message; null, empty and other values skip it.
		if(notification!=null &&!notification.equals(""))
		{
			if(notification.equals("1"))
			{
				NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				// Clears every notification this app has posted before showing the message in-app.
				notificationManager.cancelAll();		

				AlertDialog.Builder builder = new AlertDialog.Builder(ShowListNew.this);
				// setCancelable(false) means back or an outside touch does not close it; only the
				// Ok button does.
				builder.setMessage(contentName).setCancelable(false)
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}

				});

				AlertDialog alert=builder.create();
				alert.show();
			}}
		// rw serves getConfigData here and the per-row parent-menu lookup in bindView; rw1 below
		// serves every other query.
		rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
		try {
			isNetworkAvailable();
			// A failure here is only logged, which leaves st_sys01 null.
			st_sys01 = rw.getConfigData("CVR");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// DownloadService runs while this screen lives; onBackPressed and onDestroy both stop it.
		startService(new Intent(this,DownloadService.class));
		
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));
		bar.setTitle("");

		rw1 = new ReadWriteData(this, EntryActivity.dbName, null, 1);

		mTitle = (String) getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer_list);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator); 

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The toggle draws the drawer icon on the action bar and opens or closes the drawer on a
		// home tap; opening it also blanks the bar title.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer,R.string.drawer_open,R.string.drawer_close)
		{@SuppressLint("NewApi")
		public void onDrawerClosed(View view){
		}
		@SuppressLint("NewApi")
		public void onDrawerOpened(View drawerView){
			getActionBar().setTitle("");
		}};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// A transparent scrim leaves the content undimmed while the drawer is open.
		mDrawerLayout.setScrimColor(getResources().getColor(
				android.R.color.transparent));

		// Fetches at most seven rows with 19 columns each; a null result means no carousel is set
		// up.
		urls=rw1.getTableDataGeneric("", 19, "", "", "SELECT * FROM TBD46 Order by CAST(COL10 as integer) DESC, CAST(COL1 as integer) desc limit 7", true);
		
		if (urls != null) {
			iconname=new String[urls.length];
			contenticonname=new String[urls.length];
			title=new String[urls.length];
			for (int i = 0; i < urls.length; i++) {
				// A non-empty links column must hold at least two backtick-separated parts, each
				// starting with a path before any '@'. Example: "a/b/icon.png@x`c/d/big.png@y"
				// gives icon "icon.png" and contenticon "big.png".
				if(!urls[i][8].equals(""))
				{
					String[] links=urls[i][8].split("`");
					String array[]=links[0].split("@");
					String array1[]=links[1].split("@");
					String imglink=array[0];
					String contentimglink=array1[0];
					String icon=imglink.substring(imglink.lastIndexOf("/")+1);
					String contenticon=contentimglink.substring(contentimglink.lastIndexOf("/")+1);
					iconname[i]=icon;
					contenticonname[i]=contenticon;
				}
				// A row with an empty column 5 leaves its title null, which the pager's setText
				// shows as empty text.
				if(!urls[i][5].equals("")){
					title[i]=urls[i][5];
				}
			}
			// The pager is wired only when rows came back; otherwise mViewPager stays null and no
			// carousel item is built.
			mCustomPagerAdapter = new CustomPagerAdapter(ShowListNew.this);
			mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mCustomPagerAdapter);
		}

		strDrawerdata=rw1.genericSelect("*", "TBDML", " MENUPARENTCODE = '0'", "", "", 5);
		
		try{
		if(strDrawerdata!=null)
		{		
			// One extra slot holds Home at index 0, so a drawer group position equals its index in
			// drawerDataCode and drawerDataName.
			drawerDataCode=new String[strDrawerdata.length+1];
			drawerDataName=new String[strDrawerdata.length+1];
			// Runs strDrawerdata.length + 1 times because of the Home slot; row i-1 feeds slot i.
			// With two menu rows the codes become "999" and then the two row codes.
			for(int i=0;i<=strDrawerdata.length;i++)
			{
				if(i==0)
				{
					drawerDataCode[i]="999";
					drawerDataName[i]="Home";
					// Home and menus without children map to the shared emptyChildList,
					// which is never filled, so they show no child rows.
					expandableListDetail.put(drawerDataName[i], emptyChildList);
				}
				else
				{
					drawerDataCode[i] = strDrawerdata[i-1][1];
					drawerDataName[i] = strDrawerdata[i-1][2];
					// Children of this menu, sorted by name; only their names go into the drawer,
					// the codes are looked up again on click.
					String[][]submenu=rw1.getTableDataGeneric("TBDML", 5, " WHERE MENUPARENTCODE = '"+drawerDataCode[i]+"'"," order by MENUNAME" ,"", false);
					if(submenu!=null)
					{
						   subMenuCode= new String[submenu.length];
						   subMenuName= new String[submenu.length];
						   // A fresh list per menu is needed because the map keeps a reference to
						   // each list; reusing one list would give every menu the same children.
						   expandableListTitle=new ArrayList<>();
							for(int j=0;j<submenu.length;j++)
							{
								subMenuCode[j]= submenu[j][1];
								subMenuName[j] = submenu[j][2]; 
								expandableListTitle.add(submenu[j][2]);
							}
							expandableListDetail.put(drawerDataName[i], expandableListTitle);
						
					}
					else
					{
						 expandableListDetail.put(drawerDataName[i], emptyChildList);
					}
				}
			}
		}}catch(Exception e)
		{
			
		}
			// Group titles come from the map's keys in insertion order, so Home stays first. If
			// two top-level menus share a name, the map holds one key for them and later groups no
			// longer line up with drawerDataCode. When strDrawerdata is null, nothing is put into
			// the map, not even Home, and the adapter gets a null code array.
			expandableListTitle=new ArrayList<>(expandableListDetail.keySet());

			// drawerDataCode is passed too, so the adapter can look up each group's code by
			// position.
			expandableListAdapter=new ExpandableListAdapter(this,expandableListTitle,expandableListDetail,drawerDataCode);
			mDrawerList.setAdapter(expandableListAdapter);

		// Returning false lets ExpandableListView still expand or collapse the group after
		// onselectCmd runs.
		mDrawerList.setOnGroupClickListener(new OnGroupClickListener() {
			@SuppressLint("ResourceAsColor")
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				onselectCmd(groupPosition,1);
				return false;
			}
		});
		
		
		// The child tap goes through onselectChild, which reads the subMenuCode filled when this
		// group was clicked.
		mDrawerList.setOnChildClickListener(new OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				onselectChild(groupPosition, childPosition);
				return false;
			}});
		
		mDrawerList.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keep only one drawer group expanded at a time
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					mDrawerList.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});



		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		lv = (ListView) findViewById(R.id.listdoctor);

		// Starts with every D46 row; search later replaces the adapter, while the filter provider
		// below serves filter requests on this first adapter.
		Cursor c =rw1.getCursorForTag("D46");
		mycustomCursorAdapter = new MyCursorAdapter(this, c);
		// Routes the adapter's filter requests to filterList, which picks the full or the filtered
		// query.
		mycustomCursorAdapter.setFilterQueryProvider(new FilterQueryProvider() {

			public Cursor runQuery(CharSequence constraint) {
				return mycustomCursorAdapter.filterList(constraint.toString());
			}
		});


		lv.setAdapter(mycustomCursorAdapter);



	}
	/**
	 * Schedules a single wake-up broadcast delayMillis milliseconds from now. Request code 0 with
	 * FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a later call replaces the pending
	 * alarm.
	 */
	public void scheduleAlarm(long delayMillis) {


		Log.d("MY ", "scheduleAlarm " + delayMillis);
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes an absolute wall-clock time and wakes the device; a delayMillis of
		// 60000 fires about one minute after the call.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis , pendingIntent);
	}
	/**
	 * True only when an active network exists and reports itself connected; a missing network
	 * gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	@Override   
	public void onNewIntent(Intent intent){
		Bundle extras = intent.getExtras();
		if(extras!=null)
		{
			notification = extras.getString("notification");
			contId = extras.getString("ContentId");
			catId=extras.getString("Category");
			contentName= extras.getString("ContentName");
		}
		
		if(notification!=null &&!notification.equals(""))
		{
			if(notification.equals("1"))
			{
				NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();		

				AlertDialog.Builder builder = new AlertDialog.Builder(ShowListNew.this);
				builder.setMessage(contentName).setCancelable(false)
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}

				});

				AlertDialog alert=builder.create();
				alert.show();
			}}
	  }

	@Override
	public void onBackPressed(){ 
		// The first back press with the drawer open only closes the drawer; the next one leaves
		// the screen.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();}
		else{
			
			// Flags EntryActivity and stops the download service before finishing.
			EntryActivity.destroyFlag = true;
			Intent intent = new Intent(this, DownloadService.class);
			stopService(intent);
		finish();
		super.onBackPressed();}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stopping a service that is not running has no effect, so it does no harm after
		// onBackPressed has already stopped it.
		Intent intent = new Intent(this, DownloadService.class);
		stopService(intent);
		System.out.println("Destroyed");
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passing the new configuration on keeps the drawer toggle's icon in step with the new
		// screen state.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button, opening or closing the drawer; other items fall
		// through to the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Decodes the image file at path into a Bitmap, or returns null if the file cannot be opened
	 * or decoded; errors are only logged.
	 */
	public Bitmap convertBitmap(String path) {
		Bitmap bitmap = null;
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                     //Disable Dithering mode
		bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		// A 32 KiB scratch buffer reused by the decoder for this decode.
		bfOptions.inTempStorage=new byte[32 * 1024];
		File file=new File(path);
		FileInputStream fs=null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if(fs!=null)
			try {
				// Decodes straight from the open file descriptor; the finally block closes the
				// stream whether or not decoding worked.
				bitmap=BitmapFactory.decodeFileDescriptor(fs.getFD(), null,bfOptions);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(fs!=null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		return bitmap;        
	}

	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search box is built in code and placed into the action bar as the action view of the
		// menu item added below.
		searchView = new SearchView(this);
		searchView.setQueryHint("Enter Text");
		// SearchView's inner views have no public ids here, so each is found by its android
		// resource name and then restyled.
		int closeButtonId =getResources().getIdentifier("android:id/search_close_btn", null, null);
		ImageView closeButtonImage = (ImageView)searchView.findViewById(closeButtonId);
		closeButtonImage.setImageResource(R.drawable.ic_action_cross);

		int openButtonId =getResources().getIdentifier("android:id/search_button", null, null);
		ImageView openButtonImage = (ImageView)searchView.findViewById(openButtonId);
		openButtonImage.setImageResource(R.drawable.search_button);

		int sButtonId =getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView sButtonImage = (ImageView)searchView.findViewById(sButtonId);
		sButtonImage.setImageResource(R.drawable.search_button);

		int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
		EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
		searchEditText.setHintTextColor(Color.WHITE);
		searchEditText.setTextColor(Color.parseColor("#FFFFFF"));
		searchView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));

		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing closes the drawer so the results list is visible.
				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
					mDrawerLayout.closeDrawers();
				// Each text change runs a new search query and replaces the list adapter; the new
				// adapter has no filter provider. Returning false keeps the default handling.
				Cursor c = rw1.getCursorForSearch("D46", newText);
				mycustomCursorAdapter = new MyCursorAdapter(ShowListNew.this, c);
				lv.setAdapter(mycustomCursorAdapter);

				return false;
			}
		});


		// A drawable id doubles as the item id, used only as a unique number;
		// SHOW_AS_ACTION_ALWAYS keeps the search box in the bar.
		menu.add(Menu.NONE, R.drawable.search_icon, 1, "Search")
		.setIcon(R.drawable.search_icon)
		.setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);






		return super.onCreateOptionsMenu(menu);



	}

	/**
	 * Opens a PDF stored under the app's files directory in an outside viewer, or shows a toast if
	 * the file is not there yet.
	 */
	public void RunPDF(String pathcontent)
	{
		String path1 =getFilesDir().getAbsolutePath()+"/"+pathcontent;
		File file1 = new File(path1);
		if (file1.exists()) {
			// Makes the file readable by all apps, since the viewer receives a plain file Uri into
			// this app's private directory.
			file1.setReadable(true, false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file1), "application/pdf");

			try {
				// A failed launch, for example with no app able to show PDFs, is only printed.
				startActivityForResult(intent, PDF_REQ_CODE);
			} catch (Exception e) {
				System.out.println("PDF Exception = = = >" + e.toString());
			}
		} else {
			Toast.makeText(ShowListNew.this,
					"Please wait PDF being downloaded.....",
					Toast.LENGTH_SHORT).show();
		}}


	/**
	 * Binds each D46 cursor row to a mainlistview row, keeping its views in a ViewHolderItem
	 * stored as the view's tag.
	 */
	private class MyCursorAdapter extends CustomCursorAdapter {

		public MyCursorAdapter(Context context, Cursor c) {

			super(context, c, android.R.layout.simple_list_item_1, HEADERCOLUMN);
		}

		/**
		 * An empty or null text gives back the full D46 cursor; any other text gives rw1's
		 * filtered list. The result is also kept in the activity's cursor field.
		 */
		public Cursor filterList(String searchText) {
			if (searchText == null || searchText.equals("")) {
				ShowListNew.this.cursor = rw1.getCursorForTag("D46");
			}

			else {
				ShowListNew.this.cursor = rw1.getFilteredLeadList(searchText);
			}
			return ShowListNew.this.cursor;

		}

		@Override
		public View newView(Context context, Cursor cursor,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.mainlistview, parent, false);
			ViewHolderItem viewHolder = new ViewHolderItem();
			viewHolder.ll =(LinearLayout)view.findViewById(R.id.parentofname);
			viewHolder.tv1 = (TextView) view.findViewById(R.id.name);
			viewHolder.tv2 = (TextView) view.findViewById(R.id.mob_no);
			viewHolder.tv3 = (TextView) view.findViewById(R.id.product);
			viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
			viewHolder.readCount= (TextView) view.findViewById(R.id.readcount);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.datetimesecond);
			viewHolder.statusImages1 = (ImageView) view.findViewById(R.id.ib);
			// bindView reads the holder back from this tag instead of looking up each view on
			// every bind.
			view.setTag(viewHolder);
			return view;
		}

		@SuppressLint("NewApi")
		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// The holder created in newView, taken from the tag.
			ViewHolderItem viewHolder = (ViewHolderItem) view.getTag();

			// The click on the name container goes to optionclick, which finds the row from the
			// view's position in the list.
			viewHolder.ll.setOnClickListener(optionclick);

			viewHolder.tv1.setText(cursor.getString(5));
			viewHolder.tv1.setTextSize(15);
			viewHolder.tv1.setTypeface(null, Typeface.BOLD);
			viewHolder.tv1.setTextColor(Color.BLACK);


			// Column 7 holds date and time separated by a comma; column 5 is the title and column
			// 6 the subtitle.
			String dateTime=cursor.getString(7);
			if(!dateTime.equals(""))
			{
				String[]date=null;
				try {
					// If the split throws, the whole text becomes the date part and the time part
					// is empty.
					date = Utility.split(dateTime, ",");
				}
				catch (Exception e) 
				{
					date=new String[2];
					date[1]="";
					date[0]=dateTime;
				}
				String time="";

				// When the date matches the config value, only the time part is shown.
				if(date[0].equalsIgnoreCase(st_sys01[11]))
				{
					time=date[1];
					viewHolder.tv2.setText(time);
				}
				else if(date[0].length()>6)
				{

					// A date longer than six characters is converted from dd-MMM-yyyy to
					// dd/MM/yyyy and cut to its first six characters: day, slash, two-digit month
					// and a trailing slash. A date of six characters or fewer is shown unchanged,
					// time included.
					String reqdate=Utility.dateconverter(date[0], "dd-MMM-yyyy", "dd/MM/yyyy");
					time=reqdate.substring(0,6);
					viewHolder.tv2.setText(time);
				}
				else
					viewHolder.tv2.setText(dateTime);


			}else
				viewHolder.tv2.setText(dateTime);

			viewHolder.tv2.setTextSize(13);
			viewHolder.tv2.setTextColor(Color.parseColor("#0183a8"));

			viewHolder.tv3.setTypeface(null, Typeface.BOLD);
			viewHolder.tv3.setText(cursor.getString(5));
			viewHolder.tv3.setTextSize(13);
			viewHolder.tv3.setTextColor(Color.parseColor("#009ee0"));

			viewHolder.subtitle.setText(cursor.getString(6));
			viewHolder.subtitle.setTextColor(Color.BLACK);
			viewHolder.subtitle.setTextSize(12);
			viewHolder.readCount.setTextColor(Color.BLACK);
		// An empty read count in column 13 shows as "0".
		if(!cursor.getString(13).equals("")){
			
				viewHolder.readCount.setText(cursor.getString(13));
		}else{
			viewHolder.readCount.setText("0");
		}
			// Looks up the parent code of this row's menu, column 3, in TBDML; this runs one query
			// for every row bound.
			String subMenu=rw.getColData("TBDML", "MENUPARENTCODE", " WHERE MENUCODE = '"+cursor.getString(3)+"'");	
			
				String identifier = null;
				
				// Read items use the light icon variant; sub-menu items use their parent's icon
				if(cursor.getString(9).equalsIgnoreCase( "R")){
					viewHolder.subtitle.setTextColor(Color.GRAY);
					viewHolder.tv1.setTextColor(Color.GRAY);
					viewHolder.readCount.setTextColor(Color.GRAY);
					if(!subMenu.equals("")&&!subMenu.equals("0")){
						identifier = "drawericonlight_"+subMenu;
					}else{ 
				 identifier = "drawericonlight_"+cursor.getString(3);
					}
				}else{
					if(!subMenu.equals("")&&!subMenu.equals("0")){
				identifier = "drawericon_"+subMenu;
			}	else{ 
				 identifier = "drawericon_"+cursor.getString(3);
			}
				}
				 
				// Example: an unread row with menu code 7 whose parent is 3 gives "drawericon_3";
				// read, it gives "drawericonlight_3". getIdentifier returns 0 when no drawable by
				// that name exists.
				final int res = ShowListNew.this.getResources().getIdentifier(ShowListNew.this.getPackageName()+":drawable/"+identifier, null, null);
				viewHolder.imageView.setImageResource(res);

			// Column 8 holds the links; the thumbnail is the file named after the last '/' of the
			// first link, before any '@'.
			String URLS=cursor.getString(8);
			String iconname="";
			if(!URLS.equals("")) {
				String[] links=URLS.split("`");
				String array[]=links[0].split("@");
				String imglink=array[0];
				iconname=imglink.substring(imglink.lastIndexOf("/")+1);
			}
			if(!iconname.equals(""))
			{
				String imgpath=context.getFilesDir().getAbsolutePath()+"/"+iconname;
				File myfileimg=new File(imgpath);
				// The thumbnail shows only once its file has been downloaded into the files
				// directory; otherwise the image view is hidden.
				if(myfileimg.exists())
				{
					try{
						Bitmap mybitmap=convertBitmap(imgpath);	
						viewHolder.statusImages1.setVisibility(View.VISIBLE);
						viewHolder.statusImages1.setImageBitmap(mybitmap);

					}
					catch(Exception e)	
					{
						e.printStackTrace();
						System.gc();
					}
					
				}
				else
				{
					viewHolder.statusImages1.setImageResource(R.drawable.abstracticon);
					viewHolder.statusImages1.setVisibility(View.GONE);
				}
			}else{
				viewHolder.statusImages1.setImageResource(R.drawable.abstracticon);
				viewHolder.statusImages1.setVisibility(View.GONE);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void onselectCmd(int index,int child)
	{	
		
		 // index is a drawer group position, so drawerDataCode[index] is the clicked menu's code;
		 // Home has code "999".
		 String[][]selectedMenu=rw1.genericSelect("*", "TBDML", "MENUCODE='"+drawerDataCode[index]+"'", "", "", 5);
		// A code that is not a number makes parseInt throw, so every drawer code must be numeric.
		final int menuCode=Integer.parseInt(drawerDataCode[index]);
		// Refills subMenuCode with the clicked menu's children, sorted by name, for the later
		// onselectChild call; a menu without children leaves the previous codes in place.
		String[][]submenuParent=rw1.genericSelect("*", "TBDML", " MENUPARENTCODE = '"+drawerDataCode[index]+"' order by MENUNAME","", "" ,5);
		if(submenuParent!=null)
		{
			   subMenuCode= new String[submenuParent.length];
			
				for(int i=0;i<submenuParent.length;i++)
				{
					subMenuCode[i]= submenuParent[i][1];
				}
				
		}
		 // Codes not listed here do nothing. Menus that have submenus only expand, since their
		 // cases just break and the child tap does the opening.
		 switch (menuCode) {
		
		 case 1:
		 case 3:
		 case 4:
		 case 5:
		 case 6:
		 case 100:
		 case 101:
		 case 102:
		 case 126:
			 // Opens the list only for a menu without submenus. selectedMenu[0] assumes the menu
			 // row exists.
			 if(submenuParent==null)
			 {	mDrawerLayout.closeDrawers();
				// Opens DynamicList for the menu's own code and name, columns 1 and 2 of its TBDML
				// row.
				Intent intentabs = new Intent(ShowListNew.this, DynamicList.class);
							intentabs.putExtra("CategoryCode",selectedMenu[0][1]);
							intentabs.putExtra("CategoryName",selectedMenu[0][2]);
									intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intentabs);
									break;
			 }
			 else
			 {
				 
					break;
			 }	
			// Opens ContactUsActivity under the same rule: only when the menu has no submenus.
			case 104:
				 if(submenuParent==null)
				 {
					 mDrawerLayout.closeDrawers();
				
			 Intent intentcontactus = new Intent(ShowListNew.this, ContactUsActivity.class);
						intentcontactus.putExtra("CategoryCode",selectedMenu[0][1]);
						intentcontactus.putExtra("CategoryName",selectedMenu[0][2]);
						intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intentcontactus);
								break;
				 }
				 else
				 {
					 
						break;
				 }
			// Opens a fixed web page in the browser through ACTION_VIEW.
			case 103:
				 mDrawerLayout.closeDrawers();
				 Uri uri = Uri.parse("http://www.nikshay.gov.in");
				 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				 startActivity(intent);
					break;	
			// Opens QueriesList whether or not the menu has submenus.
			case 105:
			 mDrawerLayout.closeDrawers();
				Intent intentqueries = new Intent(ShowListNew.this, QueriesList.class);
				intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentqueries);
					break;
					
					
			case 106:
				 if(submenuParent==null)
				 {
					
				mDrawerLayout.closeDrawers();
				
			 
				// Request text for NewStartSync, built from the user code and client id held in
				// EntryActivity.
				String str_reqFormat = "["
						+ EntryActivity.st_str_UserCode + "^"
						+ EntryActivity.st_str_ClientID + "{%IRQRY^$^^^^^^^"
						+ "%]";
				new NewStartSync(ShowListNew.this, 105, 0).execute(new String[] { str_reqFormat });
					break;
				 }
				 else
				 {
					 
						break;
				 }
			// Both codes open CommentActivity and pass the numeric menu code as "code".
			case 122:
			case 123:
				 if(submenuParent==null)
				 {
				
				mDrawerLayout.closeDrawers();
				
			 Intent intentcontactus = new Intent(ShowListNew.this, CommentActivity.class);
				intentcontactus.putExtra("code",menuCode);
						intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intentcontactus);
					break;
				 }
				 else
				 {
					 
						break;
				 }
			case 125:
			{
					// Takes the first TBD46 row with COL3 '125'. With the 13 listed columns, index
					// 1 is COL1, 2 is COL3, 3 is COL4, 5 is COL8, 6 is COL12, 8 is COL14, 9 is
					// COL15 and 10 is COL18.
					String ValuesForLead[][]=rw1.genericSelect("COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17", "TBD46", "COL3= '125'", "", "", 13);
					String contentid="",catagoryName="",alllink="",commentcount="",flags="",fileName="",url="";
					String cntType="";
					String catCode="";
	        		if(ValuesForLead!=null)
					{
							try {
								 contentid= ValuesForLead[0][1];
								 catagoryName= ValuesForLead[0][3];
								 alllink= ValuesForLead[0][5];
								 commentcount= ValuesForLead[0][6];
								 flags= ValuesForLead[0][8];
								 fileName= ValuesForLead[0][9];
								 url= ValuesForLead[0][10];
								 catCode=ValuesForLead[0][2];
								 cntType="";
								if ((alllink != null && !alllink.equals(""))){
									String[] links = alllink.split("`");
									// The content type is the third '@' part of the third backtick
									// link; with fewer parts the catch below keeps the fields set
									// so far and leaves cntType empty.
									String array[] = links[2].split("@");
									cntType= array[2];}
						}
							catch(Exception e)
							{
								
							}
					}
					else
					{
						 
							// With no such row, News shows the bundled disclaimer page from the
							// app assets under code "125".
							catagoryName="Disclaimer";
							url="file:///android_asset/disclaimer/disclaimer.htm";
							fileName="file:///android_asset/disclaimer/disclaimer.htm";
							catCode="125";
							alllink="";
					}
					Intent intentdis = new Intent(ShowListNew.this, News.class);
					intentdis.putExtra("contentId",contentid);
					intentdis.putExtra("URLS",alllink);
					intentdis.putExtra("Title",catagoryName);
					intentdis.putExtra("catCode",catCode);
					intentdis.putExtra("CommentCount",commentcount);
					intentdis.putExtra("Index",1);
					intentdis.putExtra("flags",flags);
					intentdis.putExtra("fileName",fileName);
					intentdis.putExtra("url",url);
					intentdis.putExtra("cntType",cntType);
					intentdis.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentdis);
					break;
			}
					
			// Home only closes the drawer.
			case 999:
				mDrawerLayout.closeDrawers();
			
			}

		
	}
	
	
	
	/**
	 * index is the group position and child the position within it; the child's code comes from
	 * subMenuCode, filled by onselectCmd when this group was clicked.
	 */
	public void onselectChild(int index,int child)
	{	
		
		
		    // Matches both the child code and the parent code, so selectedMenu[0] is the child's
		    // own TBDML row.
		    String[][]selectedMenu=rw1.genericSelect("*", "TBDML", "MENUCODE='"+subMenuCode[child]+"' AND MENUPARENTCODE = '"+drawerDataCode[index]+"'", "", "", 5);
		final int menuCode=Integer.parseInt(drawerDataCode[index]);
		
		 // The parent's code picks the action; only these parents open DynamicList for the child,
		 // and any other parent does nothing.
		 switch (menuCode) {
		case 1:
		 case 3:
		 case 4:
		 case 5:
		 case 6:
		 case 102:
		 case 126:
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(ShowListNew.this, DynamicList.class);
							intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
							intentabs.putExtra("CategoryName",selectedMenu[0][2]);
									intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intentabs);
									break;
			
		 }
	}
	
	
	
	
	
	/**
	 * Builds one carousel page per urls row: image, title and a click that opens the row's
	 * content.
	 */
	class CustomPagerAdapter extends PagerAdapter{
		Context mContext;
		LayoutInflater mLayoutInflater;

		public CustomPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// One page per entry of iconname, which has one slot per urls row.
			return iconname.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's object is its inflated layout, so the item and the view are the same
			// object; both this and destroyItem require that root to be a LinearLayout.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
			TextView txtTitle = (TextView)itemView.findViewById(R.id.textView);
			// The indicator listener and its pager link are set again for every page built; the
			// listener's callbacks do nothing.
			mIndicator.setOnPageChangeListener(new PageChangeListener());
			
			if(contenticonname!=null){
				// For a row whose links were empty the name is null, so the path ends in "null"
				// and the default image is shown unless such a file exists.
				final	String imgpath=getFilesDir().getAbsolutePath()+"/"+contenticonname[position];
				File myfileimg=new File(imgpath);
				if(myfileimg.exists()){
					Bitmap mybitmap=convertBitmap(imgpath);
					imageView.setImageBitmap(mybitmap);
				}
				else{
					imageView.setImageResource(R.drawable.abstractcontent);
				}
			}

			// A null title, from an empty column 5, shows as empty text.
			txtTitle.setText(title[position]);
			mIndicator.setViewPager(mViewPager);


			// position is final and captured, so each page's click reads its own urls row.
			imageView.setOnClickListener(new View.OnClickListener() 
				{
					private int categoryCode;
					@SuppressWarnings("unused")
					@Override
					public void onClick(View v) {
						if (urls != null) 
						{
							String url,contentid,catagoryName,alllink,commentcount,flags,fileName;
							url="";
							// urls columns: 1 content id, 3 category code, 4 title, 8 links, 12
							// comment count, 14 flags, 15 file name, 16 offline flag, 18 url.
							contentid = urls[position][1];
							catagoryName = urls[position][4];
							String Date_Time = urls[position][5];
							alllink = urls[position][8];
							String cntdata = urls[position][3];
							commentcount = urls[position][12];
							flags = urls[position][14];
							fileName = urls[position][15]; 
							if(!urls[position][18].equals("")){
								url = urls[position][18]; 
							}
							String offlinecheck = urls[position][16];
							String cntType = "";

							// An empty category column becomes 999, the same code the drawer uses
							// for Home.
							if(!urls[position][3].equals(""))
								categoryCode = Integer.parseInt(urls[position][3]);
							else
								categoryCode = 999;

							// A "1" in column 16 sets the activity flag to true; any other value
							// leaves its previous value.
							if (offlinecheck.trim().equals("1"))
								ShowListNew.this.offlinecheck = true;

							if ((alllink != null && !alllink.equals(""))) 
							{
								String[] links = alllink.split("`");
								// The length checks keep short link texts from throwing. Example:
								// "i@a`j@b`f@g@pdf" gives cntType "pdf"; only two backtick parts
								// give an empty type.
								String array[] = (links.length > 2 ? links[2] : "").split("@");
								String imageLink = array[0];
								cntType = array.length > 2 ? array[2] : "";

							}
							// Only type "pdf", in any case, opens the viewer; every other type,
							// empty included, opens News.
							if(cntType.equalsIgnoreCase("pdf"))
							{
								RunPDF(fileName);
							}
							else
							{
								Intent intentnd = new Intent(ShowListNew.this, News.class);
								intentnd.putExtra("contentId",contentid);
								intentnd.putExtra("URLS",alllink); 
								intentnd.putExtra("Title",catagoryName);
								intentnd.putExtra("catCode",urls[position][3]);
								intentnd.putExtra("CommentCount",commentcount);
								intentnd.putExtra("Index",1);
								intentnd.putExtra("flags",flags);
								intentnd.putExtra("fileName",fileName); 
								intentnd.putExtra("url",url);
								intentnd.putExtra("cntType",cntType);
								intentnd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intentnd);
							}
						}

					}
				});
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page built in instantiateItem, the same object returned there.
			container.removeView((LinearLayout) object);

		}
	}

	/**
	 * Every page-change callback is empty; it only satisfies the indicator's listener slot.
	 */
	private class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) { }

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) { }

		@Override
		public void onPageSelected(int position) {  }
	}




	/**
	 * Loads a list thumbnail off the main thread: the first link's file name is read from the
	 * files directory and decoded with convertBitmap.
	 */
	private class SetImage extends AsyncTask<Void, Void, Bitmap> {

		private Context c; 
		private ImageView img;
		private String url = "";
		private boolean cancel = false;

		public SetImage(Context c, ImageView img, String url) {
			this.c = c;
			this.img = img;
			this.url = url;
		}

		/**
		 * Sets a flag checked once at the start of doInBackground; it does not stop a decode
		 * already running.
		 */
		public void cancel() {
			cancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap mybitmap=null;
			// Returns null when cancelled or when the file does not exist; a decode error is
			// ignored and also gives null.
			if(!cancel) {  
				String iconname="";
				if(!url.equals("")) {
					String[] links=url.split("`");
					String array[]=links[0].split("@");
					String imglink=array[0];  
					iconname=imglink.substring(imglink.lastIndexOf("/")+1);
				}
				if(iconname!=null)
				{
					String imgpath=c.getFilesDir().getAbsolutePath()+"/"+iconname;
					File myfileimg=new File(imgpath);
					if(myfileimg.exists())
					{
						try{
							mybitmap=convertBitmap(imgpath);		
						}
						catch(Exception e)
						{
						}
						return mybitmap;
					}
					else
						return null;
				}
				else
					return null;
			}
			else
				return null;
		}

		/**
		 * Runs on the main thread; the image view is shown even for a null result, and any error
		 * while setting it hides the view.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				img.setVisibility(View.VISIBLE);
				img.setImageBitmap(result);
			} catch (Exception e) {
				img.setImageResource(0);
				img.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Holds the views of one list row so bindView can reuse them without looking each one up
	 * again.
	 */
	static class ViewHolderItem {
		TextView tv1, tv2, tv3,subtitle,readCount;
		SetImage setimg;
		LinearLayout ll;

		ImageView imageView,statusImages1;

	}
    int[]imgArray={R.drawable.drugicon,R.drawable.cat_5,
    		R.drawable.guidelineicon,R.drawable.questionsone,
    		R.drawable.capsulec};

	int count=0;
		
	String cvecheck="false";
	@SuppressLint("ValidFragment")
	
	// Alert Dialog Manager
		  AlertDialogManager alert = new AlertDialogManager();
		/**
		 * Group titles for the drawer; onCreate reuses this field for each menu's children and
		 * then rebuilds it from the map keys.
		 */
		List<String>expandableListTitle=new ArrayList<>();
		/**
		 * One shared empty list for Home and for every menu without children; it is never added
		 * to.
		 */
		List<String>emptyChildList=new ArrayList<>();
		/**
		 * Menu name to child names; insertion order gives group order, so Home must be put first.
		 */
		LinkedHashMap<String,List<String>> expandableListDetail=new LinkedHashMap<>();
		/**
		 * The expanded group's position, or -1 before any group has been expanded.
		 */
		private int lastExpandedPosition=-1;

		/**
		 * Draws one drawer row per title with an icon named "cat_" plus the menu code at the same
		 * position.
		 */
		public class CustomListDrawer extends ArrayAdapter<String>
		{
			private final Activity context;
			private final String[] web;
			private final Integer[] imageId;
			private String[][] allabsdata;
			public CustomListDrawer(Activity context,String[] web , Integer[] imageId) {
				super(context, R.layout.slidecustomlayout,web);
				this.context = context;
				this.web = web;
				this.imageId = imageId;
			}
			public View getView(final int position, View view, ViewGroup parent) {
				LayoutInflater inflater = context.getLayoutInflater();
				// A new row is inflated on every call; the passed-in view is not reused.
				final View rowView= inflater.inflate(R.layout.slidecustomlayout, null, true);



				TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

				ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
				txtTitle.setText(web[position]);
				txtTitle.setTextColor(Color.parseColor("#ce1728"));
				 // Example: position 2 with code "4" looks up drawable "cat_4"; a missing name
				 // gives resource id 0.
				 String identifier = "cat_"+drawerDataCode[position];
				 final int res = getResources().getIdentifier(getPackageName()+":drawable/"+identifier, null, null);
		  imageView.setImageResource(res);

				return rowView;
			}
		}



	  
	  
	 	 /**
	 	  * Opens the tapped list row: finds its position, reloads its TBD46 row by content id,
	 	  * marks it read and opens a PDF or News.
	 	  */
	 	 OnClickListener optionclick = new OnClickListener() {		
	 		 // Kept on this listener and overwritten on each click.
	 		 private int readcount;
	 		 
	 		@SuppressLint("NewApi")
	 		@Override
	 		public void onClick(View v) 
	 		{
	 			System.out.println("ids are="+v.getId()+"AND parent="+R.id.coloroptionlayout);
				 
             

				 //Get parent row
             int position;
             // The row's root is the parent of the name container, or the grandparent for any
             // other clicked view; its position in the ListView picks the cursor row.
             if(v.getId()!=R.id.parentofname){
           	  
           	  LinearLayout ll =	(LinearLayout) v.getParent().getParent();
           	 position = ((ListView) ll.getParent()).getPositionForView(ll);
           	  
           	  
             }
             else {
           	  
             LinearLayout ll = (LinearLayout) v.getParent();
            
           	  position = ((ListView) ll.getParent()).getPositionForView(ll);
             
           	 
           	 
             }
             
			 Cursor cur = (Cursor) lv.getItemAtPosition(position);
			 System.out.println("LEAD POS="+position);
			 String tablename = "TBD46";
			 rw1.genericSelect("*", tablename, "", "", "", 3);
			 // Columns 0 and 1 of the adapter's cursor; column 1 is the content id used in the
			 // query below.
			 Leadname = cur.getString(0);
			 Leadid = cur.getString(1);
			 
			 String[][] ValuesForLead=null;
			 
				 SQLiteDatabase db = rw1.getWritableDatabase();
					// Index map for ValuesForLead: 1 is COL1, 2 COL3, 3 COL4, 5 COL8, 6 COL12, 7
					// COL13, 8 COL14, 9 COL15, 10 COL18, 11 COL16.
					String columns="COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17";
					ValuesForLead=rw1.genericSelect(columns, tablename, "COL1='"+Leadid+"'", "", "", 13);
					
						if(ValuesForLead!=null)
						{
						try 
						{
							String contentid= ValuesForLead[0][1];
							String catagoryName= ValuesForLead[0][3];
							String alllink= ValuesForLead[0][5];
							String commentcount= ValuesForLead[0][6];
							String flags= ValuesForLead[0][8];
							String fileName= ValuesForLead[0][9];
							String url= ValuesForLead[0][10];
							
							String cntType = "";
							String offlinecheck = ValuesForLead[0][11];
							
							// The flag is set on every click here, both ways, so it always
							// reflects the tapped row.
							if (offlinecheck.trim().equals("1"))
								ShowListNew.this.offlinecheck = true;
							else
								ShowListNew.this.offlinecheck = false;
							
							// Opening needs a connection unless this item carries the offline flag
							// "1".
							if (isNetworkAvailable() || ShowListNew.this.offlinecheck) {
								String read_countex="";
								// COL13 holds the read count; empty counts as 0.
								if(!ValuesForLead[0][7].equals("")){
								read_countex=ValuesForLead[0][7];
								readcount=Integer.parseInt(read_countex);}
								else{
								readcount=0;	
								}
								
								// Mark the item as read and bump its read count
								String updatequery = "update "+tablename+" set col9 = 'R',col13=?"+" where col9='U' AND col1 = ?";
								// Opens the database again if it has been closed since the handle
								// was taken above.
								if(!db.isOpen()){
									db = rw1.getWritableDatabase();
								}
								// Only an unread row ('U') is changed, so opening a read row again
								// keeps its count. Example: an unread row with count 4 becomes 'R'
								// with count 5; an empty count becomes 1.
								db.execSQL(updatequery, new Object[] { String.valueOf(readcount+1), contentid });
								// The third backtick-separated link holds '@'-separated parts; the third part is the content type
								if ((alllink != null && !alllink.equals(""))) {
									String[] links = alllink.split("`");
									String array[] = (links.length > 2 ? links[2] : "").split("@");
									cntType= array.length > 2 ? array[2] : "";
									}
								// A row with an empty category code (COL3) is marked read but not
								// opened.
								if(!ValuesForLead[0][2].equals("")){
								if(cntType.equalsIgnoreCase("pdf"))
								{
									
									RunPDF(fileName);
								}
								else
								{		    	 
								Intent intentabs = new Intent(ShowListNew.this, News.class);
								intentabs.putExtra("contentId",contentid);
								intentabs.putExtra("URLS",alllink);
								intentabs.putExtra("Title",catagoryName);
								intentabs.putExtra("catCode",ValuesForLead[0][2]);
								intentabs.putExtra("CommentCount",commentcount);
								intentabs.putExtra("Index",1);
								intentabs.putExtra("flags",flags);
								intentabs.putExtra("fileName",fileName);
								intentabs.putExtra("url",url);
								intentabs.putExtra("cntType",cntType);
								intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intentabs);
							}
								}
							}else {
								// Without a connection and without the offline flag, only a short
								// alert is shown and the row stays unread.
								Utility.showTempAlert(ShowListNew.this, " Network Connection Not Available ");
							}
							

						}catch (Exception e) {
							e.printStackTrace();
							}
						}else{
							// When the row is no longer in TBD46, the list is reloaded and this
							// screen is relaunched with CLEAR_TOP, which reaches onNewIntent.
							Cursor c = rw1.getCursorForTag("D46");
							mycustomCursorAdapter = new MyCursorAdapter(ShowListNew.this, c);
							lv.setAdapter(mycustomCursorAdapter);
							

							Intent intent=new Intent(ShowListNew.this,ShowListNew.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						
		
	 		}};
	
}
