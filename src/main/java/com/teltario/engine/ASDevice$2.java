package com.teltario.engine;

/**
 * Keeps the worker busy for sleepMillis while the commit is registered as the sleepWorker action.
 */
class ASDevice$2 implements Runnable {
    public final ASDevice device;
    public final ASCommit commit;
    public final long sleepMillis;

    public ASDevice$2(ASDevice device, ASCommit commit, long sleepMillis) {
        this.device = device;
        this.commit = commit;
        this.sleepMillis = sleepMillis;
    }

    @Override
    public final void run() {
        // The lock is held for the whole sleep, so other runnables that lock the same device wait
        // until the sleep ends.
        synchronized (this.device.dutUtil) {
            // The commit is registered and begun before the sleep, so it is already visible as in
            // progress while the worker sleeps.
            this.device.actionCommits.put(ASDevice.Action.SleepWorker, this.commit);
            this.commit.addLog("sleepWorker", "");
            this.commit.start();
            // An interrupt, or a negative delay rejected by Thread.sleep, is caught here, so
            // setResult is always reached.
            try {
                Thread.sleep(this.sleepMillis);
            } catch (Exception ignored) {
            }

            this.commit.setResult(2, 1);
        }
    }
}
