/*
 * Shows either a disclaimer or a contact layout, chosen by the incoming category name, next to a
 * slide-out navigation drawer built from the TBDML menu table. onCreate reads the intent extras
 * and opens the database helper. It then loads the top-level menu rows (parent code '0'), puts a
 * fixed Home entry with code "999" in front of them, and fills an insertion-ordered map from each
 * top-level name to its children's names sorted by name. That map feeds an ExpandableListAdapter.
 * Group and child taps go to onselectCmd and onselectChild, which query the tapped row again and
 * switch on the top-level code to choose the next screen. Both methods share the drawerDataCode
 * and subMenuCode arrays.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactUsActivity extends Activity {
	/**
	 * Both values come from the launching intent's extras; title selects the layout and is shown
	 * again as the action-bar title each time the drawer closes.
	 */
	String CategoryCode, title;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private  ExpandableListView mDrawerList;
	ExpandableListAdapter expandableListAdapter;
	
	/**
	 * Holds the codes of the most recently loaded submenu. onCreate overwrites it for each group,
	 * and onselectCmd overwrites it on every group tap. onselectChild indexes it by child
	 * position, so it only matches when the group tap for the same group ran first.
	 */
	private String[] subMenuCode,subMenuName;
	/**
	 * Top-level TBDML rows; column 1 is read as the menu code and column 2 as the menu name.
	 */
	private String[][] strDrawerdata;
	/**
	 * One slot longer than the top-level rows: index 0 is Home, and index i holds row i-1.
	 */
	private String drawerDataCode[],drawerDataName[];
	private ReadWriteData rw1;
	
	Integer[] imageIdsliding={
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
			R.drawable.cat_7,
		   };
	
	int width=0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			CategoryCode = extras.getString("CategoryCode");
			title = extras.getString("CategoryName");
		}
		rw1=new ReadWriteData(this, EntryActivity.dbName, null, 1);
		// Case-insensitive match, so "Disclaimer" or "DISCLAIMER" both pick the disclaimer layout;
		// every other name gets the contact layout, and both must contain the drawer ids looked up
		// next.
		if(title.equalsIgnoreCase("disclaimer"))
			setContentView(R.layout.disclaimer);
		else
			setContentView(R.layout.contact);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layoutcontacts);
		// A transparent scrim leaves the content behind an open drawer undimmed.
		mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer_listcontacts);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The toggle ties the action-bar home button to the drawer; on close it puts the category
		// title back, and opening changes nothing.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,R.string.drawer_open, R.string.drawer_close) {
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(title);
			}
			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		strDrawerdata = rw1.genericSelect("*", "TBDML", " MENUPARENTCODE = '0'", "", "", 5);
		
		// Any exception while building is swallowed, so the drawer shows whatever groups were
		// added before the failure.
		try {
			// When the query returns null, both code arrays stay null and the map stays empty, so
			// the adapter gets no groups.
			if(strDrawerdata != null){
				drawerDataCode = new String[strDrawerdata.length+1];
				drawerDataName = new String[strDrawerdata.length+1];
				// Runs length+1 times because of the Home slot; with 3 rows, i goes 0..3 and row 0
				// lands at index 1.
				for (int i = 0; i <= strDrawerdata.length; i++) {
					if(i == 0) {
							drawerDataCode[i] = "999";
							drawerDataName[i] = "Home";
							// Home never has children; it shares the single emptyChildList
							// instance.
							expandableListDetail.put(drawerDataName[i], emptyChildList);
					} else {
							drawerDataCode[i] = strDrawerdata[i-1][1];
							drawerDataName[i] = strDrawerdata[i-1][2];

                            // Children are matched by the parent's code and sorted by MENUNAME.
                            // onselectCmd uses the same ordering, so child position j maps to the
                            // same subMenuCode[j].
                            String[][] submenu = rw1.getTableDataGeneric("TBDML", 5, " WHERE MENUPARENTCODE = '" + drawerDataCode[i] + "'", " order by MENUNAME", "", false);
                            if (submenu != null) {
                                subMenuCode = new String[submenu.length];
                                subMenuName = new String[submenu.length];

                                // A fresh list per group, so each map entry keeps its own children
                                // instead of one shared list.
                                expandableListTitle = new ArrayList<String>();
                                for (int j = 0; j < submenu.length; j++) {
                                    subMenuCode[j] = submenu[j][1];
                                    subMenuName[j] = submenu[j][2];
                                    expandableListTitle.add(submenu[j][2]);
                                }
                                // Keys are display names. If a name repeats, put replaces the
                                // earlier list but keeps the earlier position, so the map would
                                // then have fewer groups than drawerDataCode has slots.
                                expandableListDetail.put(drawerDataName[i], expandableListTitle);
                            } else {
                                expandableListDetail.put(drawerDataName[i], emptyChildList);
                            }
                    }
				}
			}
		} catch (Exception e) {
		}
		
		// Group titles are the map keys in insertion order, so with distinct names group position
		// p matches drawerDataCode[p].
		expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
		expandableListAdapter = new ExpandableListAdapter(this, expandableListTitle, expandableListDetail, drawerDataCode);
		mDrawerList.setAdapter(expandableListAdapter);
		mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				int index = groupPosition;
				// Every group tap, Home included, goes through onselectCmd, which also reloads
				// subMenuCode for that group before any child of it can be tapped; returning false
				// keeps the normal expand and collapse.
				onselectCmd(index,1);
				return false;
			}
		});
		
		mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		    	onselectChild(groupPosition,childPosition);
		        return false;
		    }
		});
		
		// Keep only one group expanded at a time
		mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		    @Override
		    public void onGroupExpand(int groupPosition) {

		        // -1 means nothing has been expanded yet; with group 2 open, expanding group 4
		        // collapses 2 and records 4.
		        if ((lastExpandedPosition != -1) && (groupPosition != lastExpandedPosition)) {
		            mDrawerList.collapseGroup(lastExpandedPosition);

		        }
		        lastExpandedPosition = groupPosition;
		    }
		});
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0183a8")));
		setTitle(title);
	}

	/**
	 * Looks up the tapped top-level row and reloads its children into subMenuCode, then switches
	 * on the numeric code. Most cases navigate only when the entry has no children, since a tap on
	 * a parent just expands it.
	 */
	@SuppressLint("NewApi")
	public void onselectCmd(int index, int child) {
		int menuCode;
		String[][] selectedMenu = rw1.genericSelect("*", "TBDML","MENUCODE='" + drawerDataCode[index] + "'","", "", 5);
		// Codes are numeric strings: Home's "999" parses to 999 and hits the first case.
		menuCode = Integer.parseInt(drawerDataCode[index]);
		
		// ORDER BY is carried inside the where text; it gives the same MENUNAME order as
		// onCreate's child query.
		String[][] submenuParent = rw1.genericSelect("*", "TBDML", " MENUPARENTCODE = '" + drawerDataCode[index] + "' order by MENUNAME", "", "", 5);
		// With no children, subMenuCode keeps the codes from the previously loaded group.
		if(submenuParent != null) {
			subMenuCode = new String[submenuParent.length];
			for (int i = 0; i < submenuParent.length; i++) {
				subMenuCode[i] = submenuParent[i][1];
			}
		}
	
		// Codes without a case do nothing beyond the reload above.
		switch (menuCode) {
		case 999:
			mDrawerLayout.closeDrawers();
			Intent intenthome = new Intent(this, ShowListNew.class);
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			break;
		case 1:
			// selectedMenu[0] is the tapped row; its code and name travel under the same extra
			// keys this activity reads in onCreate.
			if(submenuParent == null ) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 100:
		case 3:
			if(submenuParent == null ) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 4:
			if(submenuParent == null ) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 5:
			if(submenuParent == null ) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 6:
			if(submenuParent == null ) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 101:
			if(submenuParent == null ) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 102:
			if(submenuParent == null) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 126:
			if(submenuParent == null) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		// Codes 122 and 123 pass the parsed integer code to CommentActivity instead of the row's
		// fields.
		case 122:
			if(submenuParent == null) {
				mDrawerLayout.closeDrawers();
				Intent intentcontactus = new Intent(this, CommentActivity.class);
				intentcontactus.putExtra("code", menuCode);
				intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentcontactus);
			}
			break;
		case 123:
			if(submenuParent == null) {
				mDrawerLayout.closeDrawers();
				Intent intentcontactus = new Intent(this, CommentActivity.class);
				intentcontactus.putExtra("code", menuCode);
				intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentcontactus);
			}
			break;
		case 104:
			if(submenuParent == null) {
				mDrawerLayout.closeDrawers();
				// The contact entry starts this same activity again with the row's code and name,
				// clearing the activities above it.
				Intent intentcontactus = new Intent(this, ContactUsActivity.class);
				intentcontactus.putExtra("CategoryCode", selectedMenu[0][1]);
				intentcontactus.putExtra("CategoryName", selectedMenu[0][2]);
				intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentcontactus);
			}
			break;
		case 105:
			// Code 105 navigates whether or not the entry has children.
			mDrawerLayout.closeDrawers();
			Intent intentqueries = new Intent(this, QueriesList.class);
			intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentqueries);
			break;
		case 106:
			if(submenuParent == null) {
				mDrawerLayout.closeDrawers();
				String str_reqFormat="";
		    	// Joins the user code and client id held statically in EntryActivity with '^'
		    	// ahead of a fixed request body, then passes it to NewStartSync.execute along with
		    	// 105 and 0.
		    	str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^" + EntryActivity.st_str_ClientID+"{%IRQRY^$^^^^^^^%]";
				new NewStartSync(this, 105, 0).execute(new String[] {str_reqFormat });
			}
			break;
		case 103:
			// Opens the page in whichever app handles ACTION_VIEW for that address.
			mDrawerLayout.closeDrawers();
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		            Uri.parse("http://www.nikshay.gov.in"));
		    startActivity(intent);
			break;
		case 125:
			// Thirteen columns come back in this order, so index 1 is COL1, 2 is COL3, 3 is COL4,
			// 5 is COL8, 6 is COL12, 8 is COL14, 9 is COL15 and 10 is COL18, which is how the
			// fields below are picked.
			String ValuesForLead[][] = rw1.genericSelect("COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17", "TBD46", "COL3= '125'", "", "", 13);
			String contentid = "", catagoryName = "", alllink = "", commentcount = "", flags = "", fileName = "", url = "",cntType="",catCode="";
			if (ValuesForLead != null) {
                // An exception keeps the fields already assigned; cntType is reset to "" before
                // splitting, so a failed split leaves it empty.
                try {
                    catCode = ValuesForLead[0][2];
                    contentid = ValuesForLead[0][1];
                    catagoryName = ValuesForLead[0][3];
                    alllink = ValuesForLead[0][5];
                    commentcount = ValuesForLead[0][6];
                    flags = ValuesForLead[0][8];
                    fileName = ValuesForLead[0][9];
                    url = ValuesForLead[0][10];
                    cntType = "";
                    if (alllink != null && !alllink.equals("")) {
                        // Links are separated by a backtick, and each link's fields by '@'. For
                        // "a`b`x@y@z", the third link is "x@y@z", so cntType is "z".
                        String[] linkArray = alllink.split("`");
                        String[] linkdata = linkArray[2].split("@");
                        cntType = linkdata[2];
                    } else {
                        cntType = "";
                    }
                }catch(Exception e){

                }
			} else {
				// With no row for code 125, the bundled disclaimer HTML asset is used as both url
				// and fileName.
				catagoryName="Disclaimer";
				url="file:///android_asset/disclaimer/disclaimer.htm";
				fileName="file:///android_asset/disclaimer/disclaimer.htm";
				catCode="125";
				alllink = "";
			}
			// News is started whichever branch ran, with empty strings for fields that were not
			// filled; Index is always 1.
			Intent intentdis = new Intent(this, News.class);
			intentdis.putExtra("contentId", contentid);
			intentdis.putExtra("URLS", alllink);
			intentdis.putExtra("Title", catagoryName);
			intentdis.putExtra("catCode", catCode);
			intentdis.putExtra("CommentCount",commentcount);
			intentdis.putExtra("Index", 1);
			intentdis.putExtra("flags", flags);
			intentdis.putExtra("fileName", fileName);
			intentdis.putExtra("url", url);
			intentdis.putExtra("cntType",cntType);
			intentdis.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentdis);
			break;
		}

	}

	/**
	 * The instance initializers run at construction, so these collections exist before onCreate
	 * uses them despite appearing later in the class.
	 */
	final List<String> emptyChildList = new ArrayList<>();
	/**
	 * Used in onCreate first as the scratch list for each group's children, then replaced by the
	 * list of group titles.
	 */
	List<String> expandableListTitle = new ArrayList<>();
	LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<>();

	/**
	 * Finds the child row by subMenuCode[child] together with the parent's code, then switches on
	 * the parent's code; each listed parent opens DynamicList with the child's code and name, and
	 * other parents do nothing.
	 */
	public void onselectChild(int index, int child) {
		int menuCode;
		String[][] selectedMenu = rw1.genericSelect("*", "TBDML","MENUCODE='" + subMenuCode[child] + "' AND MENUPARENTCODE = '"+ drawerDataCode[index] + "'", "","", 5);
		menuCode = Integer.parseInt(drawerDataCode[index]);
		switch (menuCode) {
		case 1:
			mDrawerLayout.closeDrawers();
			Intent intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		case 3:
			mDrawerLayout.closeDrawers();
			intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		case 4:
			mDrawerLayout.closeDrawers();
			intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		case 5:
			mDrawerLayout.closeDrawers();
			intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		case 6:
			mDrawerLayout.closeDrawers();
			intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		case 102:
			mDrawerLayout.closeDrawers();
			intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		case 126:
			mDrawerLayout.closeDrawers();
			intentabs = new Intent(this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		}
	}

	/**
	 * Returns fixed sample data: one group with five headlines and two empty groups. Because it is
	 * a plain HashMap, the group order is not the order in which they were put.
	 */
	public static class ExpandableListDataPump {
		public static HashMap<String, List<String>> getData() {
			HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();

			List<String> technology = new ArrayList<String>();
			technology.add("Beats sued for noise-cancelling tech");
			technology.add("Wikipedia blocks US Congress edits");
			technology.add("Google quizzed over deleted links");
			technology.add("Nasa seeks aid with Earth-Mars links");
			technology.add("The Good, the Bad and the Ugly");

			List<String> entertainment = new ArrayList<String>();

			List<String> science = new ArrayList<String>();

			expandableListDetail.put("TECHNOLOGY NEWS", technology);
			expandableListDetail.put("ENTERTAINMENT NEWS", entertainment);
			expandableListDetail.put("SCIENCE & ENVIRONMENT NEWS", science);
			return expandableListDetail;
		}
	}
	
	/**
	 * Inflates slidecustomlayout for each row and shows web[position]. The icon is found by name:
	 * drawerDataCode[position] "101" gives drawable cat_101. As an inner class, it reads the
	 * activity's drawerDataCode rather than the imageId array it stores.
	 */
	public class CustomListDrawercontacts extends ArrayAdapter<String> {
		 
		private final Activity context;
		private final String[] web;
		private final Integer[] imageId;
		private String[][] allabsdata;
	 
		public CustomListDrawercontacts(Activity context, String[] web, Integer[] imageId) {
            super(context, R.layout.slidecustomlayout, web);
            this.context = context;
            this.web = web;
            this.imageId = imageId;          
		}
	 
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView= inflater.inflate(R.layout.slidecustomlayout, null, true);
            TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
            txtTitle.setText(web[position]);
            String identifier = "cat_"+ drawerDataCode[position];
			// getIdentifier returns 0 when no drawable has that name.
			int res = getResources().getIdentifier(getPackageName()+":drawable/"+ identifier, null, null);
			imageView.setImageResource(res);

            return rowView;
        }
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first. Otherwise it starts ShowListNew with CLEAR_TOP and
		// then lets the default handling finish this activity.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();
		} else {
			Intent intent = new Intent(this, ShowListNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			super.onBackPressed();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home-button tap to open or close the drawer; other items fall
		// through to the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	/**
	 * -1 until the first group expands; declared last but set at construction like the other
	 * initialized fields.
	 */
	private int lastExpandedPosition = -1;
}
