package com.teltario.engine;

import android.util.Log;

/**
 * Engine log lines, written to logcat.
 */
public class ASLog {

    // logs under the ASDevice tag
    public static void log(String message) {
        Log.i("ASDevice", message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
