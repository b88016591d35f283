/*
 * Runs the device's DDNS discovery after a two-second delay. ddnsDiscoveryState is 1 through both
 * the wait and the discovery, and 2 afterwards.
 */
package com.teltario.engine;

import android.util.Log;

class ASDevice$5 implements Runnable {
    public final ASDevice device;

    public ASDevice$5(ASDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        ASDevice device = this.device;
        device.ddnsDiscoveryState = 1;
        try {
            // An interrupt during this sleep throws InterruptedException, which is caught below,
            // so discovery is skipped and the state still becomes 2.
            Thread.sleep(2000L);
            if (Thread.interrupted()) {
                Log.i("ASDevice", "getDdnsDiscoveryStatus thread skip p1");
                device.ddnsDiscoveryState = 2;
                return;
            }
            ASDevice.doDdnsDiscovery(device);
        } catch (Exception ignored) {
            // Failures only end the discovery; the state is reset below.
        }
        device.ddnsDiscoveryState = 2;
    }
}
