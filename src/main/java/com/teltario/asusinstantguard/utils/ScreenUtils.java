/*
 * Locks small screens to portrait and lets larger screens rotate freely.
 */
package com.teltario.asusinstantguard.utils;

import android.content.pm.ActivityInfo;

import com.teltario.asusinstantguard.BaseActivity;

public class ScreenUtils {
    public static void applyOrientation(BaseActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        // The split is at a smallest width of 600dp: for example, 411dp locks portrait, while
        // 800dp leaves orientation to the system.
        if (activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
