package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java9.util.function.BiConsumer;

/**
 * Variant 0 posts handleNormalLaunch with the Bundle in target, after a toast when the account
 * sign-in failed; any other variant posts the MainActivityTaskRunnable in target.
 */
public final class MainActivityCompletionCallback implements BiConsumer {
    public final MainActivity2 activity;
    public final Object target;
    public final int variant;

    public MainActivityCompletionCallback(MainActivity2 activity, Object target, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.target = target;
    }

    @Override // java9.util.function.BiConsumer
    public final void accept(Object result, Object error) {
        switch (this.variant) {
            case 0:
                // A failed cloud account sign-in is shown; the router's profile opens all the same.
                if (error != null) {
                    Log.d("InstantGuard", "MainActivity2 - account binding exception : " + ((Throwable) error).getMessage());
                    this.activity.runOnUiThread(() -> Toast.makeText(this.activity, R.string.cloud_login_failed_msg, Toast.LENGTH_LONG).show());
                }
                this.activity.runOnUiThread(new MainActivityTaskRunnable(this.activity, 2, (Bundle) this.target));
                return;
            default:
                // The result is ignored. The target runs whether or not the future failed; an
                // error is only logged.
                Throwable throwable = (Throwable) error;
                if (throwable != null) {
                    Log.d("InstantGuard", "MainActivity2 - updateAccountInfoFuture exception : " + throwable.getMessage());
                }
                this.activity.runOnUiThread((MainActivityTaskRunnable) this.target);
                return;
        }
    }
}
