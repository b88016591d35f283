package com.teltario.engine;

/**
 * Runs setEula for one device and commit on whichever thread executes this task.
 */
class ASDevice$211 implements Runnable {

    public final ASDevice device;
    public final ASCommit commit;

    public ASDevice$211(ASDevice device, ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }

    @Override
    public final void run() {
        // Holding the device's dutUtil monitor keeps this step from overlapping any other task that
        // locks the same object.
        synchronized (this.device.dutUtil) {
            this.device.setEula(this.commit);
        }
    }
}
