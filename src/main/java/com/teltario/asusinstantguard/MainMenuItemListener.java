/*
 * Serves the main toolbar as three callbacks in one class. Menu clicks add a router profile, open
 * manual sign-in, toggle the remote connection after the privacy policy check, or start sharing
 * the current router. Sharing runs only when the router's feature level and connection state allow
 * it and a chain of settings checks passes. A fragment result shows the home page, and accept
 * receives the finished share link; setCommitRunning is set true before the link request and
 * cleared in accept.
 */
package com.teltario.asusinstantguard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.dialog.AddRouterProfileDialog;
import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.dialog.EnableRemoteConnectionDialog;
import com.teltario.asusinstantguard.policy.PrivacyPolicyFragment;
import com.teltario.asusinstantguard.utils.EULAHelper;
import com.teltario.asusinstantguard.wizard.IGFeature;
import com.teltario.asusinstantguard.wizard.ShareLinkFeature;
import com.teltario.engine.AiHomeEngine;
import com.teltario.engine.FeedbackLogTask;

import java9.util.function.BiConsumer;

public final class MainMenuItemListener implements Toolbar.OnMenuItemClickListener, FragmentResultListener, BiConsumer {
    public final MainActivity2 activity;

    public MainMenuItemListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Any dialog still tagged add_router_profile_fragment_tag is removed in the same
        // transaction, so at most one copy is shown; addToBackStack(null) lets Back close the new
        // one.
        if (id == R.id.add_router_profile) {
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("add_router_profile_fragment_tag");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            AddRouterProfileDialog newFragment = new AddRouterProfileDialog();
            Bundle args = new Bundle();
            args.putInt("section_number", 1);
            newFragment.setArguments(args);
            newFragment.signInSubject = this.activity.signInSubject;
            // The sign-in subject and the callback are injected before show, so both are in place
            // when the dialog starts.
            newFragment.callback = new MainActivity2$1(this.activity);
            newFragment.show(transaction, "add_router_profile_fragment_tag");
        } else if (item.getItemId() == R.id.login_with_account) {
            // Same screen switch as MainDialogClickListener variant 3 and ToolbarClickListener
            // variant 0: register with the sign-in subject, replace the container, and push the
            // change on the back stack.
            ManualSignInFragment manualSignInFragment = ManualSignInFragment.newInstance();
            manualSignInFragment.signInSubject = this.activity.signInSubject;
            manualSignInFragment.signInSubject.register(manualSignInFragment);
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(org.strongswan.android.R.id.container, manualSignInFragment, ManualSignInFragment.class.getName());
            transaction.addToBackStack(ManualSignInFragment.class.getName());
            transaction.commit();
        } else if (item.getItemId() == R.id.action_wan) {
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            // The router's privacy policy comes first; agreeing runs this item again.
            if (EULAHelper.isPPSigned(this.activity.engine.currentDevice)) {
                // The listener is tied to the activity's lifecycle and answers results sent under
                // the key "sign_dut_pp".
                fragmentManager.setFragmentResultListener("sign_dut_pp", this.activity, new ResultCallbackListener(2, new MainActivity2.PermissionChecker(this.activity)));
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The policy pops this back stack entry when it is agreed or declined.
                transaction.addToBackStack("PrivacyPolicyFragment");
                new PrivacyPolicyFragment().show(transaction, "PrivacyPolicyFragment");
                return false;
            }
            // Remote connection on or off; the dialog asks for the router EULA first when needed.
            // Kept off the back stack, which the agreed policy pops right after this.
            EnableRemoteConnectionDialog dialog = new EnableRemoteConnectionDialog();
            Bundle args = new Bundle();
            args.putInt("section_number", 1);
            dialog.setArguments(args);
            dialog.show(fragmentManager, "enable_remote_connection_fragment_tag");
        } else if (item.getItemId() == R.id.share) {
            Log.d("InstantGuard", "MainActivity2 - Click share menu.");
            // concat throws NullPointerException if connectionState is null; sign-in resets it to
            // "" rather than null.
            Log.d("InstantGuard", "MainActivity2 - connectionStatus : ".concat(this.activity.engine.currentDevice.connectionState));
            // Sharing needs featureLevel 3 or higher. Lower values get an upgrade dialog whose
            // button opens the help page through variant 2.
            if (this.activity.engine.currentDevice.featureLevel < 3) {
                Log.i("InstantGuard", "MainActivity2 - Share not support");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.error);
                builder.setMessage(R.string.multi_router_share_not_support);
                builder.setPositiveButton(R.string.cancel, null);
                // Only the negative button acts; the cancel button just closes the dialog.
                builder.setNegativeButton(R.string.upgrade_router_1, new MainDialogClickListener(this.activity, 2));
                builder.show();
            } else if (!this.activity.engine.currentDevice.connectionState.equals("Connected")) {
                if (this.activity.engine.currentDevice.connectionState.equals("Auth failed")) {
                    AlertDialog.Builder authFailedBuilder = new AlertDialog.Builder(this.activity);
                    authFailedBuilder.setTitle(R.string.error);
                    authFailedBuilder.setMessage(R.string.network_unavailable);
                    authFailedBuilder.setPositiveButton(R.string.ok_ok, new MainDialogClickListener(this.activity, 3));
                    authFailedBuilder.show();
                } else {
                    AlertDialog.Builder retryBuilder = new AlertDialog.Builder(this.activity);
                    retryBuilder.setTitle(R.string.error);
                    retryBuilder.setMessage(R.string.network_unavailable);
                    retryBuilder.setPositiveButton(R.string.ok_ok, new MainDialogClickListener(this.activity, 4));
                    retryBuilder.show();
                }
            } else {
                // Chain of settings checks that must pass before a share link is created
                MainActivity2$9 checker = new MainActivity2$9(this.activity);
                IGFeature.SettingsChecker webAccessChecker = new MainActivity2$10(this.activity);
                MainActivity2$11 lastChecker = new MainActivity2$11(this.activity);
                // The three checkers are linked head to tail through nextChecker, and the share
                // link is requested only if check() on the head returns true.
                checker.nextChecker = webAccessChecker;
                webAccessChecker.nextChecker = lastChecker;
                if (checker.check()) {
                    // Kept on the activity so later code can dismiss it.
                    this.activity.progressDialog = CommonProgressDialog2.newInstance("");
                    this.activity.progressDialog.show(this.activity.getSupportFragmentManager().beginTransaction(), "common_progress_dialog_tag");
                    AiHomeEngine engine = this.activity.engine;
                    engine.setCommitRunning = true;
                    // Completion goes to a new instance of this class, whose accept clears
                    // setCommitRunning and posts the result to the UI thread.
                    ShareLinkFeature.createShareLinkFuture(engine.currentDevice).whenComplete(new MainMenuItemListener(this.activity));
                }
            }
        }
        // Every branch returns false, including the early return after the policy dialog.
        return false;
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String requestKey, Bundle result) {
        // Shows the home page for any result delivered to this listener, whatever the bundle
        // holds.
        Log.i("InstantGuard", "MainActivity - onCreate - User agree EULA.");
        result.getBoolean("onAgree");
        this.activity.showHomePage();
    }

    @Override // java9.util.function.BiConsumer
    public void accept(Object value, Object error) {
        // As with any whenComplete callback, value is the share link on success and error is the
        // failure otherwise, with the other argument null; any other types make the casts throw.
        String link = (String) value;
        Throwable throwable = (Throwable) error;
        // Cleared on the completing thread before anything else, so the flag also drops on
        // failure; FeedbackLogTask variant 2 then gets both the throwable and the link on the UI
        // thread.
        this.activity.engine.setCommitRunning = false;
        this.activity.runOnUiThread(new FeedbackLogTask(this.activity, throwable, link, 2));
    }

}
