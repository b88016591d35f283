/*
 * Tracks at most one renewal commit in renewCommit and learns of its end only through engine
 * events, since engineCallback is registered in onResume and removed in onPause; a commit that
 * finishes while the dialog is paused is noticed at the first event after it resumes.
 * setCancelable(false) stops back presses and outside touches from closing it.
 */
package com.teltario.asusinstantguard.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.teltario.asusinstantguard.R;
import com.teltario.engine.ASCommit;
import com.teltario.engine.AiHomeEngine;

/**
 * Offers to fetch the router's new CA file. Update starts it through CAUpdateClickListener; when
 * engineCallback sees that commit finish, callback gets the outcome and the dialog closes.
 */
public class CAUpdateDialog extends DialogFragment {
    public interface Callback {
        void onResult(boolean success);
    }

    public AiHomeEngine engine;
    public Callback callback;
    public ASCommit renewCommit;

    public ProgressBar progressBar;
    public Button positiveButton;
    public Button negativeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AiHomeEngine.instance is read once here, before onResume first registers engineCallback
        // on it.
        engine = AiHomeEngine.instance;
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ca_update, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        positiveButton = view.findViewById(R.id.positive_button);
        negativeButton = view.findViewById(R.id.negative_button);
        // The listener's second argument tells the two buttons apart: 0 for the negative button, 1
        // for the positive.
        negativeButton.setOnClickListener(new CAUpdateClickListener(this, 0));
        positiveButton.setOnClickListener(new CAUpdateClickListener(this, 1));
        return view;
    }

    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback() {
        @Override
        public void onEvent() {
            // State 2 and above means the commit has finished; 3 marks it as handled here
            if (renewCommit != null && renewCommit.status >= 2) {
                renewCommit.status = 3;
                if (callback != null) {
                    // A result of 1 reports success; any other value, such as an error code,
                    // reports false.
                    callback.onResult(renewCommit.result == 1);
                }
                renewCommit = null;
                dismiss();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // With the callback gone while paused, engineCallback never calls dismiss() on a paused
        // fragment.
        engine.removeCallback(engineCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        engine.addCallback(engineCallback);
    }
}
