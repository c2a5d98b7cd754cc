/*
 * Makes one row per entry of a two-dimensional string array, inflating customviewquires on every
 * call. It shows column 5 as a bold black title and a blue count that is always "0".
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
import android.widget.TextView;

/* Adapter listing the queries
 */
class ContentAdapterQuires extends ArrayAdapter<String>
{			
String dataArray[][];
Context context;

	public ContentAdapterQuires(Context context,int textViewResourceId,String dataArray[][]){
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
		View myView =((Activity)context).getLayoutInflater().inflate(R.layout.customviewquires, null);
		TextView tv1=(TextView)myView.findViewById(R.id.querititle);		
		// Only column 5 is read, and a null there shows as empty text.
		tv1.setText(dataArray[position][5]);
		tv1.setTextSize(15);
		tv1.setTypeface(null, Typeface.BOLD);
		tv1.setTextColor(Color.BLACK);

		TextView tv2=(TextView)myView.findViewById(R.id.quericount);
		// The count is fixed and is not read from the row.
		tv2.setText("0");
		tv2.setTextSize(13);
		tv2.setTextColor(Color.BLUE);

		return myView;
	}
}
