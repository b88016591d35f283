/*
 * Button handler for the activity's alert dialogs, with variant picking the action. Variants 0 and
 * 1 reload the current state, or start the launch flow when no profile exists; 2 opens a help page
 * in the browser; 3 shows the manual sign-in screen; any other value retries signing in to the
 * current device behind a progress dialog. MainMenuItemListener builds variants 2, 3 and 4 for its
 * share-error dialogs.
 */
package com.teltario.asusinstantguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.launch.LaunchMainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final MainActivity2 activity;

    public MainDialogClickListener(MainActivity2 activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0:
                dialog.dismiss();
                // With no stored profile there is nothing to load, so the launch flow starts for a
                // result under ACTIVITY_REQUEST_CODE_LAUNCH.
                if (this.activity.hasAnyProfile()) {
                    this.activity.loadCurrentState();
                    return;
                }
                Log.d("k99", "No any profile! Go launch flow!");
                this.activity.startActivityForResult(new Intent(this.activity, LaunchMainActivity.class), MainActivity2.ACTIVITY_REQUEST_CODE_LAUNCH);
                return;
            case 1:
                // Identical to case 0.
                dialog.dismiss();
                if (this.activity.hasAnyProfile()) {
                    this.activity.loadCurrentState();
                    return;
                }
                Log.d("k99", "No any profile! Go launch flow!");
                this.activity.startActivityForResult(new Intent(this.activity, LaunchMainActivity.class), MainActivity2.ACTIVITY_REQUEST_CODE_LAUNCH);
                return;
            case 2:
                // No dismiss call here; an AlertDialog button closes its dialog after the listener
                // returns anyway.
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://support.vendor.example/faq/1048508/#:~:text=Click%20the%20share%20button%20on%20the%20up-right%20corner,use%20for%20sharing%20an%20invitation%20to%20your%20friend")));
                return;
            case 3:
                dialog.dismiss();
                ManualSignInFragment manualSignInFragment = ManualSignInFragment.newInstance();
                manualSignInFragment.signInSubject = this.activity.signInSubject;
                // The fragment is registered with the shared sign-in subject before it is
                // committed, and the transaction goes on the back stack so Back returns to the
                // screen it replaced.
                manualSignInFragment.signInSubject.register(manualSignInFragment);
                FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(org.strongswan.android.R.id.container, manualSignInFragment, ManualSignInFragment.class.getName());
                transaction.addToBackStack(ManualSignInFragment.class.getName());
                transaction.commit();
                return;
            default:
                dialog.dismiss();
                // signingIn and progressDialog are set on the activity before tryToSignIn, so code
                // that ends the attempt can find and dismiss the same dialog.
                this.activity.signingIn = true;
                FragmentManager progressFragmentManager = this.activity.getSupportFragmentManager();
                FragmentTransaction progressTransaction = progressFragmentManager.beginTransaction();
                this.activity.progressDialog = CommonProgressDialog2.newInstance("");
                this.activity.progressDialog.show(progressTransaction, "common_progress_dialog_tag");
                this.activity.tryToSignIn(this.activity.engine.currentDevice);
                return;
        }
    }
}
