/*
 * Shows one VPN client's details and drives a change of its settings through the router engine.
 * The client object arrives as a Parcelable argument or from saved state in onCreate. The views
 * are bound in onViewCreated, and updateUi fills them once state is restored and again whenever
 * connection data is parsed. While resumed, ENGINE_CALLBACK polls a chain of commits on every
 * engine event: a config write, then a service restart, then a read-back, after which
 * onConfigFinished closes the screen and posts a "requestKey" result for the list. The same
 * callback parses the IPsec connection state to update address, MAC and traffic figures.
 */
package com.teltario.asusinstantguard.clientlist;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.InsetsAndCornerAdapter;
import com.teltario.asusinstantguard.utils.Utils;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.AiHomeEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientDetailFragment extends ClientListBaseFragment {

    public AiHomeEngine engine;
    public ASIGVpnClient vpnClient; //Parcelable Object
    /**
     * Set true only by onConfigFinished on success; once true, the connection-state poll in
     * ENGINE_CALLBACK stops for this fragment.
     */
    public boolean finished = false;
    /**
     * Dismissed and cleared by onConfigFinished, so null means no dialog is showing.
     */
    public CommonProgressDialog2 progressDialog;
    /**
     * The three commit fields form a chain handled in ENGINE_CALLBACK; each is set back to null
     * once handled, so a non-null field means that step is still awaited.
     */
    public ASCommit setVpnConfigCommit;
    public ASCommit restartServiceCommit;
    public ASCommit getVpnConfigCommit;
    public Group vpnInfoGroup;
    public TextView nameText;
    public TextView titleText;
    public TextView uploadText;
    public TextView downloadText;
    public TextView macAddressText;
    public TextView ipAddressText;
    public TextView timestampText;
    public Group lanInfoGroup;
    public ImageView deviceIcon;
    /**
     * Assigned only when the guest-LAN group is shown; otherwise it stays null.
     */
    public SwitchCompat guestLanSwitch;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("k22", "ClientDetailFragment - onCreate");

        // only pass Parcelable object when first time created
        if (savedInstanceState == null) {
            Log.d("k99", "ClientDetailFragment - onCreate - Get VPN client object at first time.");
            Bundle bundle = getArguments();
            // The fragment must be created with arguments holding the client under
            // "parcelable_object".
            vpnClient = bundle.getParcelable("parcelable_object");
        } else {
            // On recreation the arguments are not read again; vpnClient comes from the saved state
            // under "VPN_CLIENT_OBJECT", before onViewCreated reads it.
            vpnClient = savedInstanceState.getParcelable("VPN_CLIENT_OBJECT");
        }

        // Every commit and device value used below goes through this engine's currentDevice.
        engine = AiHomeEngine.instance;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_detail, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("k22", "ClientDetailFragment - onViewCreated");

        Toolbar toolBar = view.findViewById(R.id.toolbar);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back, null);
        int color = getResources().getColor(R.color.client_detail_toolbar_icon); // change icon color here
        // SRC_IN keeps the arrow's shape and replaces its pixels with the toolbar icon color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        toolBar.setNavigationIcon(drawable);
        // Each ClientDetailClickListener gets this fragment and an int code telling the shared
        // listener which control fired: 1 toolbar back, 2 disconnect, 0 name row, 3 guest-LAN
        // switch.
        toolBar.setNavigationOnClickListener(new ClientDetailClickListener(this, 1));

        ViewCompat.setOnApplyWindowInsetsListener(toolBar, new InsetsAndCornerAdapter(1));

        // Views are only looked up here; their contents are written by updateUi, which runs from
        // onViewStateRestored after this method.
        vpnInfoGroup = view.findViewById(R.id.online_group);
        nameText     = view.findViewById(R.id.client_name_text);
        titleText    = view.findViewById(R.id.client_title_text);
        uploadText   = view.findViewById(R.id.upload_text);
        downloadText = view.findViewById(R.id.download_text);
        timestampText = view.findViewById(R.id.timestamp_text);
        macAddressText = view.findViewById(R.id.mac_address_text);
        lanInfoGroup  = view.findViewById(R.id.lan_info_group);
        deviceIcon    = view.findViewById(R.id.device_icon);
        ipAddressText = view.findViewById(R.id.ip_address_text);

        Button disconnectButton = view.findViewById(R.id.disconnect_button);
        disconnectButton.setOnClickListener(new ClientDetailClickListener(this, 2));

        View nameButton    = view.findViewById(R.id.client_name_row);
        nameButton.setOnClickListener(new ClientDetailClickListener(this, 0));

        // The guest-LAN control appears only for a guest client with a non-empty guestLanAccess,
        // for example isGuest true with "0" shows the switch unchecked, while "" hides the whole
        // group.
        boolean showGuestLan = (vpnClient.isGuest && !vpnClient.guestLanAccess.isEmpty());

        Group guestLanGroup = view.findViewById(R.id.guest_lan_group);
        guestLanGroup.setVisibility(showGuestLan ? View.VISIBLE : View.GONE);

        if (showGuestLan) {
            guestLanSwitch = view.findViewById(R.id.guest_lan_switch);
            Log.d("k99", "mThisClient.getGuestLanAccess() : " + vpnClient.guestLanAccess);
            // Any value other than exactly "1" leaves the switch unchecked.
            boolean checked = vpnClient.guestLanAccess.equals("1");
            guestLanSwitch.setChecked(checked);

            guestLanSwitch.setOnClickListener(new ClientDetailClickListener(this, 3));
        }

    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("k22", "ClientDetailFragment - onViewStateRestored");

        // On first creation savedInstanceState is null, so the client read from the arguments
        // stays in place; on recreation it is read again from the key onCreate used.
        if (savedInstanceState != null) {
            Log.d("k99", "ClientDetailFragment - onViewStateRestored - restore VPN client object!");
            vpnClient = savedInstanceState.getParcelable("VPN_CLIENT_OBJECT");
        }

        // Runs on every view creation, the first included, so the screen shows the stored client
        // before any engine event arrives.
        updateUi();

    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d("k99", "ClientDetailFragment - onSaveInstanceState!");

        // Saves the client with any ip, mac and traffic values the callback has written, so a
        // recreated screen shows the last known state.
        outState.putParcelable("VPN_CLIENT_OBJECT", vpnClient);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with onResume, so engine events reach this screen only while it is resumed; a
        // commit that reached status 2 while paused keeps that status and is handled on the first
        // event after resume.
        engine.removeCallback(ENGINE_CALLBACK);
    }

    @Override
    public final void onResume() {
        super.onResume();
        engine.addCallback(ENGINE_CALLBACK);
    }

    /**
     * Polls every pending commit on each engine event. Status 2 triggers handling, and writing 3
     * keeps the same commit from being handled twice. A result other than 1 is treated as failure.
     */
    public final AiHomeEngine.Callback ENGINE_CALLBACK = new AiHomeEngine.Callback() {

        @Override
        public final void onEvent() {

            ASCommit commit;
            // Set client
            commit = setVpnConfigCommit;
            // On result 1 the restart commit is started here and handled on a later event; on any
            // other result the chain stops and onConfigFinished reports the failure.
            if (commit != null && commit.status == 2) {
                commit.status = 3;

                if (commit.result != 1)
                {
                    Log.d("InstantGuard", "ClientDetailFragment - Set VPN IG config failed");
                    onConfigFinished(ClientDetailFragment.this, false);
                }
                else {
                    // Restart ipsec server
                    restartServiceCommit = engine.currentDevice.restartVpnIgService();

                }

                // Cleared in both branches, so this step runs once per write.
                setVpnConfigCommit = null;
            }

            // Restart ipsec server
            commit = restartServiceCommit;
            if (commit != null && commit.status == 2) {
                commit.status = 3;

                // A failed restart is only logged; the chain still goes on to the read-back.
                if (commit.result != 1) {
                    Log.d("InstantGuard", "ClientDetailFragment - Restart service failed");

                }

                // Get VPN config again
                if(vpnClient.isGuest) {
                    // Guest clients read the guest config and other clients the normal one,
                    // matching the kind of client being edited.
                    getVpnConfigCommit = engine.currentDevice.getVpnIgGuestConfig();
                }
                else {
                    getVpnConfigCommit = engine.currentDevice.getVpnIgConfig();
                }

                restartServiceCommit = null;
            }

            // Get VPN IG config; the list pages may have marked it handled (3) first
            commit = getVpnConfigCommit;
            if (commit != null && commit.status >= 2) {
                commit.status = 3;

                if (commit.result != 1)
                {
                    Log.d("InstantGuard", "ClientDetailFragment - Get VPN IG config failed");
                }

                // Success is reported even if the read-back fails. This step starts only after a
                // set that returned result 1 followed by a restart attempt.
                onConfigFinished(ClientDetailFragment.this, true);
                // Clearing this field ends the chain; the next event finds all three commit fields
                // null.
                getVpnConfigCommit = null;
            }

            // As for the read-back above, any status of 2 or more is accepted here. The poll stops
            // for good once finished is true.
            ASCommit getIpsecCommit = finished? null : engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIPSECConnState);

            // Writing 3 does not stop later passes, since 3 also meets this test; each event while
            // finished is false reparses ipsecConnStateJson and refreshes the screen.
            if (getIpsecCommit != null && getIpsecCommit.status >= 2) {
                // set commit done
                getIpsecCommit.status = 3;

                String responseReceive = engine.currentDevice.ipsecConnStateJson;

                try {
                    // Expected shape is {"get_ipsec_conn_json": {"IG": [[...], ...], "IG_GUEST":
                    // [[...], ...]}} with each row read by index; a missing key or a row too short
                    // for an index read throws JSONException and abandons the whole update.
                    JSONObject jsonObjectResponse = new JSONObject(responseReceive);
                    JSONObject mainObj = jsonObjectResponse.getJSONObject("get_ipsec_conn_json");
                    String type = vpnClient.isGuest ? "IG_GUEST" : "IG";
                    JSONArray connectionArray = mainObj.getJSONArray(type);

                    boolean connected = false;

                    // At featureLevel 3 or higher, rows also carry upload at index 8 and download
                    // at index 9.
                    boolean hasTrafficInfo = engine.currentDevice.featureLevel >= 3;

                    //find account match to display IP and MAC
                    for (int i = 0; i < connectionArray.length(); i++) {
                        JSONArray clientObj = connectionArray.getJSONArray(i);
                        Log.i("InstantGuard", "Client info = " + clientObj.toString());

                        // Index 3 holds the account, compared ignoring case, so "User1" in the row
                        // matches "user1" on the client.
                        String account = clientObj.getString(3);
                        Log.i("InstantGuard", "Client account = " + account);
                        if (account.equalsIgnoreCase(vpnClient.account)) {
                            Log.i("InstantGuard", "Client match!");
                            // Index 0 is the IP and index 2 the MAC; the loop has no break, so
                            // when several rows match, the last one's values remain.
                            String ip = clientObj.getString(0);
                            String mac = clientObj.getString(2);
                            vpnClient.ip = ip;
                            vpnClient.mac = mac;
                            if (hasTrafficInfo) {
                                String uploadSize = clientObj.getString(8);
                                String downloadSize = clientObj.getString(9);
                                vpnClient.uploadSize = uploadSize;
                                vpnClient.downloadSize = downloadSize;
                            }
                            connected = true;
                        }
                    }

                    // With no matching row the client is marked disconnected but keeps its
                    // previous ip and mac, which updateUi then hides.
                    vpnClient.connected = connected;

                    // refresh UI
                    updateUi();

                } catch (JSONException e) {
                    // On a parse error, connected and the screen keep their previous values.
                    Log.d("InstantGuard", "ClientDetailFragment - GetVPNIPSECConnState exception.", e);
                }

            }

        }

    };

    public final void updateUi() {
        // icon
        String type = vpnClient.type;
        // The icon comes from the first brand substring found in type, checked in this order, so a
        // type holding two brand words gets the earlier branch's icon; anything else gets the
        // generic icon.
        if(type.contains("ASUS")){
            deviceIcon.setImageResource(R.drawable.ic_client_asus);
        }
        else if(type.contains("Pixel") || type.contains("Google")) {
            deviceIcon.setImageResource(R.drawable.ic_client_android);
        }
        else if(type.contains("iPhone") || type.contains("Apple")) {
            deviceIcon.setImageResource(R.drawable.ic_client_apple);
        }
        else {
            deviceIcon.setImageResource(R.drawable.ic_client_other);
        }

        // Both the name row and the title show type, the same field ClientNameChangedCallback
        // overwrites on rename.
        nameText.setText(vpnClient.type);
        titleText.setText(vpnClient.type);

        boolean isConnected = vpnClient.connected;
        boolean hasTrafficInfo = engine.currentDevice.featureLevel >= 3;

        // Traffic and timestamp need featureLevel 3 or higher and a non-guest client; for example
        // a guest on a level-3 device shows only IP and MAC.
        boolean showLanInfo = hasTrafficInfo && !vpnClient.isGuest;

        if(isConnected){
            vpnInfoGroup.setVisibility(View.VISIBLE);
            ipAddressText.setText(vpnClient.ip);
            macAddressText.setText(vpnClient.mac);
            if(showLanInfo) {
                lanInfoGroup.setVisibility(View.VISIBLE);
                uploadText.setText(Utils.formatSize(vpnClient.uploadSize));
                downloadText.setText(Utils.formatSize(vpnClient.downloadSize));
                //Time stamp
                String date_time = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
                // The timestamp is this phone's current time at the moment of the refresh, not a
                // time read from the router.
                date_time = getString(R.string.client_detail_last_update) + ": " + date_time;
                timestampText.setText(date_time);
            }
            else {
                lanInfoGroup.setVisibility(View.GONE);
            }
        }
        else {
            // When disconnected only vpnInfoGroup is hidden; the text views keep their old values
            // until the next connected refresh.
            vpnInfoGroup.setVisibility(View.GONE);
        }
    }

    /**
     * End of the commit chain: called with false when the write fails and with true after the
     * read-back. Success sets finished, pops this screen and posts {"onDone": true} under
     * "requestKey", which ClientListFragment listens for to reload its list; failure shows a toast
     * and leaves the screen open.
     */
    public static void onConfigFinished(ClientDetailFragment fragment, boolean success) {

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        if (success) {
            fragment.finished = true;

            fragment.hostActivity.onBackPressed(); // close

            Bundle bundle = new Bundle();
            bundle.putBoolean("onDone", true);
            // The fragment manager keeps the result until the list fragment's listener is at least
            // started, so posting after popping still reaches it.
            fragment.hostActivity.getSupportFragmentManager().setFragmentResult("requestKey", bundle);
        }
        else {
            Toast toast = Toast.makeText(fragment.hostActivity, R.string.strCommitFailed, Toast.LENGTH_SHORT);
            toast.show();
        }

        // Reset on both outcomes; ClientListFragment.setEditMode also writes this flag.
        fragment.engine.setCommitRunning = false;
    }
}
