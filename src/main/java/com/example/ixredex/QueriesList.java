/*
 * Lets the user type a query and send it to the server: the send button checks the text, builds a
 * caret-delimited request with the stored user code and client id, and runs NewStartSync with
 * operation 14. The screen also shows a tappable web link below the form and reads two values from
 * the launching intent.
 */
package com.example.ixredex;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixredex.R;

import java.util.ArrayList;

public class QueriesList extends Activity {
	  private ListView querieslist;
	  private String index;
	  private String responsequiries;
	  EditText edtQuery;
	  Button btnSend;
	  TextView txtlink;
	  ContentAdapterQuires adapter;
	   String[][] dynamiclistdata;
	   ArrayList listtitle = new ArrayList();
	   
	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean ret = true;

	        switch (item.getItemId()) {
	            // The up arrow goes straight to super.onBackPressed, closing this screen.
	            case android.R.id.home:
	            	super.onBackPressed();
	                break;

	            default:
	                ret = super.onOptionsItemSelected(item);
	                break;
	        }

	        return ret;
	    }
	   
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  // StrictMode exists from API level 9; this policy permits all disk and network access on
		  // the main thread.
		  if (Build.VERSION.SDK_INT >= 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				}
		   
		  Bundle extras = getIntent().getExtras();
		  if (extras != null) {
		   responsequiries = extras.getString("QUIRIESRESP");
		   index = extras.getString("index");
		  }
		  
		  ActionBar bar = getActionBar();
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ce1728")));
			bar.setTitle(Html.fromHtml("<small>My Query</small>"));
		  
		  
		  
		  // The layout must be set before the findViewById calls below, which would otherwise
		  // return null.
		  setContentView(R.layout.querieslist);  
		  Utility.setticker("Strictly  meant for the use of a registered medical practitioner only in India", this); 
		  edtQuery = (EditText)findViewById(R.id.query);
		  btnSend = (Button)findViewById(R.id.buttonsend);
		  txtlink = (TextView)findViewById(R.id.lupLink);
		  btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String query = edtQuery.getText().toString();
					// An empty query, or one that Utility.isInitSpace flags, shows a temporary
					// alert and sends nothing.
					if(query.equals("")){
						Utility.showTempAlert(QueriesList.this,"Enter mandatory field");
					}else if (Utility.isInitSpace(query)) {
						Utility.showTempAlert(QueriesList.this,"Space not allowed");
					}else{
						// Example: user code U, client id C and query "dose" give
						// "[U^C{%UQR^dose^$]".
						String strReq = "[" + EntryActivity.st_str_UserCode + "^"
								+ EntryActivity.st_str_ClientID + "{%UQR^" + query+ "^$]";
					new NewStartSync(QueriesList.this,14,0).execute(strReq);
					}
				}
		  });
		  
			txtlink.setClickable(true);
			// LinkMovementMethod makes the anchor produced by Html.fromHtml respond to taps and
			// open its target.
			txtlink.setMovementMethod(LinkMovementMethod.getInstance());
			String text = "<a href='http://www.pharma-company.example'>www.pharma-company.example</a>";
			txtlink.setText(Html.fromHtml(text));
		 }
}
