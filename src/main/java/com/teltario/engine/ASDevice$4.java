/*
 * Runs the device's local discovery on the executing thread. It sets localDiscoveryState to 1
 * while discovery runs and to 2 afterwards.
 */
package com.teltario.engine;

import android.util.Log;

class ASDevice$4 implements Runnable {
    public final ASDevice device;

    public ASDevice$4(ASDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        ASDevice device = this.device;
        device.localDiscoveryState = 1;
        try {
            // Thread.interrupted also clears the interrupt flag. An interrupt already pending here
            // skips discovery but still leaves the state at 2.
            if (Thread.interrupted()) {
                Log.i("ASDevice", "getLocalDiscoveryStatus thread skip p1");
                device.localDiscoveryState = 2;
                return;
            }
            device.doLocalDiscovery();
        } catch (Exception ignored) {
            // Failures only end the discovery; the state is reset below.
        }
        device.localDiscoveryState = 2;
    }
}
