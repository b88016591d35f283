/*
 * One class serving four callback interfaces, each of which picks its target by cast. onResult
 * opens the feedback screen when the feedback EULA dialog reports code 1. apply turns an account
 * into an async device-binding update for the target device. onLockFinished ends the sign-in
 * progress display. onFragmentResult handles the privacy-policy onAgree result for HomeFragment2
 * (kind 0) or MainActivity2 (other kinds). Only onFragmentResult reads kind.
 */
package com.teltario.asusinstantguard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentResultListener;

import com.teltario.asusinstantguard.dialog.FeedbackEULADialog;
import com.teltario.asusinstantguard.dialog.SignInLockDialog;
import com.teltario.asusinstantguard.feedback.FeedbackMainActivity;
import com.teltario.asusinstantguard.wizard.DeviceBindingUpdater;
import com.teltario.asusinstantguard.wizard.IGFeature;
import com.teltario.engine.ASAccount;
import com.teltario.engine.ASDevice;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Function;

public final class ResultCallbackListener implements FragmentResultListener, FeedbackEULADialog.Callback, Function, SignInLockDialog.Callback {
    public final Object target;
    public final int kind;

    public ResultCallbackListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(int resultCode) {
        // The activity is launched with the feedback request code so its result can be told apart
        // on return; any result code other than 1 does nothing.
        final ComponentActivity owner = ((MainActivity2.FeedbackHandler) target).activity;
        if (resultCode == 1) {
            final Intent intent = new Intent(owner, FeedbackMainActivity.class);
            owner.startActivityForResult(intent, MainActivity2.ACTIVITY_REQUEST_CODE_FEEDBACK);
        }
    }

    @Override
    public Object apply(Object t) {
        final ASAccount account = (ASAccount) t;
        // Fits a thenCompose step: it returns a future that runs DeviceBindingUpdater with the
        // given account and the target device on the default async executor.
        return CompletableFuture.supplyAsync(new DeviceBindingUpdater(account, (ASDevice) target));
    }

    @Override
    public void onLockFinished() {
        ((ManualSignInFragment) target).showProcessing(false);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        switch (kind) {
            case 0: {
                HomeFragment2 hostFragment = ((HomeFragment2.PolicyResultHandler) target).host;
                Log.i("InstantGuard", "HomeFragment2 - User agree PP.");
                // A missing onAgree key reads as false, so connecting starts only on an explicit
                // agree.
                if (result.getBoolean("onAgree")) {
                    // The status text, animation and router-profile VPN start run, in that order,
                    // only when the settings checks pass.
                    if (hostFragment.runSettingsChecks()) {
                        hostFragment.statusText.setText(R.string.snackbar_connecting);
                        hostFragment.animateConnection(true);
                        hostFragment.startRouterProfileVPN();
                    }
                }

                break;
            }

            default: {
                MainActivity2 mainActivity2 = ((MainActivity2.PermissionChecker) target).activity;
                Log.i("InstantGuard", "HomeFragment2 - User agree PP.");
                if (result.getBoolean("onAgree")) {
                    // Three checkers are linked through nextChecker with the permission checker at
                    // the head; only the head's check is called here.
                    IGFeature.SettingsChecker permissionChecker = new MainActivity2.PermissionChecker(mainActivity2);
                    IGFeature.SettingsChecker firmwareChecker = new MainActivity2.FirmwareChecker(mainActivity2);
                    IGFeature.SettingsChecker vpnpermissionChecker = new MainActivity2.VPNPermissionChecker(mainActivity2);

                    permissionChecker.nextChecker = firmwareChecker;
                    firmwareChecker.nextChecker = vpnpermissionChecker;

                    if (permissionChecker.check()) {
                        // Enable web access from wan.
                        Menu menu = mainActivity2.toolbar.getMenu();
                        if (menu != null) {
                            Log.d("AiHome", "Enable web access from wan - Complete - click menu");
                            menu.performIdentifierAction(R.id.action_wan, 0);
                        }
                    }
                }
            }
        }
    }
}
