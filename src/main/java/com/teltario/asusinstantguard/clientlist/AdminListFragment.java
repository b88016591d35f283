/*
 * Shows the Instant Guard VPN clients of the current device and keeps the list in step with device
 * commits. Each refreshList call advances a chain of three commits: set config, then restart
 * service, then read config. At the end of the chain it reloads the list, leaves edit mode, closes
 * the progress dialog and clears setCommitRunning. The same call reloads the list when the
 * device's GetVPNIGConfig commit finishes. When the IPsec connection state commit finishes, it
 * marks matching clients connected and fills their ip, mac and traffic fields. loadClients
 * rebuilds the list from the device's igClients map, and deleteSelected asks for confirmation
 * through a dialog.
 */
package com.teltario.asusinstantguard.clientlist;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.teltario.asusinstantguard.R;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASIGVpnClient;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminListFragment extends ClientListFragment {
    /**
     * First step of the chain; once it finishes with result 1, refreshList starts
     * restartServiceCommit.
     */
    public ASCommit setVpnIgCommit;
    /**
     * Second step; when it finishes, whatever its result, refreshList starts getVpnIgCommit.
     */
    public ASCommit restartServiceCommit;
    /**
     * Last step; when it finishes, refreshList reloads the list and ends the busy state.
     */
    public ASCommit getVpnIgCommit;

    // Commit status 2 means finished, 3 means already handled; result 1 means success
    @Override
    public final void refreshList() {
        if (setVpnIgCommit != null && setVpnIgCommit.status == 2) {
            setVpnIgCommit.status = 3;
            if (setVpnIgCommit.result == 1) {
                restartServiceCommit = engine.currentDevice.restartVpnIgService();
            } else {
                Log.d("InstantGuard", "AdminListFragment - Set VPN IG config failed");
                setEditMode(false);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                engine.setCommitRunning = false;

                Toast.makeText(activity, R.string.instantguard_client_list_fail, Toast.LENGTH_SHORT).show();
            }

            // Clearing the field makes later calls skip this step, and the next step's field takes
            // over.
            setVpnIgCommit = null;
        }

        if (restartServiceCommit != null && restartServiceCommit.status == 2) {
            restartServiceCommit.status = 3;
            // A failed restart is only logged; the config is still read back so the list shows
            // what the device holds.
            if (restartServiceCommit.result != 1) {
                Log.d("InstantGuard", "AdminListFragment - Restart service failed");
            }

            getVpnIgCommit = engine.currentDevice.getVpnIgConfig();
            restartServiceCommit = null;
        }

        if (getVpnIgCommit != null && getVpnIgCommit.status == 2) {
            getVpnIgCommit.status = 3;
            // Even on failure, the list is rebuilt from the cached igClients and the busy state is
            // ended.
            if (getVpnIgCommit.result != 1) {
                Log.d("InstantGuard", "AdminListFragment - Get VPN IG config failed");
            }
            loadClients();
            setEditMode(false);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            engine.setCommitRunning = false;

            getVpnIgCommit = null;
        }

        // actionCommits holds a commit per device action; these two are checked apart from the
        // chain above.
        ASCommit getVpnIgConfigCommit = engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIGConfig);
        if (getVpnIgConfigCommit != null && getVpnIgConfigCommit.status == 2) {
            getVpnIgConfigCommit.status = 3;
            loadClients();
        }
        ASCommit getIpsecConnCommit = engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIPSECConnState);
        if (getIpsecConnCommit != null && getIpsecConnCommit.status >= 2) {
            getIpsecConnCommit.status = 3;

            // Expects an object whose get_ipsec_conn_json object holds an IG array of string
            // arrays, one per connection. A missing key or index throws JSONException, caught
            // below, and the adapter is then not notified.
            String connStateJson = engine.currentDevice.ipsecConnStateJson;
            try {
                JSONObject jsonObject = new JSONObject(connStateJson);
                JSONObject getIpsecConnJson = jsonObject.getJSONObject("get_ipsec_conn_json");
                JSONArray getIGJsonArray = getIpsecConnJson.getJSONArray("IG");

                // Upload and download sizes are read only when instantGuardSupport is 3 or more.
                boolean hasExtendedInfo = engine.currentDevice.instantGuardSupport >= 3;
                String address = "";
                String login = "";

                for (final Object client : clients) {
                    // Entries that are not ASIGVpnClient are skipped. Each client starts as
                    // disconnected, so one absent from the IG array shows as disconnected.
                    if (client instanceof ASIGVpnClient) {
                        ((ASIGVpnClient)client).connected = false;

                        for (int index = 0; index < getIGJsonArray.length(); ++index) {
                            JSONArray jsonArray = getIGJsonArray.getJSONArray(index);
                            Log.i("InstantGuard", "Client info = " + jsonArray.toString());

                            String currentAccount = jsonArray.getString(3);
                            Log.i("InstantGuard", "Client account = " + currentAccount);

                            // Accounts match case-insensitively, and every entry is checked, so
                            // when several match, the last one's values stay.
                            if (currentAccount.equalsIgnoreCase(((ASIGVpnClient)client).account)) {
                                Log.i("InstantGuard", "Client match!");

                                ((ASIGVpnClient)client).connected = true;
                                // Entry layout: index 0 address, 2 login, 3 account, and 8 and 9
                                // the traffic pair when instantGuardSupport is 3 or more.
                                address = jsonArray.getString(0);
                                login = jsonArray.getString(2);

                                ((ASIGVpnClient)client).ip = address;
                                ((ASIGVpnClient)client).mac = login;
                                if (hasExtendedInfo) {
                                    address = jsonArray.getString(8);
                                    login = jsonArray.getString(9);
                                    ((ASIGVpnClient)client).uploadSize = address;
                                    ((ASIGVpnClient)client).downloadSize = login;
                                }
                            }
                        }
                    }
                }

                // Redraws once, after all clients are updated.
                adapter.notifyDataSetChanged();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    @Override
    public final void loadClients() {
        clients.clear();

        // The map's entry order does not matter, since the list is sorted right after.
        for (final Map.Entry client : (Set<Map.Entry>) engine.currentDevice.igClients.entrySet()) {
            clients.offer(client.getValue());
        }

        // Sorts ascending by numeric timeStamp. Long.parseLong throws NumberFormatException on a
        // non-numeric stamp, and compareUnsigned places negative values after all non-negative
        // ones.
        Collections.sort(clients, (a, b) -> Long.compareUnsigned(Long.parseLong(((ASIGVpnClient) a).timeStamp), Long.parseLong(((ASIGVpnClient) b).timeStamp)));

        String clientCount = getString(R.string.client_count_title);
        int count = clients.size();
        // With 3 clients, the label reads the title followed by " : 3/8".
        emptyText.setText(clientCount + " : " + count + "/8");
    }

    @Override
    public final void deleteSelected() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.revoke_dialog_title);
        dialogBuilder.setMessage(R.string.revoke_dialog_message);
        // Only the positive button acts, through ApplyClientListListener with mode 0; cancel just
        // closes the dialog.
        dialogBuilder.setPositiveButton(R.string.revoke_dialog_button_ok, new ApplyClientListListener(this,0));
        dialogBuilder.setNegativeButton(R.string.revoke_dialog_button_cancel, null);
        dialogBuilder.show();
    }
}
