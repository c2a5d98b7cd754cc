/*
 * Turns a string table into list rows of the customviewquires layout, one fresh row per array
 * entry. Each row shows column 5 in bold as its title. The count view is always set to "0" and is
 * not read from the array. The row count comes from the array length, and the context must be an
 * Activity for its inflater.
 */
package com.example.ixredex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixredex.R;

class ContentAdapterQuires extends ArrayAdapter<String> {
	String[][] dataArray;
	Context context;

	public ContentAdapterQuires(Context context, int textViewResourceId,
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
		// Like ContentAdapter, this inflates a new row on each call and ignores convertView.
		View myView = li.inflate(R.layout.customviewquires, null);

		TextView tv1 = (TextView) myView.findViewById(R.id.querititle);
		tv1.setText(dataArray[position][5]);
		tv1.setTextSize(15);
		tv1.setTypeface(null, Typeface.BOLD);
		tv1.setTextColor(Color.BLACK);

		TextView tv2 = (TextView) myView.findViewById(R.id.quericount);
		tv2.setText("0");
		tv2.setTextSize(13);
		tv2.setTextColor(Color.BLUE);

		return myView;
	}
}
