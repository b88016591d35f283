package com.teltario.asusinstantguard.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.teltario.asusinstantguard.R;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.AiHomeEngine;

/**
 * Asks for a VPN client's new name. OK writes it through ChangeClientNameClickListener; the
 * dialog stays busy until engineCallback sees that commit finish, then reports a written name to
 * callback and closes.
 */
public class ChangeClientNameDialog extends DialogFragment {
    public interface Callback {
        void onNameEntered(String name);
    }

    public AiHomeEngine engine;
    public ASIGVpnClient vpnClient;
    public Callback callback;
    public ASCommit setConfigCommit;

    public EditText nameInput;
    public ProgressBar progressBar;
    public Button positiveButton;
    public Button negativeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = AiHomeEngine.instance;
        vpnClient = requireArguments().getParcelable("parcelable_object");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_client_name, container, false);
        nameInput = view.findViewById(R.id.name_input);
        // type holds the client's shown name
        nameInput.setText(vpnClient.type);
        progressBar = view.findViewById(R.id.progressBar);
        positiveButton = view.findViewById(R.id.positive_button);
        negativeButton = view.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new ChangeClientNameClickListener(this, 0));
        positiveButton.setOnClickListener(new ChangeClientNameClickListener(this, 1));
        return view;
    }

    // Shows the progress and locks the buttons while the name is written.
    public final void setBusy(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        positiveButton.setEnabled(!busy);
        negativeButton.setEnabled(!busy);
    }

    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback() {
        @Override
        public void onEvent() {
            // State 2 and above means the commit has finished; 3 marks it as handled here
            if (setConfigCommit != null && setConfigCommit.status >= 2) {
                setConfigCommit.status = 3;
                engine.setCommitRunning = false;
                if (setConfigCommit.result == 1 && callback != null) {
                    callback.onNameEntered(nameInput.getText().toString().trim());
                }
                setConfigCommit = null;
                dismiss();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        engine.removeCallback(engineCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        engine.addCallback(engineCallback);
    }
}
