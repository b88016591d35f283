/*
 * Handles the confirm button of the bulk-delete dialog for a client list. It removes every checked
 * client's account from the device's VPN config JSON and sends the edited config back to the
 * device. Mode 0 works on an admin list and the admin config; any other mode works on a guest list
 * and the guest config. Before the confirm returns it stores the resulting set commit on the
 * fragment, raises the engine's setCommitRunning flag and shows a progress dialog. For the guest
 * list, GuestListFragment.refreshList then follows that commit and clears the flag and the dialog.
 */
package com.teltario.asusinstantguard.clientlist;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyClientListListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Only 0 selects the admin path. Every other value selects the guest path, so fragment must
     * then be a GuestListFragment or the cast fails.
     */
    public final int mode;
    /**
     * The list fragment whose checked rows are deleted; the listener also writes its commit and
     * progress dialog fields.
     */
    public final ClientListFragment fragment;

    public ApplyClientListListener(ClientListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                {
                    AdminListFragment adminListFragment = (AdminListFragment) fragment;
                    try {
                        // Edits are made on an object parsed from the cached string, so the string
                        // itself is not changed by the removals below.
                        JSONObject replaceJSON = JSONUtils.parseJson(adminListFragment.engine.currentDevice.vpnIgConfigJson);
                        Log.d("k99", "Before JSON String : " + adminListFragment.engine.currentDevice.vpnIgConfigJson);
                        JSONObject clientList = replaceJSON.getJSONObject("ig_client_list");
                        // checkedStates is walked by index: keyAt(k) gives the list position of
                        // each checked row, and that position indexes clients. Rows that are not
                        // ASIGVpnClient are skipped.
                        for (int k = 0; k < adminListFragment.checkedStates.size(); k++) {
                            Object obj = adminListFragment.clients.get(adminListFragment.checkedStates.keyAt(k));
                            if (obj instanceof ASIGVpnClient) {
                                ASIGVpnClient client = (ASIGVpnClient) obj;
                                Log.d("k99", "Client checked: " + client.account);
                                // The client list object is keyed by account, so each checked
                                // client's entry is dropped by name. An account with no entry is
                                // ignored, because JSONObject.remove just returns null.
                                clientList.remove(client.account);
                            }
                        }
                        Log.d("k99", "After JSON String : " + replaceJSON.toString());
                        // Raised before the set request so the activity's poller stops issuing
                        // config and connection gets while the change is in flight.
                        adminListFragment.engine.setCommitRunning = true;
                        adminListFragment.setVpnIgCommit = adminListFragment.engine.currentDevice.setVpnIgConfig(replaceJSON);
                        FragmentTransaction fragmentTransaction = adminListFragment.hostActivity.getSupportFragmentManager().beginTransaction();
                        adminListFragment.progressDialog = CommonProgressDialog2.newInstance(adminListFragment.getString(R.string.progress_applying));
                        adminListFragment.progressDialog.show(fragmentTransaction, "common_progress_dialog_tag");
                        return;
                    } catch (JSONException e) {
                        // If the config cannot be parsed or has no ig_client_list key, nothing is
                        // sent, the flag stays as it was and no dialog appears.
                        e.printStackTrace();
                        return;
                    }
                }
            default:
                {
                    GuestListFragment guestListFragment = (GuestListFragment) fragment;
                    try {
                        // Same steps as mode 0 but on the guest config string. The commit goes
                        // into setConfigCommit, where refreshList picks it up to restart the
                        // service and reload the list.
                        JSONObject replaceJSON = JSONUtils.parseJson(guestListFragment.engine.currentDevice.vpnIgGuestConfigJson);
                        Log.d("k99", "Before JSON String : " + guestListFragment.engine.currentDevice.vpnIgGuestConfigJson);
                        JSONObject clientList = replaceJSON.getJSONObject("ig_client_list");
                        for (int k = 0; k < guestListFragment.checkedStates.size(); k++) {
                            Object obj = guestListFragment.clients.get(guestListFragment.checkedStates.keyAt(k));
                            if (obj instanceof ASIGVpnClient) {
                                ASIGVpnClient client = (ASIGVpnClient) obj;
                                Log.d("k99", "Client checked: " + client.account);
                                clientList.remove(client.account);
                            }
                        }
                        Log.d("k99", "After JSON String : " + replaceJSON.toString());
                        guestListFragment.engine.setCommitRunning = true;
                        guestListFragment.setConfigCommit = guestListFragment.engine.currentDevice.setVpnIgGuestConfig(replaceJSON);
                        FragmentTransaction fragmentTransaction = guestListFragment.hostActivity.getSupportFragmentManager().beginTransaction();
                        guestListFragment.progressDialog = CommonProgressDialog2.newInstance(guestListFragment.getString(R.string.progress_applying));
                        guestListFragment.progressDialog.show(fragmentTransaction, "common_progress_dialog_tag");
                        return;
                    } catch (JSONException e) {
                        // A parse failure or a missing ig_client_list key ends the guest path
                        // before any request, flag or dialog.
                        Log.d("InstantGuard", "GuestListFragment - applySettings - Exception.", e);
                        return;
                    }
                }
        }
    }
}
