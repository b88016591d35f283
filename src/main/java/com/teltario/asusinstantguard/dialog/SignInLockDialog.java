/*
 * Shows a countdown while sign-in is locked, ending at the device's lockSignInTime or after five
 * minutes. When the countdown ends, the device's failure count is reset to 0 and the dialog closes
 * and calls callback, at once if resumed or otherwise on the next onResume. The user cannot cancel
 * the dialog.
 */
package com.teltario.asusinstantguard.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.teltario.engine.AiHomeEngine;

import org.strongswan.android.R;

public class SignInLockDialog extends DialogFragment {

    public AiHomeEngine engine;

    public TextView countdownText;
    public CountDownTimer countDownTimer;

    public boolean pendingDismiss;
    /**
     * Set by SignInDialog to reset its form; it may be null, and then nothing is called.
     */
    public Callback callback;

    public interface Callback {
        void onLockFinished();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = (FragmentActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        int sectionNumber = args.getInt("section_number");

        engine = AiHomeEngine.instance;
        long lockSignInTime = engine.currentDevice.lockSignInTime;
        Log.i("AiHome", "login lock lockSignInTime = " + lockSignInTime);
        long currentTime = System.currentTimeMillis();
        Log.i("AiHome", "login lock currentTime = " + currentTime);

        // Defaults to 300000 ms (five minutes); if lockSignInTime is still ahead, such as 90000 ms
        // from now, the countdown runs 90000 ms instead.
        long lockDuration = 5 * 60 * 1000;
        if (lockSignInTime > currentTime)
            lockDuration = lockSignInTime - currentTime;
        Log.i("AiHome", "login lock lockDuration = " + lockDuration);

        // Ticks every 1000 ms; the timer starts in onCreate, before the view exists, so early
        // ticks may find countdownText null.
        countDownTimer = new CountDownTimer(lockDuration, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.i("AiHome", "login lock onTick = " + millisUntilFinished);

                long sec = millisUntilFinished / 1000;
                // Remaining seconds are shown as mm:ss, so 90000 ms gives 90 s and "01:30".
                String text = String.format("%02d:%02d", sec / 60, sec % 60);
                if (countdownText != null) {
                    // The text updates only while resumed; ticks while paused are skipped, and the
                    // next tick after resuming shows the current time.
                    if (isResumed()) {
                        countdownText.setText(text);
                    }
                }
            }

            public void onFinish() {
                // The count is reset even if the dialog isn't showing, so the next attempts start
                // counting from 0.
                engine.currentDevice.loginFailCount = 0;
                
                if (isResumed()) {
                    dismiss();
                    if (callback != null) {
                        callback.onLockFinished();
                    }
                } else {
                    // Dismissing after the state is saved can fail, so onResume performs the
                    // dismissal and callback later.
                    pendingDismiss = true;
                }

            }
        };
        countDownTimer.start();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_sign_in_lock, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(false);

        countdownText = rootView.findViewById(R.id.lock_countdown_text);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            // The timer is cancelled with the view, so onFinish no longer runs; if that happens
            // before the countdown ends, this dialog doesn't reset loginFailCount.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingDismiss) {
            pendingDismiss = false;
            dismiss();
            if (callback != null) {
                callback.onLockFinished();
            }
        }
    }
}
