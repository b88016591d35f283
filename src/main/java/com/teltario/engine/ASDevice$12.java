package com.teltario.engine;

/**
 * Wraps a single getVpnServIpsecCertInfoInThread call on the device.
 */
class ASDevice$12 implements Runnable {
    public final ASDevice device;
    public final ASCommit commit;

    public ASDevice$12(ASDevice device, ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }

    /**
     * Unlike the other commit runnables, this does not take device.dutUtil.
     */
    @Override
    public final void run() {
        this.device.getVpnServIpsecCertInfoInThread(this.commit);
    }
}
