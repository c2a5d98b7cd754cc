/*
 * Builds a home screen from a local SQLite database: a side drawer of menu rows from TBDML, a
 * swipeable slider of up to five TBD46 rows, and a searchable list of rows tagged D46. onCreate
 * fills the shared fields `urls`, `iconname`, `contenticonname`, `title` and `drawerDataCode`,
 * which the inner adapters and listeners read later by position. Images are decoded from files in
 * the app's private files directory, named by the last path segment of links stored in each row.
 * Tapping a slider page or a list row routes by category code: 100 and 101 open News, and 102
 * opens a local PDF in an external viewer. A list tap also marks the row read and raises its read
 * count.
 */
package com.example.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixredex.R;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * The fields below are filled in onCreate and read by the inner adapters and click listeners,
 * which are only attached there.
 */
public class ShowListNew extends Activity 
{ 
	private PendingIntent alarmIntent; 
private AlarmManager alarmMgr;
private ActionBarDrawerToggle mDrawerToggle;
/**
 * To initialize drawer values
 */
private	DrawerLayout mDrawerLayout;
private	ListView mDrawerList;
private String mTitle;
	PageIndicator mIndicator;
	MyCursorAdapter mycustomCursorAdapter;
CustomPagerAdapter mCustomPagerAdapter;
ReadWriteData rw1;
SearchView searchView;

ListView lv;


Integer[] imageIdsliding = {
		R.drawable.cat_100,
		R.drawable.cat_103,
		R.drawable.cat_101,
		R.drawable.cat_102,
		R.drawable.cat_104,
		R.drawable.cat_104,	
};

String[] imgname = {
		"absicon",
		"videoicon",
		"drugicon",
		"medicalnewsicon",
		"guidelineicon",
		"queriesicon",
		"questionansicon",
		"eventcalendericon",
		"productpiicon",
		"favorateicon",
		"contactusicon",

};



/**
 * Written by MyCursorAdapter.filterList each time the list filter runs; it holds the last cursor
 * returned.
 */
Cursor cursor = null;
/**
 * All declaration for Drawer demo
 */
String[] drawerDataName = new String[0];
/**
 * Menu codes from column 1 of the TBDML rows, index-aligned with drawerDataName; the drawer row
 * icons and onselectCmd both look them up by drawer position.
 */
String[] drawerDataCode;
String[] drawerimageicon;
/**
 * Raw TBDML rows as returned by genericSelect, five columns each.
 */
String[][] strDrawerdata;
private final int HEADERCOLUMN = 4;
/**
 * Thumbnail file names, one per slider row; the length of this array is the page count the pager
 * adapter reports.
 */
String[] iconname;
String[] contenticonname;
String[] title;
String Leadname = "";
String Leadid = "";
String leadName1 = "";
String timeone ="";
String uniqueId = "";
String workfunction = "";
String SpecialId = "";
/**
 * Up to five TBD46 rows, where row index equals pager position; clicks read field 1 content id, 3
 * category code, 4 title, 8 links and 12 comment count.
 */
String[][] urls = null;


@Override
@SuppressLint("NewApi")
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	
	
