package com.teltario.engine;

/**
 * Runs performCommit for one commit while holding the device's lock.
 */
class ASDevice$208 implements Runnable {
    public final ASDevice device;
    public final ASCommit commit;

    public ASDevice$208(ASDevice device, ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }

    /**
     * Holds device.lock for the whole call, so it is serialized with the other locked commit
     * runnables.
     */
    @Override
    public final void run() {
        synchronized (this.device.lock) {
            ASDevice.performCommit(this.device, this.commit);
        }
    }
}
