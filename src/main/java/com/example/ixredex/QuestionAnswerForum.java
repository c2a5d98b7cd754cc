/*
 * Builds a question and answer screen in code: an image found by the resource name "qanda" heads a
 * vertical LinearLayout, followed by a cyan question label and a plain answer text for each index,
 * and the whole layout goes into the ScrollView from the qanda layout. The loop length comes from
 * fieldSequence, whose 16 entries match the 16 questions in data_name and answers in data_answer;
 * only its length is read.
 */
package com.example.ixredex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixredex.R;

public class QuestionAnswerForum extends Activity{
 
 private ScrollView scroll;
 private LinearLayout linearLayout;
 private RelativeLayout relativeLayout;
 private TableLayout tableLayout;
 
 private TextView[] fieldLabel;
 private TextView[] fieldanswer;
 private Activity context;
  
 int txtquestion = 0;
 int txtans = 1;
 
 
 String[] data_name = {
		  "question1", "question2", "question3", "question4",
		  "question5", "question6", "question7","question8",
		  "question9", "question10","question11","question12",
		  "question13","question14","question15","question16"
	  };
	  
	  
	  String[] data_answer  = {
		  "answer1", "answer2", "answer3", "answer4",
		  "answer5", "answer6", "answer7", "answer8", 
		  "answer9", "answer10","answer11","answer12", 
		  "answer13","answer14","answer15","answer16"
	  };
 
	  
	  
	  
	  String questionanswers[][]={
			  {"1","question1","answer1"},
			 { "2", "question2", "answer2"},
			 {"3","question3","answer3"},
			 {"4","question4","answer4"},
			 {"5","question5","answer5"},
			 {"6","question6","answer6"},
			 {"7","question7","answer7"}
	  };
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.qanda);
  
  scroll = (ScrollView) findViewById(R.id.scrollView);
  linearLayout = new LinearLayout(this);
  linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT));
  linearLayout.setOrientation(LinearLayout.VERTICAL);
  linearLayout.setPadding(10, 20, 10, 20);
  
  ImageView image = new ImageView(this);
  image.setMaxHeight(20);
  image.setMaxWidth(20);
  final String img = "qanda";
  // The drawable id is resolved by name at runtime instead of through R; it is 0 when no drawable
  // has that name.
  int res = getResources().getIdentifier(img, "drawable", getPackageName());
  image.setImageResource(res);
  linearLayout.addView(image);
  
  
  // Both arrays hold 16 views; the loop indexes data_name and data_answer by the same i, so each
  // must have at least fieldSequence.length entries or the loop throws
  // ArrayIndexOutOfBoundsException.
  fieldLabel= new TextView[fieldSequence.length];
  fieldanswer = new TextView[data_answer.length];
   
  for (int i = 0; i < fieldSequence.length; i++) {
  fieldLabel[i] = new TextView(this);
  fieldLabel[i].setText(data_name[i]);
  fieldLabel[i].setPadding(0, 10, 0, 0);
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
  // A ScrollView holds a single direct child, so every row goes into linearLayout and only that
  // layout is added here.
  scroll.addView(linearLayout);
  
  
  
  
 
 }


/**
 * Field initializers run before onCreate, so this array is ready even though it is declared after
 * the method that reads it.
 */
int[] fieldSequence = {0,0,0,0,0,0,0,0,2,1,1,1,1,0,0,0};



}
