/*
 * Fills one cusomcomment row per entry of a two-dimensional string array, inflating a new view on
 * each call. Column 0 gives the bold name, column 2 the time and date, and column 1 the bold black
 * comment text, with null or empty values shown as empty text. The picture is made invisible only
 * for a "No Data" row.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/* Adapter listing the comments
 */
class ContentAdaptercomment extends ArrayAdapter<String> 
{				
String dataArray[][];
Context context;

	public ContentAdaptercomment(Context context,int textViewResourceId,String dataArray[][]){
		super(context, textViewResourceId);

		this.dataArray=dataArray;
		this.context=context;

	}

	@Override
	public int getCount() {
		// The row count follows the array length, since super is given no items.
		return dataArray.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh view, so the picture's visibility starts from the layout's
		// default every time.
		View myView =((Activity)context).getLayoutInflater().inflate(R.layout.cusomcomment, null);
		TextView tv1=(TextView)myView.findViewById(R.id.commentdctrname);
		tv1.setTextSize(18);
		tv1.setTypeface(null, Typeface.BOLD);
		if(dataArray[position][0]!=null && !dataArray[position][0].equals(""))		
			tv1.setText(dataArray[position][0]);
		else
			tv1.setText("");

		TextView tv2=(TextView)myView.findViewById(R.id.commenttimedate);
		tv2.setTextSize(13);
		if(dataArray[position][2]!=null && !dataArray[position][2].equals(""))		
			tv2.setText(dataArray[position][2]);
		else
			tv2.setText("");

		TextView tv4=(TextView)myView.findViewById(R.id.commentqurdet);
		tv4.setTextSize(15);
		tv4.setTypeface(null, Typeface.BOLD);
		tv4.setTextColor(Color.BLACK);

		if(dataArray[position][1]!=null && !dataArray[position][1].equals(""))		
			tv4.setText(dataArray[position][1]);
		else
			tv4.setText("");

		ImageView imgdct=(ImageView)myView.findViewById(R.id.commentdoctorimg);
		// INVISIBLE keeps the picture's space in the row, and the check ignores case and is false
		// when column 0 is null.
		if("No Data".equalsIgnoreCase(dataArray[position][0]))
			imgdct.setVisibility(View.INVISIBLE);
		
		return myView;
	}
}
