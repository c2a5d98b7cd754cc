/*
 * Shows a list of articles from table TBD46 for one category, or for the user's favourites, next
 * to a navigation drawer built from the menu table TBDML. onCreate reads the category code and
 * name from the launching intent, fills the drawer's groups and children into
 * expandableListDetail, then loads rows sorted by COL17 as an integer and hands them to
 * ContentAdapter. The search box, the favourite radio buttons and onCreate all write the shared
 * dynamiclistdata array, and the item click handler reads it by position, so each of them replaces
 * the adapter and the array together. Drawer taps go through onselectCmd and onselectChild, which
 * read menu codes by group position and start other screens. Article taps mark the row read, then
 * open a PDF viewer or the News screen.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity for one category's article list; most fields below are filled in onCreate and then
 * shared by the listeners and menu callbacks.
 */
public class DynamicList extends Activity {

	ListView dylistview;

	private DrawerLayout mDrawerLayout;
	String CategoryCode, title;
	ExpandableListAdapter expandableListAdapter;
	/**
	 * Rows of TBD46 as returned by genericSelect, one inner array of 20 strings per article. List
	 * position n in dylistview is row n, so onItemClick reads columns by the same index the
	 * adapter shows. A null query result is replaced by a single placeholder row.
	 */
	String[][] dynamiclistdata;
	RadioGroup rGroup;
	ReadWriteData rw1;
	private SearchView searchView;
	/**
	 * Menu codes of the children of whichever drawer group was handled last, either by the loop in
	 * onCreate or by onselectCmd. onselectChild indexes it by child position, so it matches the
	 * tapped group only after that group's header has been clicked.
	 */
	private String[] subMenuCode;
	private String[] subMenuName;
	private String[][] strDrawerdata;
	boolean offlinecheck;
	/**
	 * Parallel arrays indexed by drawer group position: index 0 is the Home entry with code "999",
	 * and index i holds the i-th top-level menu row after it.
	 */
	String []drawerDataCode;String[] drawerDataName;

