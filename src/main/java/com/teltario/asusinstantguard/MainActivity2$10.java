package com.teltario.asusinstantguard;

import android.app.AlertDialog;

import com.teltario.asusinstantguard.wizard.IGFeature;

/**
 * Sharing needs the router's web access from WAN. While it is off, a dialog offers to turn it on
 * (SignInDialogClickListener(0) runs HttpWanAccessTask) and the check fails; otherwise it passes
 * on to the next one.
 */
class MainActivity2$10 extends IGFeature.SettingsChecker {
    public final MainActivity2 activity;

    public MainActivity2$10(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean check() {
        if (!this.activity.engine.currentDevice.miscHttpX.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(R.string.updateWebAccess_msg);
            builder.setPositiveButton(R.string.ok, new SignInDialogClickListener(0, this));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
            return false;
        }
        return nextChecker == null || nextChecker.check();
    }
}
