package com.teltario.engine;

class ASDevice$8 implements Runnable
{
    public final ASDevice device;
    public final ASCommit commit;
    
    public ASDevice$8(final ASDevice device, final ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }
    
    @Override
    public final void run() {
        // Under the dutUtil lock: pause 100 ms, where an interrupt only cuts the pause short.
        // Then reset the connection and clear connectInProgress before startConnect, then call
        // connectTimeout(20).
        synchronized (this.device.dutUtil) {
            try {
                Thread.sleep(100L);
            }
            catch (Exception ex) {}
            this.device.resetConnection();
            this.device.connectInProgress = false;
            this.device.startConnect(this.commit);
            this.device.dutUtil.connectTimeout(20);
        }
    }
}
