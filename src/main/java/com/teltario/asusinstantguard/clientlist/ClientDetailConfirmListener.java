/*
 * Runs the confirmed action from the client detail screen. Action 0 applies the guest LAN switch
 * state through an asynchronous guest config update, and UiResultConsumer handles the outcome. Any
 * other action removes this one client from the admin or guest config, chosen by the client's
 * isGuest flag, and sends the edited config to the device. Both paths raise the engine's
 * setCommitRunning flag and show a progress dialog before the request goes out.
 */
package com.teltario.asusinstantguard.clientlist;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.engine.JSONUtils;

import java9.util.concurrent.CompletableFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientDetailConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final int action;
    public final ClientDetailFragment fragment;

    public ClientDetailConfirmListener(ClientDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                {
                    ClientDetailFragment fragment = this.fragment;
                    // The switch state is captured once and handed to both the supplier and the
                    // consumer, so both act on the same requested value.
                    boolean checked = fragment.guestLanSwitch.isChecked();
                    // Raised before the background work starts so the activity's poller skips its
                    // gets. ClientDetailUpdateRunnable is where it is cleared again.
                    fragment.engine.setCommitRunning = true;
                    FragmentTransaction transaction = fragment.hostActivity.getSupportFragmentManager().beginTransaction();
                    fragment.progressDialog = CommonProgressDialog2.newInstance(fragment.getString(R.string.progress_applying));
                    fragment.progressDialog.show(transaction, "common_progress_dialog_tag");
                    // The guest config string is read on the UI thread before supplyAsync, so the
                    // worker gets the value current when the user confirmed.
                    String oldJson = fragment.engine.currentDevice.vpnIgGuestConfigJson;
                    // Apply the guest config off the UI thread, then report back
                    CompletableFuture
                            .supplyAsync(new GuestConfigSupplier(fragment, oldJson, checked))
                            .whenComplete(new UiResultConsumer(fragment, checked));
                    return;
                }
            default:
                {
                    ClientDetailFragment fragment = this.fragment;
                    try {
                        // isGuest decides both which config string is edited and which setter is
                        // called at the end, so the two always match.
                        String oldJson = fragment.vpnClient.isGuest ?
                                fragment.engine.currentDevice.vpnIgGuestConfigJson :
                                fragment.engine.currentDevice.vpnIgConfigJson;
                        JSONObject replaceJson = JSONUtils.parseJson(oldJson);
                        Log.d("k99", "Before JSON String : " + oldJson);
                        JSONObject clientList = replaceJson.getJSONObject("ig_client_list");
                        // Only this client's account entry is removed from the keyed client list;
                        // every other entry is sent back unchanged.
                        clientList.remove(fragment.vpnClient.account);
                        Log.d("k99", "After JSON String : " + replaceJson.toString());
                        fragment.engine.setCommitRunning = true;
                        // The set commit is kept on the fragment so its status can be checked
                        // later.
                        fragment.setVpnConfigCommit = fragment.vpnClient.isGuest ?
                                fragment.engine.currentDevice.setVpnIgGuestConfig(replaceJson) :
                                fragment.engine.currentDevice.setVpnIgConfig(replaceJson);
                        FragmentTransaction fragmentTransaction =
                                fragment.hostActivity.getSupportFragmentManager().beginTransaction();
                        fragment.progressDialog = CommonProgressDialog2.newInstance(fragment.getString(R.string.progress_applying));
                        fragment.progressDialog.show(fragmentTransaction, "common_progress_dialog_tag");
                        return;
                    } catch (JSONException e) {
                        // A parse failure or a missing ig_client_list key throws before
                        // setCommitRunning is raised. No request is sent and no dialog is shown.
                        Log.d("InstantGuard", "ClientDetailFragment - setVPNIGConfigInThread exception.", e);
                        return;
                    }
                }
        }
    }
}
