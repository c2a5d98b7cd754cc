/*
 * Builds one list row per entry of a two-dimensional string array, inflating a fresh
 * customquerydata layout on each call and ignoring convertView. Column 0 fills the name, column 2
 * the time and date, and column 1 the bold detail text, with null or empty values shown as empty
 * text. The picture is hidden only when both column 0 and column 2 are empty.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/* Adapter listing the entries of a query
 */
class ContentAdapterQueryData extends ArrayAdapter<String> 
{				
String dataArray[][];
Context context;

	public ContentAdapterQueryData(Context context,int textViewResourceId,String dataArray[][]){
		super(context, textViewResourceId);

		this.dataArray=dataArray;
		this.context=context;

	}

	@Override
	public int getCount() {
		// The count comes from the array, because super gets no items.
		return dataArray.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call, so no state carries over between rows.
		View myView =((Activity)context).getLayoutInflater().inflate(R.layout.customquerydata, null);
		TextView tv1=(TextView)myView.findViewById(R.id.qdatadctrname);
		tv1.setTextSize(18);
		tv1.setTypeface(null, Typeface.BOLD);
		if(dataArray[position][0]!=null && !dataArray[position][0].equals(""))		
			tv1.setText(dataArray[position][0]);
		else
			tv1.setText("");

		TextView tv2=(TextView)myView.findViewById(R.id.qdatatimedate);
		tv2.setTextSize(13);
		if(dataArray[position][2]!=null && !dataArray[position][2].equals(""))		
			tv2.setText(dataArray[position][2]);
		else
			tv2.setText("");

		TextView tv4=(TextView)myView.findViewById(R.id.qdataqurdet);
		tv4.setTextSize(15);
		tv4.setTypeface(null, Typeface.BOLD);
		tv4.setTextColor(Color.BLACK);

		if(dataArray[position][1]!=null && !dataArray[position][1].equals(""))		
			tv4.setText(dataArray[position][1]);
		else
			tv4.setText("");

		ImageView imgdct=(ImageView)myView.findViewById(R.id.qdatadoctorimg);
		// TextUtils.isEmpty is true for both null and empty strings, so a row with neither a name
		// nor a date hides the picture and takes no space.
		if(TextUtils.isEmpty(dataArray[position][0]) && TextUtils.isEmpty(dataArray[position][2]))
			imgdct.setVisibility(View.GONE);
		else
			imgdct.setVisibility(View.VISIBLE);

		return myView;
	}
}
