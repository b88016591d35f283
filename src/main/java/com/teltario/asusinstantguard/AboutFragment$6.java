package com.teltario.asusinstantguard;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.teltario.engine.AiHomeEngine;

class AboutFragment$6 implements DialogInterface.OnClickListener {
    public final AboutFragment fragment;
    public final boolean on;

    public AboutFragment$6(AboutFragment aboutFragment, boolean onOrOff) {
        this.fragment = aboutFragment;
        this.on = onOrOff;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.appBetaMode = this.on;
        // Beta and debug mode always change together to the same value.
        engine.betaModeEnabled = this.on;
        SharedPreferences.Editor editor = this.fragment.hostActivity.getSharedPreferences("MainActivity", 0).edit();
        editor.putBoolean("isAppBetaMode", this.on);
        // apply() updates the in-memory preferences at once, so the recreated activity reads the
        // new isAppBetaMode value.
        editor.apply();
        // Recreating rebuilds the screens under the new mode.
        this.fragment.hostActivity.recreate();
    }
}
