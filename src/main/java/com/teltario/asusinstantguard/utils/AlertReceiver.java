package com.teltario.asusinstantguard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 Forwards a received alert as an app broadcast.
 */
public class AlertReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("k99", "AlertReceiver - onReceive");
        // A fresh intent; no incoming extras are forwarded.
        Intent intent2 = new Intent();
        intent2.setAction("com.teltario.aihome.ig");
        intent2.putExtra("IS_FROM_IG", true);
        // Stopped apps receive it too.
        intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent2);
    }
}
