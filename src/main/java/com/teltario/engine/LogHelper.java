package com.teltario.engine;

import android.util.Log;

public class LogHelper {

    // Logs the text in chunks of 2000 characters
    public static void logLong(String str, String TAG) {
    	// Runs length/2000 + 1 times, so 4500 characters log as chunks of 2000, 2000 and 500.
    	int i = 0;
    	while(i<=str.length()/2000) {
    		int end = (i+1)*2000 >str.length()? str.length(): (i+1)*2000;
    		Log.d(TAG,str.substring(i*2000, end));
    		i++;
    	}
    }
}