	// StrictMode exists from API 9; permitAll lifts the thread-policy checks, so the database
	// reads and bitmap decoding done on the main thread here are not flagged.
	if(Build.VERSION.SDK_INT >= 9){
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	setContentView(R.layout.drawerlist);
	
	ActionBar bar = getActionBar();
	bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728"))); 
		// Every query in this class goes through this helper, so it must exist before any of the
		// loading below.
		rw1 = new ReadWriteData(this, EntryActivity.dbName, null, 1);
		
		/**
		 * Starts drawer demo 
		 */
		int i;
		mTitle = (String) getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		
		// On close the saved activity title comes back, and on open the title is cleared.
		// invalidateOptionsMenu makes onCreateOptionsMenu run again, which builds a fresh
		// SearchView each time.
		mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,
				R.drawable.ic_drawer,
				R.string.drawer_open,
				R.string.drawer_close )
		{
			@Override
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) 
			{
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			@Override
			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) 
			{
				getActionBar().setTitle("");
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		
		
		/**
		 * End drawer demo 
		 */
		
		
		
			urls = rw1.getTableDataGeneric("", 16, "", "", "SELECT * FROM TBD46 where col10 <> '' Order by CAST(COL10 as integer) desc limit 5", true);
			// The first query takes rows with a non-empty col10, highest numeric col10 first,
			// capped at five. Only when that yields null does the fallback take the five highest
			// numeric COL1 rows.
			if(urls==null)
			{
				urls = rw1.getTableDataGeneric("", 16, "", "", "SELECT * FROM TBD46 Order by CAST(COL1 as integer) desc limit 5", true);
				
			}
			
			// When both queries yield null, the pager is never set up and mViewPager stays
			// unassigned.
			if(urls!=null)
			{
				
			
			// The arrays are sized to the full row count. Rows with fewer than two links in field 8,
			// or an empty field 5, leave their entries null.
			iconname = new String[urls.length];
			contenticonname = new String[urls.length];
			title = new String[urls.length];
			for (i = 0; i < urls.length; i++)
			{
				// A links field such as "img/t.jpg" splits into one part, so the row gets no
				// thumbnail or content image.
				if (urls[i][8].split("`").length < 2)				// Checking if photo path value is available
				{
					
				}
				else
				{
					// Field 8 holds backtick-separated links, each optionally followed by '@' and
					// more text. Part 0 is the thumbnail and part 1 the content image.
					String[] links = urls[i][8].split("`");
					String[] array = links[0].split("@");				// This is for thumbnail Images
					String[] array1 = links[1].split("@");
					
					String imglink = array[0];	// Link of current image
					String contentimglink = array1[0];
					
				    // Keeps what follows the last '/'. For "img/t.jpg@x`img/c.jpg" this gives
				    // "t.jpg" here and "c.jpg" below. A link with no '/' has lastIndexOf -1, so
				    // the whole link is kept.
				    String icon =  imglink.substring(imglink.lastIndexOf("/")+1);															// name of current image
				    String contenticon =  contentimglink.substring(contentimglink.lastIndexOf("/")+1);
				   
				    iconname[i] = icon;	
				    contenticonname[i] = contenticon;
				}
				
				if (urls[i][5].equals(""))				// Checking if title value is available
				{
					
				}
				else
				{
					title[i] = urls[i][5];
				}
			}
			
			

			// Created only after the arrays above are filled, because getCount reads
			// iconname.length.
			mCustomPagerAdapter = new CustomPagerAdapter(this); 
			mViewPager = (ViewPager) findViewById(R.id.pager);	
			mViewPager.setAdapter(mCustomPagerAdapter);
			}
			
			// Column 1 of each row is the menu code and column 2 the display name. If anything
			// throws, the exception is swallowed, and drawerDataName keeps its initial empty array
			// when strDrawerdata is null.
			strDrawerdata = rw1.genericSelect("*","TBDML","","","",5);
			try{
				if(strDrawerdata != null){
					drawerDataCode= new String[strDrawerdata.length];
					drawerDataName = new String[strDrawerdata.length];

					for(i = 0;i < strDrawerdata.length;i++){
						drawerDataCode[i] = strDrawerdata[i][1];
						drawerDataName[i] = strDrawerdata[i][2];
					}
				}
			}catch (Exception e) {
			}

			// The adapter shows names by position, and its getView reads drawerDataCode at that
			// same position for the icon.
			CustomListDrawer draweradapter = new CustomListDrawer(ShowListNew.this, drawerDataName, imageIdsliding);

			mDrawerList.setAdapter(draweradapter);
			
			mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{	
					// Only the position matters for routing, since onselectCmd uses it to index
					// drawerDataCode.
					String selString = parent.getItemAtPosition(position).toString();

					System.out.println("Selected Position:"+selString);
					onselectCmd(position,selString);
				}
			});
			
		
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);


		
		lv = (ListView) findViewById(R.id.listdoctor);
		// Cursor of all D46 rows; bindView reads its columns by index.
		Cursor c = rw1.getCursorForTag("D46");
		mycustomCursorAdapter = new MyCursorAdapter(ShowListNew.this, c);
		// When the adapter's filter runs, the query is delegated to filterList, which chooses
		// between the search cursor and the full list.
		mycustomCursorAdapter.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				return  mycustomCursorAdapter.filterList(constraint.toString());
			}
		});
		lv.setAdapter(mycustomCursorAdapter);
		
			
}	

