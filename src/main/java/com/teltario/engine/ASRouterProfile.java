package com.teltario.engine;

import android.content.Context;
import android.net.Uri;

/**
 * Contract of the router profile provider: its authority is the package name followed by
 * ".contentprovider", its table "profile".
 */
public class ASRouterProfile {

    // profiles of the router app, read when it hands a router over
    public static final Uri CONTENT_URI = Uri.parse("content://com.teltario.aihome.contentprovider/profile");

    // authority prefix of this app's provider, empty until first needed
    public static String authorityPrefix = "";

    public static String getAuthorityPrefix(Context context) {
        return context.getPackageName();
    }
}
