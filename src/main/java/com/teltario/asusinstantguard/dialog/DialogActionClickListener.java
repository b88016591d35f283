/*
 * Routes button taps for several fragments by an action code fixed at construction: sign-in,
 * opening the router app's store page, launching the router app, dismissing the policy fragment
 * and toggling a date picker's input mode. Each case casts the held fragment to the type that
 * action expects, so pairing a code with another fragment type throws a ClassCastException.
 */
package com.teltario.asusinstantguard.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.teltario.asusinstantguard.launch.GuideInstallRouterAppFragment;
import com.teltario.asusinstantguard.launch.GuideSignInRouterFragment;
import com.teltario.asusinstantguard.launch.LaunchMainActivity;
import com.teltario.asusinstantguard.policy.PolicyFragment;
import com.teltario.asusinstantguard.utils.AlertReceiver;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Calendar;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment fragment;

    // 0 = SignInDialog Sign In, 1 = InstallRouterApp Install App, 2 = launch router app, 3 = PolicyFragment dismiss, other = MaterialDatePicker input mode toggle
    public DialogActionClickListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

     @Override
     public void onClick(View v) {
        Fragment f = fragment;
        switch (action) {
            case 0: // SignInDialog Sign In
                SignInDialog signInDialog = (SignInDialog) f;
                // The button is disabled before sign-in starts, and SignInDialog enables it again
                // on success or when its loading state resets.
                signInDialog.signInButton.setEnabled(false);
                signInDialog.tryToSignIn();
                break;
            case 1: // InstallRouterApp Install App
                GuideInstallRouterAppFragment guideInstall = (GuideInstallRouterAppFragment) f;
                // The market: scheme opens the store listing for the router app, and
                // IG_VerifyRequestCode identifies the result when the store returns.
                Uri uri = Uri.parse("market://details?id=com.teltario.aihome");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                guideInstall.activity.startActivityForResult(intent, LaunchMainActivity.IG_VerifyRequestCode);
                
                Log.d("InstantGuard", "sendComeBackMsg");
                Intent alarmIntent = new Intent(guideInstall.hostActivity, AlertReceiver.class);
                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
                // tap, so AlarmManager.set replaces an earlier alarm instead of adding another;
                // newer Android targets require a mutability flag such as FLAG_IMMUTABLE.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(guideInstall.hostActivity, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The alarm fires AlertReceiver 60 seconds after the tap, and RTC_WAKEUP wakes the
                // device if it is asleep.
                calendar.add(Calendar.SECOND, 60);

                AlarmManager alarmManager = (AlarmManager) guideInstall.hostActivity.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                break;
            case 2: // launch router app
                GuideSignInRouterFragment guideSignIn = (GuideSignInRouterFragment) f;
                String packageName = "com.teltario.aihome";
                Intent launchIntent = guideSignIn.hostActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    // setFlags(0) clears the flags getLaunchIntentForPackage adds, including
                    // FLAG_ACTIVITY_NEW_TASK, under which startActivityForResult would not deliver
                    // a result back.
                    launchIntent.setFlags(0);
                    launchIntent.putExtra("IG_LAUNCH", true);
                    
                    guideSignIn.activity.startActivityForResult(launchIntent, LaunchMainActivity.IG_BinderRequestCode);
                } else {
                    Log.d("k99", "GO ASUS Router exception.");
                }
                break;
            case 3: // PolicyFragment dismiss
                PolicyFragment policyFragment = (PolicyFragment) f;
                policyFragment.dismiss();
                break;
            default: // MaterialDatePicker input mode toggle
                MaterialDatePicker picker = (MaterialDatePicker) f;
                // The picker's own header toggle switches the input mode and its header.
                picker.requireView().findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
                break;
        }
    }
}
