/*
 * Dialog button handler whose variant sets the type of object. Variant 0 takes the
 * web-access-from-WAN checker and starts the update request behind a progress dialog; any other
 * value takes the activity's EventObserver and opens the manual sign-in screen.
 */
package com.teltario.asusinstantguard;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;

import java9.util.concurrent.CompletableFuture;

public final class SignInDialogClickListener implements DialogInterface.OnClickListener {
    public final Object object;
    public final int variant;

    public SignInDialogClickListener(int variant, Object object) {
        this.variant = variant;
        this.object = object;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0:
                MainActivity2$10 wanAccessHost = (MainActivity2$10) this.object;
                MainActivity2 host = wanAccessHost.activity;
                // The message dialog and setCommitRunning = true mark the update as running;
                // MainActivityTaskRunnable variant 1 is the shown code that clears both.
                host.progressDialog = CommonProgressDialog2.newInstance(host.getString(R.string.updateWebAccess_msg));
                host.progressDialog.show(host.getSupportFragmentManager().beginTransaction(), "common_progress_dialog_tag");
                host.engine.setCommitRunning = true;
                // Two separate HttpWanAccessTask objects are built from the same host: one is the
                // async supplier and the other the whenComplete callback.
                CompletableFuture.supplyAsync(new HttpWanAccessTask(wanAccessHost)).whenComplete(new HttpWanAccessTask(wanAccessHost));
                return;
            default:
                MainActivity2.EventObserver eventObserver = (MainActivity2.EventObserver) this.object;
                ManualSignInFragment signInFragment = ManualSignInFragment.newInstance();
                MainActivity2 mainActivity = eventObserver.activity;
                signInFragment.signInSubject = mainActivity.signInSubject;
                signInFragment.signInSubject.register(signInFragment);
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(org.strongswan.android.R.id.container, signInFragment, ManualSignInFragment.class.getName());
                transaction.addToBackStack(ManualSignInFragment.class.getName());
                transaction.commit();
                // Reset only after the fragment transaction is committed, clearing the activity's
                // record that the auth-failed dialog is up.
                mainActivity.authFailedDialogShown = false;
                return;
        }
    }
}
