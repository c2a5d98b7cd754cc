/*
 * Binds each row of a two-dimensional string array to a list row, reading fixed columns: 5 for the
 * title, 7 for the date-time, 6 for the product and subtitle, 13 for the count, 3 for the menu
 * code, 9 for the read flag and 8 for the image entries. getView caches the found views in a
 * holder stored as the view's tag. It queries ReadWriteData for a config row and for the row's
 * parent menu code, and picks a drawable icon by name. It then decodes a file from the app's files
 * directory through convertBitmap to show the status image.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ContentAdapter extends ArrayAdapter<String> {
	String dataArray[][];
	Context context;
	ReadWriteData rw;

	public ContentAdapter(Context context, int textViewResourceId,
			String dataArray[][]) {
		super(context, textViewResourceId);

		this.dataArray = dataArray;
		this.context = context;
		// One ReadWriteData on the database named by EntryActivity, version 1, serves every
		// getView call for its config and menu lookups.
		rw = new ReadWriteData(context, EntryActivity.dbName, null, 1);
	}

	@Override
	public int getCount() {
		// The count comes from the array, since super is built without items and the
		// ArrayAdapter's own list stays empty.
		return dataArray.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The fresh holder is swapped for the tag when a recycled view arrives, so the
		// findViewById calls run once per inflated view.
		ViewHolderItem viewHolder = new ViewHolderItem();
		if (convertView == null) {
			LayoutInflater li = ((Activity) context).getLayoutInflater();
			convertView = li.inflate(R.layout.mainlistview, null);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.name);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.mob_no);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.product);
			viewHolder.subtitle = (TextView) convertView
					.findViewById(R.id.subtitle);
			viewHolder.readCount = (TextView) convertView
					.findViewById(R.id.readcount);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.datetimesecond);
			viewHolder.statusImages1 = (ImageView) convertView
					.findViewById(R.id.ib);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
		viewHolder.tv1.setText(dataArray[position][5]);
		viewHolder.tv1.setTextSize(15);
		viewHolder.tv1.setTypeface(null, Typeface.BOLD);
		viewHolder.tv1.setTextColor(Color.BLACK);
		// The CVR config row is read on every bind, and its element 11 is compared with the date
		// part below.
		String[] st_sys01 = rw.getConfigData("CVR");
		String dateTime = dataArray[position][7];

		if (!dateTime.equals("")) {
			String date[] = null;
			try {
				// Splits the value at the comma into date and time; if the split throws, the whole
				// value becomes the date and the time is empty.
				date = Utility.split(dateTime, ",");
			} catch (Exception e) {
				date = new String[2];
				date[1] = "";
				date[0] = dateTime;
			}
			// A date equal to config element 11 shows only the time. A longer date is converted
			// from dd-MMM-yyyy to dd/MM/yyyy and cut to six characters, the two-digit day, a
			// slash, the two-digit month and a slash. Anything else shows the raw value.
			if ((date[0]).equalsIgnoreCase(st_sys01[11]))
				viewHolder.tv2.setText(date[1]);
			else if (date[0].length() > 6) {
				String reqdate = Utility.dateconverter(date[0], "dd-MMM-yyyy",
						"dd/MM/yyyy");
				reqdate = reqdate.substring(0, 6);
				viewHolder.tv2.setText(reqdate);
			} else {
				viewHolder.tv2.setText(dateTime);
			}
		} else {
			viewHolder.tv2.setText(dateTime);
		}
		viewHolder.tv2.setTextSize(13);
		viewHolder.tv2.setTextColor(Color.parseColor("#0183a8"));

		viewHolder.tv3.setTypeface(null, Typeface.BOLD);
		viewHolder.tv3.setText(dataArray[position][6]);
		viewHolder.tv3.setTextSize(13);
		viewHolder.tv3.setTextColor(Color.parseColor("#009ee0"));

		viewHolder.subtitle.setText(dataArray[position][6]);
		viewHolder.subtitle.setTextColor(Color.BLACK);
		viewHolder.subtitle.setTextSize(12);

		viewHolder.readCount.setText(dataArray[position][13]);
		viewHolder.readCount.setTextColor(Color.BLACK);
		viewHolder.readCount.setTextSize(12);
		String subMenu = "";
		// Looks up, in TBDML, the parent menu code of the row's menu code in column 3.
		subMenu = rw.getColData("TBDML", "MENUPARENTCODE",
				" WHERE MENUCODE = '" + dataArray[position][3] + "'");
		int id;
		String identifier = "";
		// A parent code of "0" makes the row's own menu code name the icon; otherwise the parent's
		// code does, giving drawericon_ followed by that code.
		if (!subMenu.equals("0"))
			identifier = "drawericon_" + subMenu;
		else
			identifier = "drawericon_" + dataArray[position][3];

		// getIdentifier returns 0 when no drawable has that name.
		id = context.getResources().getIdentifier(
				context.getPackageName() + ":drawable/" + identifier, null,
				null);
		viewHolder.imageView.setImageResource(id);

		// Rows flagged "R" in any case get grey text, while the black set above restores other
		// rows when a recycled view is reused.
		if(dataArray[position][9].equalsIgnoreCase("R")){
			viewHolder.subtitle.setTextColor(Color.GRAY);
			viewHolder.tv1.setTextColor(Color.GRAY);
			viewHolder.readCount.setTextColor(Color.GRAY);
		}
		
		// Show the locally stored status image, if any.
		String iconname = "";
		// Column 8 holds entries split by backticks. The part of the first entry before "@" ends
		// in a file name after its last "/", so "a/b/x.png@1`y" gives "x.png". With no "/" the
		// whole part is used.
		String URLS = dataArray[position][8];
		if (URLS != null && !URLS.equals("")) {
			String array[] = URLS.split("`");
			String imglink = array[0].split("@")[0];
			iconname = imglink.substring((imglink.lastIndexOf("/") + 1));
		}
		// The image shows only when that file exists in the files directory; otherwise it is
		// cleared and set GONE, so a recycled row keeps no earlier bitmap.
		if (!iconname.equals("")) {
			String imgpath = context.getFilesDir().getAbsolutePath() + "/"
					+ iconname;
			File myfileimg = new File(imgpath);
			if (myfileimg.exists()) {
				try {
					Bitmap mybitmap = convertBitmap(imgpath);
					viewHolder.statusImages1.setVisibility(View.VISIBLE);
					viewHolder.statusImages1.setImageBitmap(mybitmap);
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				}
			} else {
				viewHolder.statusImages1.setImageResource(0);
				viewHolder.statusImages1.setVisibility(View.GONE);
			}
		} else {
			viewHolder.statusImages1.setImageResource(0);
			viewHolder.statusImages1.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Views found once per inflated row and kept as its tag.
	 */
	static class ViewHolderItem {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView subtitle;
		TextView readCount;
		ImageView statusImages1, imageView;
		LinearLayout ll;
		SetImage setimg;
	}

	/**
	 * Decodes the same first-entry file on a background thread and puts the result on the given
	 * ImageView.
	 */
	private class SetImage extends AsyncTask<Void, Void, Bitmap> {

		private String url = "";
		private Context c;
		private ImageView img;
		private boolean cancel = false;

		public SetImage(Context c, ImageView img, String URL) {
			this.c = c;
			this.img = img;
			this.url = URL;
		}

		public void cancel() {
			this.cancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... unused) {
			// Returns null when cancel() ran before the background step started, since the flag is
			// read only here.
			if (cancel == false) {
			} else
				return null;
			String iconname = "";
			if (!this.url.equals("")) {
				String array[] = this.url.split("`");
				String imglink = array[0].split("@")[0];
				iconname = imglink.substring((imglink.lastIndexOf("/") + 1));
			}
			if (iconname != null) {
				String imgpath = c.getFilesDir().getAbsolutePath() + "/"
						+ iconname;
				File myfileimg = new File(imgpath);
				Bitmap mybitmap = null;
				if (myfileimg.exists()) {
					try {
						mybitmap = convertBitmap(imgpath);
					} catch (Exception e) {

					}
				}
				return mybitmap;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result still makes the view visible with no bitmap; the view is hidden only
			// if setting the image throws.
			try {
				img.setVisibility(View.VISIBLE);
				img.setImageBitmap(result);
			} catch (Exception e) {
				img.setImageResource(0);
				img.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Decodes the file through its descriptor with purgeable, input-shareable options and a 32 KB
	 * temporary buffer. It returns null when the file cannot be opened or decoded, and the stream
	 * is closed in finally either way.
	 */
	public Bitmap convertBitmap(String imgpath) {
		Bitmap bitmap = null;

		BitmapFactory.Options bfOptions = new BitmapFactory.Options();

		bfOptions.inDither = false; // Disable Dithering mode
		bfOptions.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
		bfOptions.inInputShareable = true; // Which kind of reference will be
											// used to recover the Bitmap data
											// after being clear, when it will be
											// used in the future
		bfOptions.inTempStorage = new byte[32 * 1024];

		File file = new File(imgpath);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			if (fs != null) {
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						bfOptions);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
