package com.teltario.engine;

import android.util.Log;

import com.valvibex.DUTUtil.DUTUtil;

/**
 * Only writes the two progress values and the object to the debug log; it changes no state.
 */
class ASDevice$213 implements DUTUtil.OnConfigDownloadProgressListener {
    @Override
    public final void onConfigDownloadPorgress(double v, double v1, Object o) {
        Log.d("k99", "onConfigDownloadPorgress");
        Log.d("k99", "v : " + Double.toString(v));
        Log.d("k99", "v1 : " + Double.toString(v1));
        Log.d("k99", "o : " + o.toString());
    }
}
