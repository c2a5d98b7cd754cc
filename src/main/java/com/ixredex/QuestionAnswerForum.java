/*
 * Builds a question-and-answer page entirely in code: a vertical LinearLayout gets a drawable
 * looked up by name, then one cyan question label and one answer text per entry, and the whole
 * layout goes into the ScrollView from the qanda layout. The number of entries comes from the
 * length of fieldSequence, with the texts taken from data_name and data_answer at the same index.
 */
package com.ixredex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

public class QuestionAnswerForum extends Activity

{	private Activity context;
    private ScrollView scroll;
    private TableLayout tableLayout;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private TextView fieldLabel[];
    private TextView fieldanswer[];
    /**
     * Its length of 16 decides how many question and answer pairs the loop builds; data_name and
     * data_answer must be at least that long, and both hold 16.
     */
    int fieldSequence[] = {0,0,0,0,0,0,0,0,2,1,1,1,1,0,0,0};
    int txtquestion=0;
	int txtans=1;
	String data_name[] = new String[] {
			"question1", "question2", "question3", "question4", "question5",
			"question6", "question7", "question8", "question9", "question10",
			"question11", "question12", "question13", "question14", "question15",
			"question16" };

	String data_answer[] = new String[] { "answer1", "answer2", "answer3",
			"answer4", "answer5", 
			"answer6", "answer7", "answer8", "answer9",
			"answer10", "answer11", "answer12", "answer13", "answer14",
			"answer15", "answer16" };
	String questionanswers[][] = {{"1","question1", "answer1"},
			{"2","question2", "answer2"},
			{"3","question3", "answer3"},
			{"4","question4", "answer4"},
			{"5","question5", "answer5"},
			{"6","question6", "answer6"},
			{"7","question7", "answer7"},
			};

	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On SDK 9 and above a permit-all thread policy turns off StrictMode's thread checks for
        // this thread.
        if (Build.VERSION.SDK_INT >= 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.qanda);
        scroll = (ScrollView) findViewById(R.id.scrollView);
        linearLayout = new LinearLayout(this);
        // MATCH_PARENT width and WRAP_CONTENT height let the column fill the scroll width and grow
        // with its rows.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10,20,10,20);
        
        ImageView image = new ImageView(this);
        image.setMaxHeight(20);
        image.setMaxWidth(20); 
        String img = "qanda";
        // getIdentifier resolves the drawable named "qanda" at run time and returns 0 when no such
        // resource exists.
        int res = getResources().getIdentifier(img, "drawable", getPackageName());
         image.setImageResource(res);
        linearLayout.addView(image);
        fieldLabel = new TextView[fieldSequence.length];
        // fieldanswer is sized by data_answer but indexed by the loop over fieldSequence, so
        // data_answer must not be shorter than fieldSequence.
        fieldanswer = new TextView[data_answer.length];
        // Adding the label and then the answer in each pass makes the column alternate question,
        // answer, question, answer.
        for (int i = 0; i < fieldSequence.length; i++) {
        		fieldLabel[i] = new TextView(this);
                fieldLabel[i].setText(data_name[i]);
                fieldLabel[i].setPadding(0,10,0,0);
                fieldLabel[i].setTextSize(25);
                fieldLabel[i].setTextColor(Color.BLACK);
                fieldLabel[i].setBackgroundColor(Color.CYAN);
                linearLayout.addView(fieldLabel[i]);
                fieldanswer[i] = new TextView(this);
                fieldanswer[i].setText(data_answer[i]);
                fieldanswer[i].setTextSize(20);
                fieldanswer[i].setTextColor(Color.BLACK);
                linearLayout.addView(fieldanswer[i]);
        }
            // A ScrollView holds a single direct child, which is why all rows go into linearLayout
            // before it is attached.
            scroll.addView(linearLayout);
	}
}
