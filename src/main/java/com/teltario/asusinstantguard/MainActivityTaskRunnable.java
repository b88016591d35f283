/*
 * Runnable posted to the UI thread whose variant picks one of three MainActivity2 jobs: starting a
 * device sign-in, finishing the web-access-from-WAN update, or running handleNormalLaunch. Case 0
 * keeps at most one SignInFeature on the activity and replaces an attempt aimed at a different
 * device. Case 1 clears the commit flag and progress dialog set when the update began, then
 * reports the failure or replays the share menu action.
 */
package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.wizard.SignInFeature;
import com.teltario.engine.ASDevice;

/**
 * The types of subject and object depend on variant. 0 signs in to an ASDevice, 1 finishes the WAN
 * web-access update, and others call handleNormalLaunch with a Bundle.
 */
public final class MainActivityTaskRunnable implements Runnable {
    public final Object object;
    public final Object subject;
    public final int variant;

    public MainActivityTaskRunnable(Object subject, int variant, Object object) {
        this.variant = variant;
        this.subject = subject;
        this.object = object;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                MainActivity2 mainActivity = (MainActivity2) this.subject;
                ASDevice device = (ASDevice) this.object;
                Log.d("InstantGuard", "MainActivity2 - signRunnable");
                // A non-null signInFeature is treated as a sign-in in progress.
                if (mainActivity.signInFeature != null) {
                    Log.d("InstantGuard", "Someone is trying to sign in already!");
                    ASDevice previousDevice = mainActivity.signInFeature.device;
                    Log.d("InstantGuard", "Current target ASDevice : " + previousDevice.macAddress);
                    // Same target device: the running attempt keeps going and no new one starts.
                    if (previousDevice.equals(device)) {
                        Log.d("InstantGuard", "The same device! Skip!");
                        return;
                    }
                    SignInFeature signInFeature = mainActivity.signInFeature;
                    Log.d("InstantGuard", "SignInFeature - interrupt");
                    // Detaching the subject, the commit and the engine callback from the old
                    // feature stops it from delivering events once the new feature replaces it
                    // below.
                    signInFeature.subject = null;
                    signInFeature.signInCommit = null;
                    signInFeature.engine.removeCallback(signInFeature.callback);
                }
                Log.d("InstantGuard", "Device mac : " + device.macAddress);
                Log.d("InstantGuard", "Device product ID : " + device.productId);
                // Status fields are reset to empty strings, not null, so later equals and concat
                // on connectionState do not throw.
                device.statusCode = "";
                device.statusMessage = "";
                device.connectionState = "";
                // Order matters: engine must be set before addCallback reads it, and subject must
                // be set before register is called on it; signIn is called last, once the callback
                // and the observer are in place.
                mainActivity.signInFeature = new SignInFeature();
                mainActivity.signInFeature.engine = mainActivity.engine;
                mainActivity.signInFeature.engine.addCallback(mainActivity.signInFeature.callback);
                mainActivity.signInFeature.subject = mainActivity.signInSubject;
                mainActivity.signInFeature.subject.register(mainActivity.eventObserver);
                mainActivity.signInFeature.signIn(device);
                return;
            case 1:
                MainActivity2$10 wanAccessHost = (MainActivity2$10) this.subject;
                Throwable throwable = (Throwable) this.object;
                MainActivity2 host = wanAccessHost.activity;
                // Cleared first, so the flag is reset on both the failure and the success path.
                host.engine.setCommitRunning = false;
                CommonProgressDialog2 progressDialog = host.progressDialog;
                // Dismissed and then nulled, so a later check finds no stale dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    host.progressDialog = null;
                }
                if (throwable != null) {
                    Log.d("InstantGuard", "MainActivity2 - Enable web access from wan - throwable : " + throwable);
                    Toast.makeText(host, R.string.enableRemoteAccess_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the share item is triggered as if tapped, which resumes the share
                // flow now that web access is on.
                Menu menu = host.toolbar.getMenu();
                if (menu != null) {
                    Log.d("AiHome", "Enable web access from wan - Complete - click menu");
                    menu.performIdentifierAction(R.id.share, 0);
                    return;
                }
                return;
            default:
                // Any variant other than 0 and 1 lands here, so object must be a Bundle or null,
                // or the cast throws.
                MainActivity2 mainActivity2 = (MainActivity2) this.subject;
                Bundle bundle = (Bundle) this.object;
                mainActivity2.handleNormalLaunch(bundle);
                return;
        }
    }
}
