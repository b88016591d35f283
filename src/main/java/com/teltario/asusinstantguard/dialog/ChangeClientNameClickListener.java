package com.teltario.asusinstantguard.dialog;

import android.util.Log;
import android.view.View;

import com.teltario.engine.AiHomeEngine;
import com.teltario.engine.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action 0 dismisses the dialog; any other value writes the typed name as the client's "desc"
 * entry.
 */
public final class ChangeClientNameClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ChangeClientNameDialog dialog;

    public ChangeClientNameClickListener(ChangeClientNameDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                ChangeClientNameDialog dialog = this.dialog;
                String clientName = dialog.nameInput.getText().toString().trim();
                // An empty or whitespace-only name closes the dialog without any change.
                if (clientName.isEmpty()) {
                    Log.d("InstantGuard", "ChangeClientNameDialog - Nothing to be modified. Dismiss dialog!");
                    dialog.dismiss();
                } else {
                    try {
                        dialog.setBusy(true);
                        // The client's useSecondaryConfig picks which config is read. The same
                        // choice picks the setter below, so the edit is written back to the config
                        // it came from.
                        String jsonString = dialog.vpnClient.isGuest
                                ? dialog.engine.currentDevice.vpnIgGuestConfigJson
                                : dialog.engine.currentDevice.vpnIgConfigJson;
                        JSONObject jsonObject = JSONUtils.parseJson(jsonString);
                        Log.d("k99", "Before JSON String : " + jsonString);

                        // A missing "ig_client_list" or client key throws JSONException. This is
                        // only logged, and no commit is started.
                        JSONObject clientList = jsonObject.getJSONObject("ig_client_list");
                        JSONObject client = clientList.getJSONObject(dialog.vpnClient.account);
                        client.put("desc", clientName);

                        Log.d("k99", "After JSON String : " + jsonObject.toString());

                        AiHomeEngine ai = dialog.engine;
                        // Set before the commit is created.
                        ai.setCommitRunning = true;

                        dialog.setConfigCommit = dialog.vpnClient.isGuest
                                ? ai.currentDevice.setVpnIgGuestConfig(jsonObject)
                                : ai.currentDevice.setVpnIgConfig(jsonObject);
                    } catch (JSONException e) {
                        Log.d("InstantGuard", "ChangeClientNameDialog - setVPNIGConfigInThread exception.", e);
                    }
                }
                break;
        }
    }
}
