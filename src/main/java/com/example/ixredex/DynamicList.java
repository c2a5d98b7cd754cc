/*
 * Lists the TBD46 rows for the category named in the launch extras, or lists favourites when the
 * category name is "favourite". For favourites, a radio group switches between two COL15 values. A
 * search action refilters by COL5 or COL6 on each keystroke. A tap marks the row read, raises its
 * read count, and opens News for categories 100 and 101 or a PDF viewer for 102. Loading,
 * searching and tapping all share dynamiclistdata, and every reload builds a new ContentAdapter on
 * the new array, so a tapped position always indexes the array that is on screen.
 */
package com.example.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;

import com.ixredex.R;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class DynamicList extends Activity{
String CategoryCode;
ContentAdapter adapter;
ReadWriteData rw1;
RadioGroup rGroup;
private SearchView searchView;    
ListView dylistview;
String[][] dynamiclistdata;
String title;

/**
 * Doubles single quotes so the value stays inside a '...' SQL literal, so "it's" becomes "it''s";
 * String.valueOf turns null into the text "null".
 */
private static String sqlLiteral(String value)
{
	return String.valueOf(value).replace("'", "''");
}

@SuppressLint("NewApi")
@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	// On API 9 and up, StrictMode is set to permit everything on this thread, because the queries
	// and the read-count update below run on the UI thread.
	if (Build.VERSION.SDK_INT >= 9) 
	{
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
	}
	
	Bundle extras = getIntent().getExtras();
	// With no extras, CategoryCode and title stay null.
	if(extras !=null)
	{
		CategoryCode = extras.getString("CategoryCode");	
		title =  extras.getString("CategoryName");		
	}
	setContentView(R.layout.dynamiclistview);		
	ActionBar  bar = getActionBar();
	getActionBar().setDisplayHomeAsUpEnabled(true);
	getActionBar().setHomeButtonEnabled(true);
	bar.setBackgroundDrawable(new ColorDrawable(
	Color.parseColor("#ce1728")));
	Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India",
			this);
	
	// Opens the helper for the database named by EntryActivity.dbName with version 1; it serves
	// every query and update in this activity.
	rw1 = new ReadWriteData(this,EntryActivity.dbName, null, 1);
	dylistview =(ListView)findViewById(R.id.dylistview);
	
	
	if(!title.equalsIgnoreCase("favourite"))
	{	
		// The code treats a null result from genericSelect as no rows and replaces it with a
		// placeholder further down.
		dynamiclistdata = rw1.genericSelect("*","TBD46","COL3='"+sqlLiteral(CategoryCode)+"'", "", "",15);
		
	}
	else
	{			
		dynamiclistdata = rw1.genericSelect("*","TBD46","COL15='1'", "", "",15);	
		// Only the favourites list shows the radio group; readltr reloads COL15='1', the same set
		// as the initial load, and allFav loads COL15='2'.
		rGroup = (RadioGroup) findViewById(R.id.rGroup);	
		rGroup.setVisibility(View.VISIBLE);
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.readltr)
				{
					dynamiclistdata =rw1.genericSelect("*", "TBD46", "COL15='1'", "","",15);				
					
					if(dynamiclistdata==null)
					{
						// The placeholder is one row whose 15 cells are all non-null, so getView
						// and the tap handler can call setText and equals on any column; column 5
						// reads "(No DATA)", and the empty column 8 hides the icon.
						dynamiclistdata = new String[1][15];
						dynamiclistdata[0][0]="";
						dynamiclistdata[0][1]="";
						dynamiclistdata[0][2]="";
						dynamiclistdata[0][3]="";
						dynamiclistdata[0][4]="";
						dynamiclistdata[0][6]="";
						dynamiclistdata[0][7]="";
						dynamiclistdata[0][8]="";
						dynamiclistdata[0][9]="";
						dynamiclistdata[0][10]="";
						dynamiclistdata[0][11]="";
						dynamiclistdata[0][12]="";
						dynamiclistdata[0][13]="";
						dynamiclistdata[0][14]="";
						dynamiclistdata[0][5]="(No DATA)";						
					}
		             // Each adapter keeps the array reference it was built with, so a replaced
		             // array needs a new adapter rather than a refresh.
		             adapter=new ContentAdapter(DynamicList.this, android.R.layout.simple_list_item_1,dynamiclistdata);
		            
		             dylistview.setAdapter(adapter);					
				}
				else if(checkedId==R.id.allFav)
				{				
					dynamiclistdata =rw1.genericSelect("*", "TBD46", "COL15='2'", "","",15);				
					
					if(dynamiclistdata==null)
					{
						dynamiclistdata = new String[1][15];
						dynamiclistdata[0][0]="";
						dynamiclistdata[0][1]="";
						dynamiclistdata[0][2]="";
						dynamiclistdata[0][3]="";
						dynamiclistdata[0][4]="";
						dynamiclistdata[0][6]="";
						dynamiclistdata[0][7]="";
						dynamiclistdata[0][8]="";
						dynamiclistdata[0][9]="";
						dynamiclistdata[0][10]="";
						dynamiclistdata[0][11]="";
						dynamiclistdata[0][12]="";
						dynamiclistdata[0][13]="";
						dynamiclistdata[0][14]="";
						dynamiclistdata[0][5]="(No DATA)";						
					}
		             adapter=new ContentAdapter(DynamicList.this, android.R.layout.simple_list_item_1,dynamiclistdata);
		            
		             dylistview.setAdapter(adapter);			
				}			
			}
		});
	}
	
	if(dynamiclistdata == null)
	{
	     dynamiclistdata = new String[1][15]; 
	     dynamiclistdata[0][0]="";
	     dynamiclistdata[0][1]="";
	     dynamiclistdata[0][2]="";
	     dynamiclistdata[0][3]="";
	     dynamiclistdata[0][4]="";
	     dynamiclistdata[0][6]="";
	     dynamiclistdata[0][7]="";
	     dynamiclistdata[0][8]="";
	     dynamiclistdata[0][9]="";
	     dynamiclistdata[0][10]="";
	     dynamiclistdata[0][11]="";
	     dynamiclistdata[0][12]="";
	     dynamiclistdata[0][13]="";
	     dynamiclistdata[0][14]="";
	     dynamiclistdata[0][5]="(No DATA)";
	}
	
	// This is the first adapter for either list, built after any empty result has been swapped for
	// the placeholder.
	adapter=new ContentAdapter(DynamicList.this, android.R.layout.simple_list_item_1,dynamiclistdata);
	
	dylistview.setAdapter(adapter);
	//itemclick listener
	dylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			// Columns read: 1 is the content id, 3 the category code, 4 the category name, 8 the
			// links, 12 the comment count and 13 the read count. Column 3 must be integer text for
			// parseInt; the empty code of the "(No DATA)" row opens nothing.
			String contentid = dynamiclistdata[position][1];
			String catCode = dynamiclistdata[position][3];
			String catagoryName = dynamiclistdata[position][4];
			String alllink = dynamiclistdata[position][8];
			String commentcount = dynamiclistdata[position][12];
			
			int REQ_PDF = 10000;
			String pathcontent="";
			// An empty category code gives 0, which matches none of the branches below, so a tap
			// on the placeholder opens nothing.
			int category=catCode.equals("") ? 0 : Integer.parseInt(catCode);
			int readcount;
			if(!dynamiclistdata[position][13].equals(""))
			{
			 readcount =Integer.parseInt(dynamiclistdata[position][13]);
			}
			else
			{
			   readcount=0;
			}
			
			
			// If the returned database is not open, it is fetched a second time before the update.
			SQLiteDatabase db =rw1.getWritableDatabase();
			if(!db.isOpen()){
				db = rw1.getWritableDatabase();
	        }
				
				// Only rows still marked 'U' in col9 are set to 'R' with count+1, so read count
				// "4" becomes "5" on the first open only; later taps change nothing. The ?
				// parameters are bound as values and need no quoting.
				db.execSQL("update tbd46 set col9 = 'R',col13=? where col9='U' AND col1 = ?",
						new Object[] { String.valueOf(readcount+1), contentid });
			
			// Categories 100 and 101 send the same extras to News; CLEAR_TOP drops any activities
			// above an existing News instance.
			if(category==100)
			{
				Intent intent = new Intent(DynamicList.this, News.class);
			    intent.putExtra("contentId", contentid);
			    intent.putExtra("URLS", alllink);
			    intent.putExtra("catCode", catCode);
			    intent.putExtra("Title", catagoryName);
			    intent.putExtra("CommentCount", commentcount);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else if(category==101)
			{
				Intent intent = new Intent(DynamicList.this, News.class);
			    intent.putExtra("contentId", contentid);
			    intent.putExtra("URLS", alllink);
			    intent.putExtra("catCode", catCode);
			    intent.putExtra("Title", catagoryName);
			    intent.putExtra("CommentCount", commentcount);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else if(category==102)
			{
				// code for pdf......
				String imgpath1="";
				if(alllink!=null && (!alllink.equals("")) && alllink.split("`").length > 2)
				{
					// PDFs use the third backtick-separated link; with fewer parts no file is named.
					// The "@" suffix is dropped and the extension swapped, for example
					// "d/e/f.doc@2" gives "f.pdf" in the files dir.
					String imglink1=alllink.split("`")[2];
					String imglink=imglink1.split("@")[0];	
					pathcontent = imglink.substring(imglink.lastIndexOf("/")+1);
				}
				    // With fewer than three links, pathcontent stays empty and the path becomes
				    // "/.pdf" under the files directory.
				    String imgNameNoExt=FilenameUtils.removeExtension(pathcontent);
					FilenameUtils.getExtension(pathcontent);

					imgpath1 =getFilesDir().getAbsolutePath()+"/"+imgNameNoExt+".pdf";
					
					File filepath;					
					    filepath = new File(imgpath1);
					    // The file is made readable by all users so that an outside viewer can
					    // open it from the app's private directory through a file Uri.
					    filepath.setReadable(true, false);
					   
					    Intent shareIntent=new Intent(Intent.ACTION_VIEW);
						shareIntent.setDataAndType(Uri.fromFile(filepath), "application/pdf");
						// If no installed app handles application/pdf, the start call throws; the
						// exception is only printed and the list stays on screen.
						try {
							startActivityForResult(shareIntent, REQ_PDF);
						} catch (Exception e) {
							System.out.println("PDF Exception = = = >" + e.toString());
						}
			}	
		}
	});
	
}

