package com.teltario.asusinstantguard.clientlist;

import com.teltario.asusinstantguard.dialog.ChangeClientNameDialog;

/**
 * Receives the name entered in ChangeClientNameDialog, refreshes the detail screen and reads the
 * config back.
 */
class ClientNameChangedCallback implements ChangeClientNameDialog.Callback {
    public final ClientDetailFragment fragment;

    public ClientNameChangedCallback(ClientDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNameEntered(String deviceName) {
        ClientDetailFragment f = fragment;
        // type is what updateUi uses for the icon, the name and the title.
        f.vpnClient.type = deviceName;
        f.updateUi();
        // Reads the router's config back, so the next change starts from the new name
        if (f.vpnClient.isGuest) {
            f.engine.currentDevice.getVpnIgGuestConfig();
        } else {
            f.engine.currentDevice.getVpnIgConfig();
        }
    }
}
