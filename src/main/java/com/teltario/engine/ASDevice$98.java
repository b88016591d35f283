package com.teltario.engine;

class ASDevice$98 implements Runnable
{
    public final ASDevice device;
    public final ASCommit commit;
    
    public ASDevice$98(final ASDevice device, final ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }
    
    @Override
    public final void run() {
        // setVpnIgConfigInThread runs while holding the dutUtil lock, so it never overlaps other
        // tasks here that lock the same dutUtil.
        synchronized (this.device.dutUtil) {
            this.device.setVpnIgConfigInThread(this.commit);
        }
    }
}
