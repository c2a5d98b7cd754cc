/*
 * Shows the user's submitted queries, parsed from a delimited response passed in the launch
 * intent, next to a navigation drawer built from the local menu table. onCreate builds the
 * drawer's group-to-children map from TBDML rows, then splits the response into rows on "$" and
 * fields on "^" for the list adapter. Drawer group and child clicks go to onselectCmd and
 * onselectChild, which turn the clicked position into a menu code through drawerDataCode and then
 * start a screen or a NewStartSync request. The send button and list taps build bracketed request
 * strings for NewStartSync. The click handlers read the drawer arrays, subMenuCode and rw after
 * onCreate has filled them.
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
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class QueriesListNew extends Activity {
	/**
	 * Backs the query list; built from querydata once the response has been parsed.
	 */
	ContentAdapterQuerylist adapter;
	private DrawerLayout mDrawerLayout;
	//declare Drawer global as a class attribute
	private ReadWriteData rw;
	private ExpandableListView  mDrawerList2 ;
	/**
	 * Child codes of the group handled most recently. The onCreate loop leaves the last parent's
	 * children here, and onselectCmd refills it for the clicked group. onselectChild indexes it by
	 * child position, so a child click depends on the group click before it.
	 */
	private String[] subMenuCode;
	private String[] subMenuName;
	private CharSequence Title;
	private String responsequiries;
	private String index;
	private String mTitle;
	private Sync s;
	/**
	 * One row per query; field 0 is the entry number, field 1 the query text and field 2 the text
	 * for the second label in each row.
	 */
	String[][] querydata;
	private ListView querieslistone;
	private Button sendquerybutton;
	private EditText sendquery;
	
	ArrayList listtitle= new ArrayList();
	/**
	 * drawerDataCode and drawerDataName are one longer than strDrawerdata: slot 0 is Home with
	 * code "999", and slot i holds row i-1. Group positions index straight into these arrays.
	 */
	String[][] strDrawerdata;
	String[] drawerDataCode;
	String[] drawerDataName;
	Integer[] imageIdsliding = {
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
//	expandable
	ExpandableListAdapter expandableListAdapter;
	String[][] dynamiclistdata;
	List<String> expandableListTitle = new ArrayList<String>();
	/**
	 * One shared empty child list, used for Home and for every parent that has no children.
	 */
	List<String> emptyChildList = new ArrayList<String>();
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Stays -1 until a group is first expanded; after that it holds the only open group's
	 * position.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Insertion order keeps the group order equal to drawerDataCode order. If two top-level rows
	 * share a name, the later put replaces the earlier value and leaves one key for both.
	 */
	LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relaxes the thread policy so disk and database work on the UI thread is not flagged; the
		// check on API 9 is there because StrictMode appeared at that level.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			responsequiries = extras.getString("QUIRIESRESP");
			index= extras.getString("index");
		}
		s = new Sync(this);
		setContentView(R.layout.querieslistnew);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0183a8")));
		
		setTitle("My Query");
		mTitle = (String)getTitle();
        // Local database helper; every menu and content lookup in this activity goes through it.
        rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);
        // Initializing
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout2);
        // A transparent scrim leaves the content behind the open drawer undimmed.
        mDrawerLayout.setScrimColor(getResources().getColor(
                android.R.color.transparent));
        mDrawerList2 = (ExpandableListView ) findViewById(R.id.drawer_list2);
        // Setting the adapter        
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open,R.string.drawer_close) {
            @Override
            @SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // call onPrepareOptionsMenu()
			}

			@SuppressLint("NewApi")
			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu(); // call onPrepareOptionsMenu()
			}
		};
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// loads
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// Top-level menu rows, with parent code '0' and five columns; column 1 is used as the code
		// and column 2 as the name.
		strDrawerdata = rw.genericSelect("*",
				"TBDML", " MENUPARENTCODE = '0'", "", "",
				5);
		try {
			if (strDrawerdata != null) {
				drawerDataCode = new String[strDrawerdata.length + 1];
				drawerDataName = new String[strDrawerdata.length + 1];
				// The loop runs to length inclusive because of the extra Home slot. With 3 rows, i
				// goes from 0 to 3: Home sits at 0 and rows 0 to 2 go to slots 1 to 3.
				for (int i = 0; i <= strDrawerdata.length; i++) {
					if (i == 0) {
						drawerDataCode[i] = "999";
						drawerDataName[i] = "Home";
						expandableListDetail.put(drawerDataName[i],
								emptyChildList);
					} else {
						drawerDataCode[i] = strDrawerdata[i - 1][1];
						drawerDataName[i] = strDrawerdata[i - 1][2];
						// sub menu
						String[][] submenu = rw
								.getTableDataGeneric(
										"TBDML",
										5,
										" WHERE MENUPARENTCODE = '"
												+ drawerDataCode[i] + "'",
										" order by MENUNAME",
										"", false);
						// Children are the rows whose parent code equals this group's code, sorted
						// by MENUNAME. A null result maps the group to the shared empty list.
						if (submenu != null) {
							subMenuCode = new String[submenu.length];
							subMenuName = new String[submenu.length];
							// Each parent gets a new list so groups do not share children. Parents
							// without children, and Home, all point to the one shared empty
							// emptyChildList.
							expandableListTitle = new ArrayList<String>();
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
		// end of the loop
		expandableListTitle = new ArrayList<String>(expandableListDetail
				.keySet());
		expandableListAdapter = new ExpandableListAdapter(this,
				expandableListTitle, expandableListDetail,
				drawerDataCode);
		mDrawerList2.setAdapter(expandableListAdapter);
		// Returning false lets the list still expand or collapse the group after onselectCmd runs.
		mDrawerList2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				onselectCmd(groupPosition, 1);
				return false;
			}
		});
		mDrawerList2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						onselectChild(groupPosition, childPosition);
						return false;
					}
				});
		// Keeps one group open at a time. With group 2 open, expanding group 4 collapses 2 and
		// stores 4.
		mDrawerList2.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					mDrawerList2.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
        
        querieslistone=(ListView)findViewById(R.id.querieslistmain);
		// Rows are separated by "$".
		String[] str_array=Utility.split(responsequiries, "$");
		// An empty response becomes a single placeholder row with "No data" text, which the item
		// click handler skips.
		if(responsequiries.equals(""))
		{
			querydata=new String[1][3];
			querydata[0][0] ="";
			querydata[0][1]="No data";
			querydata[0][2] ="";
		}
		else {
			querydata= new String[str_array.length][];
			for(int i=0;i<str_array.length;i++)
			{
	        	// Fields within a row are separated by "^". Each row keeps whatever field count
	        	// the split yields.
	        	String[] str_items=Utility.split(str_array[i], "^");
	        	querydata[i]=str_items;
			}
		}
		
		adapter=new ContentAdapterQuerylist(QueriesListNew.this,
	                android.R.layout.simple_list_item_1,querydata);
        querieslistone.setAdapter(adapter);
        sendquerybutton= (Button)findViewById(R.id.sendquerybutton);
		sendquery= (EditText)findViewById(R.id.sendquery);
		sendquerybutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String commentdata=sendquery.getText().toString();
				
				// An empty entry shows a short alert and sends nothing.
				if(commentdata.equals("") || commentdata==null)
					Utility.showTempAlert(QueriesListNew.this, "Please enter your query");
				else{
					
					// Text is checked for characters that would collide with the request
					// delimiters before it is put into the request.
					boolean datacomment=Utility.isSplCharEnteredIsParsingCharQuery(commentdata);
					
					String time = Utility.getDateString();
					
					if(!datacomment)
					{
						// The request takes the form "[user^client{%UQRN^text^time$]" and is sent
						// as sync type 17.
						String name = commentdata + "^" +time;
						String upload = "[" + EntryActivity.st_str_UserCode + "^"
								+ EntryActivity.st_str_ClientID + "{%UQRN^"
								+ name + "$"
								+ "]";
						new NewStartSync(QueriesListNew.this,17,0).execute(upload);
					}
					else{
						Utility.showTempAlert(QueriesListNew.this, "Special char not allowed");
					}
				}
			}
		});
		querieslistone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
	
				// The comparison ignores case, so it matches the placeholder row's "No data" text.
				if(!querydata[position][1].equalsIgnoreCase("No Data"))
				{
					int entryno =0;
					// A row with an empty entry field keeps entry number 0.
					if(!querydata[position][0].equals("")) // for check no data
					{
						entryno= Integer.parseInt(querydata[position][0]);
					}
					// Requests the replies for this entry with an IRREP request. The row's id and
					// text are also passed to NewStartSync as sync type 13.
					String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID + "{%IRREP^$^"+entryno+"^"
							+ "^"+ "^"+ "^"+ "^"+ "%]";
					
					String mainQuery = querydata[position][1] ;
					new NewStartSync(QueriesListNew.this,13,0,querydata[position][0],querydata[position][1],mainQuery).execute(str_reqFormat);
				}
			}
		});
	}
	
	// Move to Dynamic list from Drawer
	@SuppressLint("NewApi")
    public void onselectCmd(int index, int child) {
        // The clicked menu's own row; its columns 1 and 2 become the CategoryCode and CategoryName
        // extras.
        String[][] selectedMenu = rw.genericSelect("*",
                "TBDML",
                "MENUCODE='" + drawerDataCode[index]
                        + "'", "", "", 5);
        // Home's code "999" parses to 999, which picks the first case.
        int menuCode = Integer.parseInt(drawerDataCode[index]);
        String str_reqFormat;
        // Children of the clicked group refill subMenuCode, so a later child click in this group
        // indexes the right codes.
        String[][] submenuParent   = rw.genericSelect("*","TBDML", " MENUPARENTCODE = '"+ drawerDataCode[index] + "' order by MENUNAME", "", "",5);
        if (submenuParent != null) {
    		subMenuCode = new String[submenuParent.length];
            for (int i = 0; i < submenuParent.length; i++) {
    			subMenuCode[i] = submenuParent[i][1];
            }
        }
        // For codes that can have children, the branch acts only when the group has none;
        // otherwise the click just expands the group.
        switch (menuCode) {
        case 999:
		    mDrawerLayout.closeDrawers();
		    Intent intenthome = new Intent(QueriesListNew.this, ShowListNew.class);
		    intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intenthome);
			break;
	    case 1 :
		case 3 :
		case 4 :
		case 5 :
		case 6 :
		case 100 :
		case 101 :	
		case 102 :
		case 126 :
			if (submenuParent == null) {
				mDrawerLayout.closeDrawers();
            Intent intentabs = new Intent(QueriesListNew.this, DynamicList.class);
            intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
            intentabs.putExtra("CategoryName", selectedMenu[0][2]);
            intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentabs);}
			break;
	    // Opens a fixed web page with the system's view intent.
	    case 103: //external Link
	    	mDrawerLayout.closeDrawers();
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nikshay.gov.in"));
	        startActivity(intent);
	        break;				
		case 104: // Contact Us
			if (submenuParent == null) {	    	

				mDrawerLayout.closeDrawers();
				Intent intentcontactus = new Intent(QueriesListNew.this, ContactUsActivity.class);
				intentcontactus.putExtra("CategoryCode", selectedMenu[0][1]);
	            intentcontactus.putExtra("CategoryName", selectedMenu[0][2]);
				intentcontactus
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentcontactus);
			}	
			break;
		// Opens the QueriesList screen with CLEAR_TOP.
		case 105: // for My Queries
			mDrawerLayout.closeDrawers();
			Intent intentqueries = new Intent(QueriesListNew.this, QueriesList.class);
			intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentqueries);	
			break;

		// With no children, requests the query list from the server: an IRQRY request with empty
		// fields, sent as sync type 105.
		case 106:
			if (submenuParent == null) {
				mDrawerLayout.closeDrawers();
					str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^"
							+ EntryActivity.st_str_ClientID + "{%IRQRY" + "^"
							+ "$^" + "^" + "^" + "^"+ "^" + "^" + "^" + "%]";					
				new NewStartSync(this, 105, 0).execute(str_reqFormat);
			}
			break;
		case 122:
		case 123: 
				if (submenuParent == null) {
					mDrawerLayout.closeDrawers();
						// Both codes open CommentActivity and pass the numeric menu code so it
						// knows which one was chosen.
						Intent intentcontactus = new Intent(QueriesListNew.this, CommentActivity.class);
						intentcontactus.putExtra("code", menuCode);
						intentcontactus
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentcontactus);
				}
			break;
		case 125: // Disclaimer
			// Reads the content row whose COL3 is '125'. Result indexes follow the selected column
			// list, so index 1 is COL1 and index 3 is COL4.
			String[][] ValuesForLead = rw.genericSelect(
					"COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17",
							"TBD46", "COL3= '125'", "", "", 13);
			String contentid = "";
			String catagoryName = "";
			String alllink = "";
			String commentcount = "";
			String flags = "";
			String fileName = "";
			String url = "";
			String cntType = "";
			String catCode = "";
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
					if (alllink != null && !alllink.equals("")) {
						// The content type is the third "@" field of the third "`" segment of the
						// link string. Any failure here is ignored and leaves cntType empty.
						String[] array = alllink.split("`")[2].split("@");
						cntType = array[2];
					}
				} catch (Exception e) {
				}
			} else {
				// With no stored row, the bundled disclaimer page in the app assets is used as
				// both url and fileName.
				catagoryName="Disclaimer";
				url= "file:///android_asset/disclaimer/disclaimer.htm";
				fileName="file:///android_asset/disclaimer/disclaimer.htm";
				catCode="125";
				alllink="";
			}
			Intent intentdis = new Intent(
					QueriesListNew.this, News.class);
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
		}
    }

	/**
	 * Looks up the child row by the child's code and its parent's code. Only the listed parent
	 * codes lead anywhere, each opening DynamicList with that child's category.
	 */
	public void onselectChild(int index, int child) {
        String[][] selectedMenu = rw.genericSelect(
                "*",
                "TBDML",
                        "MENUCODE='"
                                + subMenuCode[child]
                                + "' AND MENUPARENTCODE = '"
                                    + drawerDataCode[index] + "'", "",
                "", 5);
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
            Intent intentabs = new Intent(QueriesListNew.this, DynamicList.class);
            intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
            intentabs.putExtra("CategoryName", selectedMenu[0][2]);
            intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentabs);
            break;
		}
    }

	@Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it opens ShowListNew with CLEAR_TOP, then
        // lets the default handling finish this activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        } else {
            Intent intent = new Intent(QueriesListNew.this, ShowListNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button press to open or close the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the restore so the drawer indicator matches whether the drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The parent adapter is given no items, so the row count comes from the overridden getCount
	 * over dataArray instead.
	 */
	class ContentAdapterQuerylist extends ArrayAdapter<String> {
		String[][] dataArray;
		Context context;
		
		public ContentAdapterQuerylist(Context context, int textViewResourceId,String[][] fullArray) {
			super(context, textViewResourceId);
			dataArray = fullArray;	
			this.context = context;			
		}

		@Override
		public int getCount() {
			return dataArray.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView.
			View myView = ((Activity) context).getLayoutInflater().inflate(R.layout.customviewquires, null);
	
			TextView tv1 = (TextView) myView.findViewById(R.id.querititle);
			ImageView img = (ImageView) myView.findViewById(R.id.img);
			tv1.setTextSize(18);
			tv1.setTypeface(null, Typeface.BOLD);
			tv1.setTextColor	(Color.BLACK);
			
				// Reads fields 1 and 2 of the row, so every row needs at least three fields; the
				// placeholder row is built with three.
				if (dataArray[position][1] != null && !dataArray[position][1].equals("")) {
					tv1.setText(dataArray[position][1]);
				} else {
					tv1.setText("");
				}
				
				TextView tv2 = (TextView) myView.findViewById(R.id.quericount);
				tv2.setTextSize(13);
				tv2.setTextColor	(Color.parseColor("#ffffff"));
				
				// When field 2 is empty, both the count label and its icon are hidden.
				if (dataArray[position][2] != null && !dataArray[position][2].equals("")) {
					tv2.setText(dataArray[position][2]);
				} else {
					tv2.setVisibility(View.INVISIBLE);
					img.setVisibility(View.INVISIBLE);
				}
				
			return myView;
		}
	}

	/**
	 * Drawer row adapter with one row per name in web. The icon for each row is found by resource
	 * name from the code at the same position in drawerDataCode.
	 */
	public class CustomListDrawer2 extends ArrayAdapter<String> {
	    private final Activity context;
	    private final String[] web;
	    private final Integer[] imageId;
	    private String[][] allabsdata;
	  
	    public CustomListDrawer2(Activity context, String[] web,
	            Integer[] imageId) {
	        super(context,R.layout.slidecustomlayout, web);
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
	        // Looks up a drawable named "cat_" plus the menu code, for example "cat_105" for code
	        // 105; getIdentifier returns 0 when no such drawable exists.
	        int res = getResources().getIdentifier(getPackageName() + ":drawable/"+ identifier, null, null);
	        imageView.setImageResource(res);   
	        return rowView;
	    }
	}

}
