package com.teltario.asusinstantguard;

import com.google.android.material.snackbar.Snackbar;

/**
 * Drops the sign-in snackbar once it is dismissed, so showSnackbar makes a new one.
 */
class MainActivity2$5 extends Snackbar.Callback {
    public final MainActivity2 activity;

    public MainActivity2$5(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        this.activity.snackbar = null;
    }
}
