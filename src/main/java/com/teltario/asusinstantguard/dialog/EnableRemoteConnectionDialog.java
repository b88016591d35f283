/*
 * Shows a non-cancelable dialog that asks whether to turn remote connection on or off for the
 * engine's current device, then tracks the resulting commit until it ends. Each button builds a
 * JSON body with "enableRemoteConnection" set to "1" or "0", queues it with queueRemoteConnection
 * and calls processCommits. It then shows a progress dialog, marks the device as unsynced and
 * modified, and saves the router list. Turning it on first shows ASUSEULADialog when the device's
 * eulaAgreed is "0". engineCallback is registered only between onResume and onPause; it reads the
 * stored commit's status and result, resends the same data until retryCount reaches maxRetries,
 * and then dismisses both dialogs.
 */
package com.teltario.asusinstantguard.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.R;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import org.json.JSONObject;

public class EnableRemoteConnectionDialog extends DialogFragment {

    public AiHomeEngine engine = null;
    public ASDevice device = null;
    /**
     * The commit most recently queued by a button or a retry; engineCallback acts only while it is
     * non-null, and it is cleared once a success or the final failure is handled.
     */
    public ASCommit commit = null;
    /**
     * retryCount counts sends, and a successful first click makes it 1. With 3, the commit is sent
     * at most three times: after failures at counts 1 and 2 it is resent, and a failure at 3 ends
     * in the toast.
     */
    public final int maxRetries = 3;
    public int retryCount = 0;
    /**
     * Shared by both buttons and engineCallback, so the outcome handler can dismiss whichever
     * progress dialog was shown last.
     */
    public ProgressDialog progressDialog = null;
    public interface Callback {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoTitleDialog);
        Bundle args = getArguments();
        // The fragment must be given an arguments Bundle before creation; the value read here is
        // not used.
        args.getInt("section_number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dialog_enable_remote_connection, container, false);
        // Back presses and outside taps cannot close it, and the only dismiss calls in this class
        // are in engineCallback.
        setCancelable(false);

        engine = AiHomeEngine.instance;
        // Commits go to the device read here, while the click handlers set the synced and modified
        // flags on engine.currentDevice as it is at click time.
        device = engine.currentDevice;

        int featureLevel = device.featureLevel;

        String title = getString(R.string.enable_remote_connection);
        TextView textViewTitle = (TextView)rootView.findViewById(R.id.tv_title);
        textViewTitle.setText(title);

        // The message is router_support, description_1, description_5 if the level is below 8,
        // description_2 and description_3, then a blank line and description_4. For example, level
        // 7 gives five lines before the blank line and level 8 gives four.
        String message = getString(R.string.router_support);
        message += "\n" + getString(R.string.enable_remote_connection_description_1);
        // description_5 is added only when the feature level is below 8.
        if (featureLevel < 8)
            message += "\n" + getString(R.string.enable_remote_connection_description_5);
        message += "\n" + getString(R.string.enable_remote_connection_description_2);
        message += "\n" + getString(R.string.enable_remote_connection_description_3);
        message += "\n\n" + getString(R.string.enable_remote_connection_description_4);

        TextView alertMessageView = (TextView) rootView.findViewById(R.id.tv_message);
        alertMessageView.setText(message);

        Button negativeButton = (Button) rootView.findViewById(R.id.btn_negative);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable remote connection
                try {
                    JSONObject body = new JSONObject();
                    body.put("enableRemoteConnection", "0");
                    // Storing the queued commit in the field lets engineCallback match later
                    // events to it; retryCount is incremented only if queueing and processing do
                    // not throw.
                    commit = device.queueRemoteConnection(body);
                    device.processCommits();
                    retryCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle(getString(R.string.disable_remote_connection));
                progressDialog.setMessage(getString(R.string.disable_internet_filter_progressive_message) + "...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The device is flagged unsynced and modified, and the router list is saved,
                // before any result arrives.
                ASDevice currentDevice = engine.currentDevice;
                currentDevice.synced = false;
                currentDevice.modified = true;
                engine.saveRouterList();
            }
        });

