package com.teltario.asusinstantguard.utils;

import com.teltario.asusinstantguard.BaseActivity;

public class ScreenUtils {
    public static void applyOrientation(BaseActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        // Under 600dp smallest width lock to portrait (1); wider screens use unspecified (-1).
        if (activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            activity.setRequestedOrientation(1);
        } else {
            activity.setRequestedOrientation(-1);
        }
    }
}