/**
 * Compares the class name against every running service; Integer.MAX_VALUE asks the system for the
 * whole list.
 */
private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
    {
        if (serviceClass.getName().equals(service.service.getClassName())) 
        {
            return true;
        }
    }
    return false;
}
@Override
public void onBackPressed()
{
	// Sets the static EntryActivity.destroyFlag and stops ScalpelService before the activity
	// finishes.
	EntryActivity.destroyFlag = true;
	stopService(new Intent(ShowListNew.this, ScalpelService.class));
	ShowListNew.this.finish();
	super.onBackPressed();
	
	
}
@Override
@SuppressLint("NewApi")
public boolean onCreateOptionsMenu(Menu menu) 
{
	// The menu is rebuilt on every invalidateOptionsMenu call, so searchView is replaced each
	// time. Returning false from both callbacks leaves default handling to the SearchView.
	searchView = new SearchView(this); 
	searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Enter Text</font>")); 
	searchView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728"))); 
	 
	searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() { 
	    @Override
	    public boolean onQueryTextChange(String newText) { 
	    	
	    	// Each keystroke closes the previous cursor and replaces the list adapter with a fresh
	    	// search cursor. The new adapter has no FilterQueryProvider attached.
	    	Cursor c = rw1.getCursorForSearch("D46", newText);
			mycustomCursorAdapter.changeCursor(null);
			mycustomCursorAdapter = new MyCursorAdapter(ShowListNew.this, c);
			lv.setAdapter(mycustomCursorAdapter);
			
	    	
	        return false; 
	    } 

	    @Override
	    public boolean onQueryTextSubmit(String query) { 
	        return false; 
	    } 
	}); 

	
	// The drawable resource id doubles as the menu item id; SHOW_AS_ACTION_ALWAYS keeps the search
	// box in the action bar.
	menu.add(Menu.NONE, R.drawable.ic_action_search, 1 , "Search").setIcon(R.drawable.ic_action_search) 
	.setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	
	return super.onCreateOptionsMenu(menu); 
	
}
@Override
public boolean onOptionsItemSelected(MenuItem item) 
{
	// The drawer toggle consumes taps on the home button first. Other items are matched by title,
	// case-insensitively. For "sync", downloadData("update") runs only when doCVRCheck(0) returns
	// the string "true".
	if(mDrawerToggle.onOptionsItemSelected(item) == true)
	{
		return true;
	}
	else
	{
		if(item.getTitle().toString().toLowerCase().equals("sync"))
		{
			Sync s = new Sync(this);
			if(s.doCVRCheck(0).equals("true"))
			{
				
				s.downloadData("update");
			}
		}
		return super.onOptionsItemSelected(item);
	}
}

/**
 * An inner class, so it can read the activity's drawerDataCode and resources.
 */
public class CustomListDrawer extends ArrayAdapter<String>
{
	private String[][] allabsdata;
	private final Activity context;
	private final String[] web;
	private final Integer[] imageId;

