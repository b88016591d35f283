/*
 * Finishes a guest LAN update on the detail screen. It first closes any progress dialog. On error
 * it sets the switch to the opposite of the requested state and shows a failure toast; on success
 * it asks the device for the guest config again. In both cases it clears the engine's
 * setCommitRunning flag last, which lets polling resume.
 */
package com.teltario.asusinstantguard.clientlist;

import android.widget.Toast;

import com.teltario.asusinstantguard.R;
import com.teltario.engine.AiHomeEngine;

public final class ClientDetailUpdateRunnable implements Runnable {
    public final ClientDetailFragment detailFragment;
    public final Throwable error;
    /**
     * The state that was requested. On failure the switch is set to its negation, for example true
     * becomes unchecked.
     */
    public final boolean checked;

    public ClientDetailUpdateRunnable(ClientDetailFragment fragment, Throwable error, boolean checked) {
        this.detailFragment = fragment;
        this.error = error;
        this.checked = checked;
    }

    @Override
    public final void run() {
        ClientDetailFragment fragment = detailFragment;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (error != null) {
            fragment.guestLanSwitch.setChecked(!checked);
            Toast.makeText(fragment.hostActivity, R.string.guest_lan_update_failed, Toast.LENGTH_SHORT).show();
        } else {
            fragment.engine.currentDevice.getVpnIgGuestConfig();
        }
        AiHomeEngine.instance.setCommitRunning = false;
    }
}