        Button positiveButton = (Button) rootView.findViewById(R.id.btn_positive);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enable remote connection, asking for the EULA first if it was not agreed yet
                if (device.eulaAgreed.equals("0")) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    // Remove the old fragment if needed.
                    Fragment aboutDialog = getActivity().getSupportFragmentManager().findFragmentByTag(
                            "asus_eula_fragment_tag");
                    // Removing any fragment already holding the EULA tag keeps a single EULA
                    // dialog on screen.
                    if (aboutDialog != null) {
                        ft.remove(aboutDialog);
                    }
                    ft.addToBackStack(null);

                    // Display eula fragment.
                    ASUSEULADialog newFragment = new ASUSEULADialog();
                    Bundle args = new Bundle();
                    args.putInt("section_number", 1);
                    newFragment.setArguments(args);

                    newFragment.callback = new ASUSEULADialog.Callback() {
                        @Override
                        public void onComplete(int which) {
                            // Only which == 1 queues the enable commit; any other value does
                            // nothing here and leaves this dialog open.
                            if (which == 1) {
                                try {
                                    JSONObject body = new JSONObject();
                                    body.put("enableRemoteConnection", "1");
                                    commit = device.queueRemoteConnection(body);
                                    device.processCommits();
                                    retryCount++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setTitle(getString(R.string.enable_remote_connection));
                                progressDialog.setMessage(getString(R.string.disable_internet_filter_progressive_message) + "...");
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                ASDevice currentDevice = engine.currentDevice;
                                currentDevice.synced = false;
                                currentDevice.modified = true;
                                engine.saveRouterList();
                            }
                        }
                    };

                    // show with the transaction commits it, so the removal and the back-stack
                    // entry take effect together.
                    newFragment.show(ft, "asus_eula_fragment_tag");
                } else {
                        // When the EULA was already agreed, the enable commit is sent straight
                        // away, with the same steps as the EULA path.
                        try {
                            JSONObject body = new JSONObject();
                            body.put("enableRemoteConnection", "1");
                            commit = device.queueRemoteConnection(body);
                            device.processCommits();
                            retryCount++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setTitle(getString(R.string.enable_remote_connection));
                        progressDialog.setMessage(getString(R.string.disable_internet_filter_progressive_message));
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        ASDevice currentDevice = engine.currentDevice;
                        currentDevice.synced = false;
                        currentDevice.modified = true;
                        engine.saveRouterList();
                }
            }
        });

        return rootView;
    }

    /**
     * Handles engine events only while a tracked commit exists and its status is 2 or more; each
     * branch either clears commit or replaces it with a new one.
     */
    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback() {
        @Override
        public void onEvent() {
            // State 2 and above means the commit has been sent; 3 marks it as handled here
            if (commit != null && commit.status >= 2) {
                commit.status = 3;
                // A result of 1 counts as success: the router list is saved again and both dialogs
                // close.
                if (commit.result == 1) {
                    Log.i("EnableRemoteConnectionDialog", "mSetRemoteConnectionCommit success");
                    engine.saveRouterList();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    EnableRemoteConnectionDialog.this.dismiss();
                    commit = null;
                } else if (retryCount < maxRetries) {
                    Log.i("EnableRemoteConnectionDialog", "mSetRemoteConnectionCommit fail and retry " + retryCount);
                    device.setCommitDelay(5000L);
                    device.processCommits();
                    commit = device.queueRemoteConnection(commit.commitData);
                    device.prepareCommits();
                    device.processCommits();
                    retryCount++;
                } else {
                    Log.i("EnableRemoteConnectionDialog", "mSetRemoteConnectionCommit fail " + retryCount + " " + maxRetries);
                    Toast.makeText(getContext(), getString(R.string.failed_to_send_command_and_retry_later), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    EnableRemoteConnectionDialog.this.dismiss();
                    commit = null;
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addCallback in onResume, so the callback is registered only while this
        // dialog is resumed.
        engine.removeCallback(engineCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        engine.addCallback(engineCallback);
    }
}