	public CustomListDrawer(Activity context,String[] web, Integer[] imageId) 
	{
		super(context, R.layout.slidecustomlayout, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		View rowView = context.getLayoutInflater().inflate(R.layout.slidecustomlayout, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

		txtTitle.setText(web[position]);
	// The icon is found by name rather than from the imageId array. For example, code "101" gives
	// "cat_101". getIdentifier returns 0 when no drawable has that name.
	String identifier = "cat_"+drawerDataCode[position];
			int res = getResources().getIdentifier(
					getPackageName()	+":drawable/"+identifier, null, null);

			imageView.setImageResource(res); 


		return rowView;
	}
}
/**
 * Re-reads the TBDML row for the tapped code and parses its column 1 as the menu code. Every
 * branch closes the drawer first. Codes 100, 101, 102, 4 and 5 open DynamicList with the code and
 * name as extras; 103 opens a public web page in a browser; 104 opens ContactUsActivity; and 105
 * opens QueriesList with no extras. Any other code does nothing.
 */
@SuppressLint("NewApi")
public void onselectCmd(int index,String selString) 
{ 
		String[][] selectedMenu = rw1.genericSelect("*","TBDML","MENUCODE='" + drawerDataCode[index] + "'","","",5);
		int menuCode = Integer.parseInt(selectedMenu[0][1]); 
	
		switch (menuCode) { 
	
		case 100: 
			mDrawerLayout.closeDrawers(); 
			Intent intentabs = new Intent(this, DynamicList.class); 
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			// setFlags replaces any existing flags. CLEAR_TOP removes the activities above the
			// target when it is already on the back stack.
			intentabs.setFlags(intentabs.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs); 
			


			break; 
		case 101: 
			mDrawerLayout.closeDrawers(); 

				Intent intentvid = new Intent(this, DynamicList.class); 
				intentvid.putExtra("CategoryCode", selectedMenu[0][1]);
				intentvid.putExtra("CategoryName", selectedMenu[0][2]);
				intentvid.setFlags(intentvid.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intentvid); 
				
			break;
			
		case 102:
			mDrawerLayout.closeDrawers();
				Intent intentproductpi = new Intent(this, DynamicList.class);
				intentproductpi.putExtra("CategoryCode", selectedMenu[0][1]);
				intentproductpi.putExtra("CategoryName", selectedMenu[0][2]);
				intentproductpi.setFlags(intentproductpi.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intentproductpi); 
				
			break;

		case 103:
	
			mDrawerLayout.closeDrawers();	
			
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nikshay.gov.in"));
				startActivity(intent); 
				

		break;
		case 104:
				mDrawerLayout.closeDrawers();	
				Intent intentnewdrug = new Intent(this, ContactUsActivity.class); 
				intentnewdrug.putExtra("CategoryCode", selectedMenu[0][1]);
				intentnewdrug.putExtra("CategoryName", selectedMenu[0][2]);
				intentnewdrug.setFlags(intentnewdrug.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intentnewdrug); 
		break;
		case 105:
			mDrawerLayout.closeDrawers();	
			Intent intentqueries = new Intent(this, QueriesList.class); 
			intentqueries.setFlags(intentqueries.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentqueries); 
	
			break;
		case 4:
			mDrawerLayout.closeDrawers();	
			Intent intentqanda = new Intent(this,  DynamicList.class); 
			intentqanda.putExtra("CategoryCode", selectedMenu[0][1]);
			intentqanda.putExtra("CategoryName", selectedMenu[0][2]);
			intentqanda.setFlags(intentqanda.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentqanda); 

			
			break;
		case 5:
		
			mDrawerLayout.closeDrawers();	
			Intent intenteventcalender = new Intent(this,  DynamicList.class); 
			intenteventcalender.putExtra("CategoryCode", selectedMenu[0][1]);
			intenteventcalender.putExtra("CategoryName", selectedMenu[0][2]);
			intenteventcalender.setFlags(intenteventcalender.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenteventcalender); 

			
		default:
			break;
	} 
}

/**
 * Binds D46 cursor rows into mainlistview rows. Column 3 is the category code, 5 the title, 6 the
 * subtitle, 7 the second line, 8 the links and 13 the read count.
 */
@SuppressLint("ViewHolder")
private class MyCursorAdapter extends CustomCursorAdapter 
{
	public MyCursorAdapter(Context context, Cursor c) 
	{
		super(context, c, android.R.layout.simple_list_item_1, 4);
	}

	
	/**
	 * Null or empty text brings back the full D46 cursor; any other text uses getFilteredLeadList.
	 */
	public Cursor filterList(String searchText)
	{
		if (searchText != null && ! searchText.equals(""))
			cursor = rw1.getFilteredLeadList(searchText);
		else
			cursor = rw1.getCursorForTag("D46");

		return cursor;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		//for converting mainlistview.xml into view
		return getLayoutInflater().inflate(R.layout.mainlistview, null);
	}
	@Override
	public void bindView(View view, Context context, final Cursor cursor) 
	{
		final LinearLayout ll = (LinearLayout) view.findViewById(R.id.parentofname);
		// The listener finds the row position by walking up the view tree from this layout to the
		// ListView.
		ll.setOnClickListener(optionclick);

		TextView tv1 = (TextView) view.findViewById(R.id.name);
		// Column 5 fills both the name and the product text.
		tv1.setText(cursor.getString(5));
		tv1.setTextSize(15);
		tv1.setTypeface(null, Typeface.BOLD);
		tv1.setTextColor(Color.BLACK);

		TextView tv2 = (TextView) view.findViewById(R.id.mob_no);
		tv2.setText(cursor.getString(7));
		tv2.setTextSize(13);
		tv2.setTextColor(Color.BLUE);
		TextView tv3 = (TextView) view.findViewById(R.id.product);
		tv3.setTypeface(null, Typeface.BOLD);
		tv3.setText(cursor.getString(5));
		tv3.setTextSize(13);
		tv3.setTextColor(Color.parseColor("#009ee0"));
		TextView subtitle= (TextView) view.findViewById(R.id.subtitle);
		subtitle.setText(cursor.getString(6));
		subtitle.setTextColor(Color.BLACK);
		subtitle.setTextSize(12);
		
		// For Read Count
		TextView readCount = (TextView) view.findViewById(R.id.readcount);
		readCount.setTextColor(Color.BLACK);
		
		 // An empty read count is shown as "0".
		 if(!cursor.getString(13).equals("")){
			 readCount.setText(cursor.getString(13));
		 }else{
			 readCount.setText("0");
		 }
		
		ImageView imageView = (ImageView) view.findViewById(R.id.datetimesecond); 
		// Category icon by name, for example column 3 value "100" gives "cat_100", looked up in
		// the package named in the string.
		String identifier = "cat_"+cursor.getString(3);

		int res = getResources().getIdentifier(
				"com.cwep.scalpel"	+":drawable/"+identifier, null, null);
		imageView.setImageResource(res); 
		
		/*img icon*/
		final ImageView statusImages1 = (ImageView) view.findViewById(R.id.ib);
		 
		 	 // Same parsing as the slider thumbnails: the first backtick part, up to '@', then the
		 	 // text after the last '/'. An empty field leaves iconname empty, and the image is
		 	 // hidden.
		 	 String URLS = cursor.getString(8);
		 	 String iconname ="" ;
		 	 String imglink = "";
		 	 if(!URLS.equals(""))
				{
					String[] links = URLS.split("`");
					String[] array = links[0].split("@");				// This is for thumbnail Images
					imglink = array[0];	// Link of current image
				   iconname =  imglink.substring(imglink.lastIndexOf("/")+1);															// name of current image   
				}
		 	
		 	// The thumbnail shows only when a file with that name is already in the private files
		 	// directory.
		 	if (!iconname.equals("") && new File(getFilesDir(), iconname).exists())
			{	
				String imgpath = getFilesDir().getAbsolutePath()+"/"+iconname;
				File myfileimg = new File(imgpath);
				if (myfileimg.exists()) 
				{
					Bitmap mybitmap = BitmapFactory.decodeFile(myfileimg.toString());  		//creating object of bitmap

					statusImages1.setVisibility(View.VISIBLE);

					statusImages1.setImageBitmap(mybitmap);
				
				}
			}
			else
			{
				// Clearing the image matters when a view is reused for another row, so a bitmap
				// from an earlier row does not stay visible.
				statusImages1.setImageResource(0);
				statusImages1.setVisibility(View.GONE);
			}
	
	}

}

/**
 * One page per entry in iconname. Each page inflates pager_item, which holds its own circle
 * indicator bound to mViewPager.
 */
class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    
    public CustomPagerAdapter(Context context) {
        mContext = context;
       
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
    }

    

    @Override
    public int getCount() {
        return iconname.length;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the itemView returned by instantiateItem, so both this cast and
        // destroyItem's cast require pager_item's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) 
    {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item,container, false);

        
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        final TextView txtTitle = (TextView) itemView.findViewById(R.id.textView);
        // mViewPager is assigned before setAdapter in onCreate, so it is set by the time pages are
        // built and the indicator is bound to it.
        mIndicator = (CirclePageIndicator)itemView.findViewById(R.id.indicator);
        mIndicator.setOnPageChangeListener(new PageChangeListener());
        
        if(contenticonname != null)
        {
	        String imgpath = getFilesDir().getAbsolutePath()+"/"+contenticonname[position];
			File myfileimg = new File(imgpath);
	
			if (myfileimg.exists()) 
			{
				Bitmap mybitmap = BitmapFactory.decodeFile(myfileimg.toString());  		//creating object of bitmap
				imageView.setImageBitmap(mybitmap);
			}
        }
		// Entries stay null for rows with an empty field 5, and setText(null) shows empty text.
		txtTitle.setText(title[position]);
		
		 mIndicator.setViewPager(mViewPager); 
		 imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The category comes from field 3 parsed as an int. 100 and 101 open News with
					// the content id, links, title, code and comment count. 102 opens a PDF, and
					// other codes do nothing.
					if(urls!=null)
					{
					String contentid = urls[position][1];
					String catagoryName = urls[position][4];
					String alllink =urls[position][8];
					String catCode =urls[position][3];
					int category = Integer.parseInt(catCode);
					String commentcount = urls[position][12];
					
					int PDF_REQ_CODE = 10000;
					String pathcontent = "";
					if(category == 100)
					{
						
						Intent intent = new Intent(ShowListNew.this, News.class);
						intent.putExtra("contentId", contentid);
						intent.putExtra("URLS", alllink);
						intent.putExtra("Title", catagoryName);
						intent.putExtra("catCode", catCode);
						intent.putExtra("CommentCount", commentcount);
						intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);	
						
					}
					else if (category ==101)
					{
						
						Intent intent = new Intent(ShowListNew.this, News.class);
						intent.putExtra("contentId", contentid);
						intent.putExtra("URLS", alllink);
						intent.putExtra("Title", catagoryName);
						intent.putExtra("catCode", catCode);
						intent.putExtra("CommentCount", commentcount);
						intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);								
					}
					else if (category ==102)
					{
						
						if (!(alllink == null || alllink.equals("")) && alllink.split("`").length > 2)
						{
							String[] links = alllink.split("`");
							// The PDF link is the third backtick part of the links field; with
							// fewer parts no file is named.
							String[] array = links[2].split("@");
							String imglink = array[0];
							pathcontent =  imglink.substring(imglink.lastIndexOf("/")+1);
						}

						// For a third part "docs/guide.zip@x", pathcontent is "guide.zip", which
						// becomes "guide", and the file opened is files/guide.pdf. With no third
						// part, pathcontent stays "" and the name is ".pdf".
						String fileNameWithoutExt = FilenameUtils.removeExtension(pathcontent);
						String path1 = getFilesDir().getAbsolutePath()+"/"+fileNameWithoutExt+".pdf" ;
						final File file1 = new File(path1);
						// ownerOnly false makes the file readable by other apps, so an external
						// viewer can open it through the file Uri.
						file1.setReadable(true, false);
						
						
						
						Intent intent = new Intent(Intent.ACTION_VIEW); 
						intent.setDataAndType(Uri.fromFile(file1), "application/pdf");
						try {
							// The catch covers the case where no installed app handles
							// application/pdf; the error is only printed.
							startActivityForResult(intent, PDF_REQ_CODE);
						} catch (Exception e) {
							
							System.out.println("PDF Exception = = = >"+e.toString());

						}
						
					}
					
					}
				}
			});
		// ViewPager requires instantiateItem to add the page to the container itself; the returned
		// view is the key later passed to isViewFromObject and destroyItem.
		container.addView(itemView);

        return itemView;
    }
    
   
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}

