/*
 * Timer job that starts DownloadService with a sync intent carrying a true "MyKey" extra on each
 * run, and prints a running count of the runs.
 */
package com.ixredex;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

public class RemindTask extends TimerTask {
	int count = 0;
	Context context;

	public RemindTask(Context c){
		this.context=c;
	}
		
	  @Override
	  public void run(){
	      Intent n = new Intent(Intent.ACTION_SYNC, null, context, DownloadService.class);
	      n.putExtra("MyKey", true);
	      context.startService(n);
	      System.out.println("count------->"+count++);
	  }
	}
