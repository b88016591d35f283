package com.teltario.engine;

/**
 * Runs getDDNSConfigInThread for one device and commit on any thread.
 */
class ASDevice$33 implements Runnable {

    public final ASDevice device;
    public final ASCommit commit;

    public ASDevice$33(ASDevice device, ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }

    @Override
    public final void run() {
        // Holding the device's dutUtil monitor keeps this step from overlapping any other task that
        // locks the same object.
        synchronized (this.device.dutUtil) {
            this.device.getDDNSConfigInThread(this.commit);
        }
    }
}
