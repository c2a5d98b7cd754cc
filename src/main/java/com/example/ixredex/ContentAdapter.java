/*
 * Turns a two-dimensional string table into list rows for an activity. Each array row becomes one
 * inflated row view: fixed columns fill its text views, and column 8 names an optional icon that
 * is loaded from the app's files directory. The adapter's own item list stays empty, so the row
 * count and ids come only from the array, through getCount and getItemId. The context must be an
 * Activity, because its layout inflater is used.
 */
package com.example.ixredex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.R;

import java.io.File;

class ContentAdapter extends ArrayAdapter<String> {
	String[][] dataArray;
	Context context;
	public ContentAdapter(Context context, int textViewResourceId,
			String[][] dynamiclistdata) {
		super(context, textViewResourceId);
		dataArray = dynamiclistdata;
		this.context = context;
	}

	public int getCount() {
		return dataArray.length;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater li = ((Activity) context).getLayoutInflater();
		// A new row is inflated on each call and convertView is never reused, so no state carries
		// over from an earlier row.
		View myView = li.inflate(R.layout.mainlistview, null);	
    	TextView tv1 =  (TextView)myView.findViewById(R.id.name);
	    tv1.setText(dataArray[position][5]);
	    tv1.setTextSize(15);
	    tv1.setTypeface(null,Typeface.BOLD);
	    tv1.setTextColor(Color.BLACK);
	    
	    TextView tv2 =  (TextView)myView.findViewById(R.id.mob_no);
	    tv2.setText(dataArray[position][7]);
	    tv2.setTextSize(13);
	    tv2.setTextColor(Color.BLUE);
	    TextView tv3 =  (TextView)myView.findViewById(R.id.product);
	    tv3.setTypeface(null,Typeface.BOLD);
	    tv3.setText(dataArray[position][6]);
	    tv3.setTextSize(13);
	    tv3.setTextColor(Color.BLACK);
	    
	    TextView subtitle =  (TextView)myView.findViewById(R.id.subtitle);
	    
	    // The subtitle shows column 6, the same text as the product view.
	    subtitle.setText(dataArray[position][6]);
	    subtitle.setTextColor(Color.BLACK);
	    subtitle.setTextSize(12);	   
	   
	    TextView readcount =  (TextView)myView.findViewById(R.id.readcount);
	    
	    readcount.setText(dataArray[position][13]);
	    readcount.setTextColor(Color.BLACK);
	    readcount.setTextSize(12);	    	   
	    myView.setBackgroundColor(Color.parseColor("#EBE9E8"));
	   
	    Bitmap mybitmap=null;
	    final ImageView statusImages1 = (ImageView)myView.findViewById(R.id.ib);    
	    File myfileimg=null;
        myView.findViewById(R.id.ib);
        String imgpath="";
        String URLS;
        URLS=dataArray[position][8];
              
        String iconname = "";
		if(URLS!=null && (!URLS.equals("")))	
		{
			// Only the first backtick-separated link counts; the "@" suffix is cut and the text
			// after the last "/" is the file name, so "a/b/c.png@1`x" gives "c.png"; with no "/",
			// lastIndexOf gives -1 and the whole link is kept.
			String imglink1=URLS.split("`")[0];

 			String imglink=imglink1.split("@")[0];	
			iconname = imglink.substring(imglink.lastIndexOf("/")+1);
		}
		
		if(!iconname.equals(""))
	    {
			imgpath = context.getFilesDir().getAbsolutePath() + "/"
					+ iconname;
			 myfileimg=new File(imgpath);
	    
		
		  // If a name is found but the file is absent, the image view keeps its layout default;
		  // only an empty name hides it.
		  if(myfileimg.exists())
		   {
			   mybitmap=BitmapFactory.decodeFile(myfileimg.toString());	   
			   statusImages1.setVisibility(View.VISIBLE);
			   statusImages1.setImageBitmap(mybitmap);
		   }
	    }
	    else
	    {
	    	statusImages1.setImageResource(0);
			statusImages1.setVisibility(View.GONE);
	    }
        return myView;
       }
}