//oncreate ends....

		@SuppressLint("NewApi")
		public boolean onCreateOptionsMenu(Menu menu) {


		    // A new SearchView is built each time the options menu is created and is shown as the
		    // action view of the search item.
		    searchView = new SearchView(this);
		    searchView.setQueryHint("Enter Text");
		    searchView.setBackgroundDrawable(new ColorDrawable(
					Color.parseColor("#ce1728")));
		    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		        @Override
		        public boolean onQueryTextChange(String newText) {

		        
		            // Non-empty text matches COL5 or COL6 anywhere inside the cell, limited to the
		            // category or, for favourites, to rows with a non-empty col9. Empty text
		            // restores the full list, and for favourites that means col9 <> '' rather than
		            // a COL15 value.
		            if(!newText.equals(""))
					{
					    // quotes doubled so the text stays inside the SQL string literal
					    String escaped = newText.replace("'", "''");
					    if(!title.equalsIgnoreCase("favourite"))
					    { 
						   dynamiclistdata = rw1.genericSelect("*","TBD46","(COL5 like '%"+escaped+"%' or COL6 like '%"+escaped+"%') and col3 = '"+sqlLiteral(CategoryCode)+"'", "", "",15);
					    }
		    			else
		    			 {		    				
		    				dynamiclistdata = rw1.genericSelect("*","TBD46","(COL5 like '%"+escaped+"%' or COL6 like '%"+escaped+"%') and col9 <> ''", "", "",15);
		    			 }
					    
					   }else{
						   if(!title.equalsIgnoreCase("favourite"))
						   {	   
                               dynamiclistdata = rw1.genericSelect("*","TBD46","COL3='"+sqlLiteral(CategoryCode)+"'", "", "",15);
						   }
						   else 
						   {
						      dynamiclistdata = rw1.genericSelect("*","TBD46"," col9 <> ''", "", "",15);	
						   }
					   }
					
					// An empty search result gets the same one-row "(No DATA)" placeholder as the
					// initial load.
					if(dynamiclistdata == null)
					{
						 dynamiclistdata = new String[1][15]; 	     		
				 	     dynamiclistdata[0][0]="";
				 	     dynamiclistdata[0][1]="";
				 	     dynamiclistdata[0][2]="";
				 	     dynamiclistdata[0][3]="";
				 	     dynamiclistdata[0][4]="";
				 	     dynamiclistdata[0][6]="";
				 	     dynamiclistdata[0][7]="";
				 	     dynamiclistdata[0][8]="";
				 	     dynamiclistdata[0][9]="";
				 	     dynamiclistdata[0][10]="";
				 	     dynamiclistdata[0][11]="";
				 	     dynamiclistdata[0][12]="";
				 	     dynamiclistdata[0][13]="";
				 	     dynamiclistdata[0][14]="";
				 	     dynamiclistdata[0][5]="(No DATA)";						
					}
				
					
					adapter=new ContentAdapter(DynamicList.this, android.R.layout.simple_list_item_1,dynamiclistdata);
					dylistview.setAdapter(adapter);
		            // Returning false lets the SearchView also run its default handling of the
		            // change.
		            return false;
		           }


		        @Override
		        public boolean onQueryTextSubmit(String query) {
		            return false;
		        }
		    });

		    // The search icon's drawable id also serves as the menu item id, and
		    // SHOW_AS_ACTION_ALWAYS keeps the search box in the action bar.
		    menu.add(0, R.drawable.ic_action_search, 1, "Search")

		    .setIcon(R.drawable.ic_action_search)
		    .setActionView(searchView)
		    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    return super.onCreateOptionsMenu(menu);
		}


		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // Take appropriate action for each action item click
		    switch (item.getItemId()) {

		    // The up arrow, turned on in onCreate, behaves like the back button.
		    case android.R.id.home:
		    	super.onBackPressed();
		     return true;

		    default:
		        return super.onOptionsItemSelected(item);
		    }
		}
			
}
