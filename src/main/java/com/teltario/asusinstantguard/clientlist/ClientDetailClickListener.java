/*
 * Routes clicks on the client detail screen by action code. 0 opens the rename dialog, 1 goes
 * back, 2 asks to confirm removing the client, and any other value asks to confirm a guest LAN
 * change. Both confirm dialogs hand the real work to ClientDetailConfirmListener: action 1 for
 * removal, 0 for guest LAN. The guest LAN dialog's cancel button uses RevertCheckedListener to put
 * the switch back.
 */
package com.teltario.asusinstantguard.clientlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.dialog.ChangeClientNameDialog;

public final class ClientDetailClickListener implements android.view.View.OnClickListener {
    /**
     * 0, 1 and 2 have their own branches; any other value takes the guest LAN confirm branch.
     */
    public final int action;
    public final ClientDetailFragment fragment;

    public ClientDetailClickListener(ClientDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (action) {
            case 0:
                {
                    ClientDetailFragment detailFragment = fragment;
                    FragmentTransaction transaction = detailFragment.hostActivity.getSupportFragmentManager().beginTransaction();
                    // A dialog still shown under the same tag is removed in the same transaction,
                    // so only one rename dialog is on screen.
                    Fragment existingFrag = detailFragment.hostActivity.getSupportFragmentManager().findFragmentByTag("add_router_profile_fragment_tag");
                    if (existingFrag != null) {
                        transaction.remove(existingFrag);
                    }
                    // Adding the transaction to the back stack lets a back press pop the dialog
                    // instead of leaving the screen.
                    transaction.addToBackStack(null);
                    ChangeClientNameDialog changeNameDialog = new ChangeClientNameDialog();
                    Bundle args = new Bundle();
                    args.putInt("section_number", 1);
                    // The client travels to the dialog as a parcelable. ClientNameChangedCallback
                    // wires the result back to this detail fragment.
                    args.putParcelable("parcelable_object", detailFragment.vpnClient);
                    changeNameDialog.setArguments(args);
                    changeNameDialog.callback =
                            new ClientNameChangedCallback(detailFragment);
                    changeNameDialog.show(transaction, "add_router_profile_fragment_tag");
                    return;
                }
            case 1:
                // Goes back through the activity's own back handling rather than popping the stack
                // directly here.
                fragment.activity.onBackPressed();
                return;
            case 2:
                {
                    ClientDetailFragment detailFragment = fragment;
                    AlertDialog.Builder builder = new AlertDialog.Builder(detailFragment.hostActivity);
                    builder.setTitle(R.string.dialog_title_notice);
                    // The confirmation text depends on whether the shown client is a guest. The
                    // positive button runs the removal path of ClientDetailConfirmListener.
                    builder.setMessage(
                            detailFragment.vpnClient.isGuest ?
                                    R.string.guest_remove_confirm :
                                    R.string.client_remove_confirm);
                    builder.setPositiveButton(
                            R.string.ok, new ClientDetailConfirmListener(detailFragment, 1));
                    // A null listener lets cancel just close the dialog with no other effect.
                    builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
                    builder.show();
                    return;
                }
            default:
                {
                    ClientDetailFragment detailFragment = fragment;
                    // The switch's current state picks the message: checked asks to enable guest
                    // LAN, unchecked asks to disable it.
                    boolean guestLanChecked = detailFragment.guestLanSwitch.isChecked();
                    AlertDialog.Builder builder = new AlertDialog.Builder(detailFragment.hostActivity);
                    builder.setTitle(R.string.dialog_title_notice);
                    builder.setMessage(
                            guestLanChecked ?
                                    R.string.guest_lan_enable_confirm :
                                    R.string.guest_lan_disable_confirm);
                    builder.setPositiveButton(
                            R.string.ok,
                            new ClientDetailConfirmListener(detailFragment, 0));
                    // Cancel receives the state the switch shows now. RevertCheckedListener sets
                    // the opposite, so cancelling undoes the change on screen.
                    builder.setNegativeButton(
                            R.string.cancel,
                            new RevertCheckedListener(detailFragment, guestLanChecked));
                    builder.show();
                    return;
                }
        }
    }
}
