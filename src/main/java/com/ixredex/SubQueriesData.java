/*
 * Shows a query's entries and replies and lets the user post a reply, beside a navigation drawer
 * built from a local menu table. onCreate reads the reply string and entry details from the
 * launching Intent. It parses that string into group rows and reply lists for
 * QueryExpandableListAdapter, and fills the drawer from TBDML rows whose parent code is '0', each
 * with its sub-menus. Drawer group clicks go to onselectCmd and child clicks to onselectChild,
 * which look the row up again and start the matching screen; the send button formats a request and
 * hands it to NewStartSync. drawerDataCode and subMenuCode are shared by the drawer build and
 * these handlers, so their indices must follow the drawer's group and child positions.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SubQueriesData extends Activity{

	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	ExpandableListView queriesdatalistmain;
	private TextView querytitlename;
	private EditText sendquerydata;
    private Button sendquerydatabutton;
    
	private ReadWriteData rw;
	private ContentAdapterQueryData adapter;
	/**
	 * Raw reply string from the Intent; an empty value makes onCreate show the single "No Data"
	 * row instead of parsing.
	 */
	private String responsequiriesdata;
	private String entryno="";
    private String qtitle="";
    private String mainQuery="";
    
    ArrayList<String> list = new ArrayList<String>();
    ArrayList<String> childlist = new ArrayList<String>();
    /**
     * Codes and names of the drawer's top-level groups, with index 0 holding the added Home entry,
     * so index i matches group position i.
     */
    String[] drawerDataCode,drawerDataName;
    String[][] strDrawerdata,querydata;
    /**
     * Codes of one parent's sub-menus. The build loop leaves it holding the last parent's
     * children, and onselectCmd reloads it for the clicked group before onselectChild indexes it
     * by child position.
     */
    private String[] subMenuCode;
	private String[] subMenuName;
	
	private String mTitle;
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
			R.drawable.cat_7
			};
	
	ExpandableListAdapter expandableListAdapter;
    QueryExpandableListAdapter queryAdapter;
    List<String> expandableListTitle = new ArrayList<String>();
    List<String> emptyChildList = new ArrayList<String>();
	/**
	 * Maps a drawer group name to its child names. Insertion order gives the group order, so it
	 * lines up with drawerDataCode only while top-level names are distinct.
	 */
	LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

    LinkedHashMap<ArrayList<Object>, ArrayList<Object>> expandableListParent = new LinkedHashMap<ArrayList<Object>, ArrayList<Object>>();
	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Each element is a three-string list for one group, and childItems holds that group's reply
	 * list at the same index.
	 */
	private ArrayList<Object> parentItems = new ArrayList<Object>();
	private ArrayList<Object> childItems = new ArrayList<Object>();
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// permitAll lifts StrictMode's thread checks, so disk or network work done on the UI
		// thread is not flagged by the thread policy.
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		Bundle b = getIntent().getExtras();
		// Without extras, entryno, qtitle and mainQuery keep their empty defaults.
		if(b != null) {  
			responsequiriesdata=b.getString("QUIRIESDATARESP");
			entryno=b.getString("EntryNo");
			qtitle=b.getString("QTitle");
			mainQuery=b.getString("mainQuery");
		}
		
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.subquerieslist);
		
		querytitlename=(TextView)findViewById(R.id.querytitlename);
		querytitlename.setBackgroundColor(Color.LTGRAY);
		
		queriesdatalistmain=(ExpandableListView ) findViewById(R.id.queriesdatalistmain);
		sendquerydata=(EditText)findViewById(R.id.sendquerydata);
		sendquerydatabutton=(Button)findViewById(R.id.sendquerydatabutton);
		sendquerydatabutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String commentdata=sendquerydata.getText().toString();
				if(!commentdata.equals("") && commentdata!=null){
					// The text goes into a '^'-separated request, so input that Utility flags is
					// not sent and an alert is shown instead.
					boolean datacomment=  Utility.isSplCharEnteredIsParsingCharQuery(commentdata);
					    String time = Utility.getDateString();
				        if(!datacomment)
				        {
				        	// For entryno "12", text "ok" and time T, this gives "12^ok^T", which
				        	// is wrapped as "[U^C{%UQC^12^ok^T$]" for user code U and client ID C.
				        	String strquery=entryno+"^"+commentdata+"^"+time;
		                    String str_reqFormat="["+EntryActivity.st_str_UserCode+ "^"+ 
				                    EntryActivity.st_str_ClientID+"{%UQC^"+strquery+"$]";	
		                    new NewStartSync(SubQueriesData.this, 15, 0).execute(str_reqFormat);
				        }
				        else
				        {
				            Utility.showTempAlert(SubQueriesData.this, "Special char not allowed");
				        }  
				}
				else
	    		{
					Utility.showTempAlert(SubQueriesData.this, "Please enter mandatory fields");
	    		}
				
			}
		});
		
		// Database helper used for the menu lookups here and in both click handlers.
		rw = new ReadWriteData(SubQueriesData.this,EntryActivity.dbName, null, 1);
		

		ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0183a8")));


        setTitle("My Query");
        mTitle = (String) getTitle();

        
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layoutsubQur);
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer_listsubQur);

		mDrawerLayout.setScrimColor(this.getResources().getColor(android.R.color.transparent));
		// Closing the drawer puts back the saved title, and both callbacks rebuild the options
		// menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			@SuppressLint("NewApi") 
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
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
		// Top-level menu rows, where column 1 is the code and column 2 the name. A null result
		// leaves both drawer arrays null.
		strDrawerdata = rw .genericSelect("*","TBDML"," MENUPARENTCODE = '0'", "", "",5);
		try {
			if(strDrawerdata!=null){
				// One extra slot at index 0 for Home, so parent row i-1 lands at index i; three
				// rows give arrays of length 4.
				drawerDataCode = new String[strDrawerdata.length+1];
				drawerDataName = new String[strDrawerdata.length+1];
				//Adding Home Parent 
		        for(int i=0;i<=strDrawerdata.length;i++){
		        	if(i==0){
		        		// 999 is the code that onselectCmd routes back to ShowListNew.
		        		drawerDataCode[i] = "999";
				        drawerDataName[i] = "Home";
				        expandableListDetail.put(drawerDataName[i], emptyChildList);
		        	}else{
		        		drawerDataCode[i] = strDrawerdata[i-1][1];
				        drawerDataName[i] = strDrawerdata[i-1][2];
				      //Adding Parent with Submenu
			        	 String[][] submenu = rw.getTableDataGeneric("TBDML",5," WHERE MENUPARENTCODE = '"+drawerDataCode[i]+"'", " order by MENUNAME","",false);
					        if(submenu!=null){
					        	subMenuCode = new String[submenu.length];
								subMenuName = new String[submenu.length];
								// A fresh list for each parent, so every map entry keeps its own
								// children.
								expandableListTitle = new ArrayList<String>();
					        	for(int j=0;j<submenu.length;j++){
					        		subMenuCode[j] = submenu[j][1];
							        subMenuName[j] = submenu[j][2];
							        expandableListTitle.add(submenu[j][2]);
					        	}
					        	expandableListDetail.put(drawerDataName[i], expandableListTitle);
					        }else{
					         //Adding Parent without Submenu
					        	expandableListDetail.put(drawerDataName[i], emptyChildList);
					        }
		        	}
		        }
			}
		} catch (Exception e) { 

		} 
		// Group titles are rebuilt from the map keys in insertion order, with Home first.
		expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
		
	    expandableListAdapter = new ExpandableListAdapter(this, expandableListTitle, expandableListDetail, drawerDataCode);
	    mDrawerList.setAdapter(expandableListAdapter);
	    mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the list still expand or collapse the group after the
				// command runs.
				onselectCmd(groupPosition, 1);
				return false;
			}
		});
	    
	    mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				onselectChild(groupPosition, childPosition);
				return false;
			}
		});
	    
	    //Code to colapse already expaned parent
	    mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	        @Override
	        public void onGroupExpand(int groupPosition) {
	            // Collapses the previous group, so at most one drawer group is open at a time.
	            if (lastExpandedPosition != -1
	                    && groupPosition != lastExpandedPosition) {
	            	mDrawerList.collapseGroup(lastExpandedPosition);
	            }
	            lastExpandedPosition = groupPosition;
	        }
	    });
	    
		if(!responsequiriesdata.equals("")){
			// For "T@1^q^t~r1#r2$2^x^y" the title is "T", the first group is [1, q, t] with
			// replies [r1, r2], and the second is [2, x, y] with no replies.
			String[] str_array = Utility.split(responsequiriesdata, "$");
			String maintitle=Utility.split(str_array[0], "@")[0];
			querytitlename.setTextSize(20);
			querytitlename.setTypeface(null, Typeface.BOLD);
			querytitlename.setTextColor(Color.BLACK);
			if(!querytitlename.equals("") && querytitlename!=null)
	    		querytitlename.setText(maintitle);
			else
				querytitlename.setText("");
			querydata= new String[str_array.length][]; 
			
			for(int i=0;i<str_array.length;i++) 
			{ 
				// New lists per record, so groups do not share one list.
				list= new ArrayList<String>();
				childlist= new ArrayList<String>();
				if(i==0){
					// The first record carries the title before '@', so only the part after it is
					// parsed as a row.
					str_array[i] = Utility.split(str_array[0], "@")[1];
				}

				// A '~' separates a row's three fields from its replies; records without it get an
				// empty reply list.
				if(str_array[i].contains("~")){
					String[] str_items = Utility.split(str_array[i], "~");
					String[] queryParentData = Utility.split(str_items[0], "^");
					list.add(queryParentData[0]);
		    		list.add(queryParentData[1]);
		    		list.add(queryParentData[2]);
					// Several replies are separated by '#', and null pieces are skipped; otherwise
					// the whole text after '~' is one reply.
					if(str_items[1].contains("#")){
						String[] queryChildData = Utility.split(str_items[1], "#");
						for(int j=0;j<queryChildData.length;j++){
							if(queryChildData[j]!=null)
								childlist.add(queryChildData[j]);
						}
						
					}else{
						childlist= new ArrayList<String>();
						childlist.add(str_items[1]);
					}
				}else{
					
					String[] str_items = Utility.split(str_array[i], "^");
					list.add(str_items[0]);
		    		list.add(str_items[1]);
		    		list.add(str_items[2]);
				}
				parentItems.add(list);
				childItems.add(childlist);
			}
		} else {
			querytitlename.setTextSize(20);
			querytitlename.setTypeface(null, Typeface.BOLD);
			querytitlename.setTextColor(Color.BLACK);
			querytitlename.setText(mainQuery);  
			// A placeholder row with an empty reply list keeps one group for the adapter to show.
			list.add("No Data");
			list.add("");
			list.add("");
			parentItems.add(list);
			childItems.add(childlist);
		}
		
		queryAdapter =new QueryExpandableListAdapter(this, parentItems, childItems);
												
		queriesdatalistmain.setAdapter(queryAdapter);
		queriesdatalistmain.setGroupIndicator(null);
		// Every group is expanded, so all replies show without taps.
		for(int i=0; i < queryAdapter.getGroupCount(); i++)
			queriesdatalistmain.expandGroup(i);
		
	}
		
	@SuppressLint("NewApi") 
	public void onselectCmd(int index, int child) {
		// Row of the clicked code, read later as [0][1] for the code and [0][2] for the name.
		String[][] selectedMenu = rw .genericSelect("*","TBDML","MENUCODE='"+drawerDataCode[index]+"'", "", "",5);
		int menuCode=Integer.parseInt(drawerDataCode[index]);
		String[][] submenuParent = rw .genericSelect("*","TBDML"," MENUPARENTCODE = '"+drawerDataCode[index]+"' order by MENUNAME", "", "",5);
		if(submenuParent!=null){
			subMenuCode = new String[submenuParent.length];
			for(int i=0;i<submenuParent.length;i++){
				subMenuCode[i] = submenuParent[i][1];
			}
			
		}
		// Most cases act only when the group has no sub-menus; otherwise the click just expands it
		// and the child handler takes over. Codes 999, 103, 105 and 125 act either way, and
		// unlisted codes do nothing.
		switch(menuCode){
			case 999: mDrawerLayout.closeDrawers();
				Intent intenthome=new Intent(this,ShowListNew.class);
				// CLEAR_TOP finishes the activities above an existing ShowListNew instead of
				// stacking a new copy on top.
				intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intenthome);
			break;
			case 106: if(submenuParent==null){
				mDrawerLayout.closeDrawers();
				String str_reqFormat="["+EntryActivity.st_str_UserCode+"^"+EntryActivity.st_str_ClientID+"{%IRQRY^$^^^^^^^%]";
				new NewStartSync(SubQueriesData.this, 105, 0).execute(str_reqFormat);
			}
			break;
	    	case 1:case 3 :case 4:case 6:case 5:case 100:case 101:case 102: case 126: if(submenuParent==null){
				mDrawerLayout.closeDrawers();
				Intent intentabs=new Intent(this,DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
		  }
		  break;
	      case 122:case 123: if(submenuParent==null){
	    	mDrawerLayout.closeDrawers();
	      	Intent intentcontactus=new Intent(this,CommentActivity.class);
	      	intentcontactus.putExtra("code", menuCode);
	      	intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      	startActivity(intentcontactus);
	      }
		  break;
		  case 104:if(submenuParent==null){
		  	mDrawerLayout.closeDrawers();
		    Intent intentcontactus=new Intent(this,ContactUsActivity.class);
		    intentcontactus.putExtra("CategoryCode", selectedMenu[0][1]);
		    intentcontactus.putExtra("CategoryName", selectedMenu[0][2]);
		    intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intentcontactus);
		  	}
		  break;
		  case 103:
		  	mDrawerLayout.closeDrawers();
		  	// Opens the page through ACTION_VIEW, so the device's browser or another viewer
		  	// handles it.
		  	Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				      Uri.parse("http://www.nikshay.gov.in"));
			 startActivity(intent);
		  break;
		  case 105: 
	    	mDrawerLayout.closeDrawers();
			  Intent intentqueries= new Intent(this, QueriesList.class);
			  intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(intentqueries);
		  break;
		  case 125: 
			  // Only the first row is used, and indices follow the SELECT list: [0][1] is COL1,
			  // [0][2] COL3, [0][3] COL4, [0][5] COL8, [0][6] COL12, [0][8] COL14, [0][9] COL15
			  // and [0][10] COL18.
			  String[][] ValuesForLead= rw.genericSelect("COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17", "TBD46", "COL3= '125'", "", "",13);
			  String contentid = "";
	    	  String catagoryName = "";
	    	  String alllink = "";
	    	  String commentcount = "";
			  String flags = "";
			  String fileName = ""; String url = ""; String cntType = ""; String catCode = "";
			  if(ValuesForLead!=null){
				  try{
					contentid = ValuesForLead[0][1];
					catagoryName = ValuesForLead[0][3];
					alllink = ValuesForLead[0][5];
					commentcount = ValuesForLead[0][6];
					flags = ValuesForLead[0][8];
					fileName =ValuesForLead[0][9];
					url = ValuesForLead[0][10];
					catCode = ValuesForLead[0][2];
		              
		              if(alllink==null || alllink.equals("")){}
		              else{
		            	  // For "a`b`c@d@e", the third backtick piece is "c@d@e", and its third
		            	  // '@' piece "e" becomes cntType.
		            	  String splitlinks = alllink.split("`")[2];
		            	  String[] arraylink= splitlinks.split("@");
		            	  cntType = arraylink[2];  
		              } 
				  }catch(Exception e){
					  
				  }
			  }else{
		    	  // With no matching row, the bundled disclaimer page from the assets is shown,
		    	  // and contentid, commentcount, flags and cntType stay empty.
		    	  catagoryName = "Disclaimer";
		    	  url = "file:///android_asset/disclaimer/disclaimer.htm";
		    	  fileName = "file:///android_asset/disclaimer/disclaimer.htm";
		    	  catCode = "125";
		    	  alllink = "";
		      }
			  Intent intentdis = new Intent(this, News.class);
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
	
	public void onselectChild(int index, int child) {
		// Relies on subMenuCode having been loaded by onselectCmd for this same group, which the
		// group click does before the group expands and its children can be clicked.
		String[][] selectedMenu = rw .genericSelect("*","TBDML","MENUCODE='"+subMenuCode[child]+"' AND"
				+ " MENUPARENTCODE = '"+drawerDataCode[index]+"'", "", "",5);
		// Branches on the parent's code, not the child's. The child's own code and name come from
		// selectedMenu.
		int menuCode=Integer.parseInt(drawerDataCode[index]);
		switch(menuCode){
	    	case 1:case 3 :case 4:case 6:case 5:case 102: case 126: 
				mDrawerLayout.closeDrawers();
				Intent intentabs=new Intent(this,DynamicList.class);
				intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
				intentabs.putExtra("CategoryName", selectedMenu[0][2]);
				intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabs);
		break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button press to open or close the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}   
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is shut.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle after state restore, so the indicator matches whether the drawer is
		// open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration to the toggle so the drawer indicator updates with it.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	/**
	 * Drawer row adapter that shows each name with an icon chosen from its menu code.
	 */
	public class CustomListDrawerSubQur  extends ArrayAdapter<String> {			
		private final Activity context;
		private final Integer[] imageId;
		private final String[] web;
		private String[][] allabsdata;
	  public CustomListDrawerSubQur(Activity context,
	      String[] web, Integer[] imageId) {
	    super(context, R.layout.slidecustomlayout, web);
	    this.context = context;
	    this.web = web;
	    this.imageId = imageId;
	  }
	  @Override
	  public View getView(int position, View view, ViewGroup parent) {

	    LayoutInflater inflater = context.getLayoutInflater();
	    String identifier = "";
	    // Inflates a new row on every call; the passed view is not reused.
	    View rowView= inflater.inflate(R.layout.slidecustomlayout, null,true);

	    
	    TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

	    ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
	    
	    txtTitle.setText(web[position]);
	    // Position indexes the outer drawerDataCode, so web must follow that array's order; code
	    // "101" gives "cat_101".
	    identifier = "cat_"+drawerDataCode[position];
	    // getIdentifier returns 0 when no drawable of that name exists.
	    int res = context.getResources().getIdentifier(context.getPackageName()+":drawable/"+ identifier, null, null);
	    imageView.setImageResource(res);
	    
	    return rowView;
	  }
	}	
}
