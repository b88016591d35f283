package com.teltario.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by the engine for connectivity changes; refreshes the engine's network info.
 */
public class ASNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AiHome", "ASNetworkReceiver onReceive " + intent.getAction());
        AiHomeEngine engine = AiHomeEngine.instance;
        if (engine.context != null) {
            engine.updateNetworkInfo();
        }
    }
}
