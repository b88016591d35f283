package com.teltario.engine;

class ASDevice$7 implements Runnable
{
    public final ASDevice device;
    public final ASCommit commit;
    
    public ASDevice$7(final ASDevice device, final ASCommit commit) {
        this.device = device;
        this.commit = commit;
    }
    
    @Override
    public final void run() {
        // Under the dutUtil lock, the commit is registered for ResetDiscoveryStatus
        // before its action is added and begun. The three discovery fields are cleared before the
        // status is set.
        synchronized (this.device.dutUtil) {
            this.device.actionCommits.put(ASDevice.Action.ResetDiscoveryStatus, this.commit);
            this.commit.addLog("resetDiscoveryStatus", "");
            this.commit.start();
            this.device.discoveryStatus = "";
            this.device.discoveryDetail = "";
            this.device.discoveryExtra = "";
            this.commit.setResult(2, 1);
        }
    }
}
