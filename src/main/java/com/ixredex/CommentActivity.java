/*
 * Serves three screens chosen by the integer extra "code": 123 shows a refer-a-friend form, 122
 * shows an upload-video form prefilled from the session's stored user details, and any other value
 * shows a comment list plus a box for posting a new comment. In every mode a side drawer is built
 * from the local table TBDML, with a fixed Home entry followed by the top-level rows (parent code
 * '0') as groups and their child rows as items. Group and child taps go through onselectCmd and
 * onselectChild, which read the same drawerDataCode and subMenuCode arrays the builder filled, so
 * list positions must line up with those arrays. Form and comment submissions are packed into
 * bracketed request strings and handed to NewStartSync with a request code.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CommentActivity extends Activity implements View.OnClickListener {


	/**
	 * One row per comment, holding the "^"-separated fields of one "$"-separated record, or a
	 * single placeholder row reading "No data" when the response is empty.
	 */
	String[][] commentData;
	/**
	 * Filled from the launching extras and forwarded unchanged to NewStartSync when a comment is
	 * posted.
	 */
	String URLS, Title, CommentCount;
	private String response, contentId;
	private ListView querieslist;
	private ContentAdaptercomment adapter;
	private Button sendcommentbutton;
	private EditText sendcomment;
	private Button btnSend;
	EditText edtName;
	EditText edtVidName;
	EditText edtEmail;
	EditText edtMobile;
	private String catCode, fileName;
	String CategoryCode;

	// drawer

	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Top-level TBDML rows, read by column index: column 1 as the menu code and column 2 as the
	 * display name.
	 */
	private String[][] strDrawerdata;
	private ReadWriteData rw;
	/**
	 * Indexed by drawer group position; slot 0 holds the synthetic Home code "999", so database
	 * row k sits at index k+1.
	 */
	private String[] drawerDataCode;
	private String[] drawerDataName;
	private String[] subMenuName;
	/**
	 * Child codes in MENUNAME order for the group most recently handled by onselectCmd, or for the
	 * last parent with children while the drawer was built; onselectChild indexes it by child
	 * position.
	 */
	private String[] subMenuCode;
	ExpandableListAdapter expandableListAdapter;
	private String time, url, flist;
	List<String> expandableListTitle = new ArrayList<>();
	/**
	 * Shared by every group that has no children, so adding to it would give all of those groups
	 * the same items.
	 */
	List<String> emptyChildList = new ArrayList<>();
	/**
	 * Insertion order is kept, so Home comes first and the groups follow the database row order;
	 * the key set later becomes the list of group titles.
	 */
	LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<>();
	/**
	 * Read from the "Index" extra and forwarded with a posted comment; onselectCmd and
	 * onselectChild have a parameter of the same name that hides it.
	 */
	int index;
	String cntType ="";
	/**
	 * Stays 0 when no extras are present, so the comment-list layout is the fallback mode.
	 */
	int code = 0;

	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ActionBar Ab = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#0183a8"));

		// Set BackgroundDrawable
		Ab.setBackgroundDrawable(colorDrawable);

		// Keys must match what the launching screen wrote; a missing key leaves a String field
		// null and an int field 0, and cntType loses its "" default.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			response = extras.getString("responce");
			contentId = extras.getString("contentId");
			catCode = extras.getString("catCode");
			URLS = extras.getString("URLS");
			code = extras.getInt("code");
			Title = extras.getString("Title");
			CommentCount = extras.getString("CommentCount");
			index = extras.getInt("Index");
			fileName = extras.getString("fileName");
			url = extras.getString("url");
			flist = extras.getString("flist");
			cntType = extras.getString("cntType");
			
		}

		// Refer mode reuses the upload form, relabelling the video field as City and the name
		// field as the friend's name.
		if (code==123) {
			setContentView(R.layout.upload_refer_screen);
			title = "Refer A Friend";
			this.setTitle(title);
			edtName = (EditText) findViewById(R.id.edtName);
			edtName.setHint("Friend Name*");
			edtEmail = (EditText) findViewById(R.id.edtEmail);
			edtMobile = (EditText) findViewById(R.id.edtMobile);
			edtVidName = (EditText) findViewById(R.id.edtVideo);
			edtVidName.setHint("City*");
			btnSend = (Button) findViewById(R.id.btnSend);
			btnSend.setOnClickListener(this);
		}
		else if (code==122) {
			setContentView(R.layout.upload_refer_screen);
			title = "Upload Your Video";
			this.setTitle(title);
			 // Prefills name, email and mobile from the stored session, leaving only the video
			 // name for the user to type.
			 SeessionMgmt  seessionMgmt= new SeessionMgmt(CommentActivity.this);
			 HashMap<String, String> user = seessionMgmt.getUserDetails();
		        String name = user.get("name");
		        String email = user.get("email");
		        String mobile = user.get("mobile");
		      edtName = (EditText) findViewById(R.id.edtName);
			edtEmail = (EditText) findViewById(R.id.edtEmail);
			edtMobile = (EditText) findViewById(R.id.edtMobile);
			edtVidName = (EditText) findViewById(R.id.edtVideo);
			 // LengthFilter stops input in the video name field at 100 characters.
			 InputFilter[] filter = new InputFilter[1];
			 filter[0] = new InputFilter.LengthFilter(100);
			 edtVidName.setFilters(filter);
			 
			 edtName.setText(name);
			 edtEmail.setText(email);
			 edtMobile.setText(mobile);
			btnSend = (Button) findViewById(R.id.btnSend);
			btnSend.setOnClickListener(this);
		} else {
			setContentView(R.layout.commentlistview);
			title = "Comments";
			this.setTitle(title);
			querieslist = (ListView) findViewById(R.id.querieslist1);

			sendcommentbutton = (Button) findViewById(R.id.sendcommentbutton);
			sendcommentbutton.setOnClickListener(this);
			sendcomment = (EditText) findViewById(R.id.sendcomment);

			// For example, a response made of two records joined by "$" becomes two rows, each
			// holding that record's "^"-separated fields.
			String[] str_array = Utility.split(response, "$");

			// An empty response still gives the adapter one three-column row to show.
			if (response.equals("")) {
				commentData = new String[1][3];
				commentData[0][0] = "No data";
				commentData[0][1] = "";
				commentData[0][2] = "";
			} else {
				commentData = new String[str_array.length][];

				for (int i = 0; i < str_array.length; i++) {
					String[] str_items = Utility.split(str_array[i], "^");
					commentData[i] = str_items;

				}
			}

			adapter = new ContentAdaptercomment(CommentActivity.this,
					android.R.layout.simple_list_item_1, commentData);
			querieslist.setAdapter(adapter);
		}
		// Code for drawer

		rw = new ReadWriteData(this, EntryActivity.dbName, null, 1);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layoutcomments);

		// A transparent scrim leaves the content behind the open drawer undimmed.
		mDrawerLayout.setScrimColor(getResources().getColor(
				android.R.color.transparent));
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer_listcomments);

		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setHomeButtonEnabled(true);

		// On close, the toggle puts back the mode-specific title stored in the title field;
		// opening changes nothing.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(title);
			}

			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only top-level entries (parent code '0') are fetched here; each parent's children are
		// queried separately in the loop below.
		strDrawerdata = rw.genericSelect("*", "TBDML",
				" MENUPARENTCODE = '0'", "", "",
				5);

		// An exception while building is swallowed, and the adapter is still built from whatever
		// groups were already put into the map.
		try {
			if (strDrawerdata != null) {

				// One extra slot is reserved for the Home entry at index 0.
				drawerDataCode = new String[strDrawerdata.length+1];
				drawerDataName = new String[strDrawerdata.length+1];
				

				// The bound is inclusive because of the Home slot: with 3 database rows, i runs 0
				// to 3, i = 0 is Home and i = 1..3 read rows 0..2.
				for (int i = 0; i <= strDrawerdata.length; i++) {

					if (i == 0) {

						drawerDataCode[i] = "999";
						drawerDataName[i] = "Home";
						expandableListDetail.put(drawerDataName[i],
								emptyChildList);
					} else {

						drawerDataCode[i] = strDrawerdata[i - 1][1];
						drawerDataName[i] = strDrawerdata[i - 1][2];

						// Children are sorted by MENUNAME; onselectCmd queries with the same
						// order, so a child's display position matches its index in subMenuCode.
						String[][] submenu = rw
								.getTableDataGeneric("TBDML",
										5, " WHERE MENUPARENTCODE = '"
												+ drawerDataCode[i] + "'",
										" order by MENUNAME", "", false);

						if (submenu != null) {
							subMenuCode = new String[submenu.length];
							subMenuName = new String[submenu.length];
							// A fresh list for each parent keeps groups from sharing one child
							// list.
							expandableListTitle = new ArrayList<>();

							for (int j = 0; j < submenu.length; j++) {
								subMenuCode[j] = submenu[j][1];
								subMenuName[j] = submenu[j][2];

								expandableListTitle.add(submenu[j][2]);
							}

							expandableListDetail.put(drawerDataName[i],
									expandableListTitle);
						} else {
							expandableListDetail.put(drawerDataName[i],
									emptyChildList);
						}

					}
				}

			}
		} catch (Exception e) {
		}

		// Group titles come out in insertion order, so group position p corresponds to
		// drawerDataCode[p].
		expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
		expandableListAdapter = new ExpandableListAdapter(this,
				expandableListTitle, expandableListDetail, drawerDataCode);
		mDrawerList.setAdapter(expandableListAdapter);
		

		// Returning false keeps the default expand or collapse after the tap is handled.
		mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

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

		// keep only one group expanded at a time
		mDrawerList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapses the previously open group so that only one group stays
						// expanded.
						if ((lastExpandedPosition != -1)
								&& (groupPosition != lastExpandedPosition)) {
							mDrawerList.collapseGroup(lastExpandedPosition);
						}
						lastExpandedPosition = groupPosition;

					}
				});

	}

	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;

	// Drawer
	@SuppressLint("NewApi")
	public void onselectCmd(int index, int i) {

		// selectedMenu[0] supplies the code (column 1) and name (column 2) that the branches below
		// pass to the next screen.
		String[][] selectedMenu = rw.genericSelect("*", "TBDML",
				"MENUCODE='" + drawerDataCode[index] + "'", "", "",
				5);

		// Home's "999" parses to 999; a non-numeric code would throw NumberFormatException here.
		int menuCode = Integer.parseInt(drawerDataCode[index]);

		String[][] submenuParent = rw.genericSelect("*", "TBDML",
				" MENUPARENTCODE = '" + drawerDataCode[index] + "' order by MENUNAME", "",
				"", 5);

		// Refreshes subMenuCode for the tapped group so that a following child tap in
		// onselectChild reads this group's codes.
		if (submenuParent != null) {
			subMenuCode = new String[submenuParent.length];
			for (int ik = 0; ik < submenuParent.length; ik++) {
				subMenuCode[ik] = submenuParent[ik][1];
			}
		}

		switch (menuCode) {
		case 100:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 102:
		case 101:
		case 126:  

			// A group with children only expands; navigation happens only for entries with no
			// children, so code 1 with child rows stops here.
			if (submenuParent != null) {
				break;
			}
			mDrawerLayout.closeDrawers();

			Intent intentabs = new Intent(CommentActivity.this,
					DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;

		// Home reopens the main list, clearing the screens above it.
		case 999:
			mDrawerLayout.closeDrawers();
			Intent intenthome = new Intent(CommentActivity.this,
					ShowListNew.class);
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			break;

		// Opens a fixed web address in an external viewer.
		case 103:
			mDrawerLayout.closeDrawers();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String
					.format("http://www.nikshay.gov.in")));
			startActivity(intent);
			break;

		case 104:
			if (submenuParent != null) {
				break;
			}

			mDrawerLayout.closeDrawers();

			Intent intentcontactus = new Intent(CommentActivity.this,
					ContactUsActivity.class);
			intentcontactus.putExtra("CategoryCode", selectedMenu[0][1]);
			intentcontactus.putExtra("CategoryName", selectedMenu[0][2]);
			intentcontactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentcontactus);
			break;

		case 105:

			mDrawerLayout.closeDrawers();

			Intent intentqueries = new Intent(CommentActivity.this,
					QueriesList.class);
			intentqueries.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentqueries);
			break;

		// Sends a fixed query request for the current user and client through NewStartSync with
		// request code 105.
		case 106:
			if (submenuParent != null) {
				break;
			}
			mDrawerLayout.closeDrawers();

			String str_reqFormat = "[" + EntryActivity.st_str_UserCode + "^"
					+ EntryActivity.st_str_ClientID + "{%IRQRY^$^^^^^^^%]";

			new NewStartSync(CommentActivity.this, 105, 0)
					.execute(str_reqFormat);

			break;

		// Column positions in the result follow the select list: [0][1] is COL1, [0][2] COL3,
		// [0][3] COL4, [0][5] COL8, [0][6] COL12, [0][8] COL14, [0][9] COL15 and [0][10] COL18.
		case 125:
			String[][] ValuesForLead = rw
					.genericSelect(
							"COL0,COL1,COL3,COL4,COL5,COL8,COL12,COL13,COL14,COL15,COL18,COL16,COL17",
							"TBD46", "COL3= '" + "125" + "'", "", "", 13);

			String contentid = "", catagoryName = "", alllink = "", commentcount = "", flags = "", fileName = "", url = "",catCode="",cntType="";

			if (ValuesForLead != null) {

				try {

					contentid = ValuesForLead[0][1];
					catagoryName = ValuesForLead[0][3];
					alllink = ValuesForLead[0][5];
					commentcount = ValuesForLead[0][6];
					flags = ValuesForLead[0][8];
					fileName = ValuesForLead[0][9];
					url = ValuesForLead[0][10];
					catCode =ValuesForLead[0][2];
					cntType="";

					if (alllink != null && !alllink.equals("")) {

						// The third "`" piece is split on "@" and its third part becomes the
						// content type; for example "a`b`x@y@video" gives "video". Too few pieces
						// throws, and the catch keeps the values assigned up to that point.
						String[] array = alllink.split("`");

						String link = array[2];
						String[] array2 = link.split("@");
						 cntType=array2[2];
					}

				} catch (Exception e) {

				}

			} else {
				// With no stored row, the screen falls back to the disclaimer page bundled in the
				// app's assets.
				catagoryName = "Disclaimer";
				url = "file:///android_asset/disclaimer/disclaimer.htm";
				fileName = "file:///android_asset/disclaimer/disclaimer.htm";
				catCode = "125";
				alllink = "";
			}

			Intent intentdis = new Intent(CommentActivity.this, News.class); 
			intentdis.putExtra("contentId", contentid); 
			intentdis.putExtra("URLS", alllink); 
			intentdis.putExtra("Title",
					catagoryName);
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

		// Relaunches this activity with only the code extra, which selects the refer or upload
		// form in onCreate.
		case 122:
		case 123:
			if (submenuParent != null) {
				break;
			}

			mDrawerLayout.closeDrawers();

			Intent intentcontactus1 = new Intent(CommentActivity.this,
					CommentActivity.class);
			intentcontactus1.putExtra("code", menuCode);
			intentcontactus1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentcontactus1);
			break;

		}

	}

	// Drawer click
	public void onselectChild(int index, int i) {

		// i is the child position within the group and index is the group position; both codes
		// must match for the row to be found.
		String[][] selectedMenu = rw.genericSelect("*", "TBDML",
				"MENUCODE='" + subMenuCode[i] + "' AND MENUPARENTCODE = '"
						+ drawerDataCode[index] + "'", "", "",
				5);

		// The switch uses the parent group's code, so a child navigates only under the listed
		// parents, and DynamicList receives the child's own code and name.
		int menuCode = Integer.parseInt(drawerDataCode[index]);

		switch (menuCode) {
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 102:  
		case 126:
			mDrawerLayout.closeDrawers();

			Intent intentabs = new Intent(CommentActivity.this,
					DynamicList.class);
			intentabs.putExtra("CategoryCode", selectedMenu[0][1]);
			intentabs.putExtra("CategoryName", selectedMenu[0][2]);
			intentabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentabs);
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {

		// Back first closes an open drawer before doing anything else.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();
		} else {
			// The form screens return to the main list with CLEAR_TOP instead of simply finishing.
			if (code == 123|| code == 122) {
			 Intent intenthome = new Intent(CommentActivity.this, ShowListNew.class);
				intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intenthome);
			}
			
			else
				super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes the home/up tap to open or close the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	// Drawerdata
	public class CustomListDrawercontacts extends ArrayAdapter<String> {

		private final Activity context;
		private final String[] web;
		private final Integer[] imageId;
		private String[][] allabsdata;

		public CustomListDrawercontacts(Activity context, String[] web,
				Integer[] imageId) {
			super(context, R.layout.slidecustomlayout, web);
			this.context = context;
			this.web = web;
			this.imageId = imageId;

		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.slidecustomlayout, null,
					true);
			TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

			txtTitle.setText(web[position]);
			// The icon is looked up by name, "cat_" followed by the code at the same position;
			// getIdentifier returns 0 when no such drawable exists.
			String identifier = "cat_" + drawerDataCode[position];

			
			int res = getResources().getIdentifier(
					getPackageName() + ":drawable/" + identifier, null, null);

			imageView.setImageResource(res);

			return rowView;
		}
	}

	Integer[] imageIdsliding = { R.drawable.cat_100, R.drawable.cat_101,
			R.drawable.cat_1, R.drawable.cat_103, R.drawable.cat_2,
			R.drawable.cat_3, R.drawable.cat_4, R.drawable.eventcalender,
			R.drawable.cat_102, R.drawable.cat_6, R.drawable.cat_7, 
			R.drawable.cat_7  };

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// name is reused: it holds the comment request body in the comment branch and the typed
		// name in the form branch.
		String commentdata, name = "";
		if (v == sendcommentbutton) {

			commentdata = sendcomment.getText().toString();
			time = Utility.getDateString();
			// Body fields are content id, comment text, the literal "C", the first ten characters
			// of the date string and the category code.
			name = contentId + "^" + commentdata + "^" + "C" + "^"
					+ time.substring(0, 10) + "^" + catCode;

			if (commentdata.equals("") || commentdata == null) {
				Utility.showTempAlert(CommentActivity.this,
						"Please enter mandatory fields");

			} else {

				// special character validation
				boolean datacomment = Utility
						.isSplCharEnteredIsParsingChar(commentdata);

				// Posting continues only when the check returns false; otherwise the user sees an
				// alert.
				if (!datacomment) {
					String upload = "["
							+ EntryActivity.st_str_UserCode
							+ "^"
							+ EntryActivity.st_str_ClientID
							+ "{%"
							+ "UNO"
							+ "^"
							+ name
							+ "$" + "]";

					// Request code 16 carries the context values from the launching extras along
					// with the request string.
					new NewStartSync(CommentActivity.this, 16,
							0, contentId, catCode, CommentCount,
							URLS, index, Title, fileName, url, flist, cntType).execute(upload);
				} else {
					Utility.showTempAlert(CommentActivity.this,
							"Special char not allowed");
				}

			}

		}

		else if (v == btnSend) {

			String email, mobile, vidFrName, upload;

			name = edtName.getText().toString();
			email = edtEmail.getText().toString();
			mobile = edtMobile.getText().toString();
			vidFrName = edtVidName.getText().toString();

			// All four fields are required; email is left out of the initial-space and
			// special-character checks that follow.
			if (name.equals("") || email.equals("") || mobile.equals("")
					|| vidFrName.equals("")) {
				Utility.showTempAlert(CommentActivity.this,
						"Please enter mandatory fields");
			} else {


				if (Utility.isInitSpace(name) || Utility.isInitSpace(mobile) || Utility.isInitSpace(vidFrName)) {

					Utility.showTempAlert(CommentActivity.this,
							"Initial Space not allowed");
				}

				else {
					if (Utility.isSplCharEnteredIsParsingChar(name) || Utility.isSplCharEnteredIsParsingChar(mobile) 
							||  Utility.isSplCharEnteredIsParsingChar(vidFrName)) {

						Utility.showTempAlert(CommentActivity.this,
								"Special char not allowed");
					} else {
						// Check for valid email
						if (!Utility.isValidEmail(email)) {
							Utility.showTempAlert(CommentActivity.this,
									"Invalid format for email id.");
						} else

						// Check for valid mobile
						if (mobile.length() > 0 && mobile.length() < 10
								|| Utility.validateMobileNo(mobile)) {
							Utility.showTempAlert(CommentActivity.this,
									"Please enter valid mobile no.");
						} else if (name.startsWith("."))

							Utility.showTempAlert(CommentActivity.this,
									"Name should not start with '.'");

						else {
							String tag;
							
							// The request tag depends on the mode: 122 sends UPVID and any other
							// code sends UREF.
							if (code == 122)
								tag = "UPVID";
							else
								tag = "UREF";

							upload = "[" + EntryActivity.st_str_UserCode + "^"
									+ EntryActivity.st_str_ClientID + "{%"
									+ tag + "^" + 
									name + "^" + email + "^"+ mobile + 
									"^" + vidFrName + "$" + "]";

							// The screen's mode code doubles as the NewStartSync request code.
							new NewStartSync(CommentActivity.this, code,
									0).execute(upload);
						}
					}
				}
			}
		}
		

	}

}
