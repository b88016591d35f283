package com.teltario.engine;

/**
 * Runs one of the device's operations on the worker, chosen by action: 0 device info, 1 connection
 * check, 2 http WAN access settings, 3 captcha image, 4 guest config, 5 service restart, 6 EULA.
 */
public final class DeviceCommitRunnable implements Runnable {
    public final ASDevice device;
    public final ASCommit commit;
    public final int action;

    public DeviceCommitRunnable(ASDevice device, ASCommit commit, int action) {
        this.device = device;
        this.commit = commit;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.device.call(this.commit, "RT_getInfo", false, 1, out -> this.device.getDeviceInfoInThread(this.commit.commitData));
                return;
            case 1:
                this.device.checkConnectionInThread(this.commit);
                return;
            case 2:
                this.device.getHttpSettings(this.commit);
                return;
            case 3:
                this.device.getCaptchaGifInThread(this.commit);
                return;
            case 4:
                this.device.setGuestConfig(this.commit);
                return;
            case 5:
                this.device.restartService(this.commit);
                return;
            default:
                this.device.setEula(this.commit);
                return;
        }
    }
}
