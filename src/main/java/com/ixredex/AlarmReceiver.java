package com.ixredex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every alarm broadcast starts DownloadService. The intent carries no extras.
        Intent serviceIntent = new Intent(context, DownloadService.class);
        context.startService(serviceIntent);
    }
}
