/*
 * Shows the guest VPN clients and drives the chain of device calls that deleting guests starts.
 * loadClients fills the list from the device's active guests in timestamp order and manages a
 * notice shown at the 32-guest limit. refreshList runs a set, restart, get chain: a successful set
 * starts a service restart, the restart, whatever its result, triggers a guest config get, and
 * that get reloads the list and clears the busy state. refreshList also reloads on polled guest
 * config results and marks which guests are connected from the IPsec state.
 */
package com.teltario.asusinstantguard.clientlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.AiHomeEngine;

import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.R;

public class GuestListFragment extends ClientListFragment {
    /**
     * The get, restart and set commits of the delete chain. Each is set to null once its status-2
     * result has been handled.
     */
    public ASCommit getConfigCommit;
    public ASCommit restartServiceCommit;
    public ASCommit setConfigCommit;

    @Override
    public final void loadClients() {
        // Only guests whose active flag is "1" are listed on this tab.
        clients.clear();
        for (ASIGVpnClient client : AiHomeEngine.instance.currentDevice.guestClients) {
            if (client.active.equals("1")) {
                clients.add(client);
            }
        }

        // Sorted ascending by timeStamp parsed as a long and compared unsigned, so a negative
        // value sorts after every positive one. A timestamp that is not a number throws
        // NumberFormatException.
        Collections.sort(clients, (a, b) -> Long.compareUnsigned(Long.parseLong(((ASIGVpnClient) a).timeStamp), Long.parseLong(((ASIGVpnClient) b).timeStamp)));
        String str = getString(R.string.guest_count_title);
        int size = clients.size();
        // For five active guests the label reads the title followed by " : 5/32".
        emptyText.setText(str + " : " + size + "/32");
        // At exactly 32 guests the notice is added once; the child count check keeps it from being
        // stacked on each reload. Any other count empties the container.
        if (clients.size() == 32) {
            if (container.getChildCount() != 0) {
                Log.d("InstantGuard", "GuestListFragment - refreshNoticeView - Already has notic view! Skip!");
                return;
            }

            View v = getLayoutInflater().inflate(R.layout.viewgroup_notice_guest_reach_max, container, false);
            ((TextView) v.findViewById(R.id.message)).setText(R.string.guest_reach_max_notice);
            ((ImageView) v.findViewById(R.id.icon)).setOnClickListener(new ClientClickListener(2, this));
            container.addView(v);
            return;
        }

        container.removeAllViews();
    }

    @Override
    public final void refreshList() {
        // A status-2 result is handled once and then moved to 3, so the next refresh skips it. A
        // result other than 1 ends the chain here: edit mode is left, the dialog is closed,
        // setCommitRunning is cleared and a failure toast is shown.
        if (setConfigCommit != null && setConfigCommit.status == 2) {
            setConfigCommit.status = 3;
            if (setConfigCommit.result != 1) {
                Log.d("InstantGuard", "GuestListFragment - Set VPN IG config failed");
                setEditMode(false);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                engine.setCommitRunning = false;
                Toast.makeText(hostActivity, R.string.strCommitFailed, Toast.LENGTH_SHORT).show();
            } else {
                // On success the chain goes on with a service restart. Its commit is followed in
                // the next block.
                restartServiceCommit = engine.currentDevice.restartVpnIgService();
            }
            setConfigCommit = null;
        }

        // The guest config get is issued even when the restart fails, so the list still reloads
        // from the device.
        if (restartServiceCommit != null && restartServiceCommit.status == 2) {
            restartServiceCommit.status = 3;
            if (restartServiceCommit.result != 1) {
                Log.d("InstantGuard", "GuestListFragment - Restart service failed");
            }
            getConfigCommit = engine.currentDevice.getVpnIgGuestConfig();
            restartServiceCommit = null;
        }

        // Last step of the chain. Whatever the get returned, the list is reloaded, edit mode is
        // left, the dialog is closed and setCommitRunning is cleared.
        if (getConfigCommit != null && getConfigCommit.status == 2) {
            getConfigCommit.status = 3;
            if (getConfigCommit.result != 1) {
                Log.d("InstantGuard", "GuestListFragment - Get VPN IG config failed");
            }
            loadClients();
            setEditMode(false);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            engine.setCommitRunning = false;
            getConfigCommit = null;
        }

        // This also catches guest config gets started by the activity's poller, because they are
        // tracked under the same action key.
        ASCommit commit = engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIGGuestConfig);
        if (commit != null && commit.status == 2) {
            commit.status = 3;
            loadClients();
        }

        commit = engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIPSECConnState);
        // Connection entries come from get_ipsec_conn_json.IG_GUEST. A missing key or a malformed
        // entry throws and stops the marking.
        if (commit != null && commit.status >= 2) {
            commit.status = 3;
            String oldJson = engine.currentDevice.ipsecConnStateJson;
            try {
                JSONArray guestConnections = new JSONObject(oldJson).getJSONObject("get_ipsec_conn_json").getJSONArray("IG_GUEST");
                Iterator it = clients.iterator();
                while (it.hasNext()) {
                    Object ob = it.next();
                    if (ob instanceof ASIGVpnClient) {
                        ASIGVpnClient igClient = (ASIGVpnClient) ob;
                        // Every client starts as disconnected and is set connected only when an
                        // entry matches its account, ignoring case. A later match overwrites the
                        // address and mac.
                        igClient.connected = false;
                        for (int i = 0; i < guestConnections.length(); i++) {
                            // Each connection entry carries the client account at index 3
                            JSONArray oneConnection = guestConnections.getJSONArray(i);
                            Log.i("InstantGuard", "Client info = " + oneConnection.toString());
                            String oneClientAccount = oneConnection.getString(3);
                            Log.i("InstantGuard", "Client account = " + oneClientAccount);
                            if (oneClientAccount.equalsIgnoreCase(igClient.account)) {
                                Log.i("InstantGuard", "Client match!");
                                igClient.connected = true;
                                // Index 0 gives the address and index 2 the mac of the matching
                                // connection.
                                igClient.ip = oneConnection.getString(0);
                                igClient.mac = oneConnection.getString(2);
                            }
                        }
                    }
                }
                // The adapter redraws only after all guests are checked. A parse error skips the
                // redraw and keeps whatever flags were set before it.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void deleteSelected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(R.string.guest_remove_confirm);
        // OK runs ApplyClientListListener in mode 1. It removes the checked guests from the guest
        // config and stores the set commit in setConfigCommit, which starts the chain in
        // refreshList.
        builder.setPositiveButton(R.string.ok, new ApplyClientListListener(this, 1));
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        builder.show();
    }
}
