/*
 * Confirm-button handler of the unlink dialog that deletes a guest profile or a linked router,
 * together with its VPN profile. When the removed entry was the active one, the handler picks a
 * replacement: the last router in the engine's router list, else the last remaining guest profile,
 * else the launch flow when nothing is left. The profile list is refreshed at the end, and the
 * guest branch also saves the guest list.
 */
package com.teltario.asusinstantguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.teltario.asusinstantguard.launch.LaunchMainActivity;
import com.teltario.asusinstantguard.utils.GuestHelper;
import com.teltario.asusinstantguard.utils.VPNHelper;
import com.teltario.asusinstantguard.wizard.StateManager;
import com.teltario.engine.ASDevice;
import com.google.android.material.snackbar.Snackbar;

/**
 * Handles the unlink dialog's confirm button. variant 0 removes the GuestProfile held in target,
 * and any other value unlinks the ASDevice held there. A mismatched type throws
 * ClassCastException.
 */
public final class UnlinkDialogListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final MainActivity2 mainActivity;
    public final Object target;
    /**
     * Supplies the active profile key checked against the removed entry, and switches the active
     * profile.
     */
    public final StateManager manager;

    public UnlinkDialogListener(MainActivity2 mainActivity, Object target, StateManager manager, int variant) {
        this.variant = variant;
        this.mainActivity = mainActivity;
        this.target = target;
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0:
                // Removed from guestProfiles before the fallback below, so the isEmpty and
                // last-element checks see only the remaining guests.
                GuestProfile profile = (GuestProfile) this.target;
                dialog.dismiss();
                VPNHelper.removeVpnProfile(this.mainActivity, profile.vpnProfileUuid);
                Log.d("InstantGuard", "removeGuestProfileFromList : " + this.mainActivity.guestProfiles.remove(profile));
                // The guest profile key is macLabel + "/" + timestamp. For example, label "R1" and
                // timestamp 42 give "R1/42", which must equal getCurrentProfileKey for the profile
                // to count as current.
                String guestProfileKey = profile.macLabel + "/" + profile.timestamp;
                boolean isCurrentProfile = this.manager.getCurrentProfileKey().equals(guestProfileKey);
                Log.d("InstantGuard", "guestProfileKey : " + guestProfileKey);
                Log.d("InstantGuard", "manager.getCurrentProfileKey() : " + this.manager.getCurrentProfileKey());
                Log.d("InstantGuard", "is current guest profile : " + isCurrentProfile);
                if (isCurrentProfile) {
                    // Routers take priority over guests: with routers [A, B], the last one, B,
                    // becomes currentDevice, gets a sign-in attempt and becomes the active
                    // profile.
                    if (this.mainActivity.engine.routerList.size() > 0) {
                        ASDevice nextDevice = (ASDevice) this.mainActivity.engine.routerList.get(this.mainActivity.engine.routerList.size() - 1);
                        Log.d("InstantGuard", "ASRouterStatusFragment change from " + this.mainActivity.engine.currentDevice.macAddress + " to " + nextDevice.macAddress);
                        this.mainActivity.engine.currentDevice = nextDevice;
                        this.mainActivity.tryToSignIn(nextDevice);
                        this.manager.switchToRouterProfile(nextDevice);
                    } else if (this.mainActivity.guestProfiles.isEmpty()) {
                        Log.d("k99", "Unlink - No any profile! Go launch flow!");
                        // Started for a result under ACTIVITY_REQUEST_CODE_LAUNCH, the same
                        // request code MainDialogClickListener uses.
                        this.mainActivity.startActivityForResult(new Intent(this.mainActivity, LaunchMainActivity.class), MainActivity2.ACTIVITY_REQUEST_CODE_LAUNCH);
                    } else {
                        Log.d("k99", "Unlink - Change to guest profile");
                        int guestSize = this.mainActivity.guestProfiles.size();
                        // With guests [G1, G2] left, G2 becomes active; no router sign-in is
                        // started here.
                        this.manager.switchToGuestProfile((GuestProfile) this.mainActivity.guestProfiles.get(guestSize - 1));
                    }
                }
                this.mainActivity.refreshProfileList();
                // Saving after the switch stores the list without the removed profile.
                GuestHelper.saveGuestProfileList(this.mainActivity, this.mainActivity.guestProfiles);
                return;
            default:
                ASDevice device = (ASDevice) this.target;
                dialog.dismiss();
                Snackbar snackbar = this.mainActivity.snackbar;
                // A visible snackbar is dismissed before the router is removed.
                if (snackbar != null && snackbar.isShown()) {
                    this.mainActivity.snackbar.dismiss();
                }
                VPNHelper.removeVpnProfile(this.mainActivity, device.vpnProfileUuid);
                // unlinkRouter runs before the current-device check and the routerList lookup
                // below.
                this.mainActivity.engine.unlinkRouter(device);
                // Whether to switch depends on engine.currentDevice; the profile-key comparison
                // after it is only written to the log.
                boolean isCurrentRouter = this.mainActivity.engine.currentDevice.equals(device);
                Log.d("InstantGuard", "isCurrentRouter : " + isCurrentRouter);
                String currentProfileKey = this.manager.getCurrentProfileKey();
                boolean isCurrentProfile2 = device.macAddress.equals(currentProfileKey);
                Log.d("InstantGuard", "isCurrentRouterProfile : " + isCurrentProfile2);
                if (isCurrentRouter) {
                    // Same fallback order as the guest branch: the last router, then the launch
                    // flow if no guests remain, then the last guest.
                    if (this.mainActivity.engine.routerList.size() > 0) {
                        ASDevice nextDevice2 = (ASDevice) this.mainActivity.engine.routerList.get(this.mainActivity.engine.routerList.size() - 1);
                        Log.d("InstantGuard", "MainActivity -  change from " + this.mainActivity.engine.currentDevice.macAddress + " to " + nextDevice2.macAddress);
                        this.mainActivity.engine.currentDevice = nextDevice2;
                        this.mainActivity.tryToSignIn(nextDevice2);
                        this.manager.switchToRouterProfile(nextDevice2);
                    } else if (this.mainActivity.guestProfiles.isEmpty()) {
                        Log.d("k99", "Unlink - No any profile! Go launch flow!");
                        this.mainActivity.startActivityForResult(new Intent(this.mainActivity, LaunchMainActivity.class), MainActivity2.ACTIVITY_REQUEST_CODE_LAUNCH);
                    } else {
                        Log.d("k99", "Unlink - Change to guest profile");
                        int guestSize2 = this.mainActivity.guestProfiles.size();
                        this.manager.switchToGuestProfile((GuestProfile) this.mainActivity.guestProfiles.get(guestSize2 - 1));
                    }
                }
                this.mainActivity.refreshProfileList();
                return;
        }
    }
}
