/*
 * Feeds an expandable list from two parallel lists indexed by group position: each parentData
 * element is a list of strings shown as the group header, and the matching childData element is a
 * list of "^"-delimited child records. Group and child views are recycled through convertView, and
 * every field is rewritten on each bind so a reused view never keeps another row's values. The
 * group header fills three text fields, hides or shows a picture from those fields, and swaps the
 * expand indicator to match the group's state.
 */
package com.ixredex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class QueryExpandableListAdapter extends BaseExpandableListAdapter {
      /**
       * Each element is cast to ArrayList<String> in getGroupView and must hold at least three
       * items, since indexes 0, 1 and 2 are read.
       */
      ArrayList<Object> parentData=new ArrayList<Object>();
      /**
       * Parallel to parentData; the element at a group position must be an ArrayList<String>, and
       * its size is that group's child count.
       */
      ArrayList<Object> childData=new ArrayList<Object>();
      private Context context;
      /**
       * Scratch references to the list of the row most recently bound; every getGroupView or
       * getChildView call overwrites them, so they carry no per-row state.
       */
      private ArrayList<String> parentItems, child;
      public QueryExpandableListAdapter(Context context, ArrayList<Object>
            parents, ArrayList <Object> childdata )
      {
            this.context = context;
            this.parentData=parents;
            this.childData=childdata;
      }

      @Override
      public Object getChild(int listPosition, int expandedListPosition) {
            return this.childData.get(listPosition);
      }
      @Override
      public long getChildId(int listPosition, int expandedListPosition) {
            // The child id is just its position inside the group; hasStableIds returns false, so
            // ids need not survive data changes.
            return expandedListPosition;
      }

      @SuppressWarnings("unchecked")
      @Override
      public View getChildView(int listPosition, final int expandedListPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
            // A layout is inflated only when no recycled view is passed in; otherwise the old view
            // is reused and each field below is overwritten.
            if (convertView == null) {
                  LayoutInflater inflater = (LayoutInflater) this.context
                              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  convertView = inflater.inflate(R.layout.subquerychild, null);
            }
            TextView tv1 = (TextView)convertView.findViewById(R.id.qdatadctrname1);
            tv1.setTextSize(16);          
            child = (ArrayList<String>) childData.get(listPosition);
            // Of the array produced from this child's "^"-delimited record, only the first element
            // is displayed.
            String dta[]=Utility.split(child.get(expandedListPosition),"^");
            // A null or empty first field still sets empty text, so a recycled view loses the
            // previous child's label.
            if (dta[0] != null && !dta[0].equals(""))
            	tv1.setText(dta[0]);
            else
            	tv1.setText("");
            TextView tv4 = (TextView)convertView.findViewById(R.id.qdataqurdet1);
            tv4.setTextSize(15);
              tv4.setTypeface(null, Typeface.BOLD);
              tv4.setTextColor(Color.BLACK);
              // The second text field of the child layout is styled but always hidden.
              tv4.setVisibility(View.GONE);
            return convertView;
      }

      @Override
      public int getChildrenCount(int listPosition) {
            // The cast assumes the group's childData entry is a list; a non-list element throws
            // ClassCastException here.
            return ((ArrayList<?>) this.childData.get(listPosition)).size();
      }
      @Override
      public Object getGroup(int listPosition) {
            return null;
      }
      @Override
      public int getGroupCount() {
            return this.parentData.size();
      }
      @Override
      public long getGroupId(int listPosition) {
            return listPosition;
      }

      @SuppressWarnings("unchecked")
      @Override
      public View getGroupView(int listPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
            parentItems = (ArrayList<String>)parentData.get(listPosition);
            if (convertView == null) {
                  LayoutInflater inflater = (LayoutInflater) this.context
                              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  convertView = inflater.inflate(R.layout.customquerydata, null);
            }            
            // Copies the group's strings into an array; a group with fewer than three strings
            // throws ArrayIndexOutOfBoundsException when index 2 is read below.
            String dta[]=new String[parentItems.size()];
            for(int i=0;i<parentItems.size();i++)
            	 dta[i]=parentItems.get(i);
            TextView tv1 = (TextView)convertView.findViewById(R.id.qdatadctrname);
              tv1.setTextSize(18);
              tv1.setTypeface(null, Typeface.BOLD);
              // Index 0 fills the large bold field, index 2 the small field and index 1 the black
              // bold field, each cleared when null or empty.
              if (dta[0] != null && !dta[0].equals(""))
            	  tv1.setText(dta[0]);
              else
            	  tv1.setText("");
             TextView tv2 = (TextView)convertView.findViewById(R.id.qdatatimedate);
              tv2.setTextSize(13);
              if (dta[2] != null && !dta[2].equals(""))
            	  tv2.setText(dta[2]);
              else
            	  tv2.setText("");
             TextView tv4 = (TextView)convertView.findViewById(R.id.qdataqurdet);
              tv4.setTextSize(15);
              tv4.setTypeface(null, Typeface.BOLD);
              tv4.setTextColor(Color.BLACK);
              if (dta[1] != null && !dta[1].equals(""))
            	  tv4.setText(dta[1]);
              else
            	  tv4.setText("");
              ImageView imgdct = (ImageView)convertView.findViewById(R.id.qdatadoctorimg);
              // The picture is hidden when indexes 0 and 2 are both empty, or when index 0 equals
              // "No Data" ignoring case; for example ["no data", "x", "10:00"] hides it although
              // index 0 is not empty.
              if(TextUtils.isEmpty(dta[0]) && TextUtils.isEmpty(dta[2]))
            	  imgdct.setVisibility(View.GONE);
              else
            	  imgdct.setVisibility(View.VISIBLE);
              if("No Data".equalsIgnoreCase(dta[0]))
            	  imgdct.setVisibility(View.GONE);
              
            ImageView selector = (ImageView) convertView
                        .findViewById(R.id.indicator);
                  selector.setVisibility(View.VISIBLE);
                  // The indicator is reset on every bind, so a recycled header always shows the up
                  // icon when expanded and the down icon when collapsed.
                  selector.setImageResource(isExpanded ? R.drawable.up_icon : R.drawable.down_icon);
            return convertView;
      }

      @Override
      public boolean hasStableIds() {
            return false;
      }
      @Override
      public boolean isChildSelectable(int listPosition, int expandedListPosition) {
            return true;
      }

}
