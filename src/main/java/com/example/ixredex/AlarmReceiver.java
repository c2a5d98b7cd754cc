package com.example.ixredex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every alarm broadcast starts ScalpelService. The intent carries no extras.
        Intent ishintent = new Intent(context, ScalpelService.class);
        context.startService(ishintent);
    }
}