/**
 * Attached to each page's indicator; all three callbacks do nothing.
 */
private class PageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
}



/**
 * Assigned in onCreate only when slider rows exist; each page's indicator binds to it.
 */
ViewPager mViewPager;
/**
 * A tap on the row layout itself has the row as its parent; any other view is taken as one level
 * deeper. The row is the ListView's direct child, and its position selects the cursor row whose
 * columns 0 and 1 become Leadname and Leadid.
 */
View.OnClickListener optionclick = new View.OnClickListener()
{
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) 
	{
		
		System.out.println("ids are=" + v.getId() + "AND parent="+ R.id.parentofname);
		int position;
		if(v.getId() != R.id.parentofname)
		{
			LinearLayout ll1 = (LinearLayout) v.getParent().getParent();

			ListView listV= (ListView) ll1.getParent();
			position = listV.getPositionForView(ll1);
			
		}else{
			LinearLayout ll1 = (LinearLayout) v.getParent();
			ListView listV= (ListView) ll1.getParent();
			position = listV.getPositionForView(ll1);
		}
		
		Cursor cur = (Cursor) lv.getItemAtPosition(position);
		System.out.println("LEAD POS=" + position);
		rw1.genericSelect("*", "TBD46", "", "", "", 3);
		
		Leadname = cur.getString(0);
		Leadid = cur.getString(1);
		SQLiteDatabase db = rw1.getWritableDatabase();
		
		// The row is re-read by COL1 with eight columns: [1] COL1 content id, [2] COL3 category,
		// [3] COL4 title, [5] COL8 links, [6] COL12 comment count and [7] COL13 read count.
		String[][] ValuesForLead = rw1.genericSelect("COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13", "TBD46", "COL1='" + Leadid + "'", "", "",8);
		if(ValuesForLead!=null)
		{
			/*values for lead*/
		try
		{
		String contentid = ValuesForLead[0][1];
		String catagoryName = ValuesForLead[0][3];
		String alllink = ValuesForLead[0][5];
		String commentcount = ValuesForLead[0][6];
		String catCode = ValuesForLead[0][2];
		
		int category = Integer.parseInt(catCode);
		int PDF_REQ_CODE = 10000;
		String pathcontent = "";
		
		int readcount =0;
		 if(!ValuesForLead[0][7].equals("")){
			 readcount = Integer.parseInt(ValuesForLead[0][7]);
		 }else{
			 readcount = 0;
		 }
		
		 if (!db.isOpen()) 
			{
				db = rw1.getWritableDatabase();
			}
		//setting read flag = r 
		db.execSQL("update tbd46 set col9 = 'R',col13=? where col9='U' AND col1 = ?",
				new Object[] { String.valueOf(readcount+1), contentid });
		
		if(category == 100)
		{
			
			Intent intent = new Intent(ShowListNew.this, News.class);
			intent.putExtra("contentId", contentid);
			intent.putExtra("URLS", alllink);
			intent.putExtra("Title", catagoryName);
			intent.putExtra("catCode", catCode);
			intent.putExtra("CommentCount", commentcount);
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
			
		}
		else if (category ==101)
		{
			
			Intent intent = new Intent(ShowListNew.this, News.class);
			intent.putExtra("contentId", contentid);
			intent.putExtra("URLS", alllink);
			intent.putExtra("Title", catagoryName);
			intent.putExtra("catCode", catCode);
			intent.putExtra("CommentCount", commentcount);
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);								
		}
		else if (category ==102)
		{
			
			if (!(alllink == null || alllink.equals("")))
			{
				String[] links = alllink.split("`");
				String[] array = links[2].split("@");
				String imglink = array[0];
				pathcontent =  imglink.substring(imglink.lastIndexOf("/")+1);
			}

			String fileNameWithoutExt = FilenameUtils.removeExtension(pathcontent);
			String path1 = getFilesDir().getAbsolutePath()+"/"+fileNameWithoutExt+".pdf" ;
			final File file1 = new File(path1);
			file1.setReadable(true, false);
			
			
			
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setDataAndType(Uri.fromFile(file1), "application/pdf");
			try {
				startActivityForResult(intent, PDF_REQ_CODE);
			} catch (Exception e) {
				
				System.out.println("PDF Exception = = = >"+e.toString());

			}
			
		}
		else
		{
			
			// Any category other than 100, 101 or 102 only shows a short alert.
			Utility.showTempAlert(ShowListNew.this,"No records");
		     
		}  
		
		}
		catch(Exception e)
		{
			// Any failure in the block, such as a non-numeric category or read count, ends here
			// after the update may already have run.
			e.printStackTrace();
		}
		
		
		}
		else
		{
			
			
			// When the tapped row can no longer be found, the list is reloaded from all D46 rows
			// and ShowListNew is launched again with CLEAR_TOP.
			Cursor c = rw1.getCursorForTag("D46");
			 mycustomCursorAdapter = new MyCursorAdapter(ShowListNew.this, c);
			lv.setAdapter(mycustomCursorAdapter);
			

			 Intent intent = new Intent(ShowListNew.this, ShowListNew.class);
			 intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			
		}
	}
};
}
