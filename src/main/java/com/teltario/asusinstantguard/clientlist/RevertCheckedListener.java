/*
 * Cancel handler for the guest LAN confirm dialog. It sets the switch to the opposite of the state
 * captured when the dialog was built, undoing the change on screen.
 */
package com.teltario.asusinstantguard.clientlist;

import android.content.DialogInterface;

public final class RevertCheckedListener implements android.content.DialogInterface.OnClickListener {
    public final ClientDetailFragment fragment;
    public final boolean checked;

    public RevertCheckedListener(ClientDetailFragment fragment, boolean checked) {
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.guestLanSwitch.setChecked(!checked);
    }
}
