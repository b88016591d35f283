package com.teltario.engine;

/**
 * Runs getVpnIgConfigInThread for one commit while holding the device's dutUtil monitor.
 */
class ASDevice$183 implements Runnable {
    public final ASDevice device;
    public final ASCommit commit;

    public ASDevice$183(ASDevice device, ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }

    /**
     * Holding device.dutUtil means this never overlaps a sleepWorker step or other locked commit
     * runnables on the same device.
     */
    @Override
    public final void run() {
        synchronized (this.device.dutUtil) {
            this.device.getVpnIgConfigInThread(this.commit);
        }
    }
}
