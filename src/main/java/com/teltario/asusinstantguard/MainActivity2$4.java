package com.teltario.asusinstantguard;

import android.content.DialogInterface;

/**
 * OK on "no matching profile" for a router-app hand-over closes the app.
 */
class MainActivity2$4 implements DialogInterface.OnClickListener {
    public final MainActivity2 activity;

    public MainActivity2$4(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
