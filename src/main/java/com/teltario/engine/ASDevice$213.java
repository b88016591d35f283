/*
 * Logs the done and total values and the payload's text under tag k99 for each config download
 * progress callback, nothing more.
 */
package com.teltario.engine;

import android.util.Log;

import com.valvibex.DUTUtil.DUTUtil;

class ASDevice$213 implements DUTUtil.OnConfigDownloadProgressListener {
    @Override
    public final void onConfigDownloadPorgress(double done, double total, Object what) {
        Log.d("k99", "onConfigDownloadPorgress");
        Log.d("k99", "v : " + done);
        Log.d("k99", "v1 : " + total);
        Log.d("k99", "o : " + what.toString());
    }
}
