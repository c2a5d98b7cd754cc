/*
 * Reads a title, a query code and a response string from the intent extras and fills the
 * query-details layout from the response. A response of "nodata" puts "No Data" in the title view.
 * Any other response is split into '$' records, and each record is split into '^' fields. For each
 * record, the name, time-date and details views are emptied and restyled.
 */
package com.example.ixredex;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixredex.R;

public class SubQueriesData extends Activity {
	String[][] array = { { "1", "2", "3", "4" }, { "5", "6", "7", "8" },
			{ "9", "10", "11", "12" }, { "13", "14", "15", "16" } };
	String Title;
	String querycode;
	private String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			Title = b.getString("Title");
			querycode = b.getString("querycode");
			// The response arrives under the extra key "responce". setFormData calls equals on it,
			// so it must be non-null by then.
			response = b.getString("responce");
		}
		setContentView(R.layout.customviewquerydetails);

		sendquerybutton = (Button) findViewById(R.id.sendquerybutton);
		sendquerybutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		String string2 = "";
		setFormData(response, Title, string2);
	}

	private void setFormData(String responce, String string, String string2) {

		TableRow.LayoutParams lp1s = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT, 5);
		lp1s.setMargins(10, 0, 0, 0);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT, 2);
		lp.setMargins(10, 0, 0, 0);
		if (responce.equals("nodata")) {
			TextView tvone = (TextView) findViewById(R.id.querytitleone);
			tvone.setText("No Data");
			tvone.setTextSize(15);
			tvone.setTypeface(null, Typeface.BOLD);
			tvone.setTextColor(Color.BLACK);

		} else {
			String dcrResponceArrays[] = Utility.split(responce, "$");

			TextView tvone = (TextView) findViewById(R.id.querytitleone);
			tvone.setText("");
			tvone.setTextSize(15);
			tvone.setTypeface(null, Typeface.BOLD);
			tvone.setTextColor(Color.BLACK);

			// The loop stops one short, so the last '$'-separated element is never processed.
			for (int i = 0; i < dcrResponceArrays.length - 1; i++) {
				String dcrdata[] = Utility.split(dcrResponceArrays[i], "^");

				// Reading index 1 requires every processed record to hold at least two '^' fields.
				if (dcrdata[1].length() >= 0) {
					/** Row for Name **/
					TextView tvthree = (TextView) findViewById(R.id.dctrname);
					// The same three views are looked up on every pass, so each record overwrites
					// the previous one's text and style, and all three are left empty after the
					// loop.
					tvthree.setText("");
					tvthree.setTextSize(15);
					tvthree.setTypeface(null, Typeface.BOLD);
					tvthree.setTextColor(Color.BLACK);
					/** Row for Time and Date **/
					TextView tvtym = (TextView) findViewById(R.id.timedate);
					tvtym.setText("");
					tvtym.setTextSize(13);
					tvtym.setTextColor(Color.BLUE);

					/** Row for Query details **/

					TextView tvqdt = (TextView) findViewById(R.id.qurdet);
					tvqdt.setText("");
					tvqdt.setTextSize(15);
					tvqdt.setTypeface(null, Typeface.BOLD);
					tvqdt.setTextColor(Color.BLACK);

				}

			}
		}
	}

	ListView queriesdetaillistview;

	private Button sendquerybutton;
}
