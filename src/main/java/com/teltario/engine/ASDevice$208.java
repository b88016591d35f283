package com.teltario.engine;

/**
 * Runs getVpnIkev2CaFileInThread for one commit while holding the device's dutUtil monitor.
 */
class ASDevice$208 implements Runnable {
    public final ASDevice device;
    public final ASCommit commit;

    public ASDevice$208(ASDevice device, ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }

    /**
     * Holds device.dutUtil for the whole call, so it is serialized with the other locked commit
     * runnables.
     */
    @Override
    public final void run() {
        synchronized (this.device.dutUtil) {
            this.device.getVpnIkev2CaFileInThread(this.commit);
        }
    }
}