	Integer[] imageIdsliding = { R.drawable.cat_100, R.drawable.cat_101,
			R.drawable.cat_1, R.drawable.cat_103, R.drawable.cat_2,
			R.drawable.cat_3, R.drawable.cat_4, R.drawable.eventcalender, R.drawable.cat_102,R.drawable.cat_6,R.drawable.cat_7,R.drawable.cat_7};
	/**
	 * Set to "1111" only in favourite mode and passed unchanged to News as the FLIST extra; it
	 * stays empty for category lists.
	 */
	private String favourate_list = "";
	int PDF_REQ_CODE = 10000;
	ContentAdapter adapter;
	/**
	 * Id of the favourites radio button now selected; the search listener reads it to choose the
	 * COL19 value to filter on. It stays 0 outside favourite mode.
	 */
	int checked = 0;
	private ActionBarDrawerToggle mDrawerToggle;
	String[] st_sys01 = null;
	String cvecheck ="false";
	private ExpandableListView mDrawerList;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// permitAll lifts the StrictMode thread limits, so the database queries run directly in
		// these callbacks are not flagged.
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Both extras come from the launching intent. title must end up non-null, because it is
		// compared with equalsIgnoreCase further down without a null check.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			CategoryCode = extras.getString("CategoryCode");
			title = extras.getString("CategoryName");			
		}
		
		setContentView(R.layout.dynamiclistview);
		setTitle(title);
		// Opens the helper over the database named in EntryActivity with version 1; every query in
		// this screen goes through rw1.
		rw1 = new ReadWriteData(this, EntryActivity.dbName, null, 1);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layoutd);
		 // A transparent scrim keeps the list behind the open drawer undimmed.
		 mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
		Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India.", this);
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer_listd);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// Ties the drawer to the action bar home button. onPostCreate and onConfigurationChanged
		// forward to it so the icon state stays in step, and closing the drawer puts the category
		// title back.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			@SuppressLint("NewApi")
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(title);
			}

			@SuppressLint("NewApi") 
			@Override
			public void onDrawerOpened(View drawerView) {
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// Top-level menu rows are those with MENUPARENTCODE '0'. Column 1 of each row is read as
		// the menu code and column 2 as its display name.
		strDrawerdata = rw1.genericSelect("*", "TBDML",
				" MENUPARENTCODE = '0'", "", "", 5);
	
		// The empty catch swallows failures, so a failure partway keeps only the groups already
		// added to the map.
		try {
		if(strDrawerdata!=null){
			// One slot more than the query returned, because slot 0 is kept for Home. The loop
			// runs i up to length inclusive and reads source row i-1; for three menu rows the
			// arrays hold Home plus those three, in query order.
			drawerDataCode = new String[strDrawerdata.length + 1];
			drawerDataName = new String[strDrawerdata.length + 1];
			for (int i = 0; i <=strDrawerdata.length ; i++) {
				if(i==0){
				drawerDataCode[i] = "999";
				drawerDataName[i] = "Home";
				// Home shares the always-empty emptyChildList, so it shows no children.
				expandableListDetail.put(drawerDataName[i], emptyChildList);
				}else{
				drawerDataCode[i] = strDrawerdata[i-1][1];
				drawerDataName[i] = strDrawerdata[i-1][2];
				// Children are ordered by MENUNAME, the same order onselectCmd uses when it
				// rebuilds subMenuCode, so a child position means the same menu code in both
				// places.
				String[][] submenu = rw1.getTableDataGeneric("TBDML", 5," WHERE MENUPARENTCODE = '" + drawerDataCode[i] + "'", " order by MENUNAME", "", false);
				if(submenu != null) {
						subMenuCode = new String[submenu.length];
						subMenuName = new String[submenu.length];
						// A fresh list per group, so each map entry keeps its own children instead
						// of sharing one list.
						expandableListTitle = new ArrayList<String>();
						for (int j = 0; j < submenu.length; j++) {
							subMenuCode[j] = submenu[j][1];
							subMenuName[j] = submenu[j][2];
							expandableListTitle.add(submenu[j][2]);							
						}
						// A LinkedHashMap keeps insertion order, so group positions follow
						// drawerDataCode indices as long as every menu name is distinct. A
						// repeated name replaces the earlier key in place and shifts the positions
						// after it.
						expandableListDetail.put(drawerDataName[i],
							expandableListTitle);
				}else
					expandableListDetail.put(drawerDataName[i], emptyChildList);
				}
			}
		}
		}catch(Exception ex){}
		
		// Group titles are rebuilt from the map keys in insertion order, after the loop reused
		// this field for the child lists.
		expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
		expandableListAdapter = new ExpandableListAdapter(this,	expandableListTitle, expandableListDetail, drawerDataCode);
		mDrawerList.setAdapter(expandableListAdapter);
		mDrawerList.setOnGroupClickListener(new OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					// Returning false lets the list still expand or collapse the group after
					// onselectCmd has run. For codes whose case checks submenuParent, a group with
					// children only refreshes subMenuCode, so the user sees nothing but the
					// expansion.
					onselectCmd(groupPosition,1);
						return false;
				}
		});
		mDrawerList.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
					// Relies on subMenuCode having been filled for this group by the header click
					// that expanded it.
					onselectChild(groupPosition,childPosition);
				return false;
			}
		});
		
		// Keep only one drawer group expanded at a time
		mDrawerList.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				
					// -1 means no group has been expanded yet, so nothing is collapsed on the
					// first expansion.
					if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
							mDrawerList.collapseGroup(lastExpandedPosition);
					}
					lastExpandedPosition = groupPosition;
				
			}
		});

		st_sys01 = rw1.getConfigData("CVR");

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));

		dylistview = (ListView) findViewById(R.id.dylistview);
		
		// A category named "favourite", in any letter case, switches to favourite mode: rows are
		// chosen by COL19 instead of COL3, and the radio group is shown. CAST(COL17 as integer)
		// sorts numerically, so a row with COL17 "10" comes before one with "9", which plain text
		// ordering would reverse.
		if (!title.equalsIgnoreCase("favourite")) {
			 dynamiclistdata = rw1.genericSelect("*", "TBD46", "COL3='"
					+ CategoryCode + "' Order by CAST(COL17 as integer) desc", "", "", 20);
		} else {
			favourate_list = "1111";
			 dynamiclistdata = rw1.genericSelect("*", "TBD46","COL19 = '1' Order by CAST(COL17 as integer) desc", "", "", 20);
			// Favourites start on the readltr button, which matches the COL19 = '1' query just
			// run.
			checked = R.id.readltr;
			rGroup = (RadioGroup) findViewById(R.id.rGroup);
			rGroup.setVisibility(View.VISIBLE);
			// Each radio change reruns its query, rebuilds the adapter and calls
			// invalidateOptionsMenu, which builds a new search view with an empty query. readltr
			// selects COL19 '1' rows and allFav selects COL19 '2' rows.
			rGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.readltr) {
						invalidateOptionsMenu();
						checked = R.id.readltr;
						 dynamiclistdata = rw1.genericSelect("*", "TBD46", "COL19='1' Order by CAST(COL17 as integer) desc", "", "", 20);
						// Same placeholder as in onCreate: one row of empty strings whose column 5
						// carries the message, so the adapter always has a row to show.
						if (dynamiclistdata == null) {
							dynamiclistdata = new String[1][20];
							dynamiclistdata[0][0] = "";
							dynamiclistdata[0][1] = "";
							dynamiclistdata[0][2] = "";
							dynamiclistdata[0][3] = "";
							dynamiclistdata[0][4] = "";
							dynamiclistdata[0][6] = "";
							dynamiclistdata[0][7] = "";
							dynamiclistdata[0][8] = "";
							dynamiclistdata[0][9] = "";
							dynamiclistdata[0][10] = "";
							dynamiclistdata[0][11] = "";
							dynamiclistdata[0][12] = "";
							dynamiclistdata[0][13] = "";
							dynamiclistdata[0][14] = "";
							dynamiclistdata[0][15] = "";
							dynamiclistdata[0][16] = "";
							dynamiclistdata[0][17] = "";
							dynamiclistdata[0][18] = "";
							dynamiclistdata[0][19] = "";
							dynamiclistdata[0][5] = "No Article Available";

						}
						 adapter = new ContentAdapter(DynamicList.this,android.R.layout.simple_list_item_1,dynamiclistdata);
						 dylistview.setAdapter(adapter);
					} else if (checkedId == R.id.allFav) {
						invalidateOptionsMenu();
						dynamiclistdata = rw1.genericSelect("*", "TBD46","COL19='2' Order by CAST(COL17 as integer) desc", "", "", 20);
						checked = R.id.allFav;
						if (dynamiclistdata == null) {
							dynamiclistdata = new String[1][20];
							dynamiclistdata[0][0] = "";
							dynamiclistdata[0][1] = "";
							dynamiclistdata[0][2] = "";
							dynamiclistdata[0][3] = "";
							dynamiclistdata[0][4] = "";
							dynamiclistdata[0][6] = "";
							dynamiclistdata[0][7] = "";
							dynamiclistdata[0][8] = "";
							dynamiclistdata[0][9] = "";
							dynamiclistdata[0][10] = "";
							dynamiclistdata[0][11] = "";
							dynamiclistdata[0][12] = "";
							dynamiclistdata[0][13] = "";
							dynamiclistdata[0][14] = "";
							dynamiclistdata[0][15] = "";
							dynamiclistdata[0][16] = "";
							dynamiclistdata[0][17] = "";
							dynamiclistdata[0][18] = "";
							dynamiclistdata[0][19] = "";
							dynamiclistdata[0][5] = "No Article Available";
						}
						 adapter = new ContentAdapter(DynamicList.this,android.R.layout.simple_list_item_1,dynamiclistdata);
						 dylistview.setAdapter(adapter);
						 
					}
				}
			});
		}

		// Any null result from the category or favourites query becomes one placeholder row in
		// which column 5 is the only non-empty field. Tapping it passes the network check only
		// when online, runs the read update against an empty content id, and opens nothing,
		// because column 3 is empty.
		if (dynamiclistdata == null) {
			dynamiclistdata = new String[1][20];
			dynamiclistdata[0][0] = "";
			dynamiclistdata[0][1] = "";
			dynamiclistdata[0][2] = "";
			dynamiclistdata[0][3] = "";
			dynamiclistdata[0][4] = "";
			dynamiclistdata[0][6] = "";
			dynamiclistdata[0][7] = "";
			dynamiclistdata[0][8] = "";
			dynamiclistdata[0][9] = "";
			dynamiclistdata[0][10] = "";
			dynamiclistdata[0][11] = "";
			dynamiclistdata[0][12] = "";
			dynamiclistdata[0][13] = "";
			dynamiclistdata[0][14] = "";
			dynamiclistdata[0][15] = "";
			dynamiclistdata[0][16] = "";
			dynamiclistdata[0][17] = "";
			dynamiclistdata[0][18] = "";
			dynamiclistdata[0][19] = "";
			dynamiclistdata[0][5] = "No Article Available";

		}
		// The adapter gets this array itself, so each path that replaces dynamiclistdata also
		// builds a new adapter, as every query path here does.
		adapter = new ContentAdapter(DynamicList.this,android.R.layout.simple_list_item_1,dynamiclistdata);
		
		dylistview.setAdapter(adapter);
		
		dylistview.setOnItemClickListener(new OnItemClickListener() {
					private int catCode;
					private int readcount;

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (dynamiclistdata != null) {
							// Column map for a tapped row: 1 content id, 3 category code, 4
							// category name, 8 link string, 12 comment count, 13 read count, 14
							// flags, 15 file name, 16 offline flag, 18 url.
							String contentid = dynamiclistdata[position][1];
							String catagoryName = dynamiclistdata[position][4];
							String alllink = dynamiclistdata[position][8];
							String commentcount = dynamiclistdata[position][12];
							String flags = dynamiclistdata[position][14];
							String fileName =dynamiclistdata[position][15];
							String url = dynamiclistdata[position][18];
							String cntType ="";
							
							String onofflinecheck = dynamiclistdata[position][16];
							// offlinecheck follows the flag of the row tapped.
							if (onofflinecheck.trim().equals("1")) {
								offlinecheck = true;
							} else {
								offlinecheck = false;
							}
							// A row whose offline flag is "1" opens even with no network. Any
							// other row needs an active connection, and without one only an alert
							// is shown.
							if (isNetworkAvailable() != true
									&& offlinecheck != true) {
								Utility.showTempAlert(
										DynamicList.this,
										" Network Connection Not Available ");

							} else {
								// An empty read count counts as 0; a non-numeric value would throw
								// NumberFormatException from parseInt.
								if (!dynamiclistdata[position][13]
										.equals("")) {
									readcount = Integer
											.parseInt(dynamiclistdata[position][13]);
								} else {
									readcount = 0;
								}
								// Updating read counts while
								// opening the article in detail
								// page
								SQLiteDatabase db = rw1
										.getWritableDatabase();
								if (!db.isOpen())
									db = rw1.getWritableDatabase();
								try {
									// Only unread rows (col9 'U') change, so the count rises once
									// per article. A first open with col13 "4" writes "5" and sets
									// col9 to 'R', and later opens match nothing. Bound parameters
									// carry the new count and the content id; a failed update is
									// ignored and the article still opens.
									db.execSQL("update tbd46 set col9 = 'R',col13=? "
											+ "where col9='U' AND col1 = ?",
											new Object[] { String.valueOf(readcount + 1), contentid });
								} catch (Exception e) {
								}
								if (alllink != null && !alllink.equals("")) {
									// The link string is split on '`', and the third field is
									// split on '@'. Part 0 is the image link and part 2 is the
									// content type. For example, "a`b`img/x.png@y@pdf" gives
									// cntType "pdf". Fewer links or parts leave cntType empty.
									String[] links = alllink.split("`");
									String[] array = (links.length > 2 ? links[2] : "").split("@");
									cntType = array.length > 2 ? array[2] : "";
								}
								// An empty category code stops here, which is why the placeholder
								// row opens nothing. PDF content goes to the external viewer by
								// file name; everything else opens News with Index 2, while the
								// drawer's code 125 path passes 1.
								if (!dynamiclistdata[position][3].equals("")) {
									if(cntType.equalsIgnoreCase("pdf")){
										RunPDF(fileName);
									}else{
									Intent intent = new Intent(DynamicList.this, News.class);
									intent.putExtra("contentId", contentid);
									intent.putExtra("URLS", alllink);
									intent.putExtra("Title",catagoryName);
									intent.putExtra("flags", flags);
									intent.putExtra("fileName", fileName);
									intent.putExtra("FLIST",favourate_list);
									intent.putExtra("catCode", dynamiclistdata[position][3]);
									intent.putExtra("CommentCount", commentcount);
									intent.putExtra("Index", 2);
									intent.putExtra("url", url);
									intent.putExtra("cntType", cntType);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									}
								}
							}
						}
					}
		});
	}

	/**
	 * Handles a tap on a drawer group header. index is the group position and child is not read.
	 * The code comes from drawerDataCode[index], so index must lie within the arrays built in
	 * onCreate, and the code must parse as an integer.
	 */
	@SuppressLint("NewApi") 
	public void onselectCmd(int index, int child) {
		String[][] selectedMenu = rw1.genericSelect("*", "TBDML","MENUCODE='"+ drawerDataCode[index]+ "'", "", "", 5);
				int menuCode = Integer.parseInt(drawerDataCode[index]);
		// Rebuilds subMenuCode from this group's children, ordered by MENUNAME like the drawer's
		// child lists, so a later child tap reads the right code. When the group has no children,
		// the array left by an earlier group stays as it was.
		String[][] submenuParent = rw1.genericSelect("*", "TBDML",	" MENUPARENTCODE = '" + drawerDataCode[index] + "' order by MENUNAME", "", "",	5);				
		if(submenuParent!=null){
			subMenuCode = new String[submenuParent.length];
			for (int i = 0; i < submenuParent.length; i++) {
				subMenuCode[i] = submenuParent[i][1];
			}
		}
		// For most codes a group with children only expands, and the screen changes only when it
		// has none. Codes 103, 105, 125 and 999 act whether or not children exist. A code with no
		// case does nothing beyond the subMenuCode refresh.
		switch (menuCode) {
		case 1:case 3:case 4:case 5:case 6:case 100:case 101:case 102:case 126:
			if(submenuParent==null){
				mDrawerLayout.closeDrawers();
				// Reopens this same activity with the chosen menu's code and name as its category;
				// the new instance reads them in onCreate.
				Intent intentabs = new Intent(DynamicList.this,DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
			case 103:
			mDrawerLayout.closeDrawers();
			// Opens an external web page through whatever app handles ACTION_VIEW for that
			// address.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.nikshay.gov.in"));
			startActivity(intent);
			break;
			case 104:
			if(submenuParent==null){
				mDrawerLayout.closeDrawers();
				Intent intentcontactus = new Intent(DynamicList.this,ContactUsActivity.class);
				intentcontactus.putExtra("CategoryCode", selectedMenu[0][1]);
				intentcontactus.putExtra("CategoryName", selectedMenu[0][2]);
				intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentcontactus);
			}
				break;
			case 105:
			mDrawerLayout.closeDrawers();
			Intent intentqueries = new Intent(DynamicList.this,QueriesList.class);
			intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentqueries);
			break;
				
			case 106:
			if(submenuParent==null){
				mDrawerLayout.closeDrawers();
				// Builds a request string from the user code and client id stored in EntryActivity
				// and hands it to NewStartSync to execute.
				String str_reqFormat = "["+ EntryActivity.st_str_UserCode+ "^" + EntryActivity.st_str_ClientID + "{%IRQRY^$^^^^^^^%]";
				NewStartSync ns = new NewStartSync(DynamicList.this,	105, 0);
				ns.execute(str_reqFormat);
			}
				break;

			case 122:case 123:
				if(submenuParent==null){
					mDrawerLayout.closeDrawers();
					// The numeric menu code itself goes to CommentActivity as the "code" extra, so
					// codes 122 and 123 share one screen.
					Intent intentcontactus = new Intent(DynamicList.this,CommentActivity.class);
					intentcontactus.putExtra("code", menuCode);
					intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentcontactus);
				}
					break;
				
			// This query names 13 columns, so result indexes shift: 1 is COL1 content id, 2 COL3
			// category code, 3 COL4 name, 5 COL8 links, 6 COL12, 8 COL14, 9 COL15, 10 COL18. Only
			// the first matching row is used.
			case 125:String[][] ValuesForLead = rw1.genericSelect("COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17",
					"TBD46", "COL3= '" + menuCode + "'", "", "", 13);
			String contentid = "", catagoryName = "", alllink = "", commentcount = "", flags = "", fileName = "", url = "", cntType = "", catCode = "";
			if (ValuesForLead != null) {
				try {
					contentid = ValuesForLead[0][1];
					catagoryName = ValuesForLead[0][3];
					alllink = ValuesForLead[0][5];
					commentcount = ValuesForLead[0][6];
					flags = ValuesForLead[0][8];
					fileName = ValuesForLead[0][9];
					url = ValuesForLead[0][10];
					catCode = ValuesForLead[0][2];
					cntType = "";
					// This split indexes without length checks. A link string with fewer than
					// three fields or parts raises an exception that the catch swallows, leaving
					// cntType empty and the fields assigned before it intact.
					if (alllink != null && !alllink.equals("")) {
						String[] array = (alllink.split("`")[2])	.split("@");
						cntType = array[2];
					}
	
				} catch (Exception e) {
				}
			} else {
	
				// With no stored content for code 125, News is pointed at a bundled HTML asset,
				// with file name and url both set to that asset path.
				contentid = "";
				catagoryName = "Disclaimer";
				alllink = "";
				commentcount = "";
				flags = "";
				fileName = "file:///android_asset/disclaimer/disclaimer.htm";
				url = "file:///android_asset/disclaimer/disclaimer.htm";
				cntType = "";
				catCode = "125";
				alllink = "";
			}
			Intent intentdis = new Intent(DynamicList.this, News.class);
			intentdis.putExtra("contentId", contentid);
			intentdis.putExtra("URLS", alllink);
			intentdis.putExtra("Title", catagoryName);
			intentdis.putExtra("catCode", catCode);
			intentdis.putExtra("CommentCount", commentcount);
			intentdis.putExtra("Index", 1);
			intentdis.putExtra("flags", flags);
			intentdis.putExtra("fileName", fileName);
			intentdis.putExtra("url", url);
			intentdis.putExtra("cntType", cntType);
			intentdis.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentdis);

			break;

			// 999 is the code given to the Home entry in onCreate.
			case 999:
				mDrawerLayout.closeDrawers();
				Intent intenthome = new Intent(DynamicList.this,	ShowListNew.class);
				intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intenthome);
				break;
	}
	}
	/**
	 * Handles a child tap. The menu row is looked up by the child's code and its parent's code,
	 * but the switch runs on the parent's code. Only parents 1, 3, 4, 5, 6, 102 and 126 reopen
	 * this screen on the child's category, and a tap under any other parent has no effect.
	 * selectedMenu[0] is read without a null check, so the lookup must find the row.
	 */
	public void onselectChild(int index,int child) {
		String[][] selectedMenu = rw1.genericSelect("*", "TBDML","MENUCODE='"+ subMenuCode[child]+ "' AND MENUPARENTCODE = '" + drawerDataCode[index] + "'", "", "",5);
				int menuCode = Integer.parseInt(drawerDataCode[index]);
		switch (menuCode) {
				case 1:case 3:case 4:case 5:case 6:case 102:case	126:
			mDrawerLayout.closeDrawers();
			Intent intentabs = new Intent(DynamicList.this,DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
		break;
			}
	}
	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * the result is false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Takes a file name relative to the app's internal files directory. If the file exists, it is
	 * made readable by all so the outside viewer given a file Uri can open it, and the viewer is
	 * launched for result with PDF_REQ_CODE. If no app can handle the intent, the exception is
	 * only printed. A missing file shows a toast saying the PDF is still downloading.
	 */
	public void RunPDF(String pathcontent) {

		String path = getFilesDir().getAbsolutePath() + "/" + pathcontent;
		File file = new File(path);
		if (file.exists()) {
			file.setReadable(true,false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			try {
				startActivityForResult(intent, PDF_REQ_CODE);
			}

			catch (Exception e) {
				System.out.println("PDF Exception = = = >" + e.toString());
			}
		} else {
			Toast.makeText(DynamicList.this,"Please wait PDF being downloaded.....", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Builds the search box each time the menu is created, including after invalidateOptionsMenu.
	 * The framework views are found by id name so the close, open and magnifier icons and the text
	 * colours can be restyled. Each lookup must find its view, since the results are used without
	 * null checks.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 searchView = new SearchView(this);
		searchView.setQueryHint("Enter Text");
		 int closeButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
		    ImageView closeButtonImage = (ImageView) searchView.findViewById(closeButtonId);
		    closeButtonImage.setImageResource(R.drawable.ic_action_cross);
		    int openButtonId = getResources().getIdentifier("android:id/search_button", null, null);
			ImageView openButtonImage = (ImageView) searchView.findViewById(openButtonId);
			openButtonImage.setImageResource(R.drawable.search_button);
			int sButtonId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
			ImageView sButtonImage = (ImageView) searchView.findViewById(sButtonId);
			sButtonImage.setImageResource(R.drawable.search_button);
			int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
			EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
			searchEditText.setHintTextColor(Color.WHITE);
			searchEditText.setTextColor(Color.parseColor("#FFFFFF"));
			searchView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
			 	
				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
			         mDrawerLayout.closeDrawers();
				}

				if (!newText.equals("")) {
					// Escape quotes so the search text stays inside the SQL literal
					String safeText = newText.replace("'", "''");
					// For the input it's, the pattern becomes '%it''s%', which SQLite reads back
					// as it's.
					if (!title.equalsIgnoreCase("favourite")) {
						 dynamiclistdata = rw1.genericSelect("*", "TBD46",
								"(COL5 like '%" + safeText + "%' or COL6 like '%"
										+ safeText + "%') and col3 = '" + CategoryCode + "' Order by CAST(COL17 as integer) desc", "", "",
								20);
					} else {
						if (checked == R.id.readltr) {
							 dynamiclistdata = rw1.genericSelect("*", "TBD46", 
									 "(COL5 like '%"+ safeText	+ "%' or COL6 like '%" + safeText + "%') and COL19='1' Order by CAST(COL17 as integer) desc", "","", 20);
						} else {
							 dynamiclistdata = rw1.genericSelect("*","TBD46","(COL5 like '%"+ safeText+ "%' or COL6 like '%"
							+ safeText	+ "%') and COL19='2' Order by CAST(COL17 as integer) desc","", "", 20);
						}

					}
				} else {
					if (!title.equalsIgnoreCase("favourite")) {
						 dynamiclistdata = rw1.genericSelect("*", "TBD46", "COL3='"
								+ CategoryCode + "' Order by CAST(COL17 as integer) desc", "", "", 20);
					} else {
						// Clearing the search in favourite mode adds col19 <> '' to the same COL19
						// filter the radio buttons use.
						if (checked == R.id.readltr) {
							 dynamiclistdata = rw1.genericSelect("*", "TBD46",
									" col19 <> '' and COL19 = '1' Order by CAST(COL17 as integer) desc", "",
									"", 20);

						} else {
							 dynamiclistdata = rw1.genericSelect("*", "TBD46",
									" col19 <> '' and COL19 = '2' Order by CAST(COL17 as integer) desc", "",
									"", 20);

						}
					}

				}

				if (dynamiclistdata == null) {
					dynamiclistdata = new String[1][20];
					dynamiclistdata[0][0] = "";
					dynamiclistdata[0][1] = "";
					dynamiclistdata[0][2] = "";
					dynamiclistdata[0][3] = "";
					dynamiclistdata[0][4] = "";
					dynamiclistdata[0][6] = "";
					dynamiclistdata[0][7] = "";
					dynamiclistdata[0][8] = "";
					dynamiclistdata[0][9] = "";
					dynamiclistdata[0][10] = "";
					dynamiclistdata[0][11] = "";
					dynamiclistdata[0][12] = "";
					dynamiclistdata[0][13] = "";
					dynamiclistdata[0][14] = "";
					dynamiclistdata[0][15] = "";
					dynamiclistdata[0][16] = "";
					dynamiclistdata[0][17] = "";
					dynamiclistdata[0][18] = "";
					dynamiclistdata[0][19] = "";
					dynamiclistdata[0][5] = "No Article Available";
				}
				 adapter = new ContentAdapter(DynamicList.this,android.R.layout.simple_list_item_1,dynamiclistdata);
				 dylistview.setAdapter(adapter);
			
				// Returning false leaves the SearchView to its default handling.
				return false;
			}
		});
		
		// The drawable id doubles as the menu item id, and the search view is always shown in the
		// action bar as the item's action view.
		menu.add(0, R.drawable.search_button, 1, "Search").setIcon(R.drawable.search_button)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		         // Pass the event to ActionBarDrawerToggle, if it returns
		         // true, then it has handled the app icon touch event
		         if (mDrawerToggle.onOptionsItemSelected(item)) {
		             return true;
		        } 

		         return super.onOptionsItemSelected(item);
		    }

	@Override
	public void onResume() {
		super.onResume();
		// Closes the drawer whenever the screen comes back to the foreground, so the list shows
		// with the drawer shut.
		mDrawerLayout.closeDrawers();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Otherwise it starts ShowListNew with CLEAR_TOP and
		// then finishes this screen through the default back handling.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        } else {
			Intent intent = new Intent(DynamicList.this, ShowListNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			super.onBackPressed();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's open or closed state once the activity's
		// state has been restored.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * These fields have initializers, which run before onCreate, so the map and lists exist when
	 * onCreate fills them. expandableListTitle is reused, first as each group's child list and
	 * then as the list of group titles.
	 */
	List<String> expandableListTitle = new ArrayList<String>();
	/**
	 * One shared empty list used as the children of Home and of any group without submenu rows.
	 */
	List<String> emptyChildList = new ArrayList<String>();
	LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();
	private int lastExpandedPosition = -1;
	
	/**
	 * Drawer adapter with one row per name in web. Each row inflates slidecustomlayout, shows the
	 * name and picks its icon by drawable name.
	 */
	public class CustomListDrawerd extends ArrayAdapter<String> {
		private final Activity context;
		private final String[] web;
		private final Integer[] imageId;
		private String[][] allabsdata;

		public CustomListDrawerd(Activity context, String[] web, Integer[] imageId) {
			super(context, R.layout.slidecustomlayout, web);
			this.context = context;
			this.web = web;
			this.imageId = imageId;
			
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			LayoutInflater inflater = context.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.slidecustomlayout, null,true);
			TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
			txtTitle.setText(web[position]);
			// The icon is the drawable named "cat_" plus the menu code at the same position in
			// drawerDataCode; for example, code 103 gives cat_103. getIdentifier returns 0 when no
			// such drawable exists.
			String identifier = "cat_" + drawerDataCode[position];
			int res = getResources().getIdentifier(getPackageName()	+ ":drawable/" + identifier, null, null);
			imageView.setImageResource(res);
			return rowView;
		}
	}
}
