/*
 * Shows a screen where the user types a query and sends it as a framed request through
 * NewStartSync, alongside a left navigation drawer built from the local menu table TBDML. onCreate
 * reads the top-level rows (parent code '0'), puts a Home entry first, and fills a LinkedHashMap
 * from each group name to its child names; that map and drawerDataCode share one index order.
 * Group taps go to onselectCmd and child taps to onselectChild, which both turn a drawer position
 * back into a menu code and route on it. onselectCmd refills subMenuCode, which onselectChild then
 * indexes, so a group must be tapped before its children.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QueriesList extends Activity {

	/**
	 * The fields from here to imageIdsliding are not read by the methods shown.
	 */
	ArrayList listtitle=new ArrayList();
	private ListView querieslist;
	private String responsequiries,index;
	private ReadWriteData rw;
	private EditText sendquery;
	private ListView querieslistone;
	private Sync s;
	private Button sendquerybutton;
	private CharSequence Title;
	Integer[] imageIdsliding={R.drawable.cat_100,R.drawable.cat_101,R.drawable.cat_1,R.drawable.cat_103,R.drawable.cat_2,R.drawable.cat_3,R.drawable.cat_4,
			R.drawable.eventcalender,R.drawable.cat_102,R.drawable.cat_6,R.drawable.cat_7,R.drawable.cat_7};
	
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String mTitle;
	Button btnSend;
	EditText edtQuery;
	TextView txtlink;
	ExpandableListAdapter expandableListAdapter; 
	
	/**
	 * Raw top-level menu rows; column 1 holds the menu code and column 2 the menu name.
	 */
	String strDrawerdata[][];
	/**
	 * Menu codes by drawer group position, with Home's "999" at index 0. onselectCmd,
	 * onselectChild and CustomListDrawer2 all index into it by group position.
	 */
	String drawerDataCode[];
	String drawerDataName[];
	List<String> expandableListTitle = new ArrayList<>();
	List<String> emptyChildList = new ArrayList<>();
	/**
	 * Holds the group that is currently expanded, or -1 before any group has been expanded.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Insertion order gives the group order. Two menu rows with the same name would share one key,
	 * and the groups would then no longer line up with drawerDataCode.
	 */
	LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<>();
	/**
	 * Holds the child codes of the group loaded most recently, in MENUNAME order. onselectChild
	 * reads it by child position.
	 */
	private String subMenuCode[];
	private String subMenuName[];
	
	
	String querydata[][];
	String dynamiclistdata[][];

	ContentAdapterQuerylist adapter;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets a thread policy that permits every operation on the UI thread. The database reads
		// below run on that thread.
		if (Build.VERSION.SDK_INT >=9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			responsequiries = extras.getString("QUIRIESRESP");
			index = extras.getString("index");
		}
		s=new Sync(this);
		
		setContentView(R.layout.querieslist);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));
		setTitle("My Query");
		// Kept so that onDrawerClosed can put the title back on the action bar.
		this.mTitle = (String) getTitle();
		Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India.", this);
		rw = new ReadWriteData(this, EntryActivity.dbName, null,1);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout2);
		mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer_list2);
		
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout
						, R.drawable.ic_drawer, R.string.drawer_open,R.string.drawer_close) {
					@SuppressLint("NewApi")
					public void onDrawerClosed(View view) {
						QueriesList.this.getActionBar().setTitle(QueriesList.this.mTitle);
						invalidateOptionsMenu();
					}

					@SuppressLint("NewApi")
					public void onDrawerOpened(View drawerView) {
						invalidateOptionsMenu();
					}
				};
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setHomeButtonEnabled(true);
				mDrawerLayout.setDrawerListener(mDrawerToggle);

				// Reads only the top-level menu rows. If this returns null, drawerDataCode stays
				// null and the drawer shows no groups.
				strDrawerdata = rw.genericSelect("*", "TBDML", " MENUPARENTCODE = '0'", "", "", 5);
				try {
					if (strDrawerdata != null) {
						// Both arrays get one extra slot for Home. With 3 rows the loop runs for i
						// = 0..3, and row 0 lands at index 1.
						drawerDataCode = new String[strDrawerdata.length +1];
						drawerDataName = new String[strDrawerdata.length +1];
						for (int i = 0; i <= strDrawerdata.length; i++) {
							// the first drawer entry is always Home
							if (i == 0) {
								drawerDataCode[i] = "999";
								drawerDataName[i] = "Home";
								// Home and every group without submenus share the empty
								// emptyChildList, so they show no children.
								expandableListDetail.put(drawerDataName[i], emptyChildList);
							} else {
								drawerDataCode[i] = strDrawerdata[(i-1)][1];
								drawerDataName[i] = strDrawerdata[(i-1)][2];

								String[][] submenu = rw.getTableDataGeneric("TBDML", 5,
										" WHERE MENUPARENTCODE = '"
												+ drawerDataCode[i] + "'",
										" order by MENUNAME", "", false);
								if (submenu != null) {
									subMenuCode = new String[submenu.length];
									subMenuName = new String[submenu.length];
									// Each group gets a fresh list so that it keeps its own
									// children. The sort order here matches the one onselectCmd
									// uses, so child positions match subMenuCode indexes.
									expandableListTitle = new ArrayList<>();
									for (int j = 0; j < submenu.length; j++) {
										subMenuCode[j] = submenu[j][1];
										subMenuName[j] = submenu[j][2];
										expandableListTitle.add(submenu[j][2]);
									}
									expandableListDetail.put(drawerDataName[i],
											expandableListTitle);

								} else {
									expandableListDetail.put(drawerDataName[i],
											emptyChildList);
								}
							}
						}
					}
				} catch (Exception e) {
				}
				
				// Group titles are taken from the map's keys, so their order matches
				// drawerDataCode.
				expandableListTitle =new ArrayList<String>(expandableListDetail.keySet());
				expandableListAdapter = new ExpandableListAdapter(this, expandableListTitle, expandableListDetail, drawerDataCode); 
				mDrawerList.setAdapter(expandableListAdapter); 
				mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
				        @Override
				        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				            onselectCmd(groupPosition, 1);
				            // Returning false lets the view go on with its default expand or
				            // collapse after the navigation call.
				            return false;
				        }
				 });
				mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
			        @Override  
			        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {  
			         onselectChild(groupPosition, childPosition);
			            return false;  
			        }  
			    }); 
				
				mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
		            public void onGroupExpand(int groupPosition) {    

		                // Collapses the group that was open before, so that at most one group is
		                // expanded at a time.
		                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {

		                	mDrawerList.collapseGroup(lastExpandedPosition);    

		                }    

		                lastExpandedPosition = groupPosition;   

		            } 
				}); 
		edtQuery=(EditText)findViewById(R.id.query);
		btnSend=(Button)findViewById(R.id.buttonsend);
		txtlink=(TextView)findViewById(R.id.lupLink);

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String query=edtQuery.getText().toString();
				// The checks run in order: empty text, then a leading space, then the forbidden
				// characters. Only text that passes all three is sent.
				if(query.equals("")){
					Utility.showTempAlert(QueriesList.this, "Please enter query first");
				}
				else if(Utility.isInitSpace(query)){
					Utility.showTempAlert(QueriesList.this, "Initial Space not allowed");
				}
				else if(Utility.isSplCharEnteredIsParsingCharQuery(query)){
					Utility.showTempAlert(QueriesList.this, "Special char not allowed");
				}
				else {
					// Builds the request frame. For user "U1", client "C2" and query "hi" it
					// yields "[U1^C2{%UQR^hi^$]". The query text is inserted as typed, once the
					// check above has refused the frame's separators.
					String strReq = ("[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID + "{%UQR^" + query + "^" + "$]");
					new NewStartSync(QueriesList.this, 14,0).execute(new String[]{strReq});
				}
			
			}
		});
		// LinkMovementMethod makes the anchor produced by Html.fromHtml respond to taps.
		txtlink.setClickable(true);
		txtlink.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "<a href='http://www.drugmaker.example'>www.drugmaker.example</a>";
		txtlink.setText(Html.fromHtml(text));
	}

	@SuppressLint("NewApi")
	public void onselectCmd(int index, int child){
		String[][] selectedMenu = rw.genericSelect("*", "TBDML", "MENUCODE='"
				+ drawerDataCode[index] + "'" , "", "", 5); 
		// Throws NumberFormatException if the stored code is not numeric. Home's "999" parses to
		// the home case.
		int menuCode = Integer.parseInt(drawerDataCode[index]);
		String[][] submenuParent = rw.genericSelect("*", "TBDML",
				" MENUPARENTCODE = '"+ drawerDataCode[index] + "' order by MENUNAME", "", "", 5);

		// If the group has no children, subMenuCode keeps the codes from the group loaded before
		// it.
		if (submenuParent != null) {
			subMenuCode = new String[submenuParent.length];
			for (int i = 0; i < submenuParent.length; i++) {
				subMenuCode[i] = submenuParent[i][1];
			}
		}

		// Codes not listed in this switch do nothing.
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
			// A group with submenus only expands. Navigation happens only for a leaf, and it
			// relies on selectedMenu having at least one row.
			if (submenuParent == null ) {
				mDrawerLayout.closeDrawers();
				Intent intentabs = new Intent(QueriesList.this, DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
			}
			break;
		case 103:
			mDrawerLayout.closeDrawers();
			// Opens a web page in an external app through ACTION_VIEW.
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.nikshay.gov.in"));
			startActivity(intent);
			break;
		case 104:
			if (submenuParent == null) {
				mDrawerLayout.closeDrawers();
				Intent intentcontactus = new Intent(QueriesList.this,ContactUsActivity.class);
				intentcontactus.putExtra("CategoryCode", selectedMenu[0][1]);
				intentcontactus.putExtra("CategoryName", selectedMenu[0][2]);
				intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentcontactus);
			}
			break;
			
		case 105:
			mDrawerLayout.closeDrawers();
			break;
		case 106:
			if (submenuParent == null) {
				mDrawerLayout.closeDrawers();
				final String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^" 
						+ EntryActivity.st_str_ClientID + "{%IRQRY^$^^^^^^^%]";	
				// Sends a fixed request frame in the background. Its field layout is defined by
				// the receiving side.
				new NewStartSync(QueriesList.this, 105, 0).execute(new String[]{
				        str_reqFormat });
			}
			break;
			
		case 122:
		case 123:
			if (submenuParent == null) {
				mDrawerLayout.closeDrawers();
				Intent intentcontactus = new Intent(QueriesList.this,CommentActivity.class);
				// Passes the menu code as an int, so CommentActivity can tell code 122 from code
				// 123.
				intentcontactus.putExtra("code", menuCode);
				intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentcontactus);
			}
			break;
		case 125:

			// Columns come back in the order listed. For example, index 1 is COL1 (content id),
			// index 2 is COL3 (category code), index 3 is COL4 (name), index 5 is COL8 (links),
			// index 6 is COL12, index 8 is COL14, index 9 is COL15 and index 10 is COL18 (url).
			String ValuesForLead[][] = rw
			.genericSelect(
			 "COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17", "TBD46",
			 "COL3= '125'","", "", 13);

			 String contentid = "";
			 String catCode = "";
			 String catagoryName = "";
			 String cntType = "";
			 String alllink = "";
			 String commentcount = "";
			 String flags = "";
			 String fileName = "";
			 String url = "";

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
			  if (alllink != null && !alllink.equals("")) {
				    // alllink is split on "`", its third piece is split on "@", and element 2 is
				    // the content type. For "a`b`img@x@pdf", cntType is "pdf". If there are too few
				    // pieces, the exception leaves the values already assigned in place.
				    String[] array = (alllink.split("`")[2]).split("@");

				    cntType = array[2];

				   } 
			  } catch (Exception e2) {
			  }

			 } else {
			  // With no stored row, the screen falls back to the disclaimer page bundled in the
			  // app's assets.
			  catagoryName = "Disclaimer";
			  url = "file:///android_asset/disclaimer/disclaimer.htm";
			  fileName = "file:///android_asset/disclaimer/disclaimer.htm";
			  catCode = "125";
			  alllink= "";
			 
			 }

			// Unlike the other cases, this one starts News without closing the drawer.
			Intent intentdis=new Intent(this,News.class);
			intentdis.putExtra("contentId",contentid);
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
		case 999:
			mDrawerLayout.closeDrawers();
			Intent intenthome = new Intent(QueriesList.this,ShowListNew.class);
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			break;
		}
	}
	/**
	 * Handles a child tap. It looks up the child by code under its parent and routes on the
	 * parent's code. Children under parents not listed in the switch do nothing.
	 */
	public void onselectChild(int index, int child){
		// subMenuCode must hold this group's children. That holds because tapping the group ran
		// onselectCmd, which refilled it before the child became visible.
		String[][] selectedMenu = rw.genericSelect("*", "TBDML", "MENUCODE='"
				+ subMenuCode[child] + "' AND MENUPARENTCODE = '"+ drawerDataCode[index] + "'" , "", "", 5); 
		
		int menuCode = Integer.parseInt(drawerDataCode[index]);

		switch (menuCode) {
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 102:
		case 126:
			mDrawerLayout.closeDrawers();
			Intent intentabs = new Intent(QueriesList.this, DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;
		}
	
	}

	
	/**
	 * Array adapter for a flat drawer row list. Each row shows a name from web and an icon found
	 * by the name "cat_" plus the menu code at the same position.
	 */
	public class CustomListDrawer2 extends ArrayAdapter<String> {
		private String[][] allabsdata;
		private final Activity context;
		private final String[] web;
		private final Integer[] imageId;

		public CustomListDrawer2(Activity context,
				String[] web, Integer[] imageId) {
			super(context, R.layout.slidecustomlayout, web);
			this.context = context;
			this.web = web;
			this.imageId = imageId;

		}

		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater layoutInflater = context.getLayoutInflater();
			// A new row is inflated on every call, and the recycled view argument is ignored.
			View rowView = layoutInflater.inflate(R.layout.slidecustomlayout, null, true);
			TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
			txtTitle.setText(web[position]);
			 String identifier = "cat_"+drawerDataCode[position];
				// getIdentifier returns 0 when no drawable has that name, and the row's image is
				// then left unset.
				int	res	= getResources().getIdentifier(getPackageName()+":drawable/"+identifier,null, null);
				imageView.setImageResource(res);
			return rowView;
		}
	}
	
	@Override
	public void onBackPressed() {
		// When the drawer is open, Back only closes it. Otherwise Back returns to ShowListNew with
		// CLEAR_TOP and then finishes this activity through the superclass.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
			mDrawerLayout.closeDrawers();
		}else{
			Intent intent = new Intent(QueriesList.this, ShowListNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes taps on the home icon to open or close the drawer. Other items fall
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
		// Passes the new configuration to the toggle so the drawer indicator stays consistent with
		// it.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	/**
	 * Adapter over a two-dimensional array of query rows. Column 1 is the title and column 2 is a
	 * count; the array is passed in directly rather than through ArrayAdapter's list.
	 */
	class ContentAdapterQuerylist extends ArrayAdapter<String> {
		String dataArray[][];
		Context context;
		public ContentAdapterQuerylist(Context context, int textViewResourceId,
				String[][] dataArray) {
			super(context, textViewResourceId);
			this.dataArray = dataArray;
			this.context = context;
		}

		@Override
		public int getCount() {
			// The superclass holds no items, so the count comes from dataArray. A null array would
			// throw here.
			return dataArray.length;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates a fresh row for each position without reusing convertView.
			View myView = ((Activity)context).getLayoutInflater().inflate(R.layout.customviewquires, null);

			TextView tv1 = (TextView)myView.findViewById(R.id.querititle);
			ImageView img = (ImageView)myView.findViewById(R.id.img);
			tv1.setTextSize(18);
			tv1.setTypeface(null, Typeface.BOLD);
			tv1.setTextColor(Color.BLACK);
			if(dataArray[position][1] != null && !dataArray[position][1].equals("")){
				tv1.setText(dataArray[position][1]);
			}else{
				tv1.setText("");
			}
			TextView tv2 = (TextView)myView.findViewById(R.id.quericount);
			tv2.setTextSize(13);
			tv2.setTextColor(Color.parseColor("#ffffff"));
			// With no count, the count text and its image are made INVISIBLE rather than GONE, so
			// the row keeps the space they would take.
			if(dataArray[position][2] != null && !dataArray[position][2].equals("")){
				tv2.setText(dataArray[position][2]);
			}else{
				tv2.setVisibility(View.INVISIBLE);
				img.setVisibility(View.INVISIBLE);
			}
			return myView;

		}
	}

}
