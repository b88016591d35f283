/*
 * Runnable run against MainActivity2 that makes one of two home-page updates, chosen by variant: 0
 * flags a pending VPN update and may start the home fragment's connection animation, and any other
 * value shows the home page.
 */
package com.teltario.asusinstantguard;

import android.util.Log;

import androidx.fragment.app.Fragment;

import org.strongswan.android.logic.VpnStateService;

public final class HomePageRefreshRunnable implements Runnable {
    public final MainActivity2 activity;
    public final int variant;

    public HomePageRefreshRunnable(MainActivity2 activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                Fragment currentFragment = this.activity.getSupportFragmentManager().findFragmentById(org.strongswan.android.R.id.container);
                // Set before the fragment check, so the flag is raised even when another fragment
                // fills the container.
                this.activity.pendingVpnUpdate = true;
                if (currentFragment instanceof HomeFragment2) {
                    VpnStateService vpnService = this.activity.vpnService;
                    // Animates only when a service is bound and its state is not CONNECTED.
                    if (vpnService != null && vpnService.getState() != VpnStateService.State.CONNECTED) {
                        ((HomeFragment2) currentFragment).animateConnection(true);
                    }
                }
                return;
            default:
                Log.d("InstantGuard", "onActivityResult call showHomePage ");
                this.activity.showHomePage();
                return;
        }
    }
}
