/*
 * Runs one background check of how a device's remote tunnel should be reached. It sets
 * device.tunnelCheckStatus to 1 at the start, and to 2 on every return and after any caught
 * exception. The device's accountTunnelRequired, remoteAWSIoTSupport and dmCusId pick the route.
 * One route is MAC based and may switch the shared NatnlConfig web servers and restart the tunnel.
 * Another is account based: it waits for the account's device update, connects to AWS IoT and
 * waits for the device to report its tunnel enabled. The third ends the check when sign-in and
 * device do not match. Runs that get through a route finish with ASDevice.checkTunnelStatus,
 * retried once after a tunnel restart on a 401. Every wait is a loop of one-second sleeps that
 * stops early when the thread is interrupted.
 */
package com.teltario.engine;

import android.util.Log;
import android.util.Patterns;

import com.teltario.aswiot.AppGlobalAWSIoTInstance;
import com.teltario.natnl.AppGlobalNatnlInstance;
import com.teltario.natnl.NatnlConfig;

/**
 * The constructor only stores the device and engine. All work happens in run, which returns
 * nothing and leaves its outcome in fields of the device.
 */
class ASDevice$6 implements Runnable
{
    public final AiHomeEngine engine;
    public final ASDevice device;
    
    public ASDevice$6(final ASDevice device, final AiHomeEngine engine) {
        this.device = device;
        this.engine = engine;
    }
    
    @Override
    public final void run() {
        final AiHomeEngine engine = this.engine;
        final ASDevice device = this.device;
        // 1 while the tunnel check runs, 2 once it has finished
        device.tunnelCheckStatus = 1;
        // Any Exception lands in the catch below, which logs it, and tunnelCheckStatus still ends
        // at 2. This includes the InterruptedException that Thread.sleep throws when the thread is
        // interrupted during a sleep.
        try {
            // The account is read from the static AiHomeEngine.instance, while sign-in state is
            // asked of the engine field.
            final ASAccount account = AiHomeEngine.instance.account;
            // For appType "2", which the logs call the ExpertWiFi app, a device without AWS IoT
            // support or without a dmCusId is refused outright. This test runs before the support
            // upgrade below, so a device with support 0 is refused even if its remoteFeatureLevel
            // is 2 or more.
            final boolean isExpertWiFiApp = engine.appType.equals("2");
            if (isExpertWiFiApp && (device.remoteAWSIoTSupport == 0 || device.dmCusId.equals(""))) {
                Log.i("ASDevice", "getTunnelDiscoveryStatus: isExpertWiFiApp = " + isExpertWiFiApp);
                Log.i("ASDevice", "getTunnelDiscoveryStatus: remoteAWSIoTSupport = " + device.remoteAWSIoTSupport);
                Log.i("ASDevice", "getTunnelDiscoveryStatus: mDMCusId.length = " + device.dmCusId.length());
                Log.i("ASDevice", "getTunnelDiscoveryStatus: ExpertWiFi app does not allow mac base tunnel.");
                device.tunnelCheckStatus = 2;
                return;
            }
            // Cleared before a route is chosen, so the account branch's
            // !isTunnelEnabledThroughAWSIoT test holds unless the field changes while this runs.
            device.isTunnelEnabledThroughAWSIoT = false;
            Log.i("ASDevice", "getTunnelDiscoveryStatus remoteAWSIoTSupport = " + device.remoteAWSIoTSupport);
            Log.i("ASDevice", "getTunnelDiscoveryStatus mDMCusId = " + device.dmCusId);
            engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus remoteAWSIoTSupport = " + device.remoteAWSIoTSupport);
            engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus mDMCusId = " + device.dmCusId);
            // A device reporting no AWS IoT support but a remoteFeatureLevel of 2 or more is
            // treated as supporting it. The value is written to the device, so it stays after this
            // run. Example: support 0 and level 2 become support 1, and with a non-empty dmCusId
            // the MAC route below is then skipped.
            if (device.remoteAWSIoTSupport == 0 && device.remoteFeatureLevel >= 2) {
                device.remoteAWSIoTSupport = 1;
                Log.i("ASDevice", "getTunnelDiscoveryStatus set remoteAWSIoTSupport = " + device.remoteAWSIoTSupport);
                engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus set remoteAWSIoTSupport = " + device.remoteAWSIoTSupport);
            }
            // The MAC based route is taken only when the device does not require an account tunnel
            // and still lacks AWS IoT support or a dmCusId.
            if (!device.accountTunnelRequired && (device.remoteAWSIoTSupport == 0 || device.dmCusId.isEmpty())) {
                Log.i("ASDevice", "getTunnelDiscoveryStatus mac base tunnel");
                engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus mac base tunnel");
                // switch the tunnel to the global servers unless they are already set
                final boolean serverChanged;
                if (NatnlConfig.spWebServer.equals("service-primary.example")
                        && NatnlConfig.sgWebServer.equals("service-secondary.example")) {
                    serverChanged = false;
                }
                else {
                    NatnlConfig.spWebServer = "service-primary.example";
                    NatnlConfig.sgWebServer = "service-secondary.example";
                    serverChanged = true;
                }
                // The tunnel is power-cycled only when a NatnlConfig server field was rewritten,
                // so an already matching setup is not restarted. The fields are static, so every
                // reader of NatnlConfig sees the new servers.
                if (serverChanged) {
                    Log.i("ASDevice", "getTunnelDiscoveryStatus changeGlobalServer");
                    engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus changeGlobalServer");
                    engine.tunnelPowerOff();
                    engine.tunnelPowerOn("Android_HomeRouter_");
                    Log.i("ASDevice", "getTunnelDiscoveryStatus tunnelPowerOn Android_HomeRouter_");
                }
            }
            else if (engine.isAccountSignedIn() && account.dmCusId.equals(device.dmCusId) && !device.isTunnelEnabledThroughAWSIoT) {
                // Account based route: the account is signed in and its dmCusId equals the
                // device's.
                Log.i("ASDevice", "getTunnelDiscoveryStatus account base tunnel");
                Log.i("ASDevice", "getTunnelDiscoveryStatus account.oAuthType = " + account.oAuthType);
                engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus account base tunnel");
                engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus account.oAuthType = " + account.oAuthType);
                // Only when changeServerByOAuthType returns true is the tunnel power-cycled, as in
                // the MAC route.
                if (AppGlobalNatnlInstance.changeServerByOAuthType(account.oAuthType)) {
                    Log.i("ASDevice", "getTunnelDiscoveryStatus changeServerByOAuthType");
                    engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus changeServerByOAuthType");
                    engine.tunnelPowerOff();
                    engine.tunnelPowerOn("Android_HomeRouter_");
                    Log.i("ASDevice", "getTunnelDiscoveryStatus tunnelPowerOn Android_HomeRouter_");
                }
                // Waits up to 11 one-second polls, i from 0 to 10, for
                // account.mUpdateDevicesComplete. If it never turns true, the code goes on anyway
                // after about 11 seconds.
                int i = 0;
                while (i <= 10) {
                    Thread.sleep(1000L);
                    // Thread.interrupted clears the interrupt flag when it returns true. An
                    // interrupt that arrives during the sleep instead throws InterruptedException
                    // to the catch.
                    if (Thread.interrupted()) {
                        Log.i("ASDevice", "getTunnelDiscoveryStatus thread skip");
                        engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus thread skip");
                        device.tunnelCheckStatus = 2;
                        return;
                    }
                    if (account.mUpdateDevicesComplete) {
                        Log.i("ASDevice", "getTunnelDiscoveryStatus account.mUpdateDevicesComplete = " + account.mUpdateDevicesComplete);
                        engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus account.mUpdateDevicesComplete = " + account.mUpdateDevicesComplete);
                        break;
                    }
                    ++i;
                }
                // The AWS IoT step runs only when the device supports it, possibly after the
                // upgrade above, and checkTunnelEnabledThroughAWSIoT is still false. Otherwise
                // both values are just logged.
                if (device.remoteAWSIoTSupport >= 1 && !device.checkTunnelEnabledThroughAWSIoT) {
                    final AppGlobalAWSIoTInstance awsIoTInstance = AppGlobalAWSIoTInstance.getInstance();
                    final String certificateId = account.certificateId;
                    Log.d("AppGlobalAWSIoTInstance", "hasCertificate certificate_id = " + certificateId);
                    // 1 once a connect request has been sent
                    int connectStarted = 0;
                    // A certificate is fetched first when the instance has none for
                    // account.certificateId, or when the device asks for renewal. On success the
                    // old connection is dropped and a new connect is sent. On failure the check
                    // ends with the AWS IoT tunnel marked off.
                    if (!awsIoTInstance.hasCertificate(certificateId) || device.needRenewAWSCertificate) {
                        final boolean certificateSuccess = ASDevice.getAWSCertificate(device, device.needRenewAWSCertificate);
                        ASLog.log("getTunnelDiscoveryStatus - getAWSCertificateSuccess = " + certificateSuccess);
                        if (certificateSuccess) {
                            ASLog.log("getTunnelDiscoveryStatus - connect awsiot server");
                            ASLog.log("getTunnelDiscoveryStatus - awsIoTInstance.connect " + ASAccount.awsIoTServer + " " + account.certificateId + " " + account.awsIoTClientId);
                            awsIoTInstance.disconnect();
                            awsIoTInstance.connect(ASAccount.awsIoTServer, account.certificateId, account.awsIoTClientId);
                            Thread.sleep(1000L);
                            connectStarted = 1;
                        }
                        else {
                            ASLog.log("getTunnelDiscoveryStatus - fail to download awsiot certificate");
                            device.isTunnelEnabledThroughAWSIoT = false;
                            device.tunnelCheckStatus = 2;
                            return;
                        }
                    }
                    // Polls connectionStatus up to 11 times, about 2 seconds apart, or 3 seconds
                    // in a pass that also sends a connect. Once the status reads "Connected",
                    // enableTunnelThroughAWSIoT is called once and its result sets connected.
                    boolean connected = false;
                    int count = 0;
                    while (count <= 10) {
                        ASLog.log("getTunnelDiscoveryStatus - wait for connection result. Count : " + count);
                        ASLog.log("getTunnelDiscoveryStatus - awsIoTInstance.isConnected " + awsIoTInstance.connectionStatus.equals("Connected"));
                        if (awsIoTInstance.connectionStatus.equals("Connected")) {
                            connected = ASDevice.enableTunnelThroughAWSIoT(device);
                            ASLog.log("getTunnelDiscoveryStatus - enableTunnelThroughAWSIoT : " + connected);
                            break;
                        }
                        // On the ninth pass (count 8), the certificate is fetched again if more
                        // than 86400000 ms, one day, have passed since
                        // account.awsIotCertTimestamp. Example: a timestamp 90,000,000 ms old is
                        // over the limit and triggers the fetch. On success the connection is
                        // dropped and connectStarted reset, so this same pass reconnects.
                        if (count == 8) {
                            final long currentTimeMillis = System.currentTimeMillis();
                            final long diffTime = currentTimeMillis - account.awsIotCertTimestamp;
                            final boolean certIsOld = diffTime > 86400000L;
                            ASLog.log("getTunnelDiscoveryStatus - currentTime = " + currentTimeMillis);
                            ASLog.log("getTunnelDiscoveryStatus - mAWSIOTCertTimestamp = " + account.awsIotCertTimestamp);
                            ASLog.log("getTunnelDiscoveryStatus - oneDayInMillis = " + 86400000L);
                            ASLog.log("getTunnelDiscoveryStatus - diffTime = " + diffTime);
                            ASLog.log("getTunnelDiscoveryStatus - certIsOld = " + certIsOld);
                            if (certIsOld) {
                                final boolean renewSuccess = ASDevice.getAWSCertificate(device, device.needRenewAWSCertificate);
                                ASLog.log("getTunnelDiscoveryStatus - getAWSCertificateSuccess = " + renewSuccess);
                                if (renewSuccess) {
                                    awsIoTInstance.disconnect();
                                    connectStarted = 0;
                                }
                            }
                        }
                        // Sends a connect when none is pending. That happens on the first pass if
                        // no certificate had to be fetched, or again after a renewal reset
                        // connectStarted.
                        if (connectStarted == 0) {
                            ASLog.log("getTunnelDiscoveryStatus - connect awsiot server");
                            ASLog.log("getTunnelDiscoveryStatus - awsIoTInstance.connect " + ASAccount.awsIoTServer + " " + account.certificateId + " " + account.awsIoTClientId);
                            awsIoTInstance.connect(ASAccount.awsIoTServer, account.certificateId, account.awsIoTClientId);
                            Thread.sleep(1000L);
                            connectStarted = 1;
                        }
                        Thread.sleep(1000L);
                        if (Thread.interrupted()) {
                            ASLog.log("getTunnelDiscoveryStatus thread skip");
                            device.tunnelCheckStatus = 2;
                            return;
                        }
                        ++count;
                    }
                    // Without a connection, the device's AWS IoT host is pinged only if it matches
                    // Patterns.WEB_URL. The ping result is only logged and does not change the
                    // outcome.
                    if (!connected) {
                        if (Patterns.WEB_URL.matcher(device.awsIoTHost).matches()) {
                            final boolean pingHost = AiHomeEngine.pingHost(device.awsIoTHost);
                            ASLog.log("getTunnelDiscoveryStatus ping " + device.awsIoTHost + " = " + pingHost);
                        }
                        ASLog.log("getTunnelDiscoveryStatus: fail to connect awsiot server.");
                        device.isTunnelEnabledThroughAWSIoT = false;
                        device.tunnelCheckStatus = 2;
                        return;
                    }
                    // Checks checkTunnelEnabledThroughAWSIoT up to 31 times, one second apart,
                    // about 31 seconds in all. This run never sets that field to true, so the loop
                    // succeeds only if other code sets it meanwhile.
                    boolean tunnelEnabled = false;
                    int waitCount = 0;
                    while (waitCount <= 30) {
                        Log.i("ASDevice", "getTunnelDiscoveryStatus - wait for tunnel enabling result. Count : " + waitCount);
                        engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus - wait for tunnel enabling result. Count : " + waitCount);
                        ASLog.info("ASDevice", "getTunnelDiscoveryStatus checkTunnelEnabledThroughAWSIoT = " + device.checkTunnelEnabledThroughAWSIoT);
                        engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus checkTunnelEnabledThroughAWSIoT = " + device.checkTunnelEnabledThroughAWSIoT);
                        if (device.checkTunnelEnabledThroughAWSIoT) {
                            device.isTunnelEnabledThroughAWSIoT = true;
                            ASLog.info("ASDevice", "getTunnelDiscoveryStatus isTunnelEnabledThroughAWSIoT = " + device.isTunnelEnabledThroughAWSIoT);
                            engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus isTunnelEnabledThroughAWSIoT = " + device.isTunnelEnabledThroughAWSIoT);
                            tunnelEnabled = true;
                            break;
                        }
                        Thread.sleep(1000L);
                        if (Thread.interrupted()) {
                            ASLog.info("ASDevice", "getTunnelDiscoveryStatus thread skip");
                            engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus thread skip");
                            device.tunnelCheckStatus = 2;
                            return;
                        }
                        ++waitCount;
                    }
                    if (!tunnelEnabled) {
                        ASLog.info("ASDevice", "getTunnelDiscoveryStatus: fail to enable device tunnel.");
                        engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus: fail to enable device tunnel.");
                        device.isTunnelEnabledThroughAWSIoT = false;
                        device.tunnelCheckStatus = 2;
                        return;
                    }
                }
                else {
                    ASLog.info("ASDevice", "getTunnelDiscoveryStatus: remoteAWSIoTSupport=" + device.remoteAWSIoTSupport + ", checkTunnelEnabledThroughAWSIoT=" + device.checkTunnelEnabledThroughAWSIoT);
                    engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus: remoteAWSIoTSupport=" + device.remoteAWSIoTSupport + ", checkTunnelEnabledThroughAWSIoT=" + device.checkTunnelEnabledThroughAWSIoT);
                }
            }
            else {
                // Neither route applies here. A signed-in account whose dmCusId differs ends the
                // check, and so does no sign-in for a device that has a dmCusId. Otherwise the AWS
                // IoT tunnel is marked off and the common tail runs.
                if (engine.isAccountSignedIn() && !account.dmCusId.equals(device.dmCusId)) {
                    ASLog.info("ASDevice", "getTunnelDiscoveryStatus: Account is not match!");
                    engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus: Account is not match!");
                    device.tunnelCheckStatus = 2;
                    return;
                }
                if (!engine.isAccountSignedIn() && !device.dmCusId.equals("")) {
                    ASLog.info("ASDevice", "getTunnelDiscoveryStatus: No account login!");
                    engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus: No account login!");
                    device.tunnelCheckStatus = 2;
                    return;
                }
                device.isTunnelEnabledThroughAWSIoT = false;
                ASLog.info("ASDevice", "getTunnelDiscoveryStatus isTunnelEnabledThroughAWSIoT = " + device.isTunnelEnabledThroughAWSIoT);
                engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus isTunnelEnabledThroughAWSIoT = " + device.isTunnelEnabledThroughAWSIoT);
            }
            // Without a signed-in account, the tail first waits 4 seconds before checking the
            // tunnel.
            if (!engine.isAccountSignedIn()) {
                Thread.sleep(4000L);
            }
            if (Thread.interrupted()) {
                ASLog.info("ASDevice", "getTunnelDiscoveryStatus thread skip p1");
                engine.addSummaryLog("ASDevice", "getTunnelDiscoveryStatus thread skip p1");
                device.tunnelCheckStatus = 2;
                return;
            }
            // When checkTunnelStatus returns false and the device's lastStatusCode is 401, the
            // tunnel is power-cycled and checked once more. The second result is not examined
            // here.
            if (!ASDevice.checkTunnelStatus(device) && device.lastStatusCode == 401) {
                engine.tunnelPowerOff();
                engine.tunnelPowerOn("Android_HomeRouter_");
                ASLog.info("ASDevice", "getTunnelDiscoveryStatus tunnelPowerOn Android_HomeRouter_");
                ASDevice.checkTunnelStatus(device);
            }
            // If this stayed true, the next run would skip the whole AWS IoT step.
            device.checkTunnelEnabledThroughAWSIoT = false;
        }
        catch (Exception ex) {
            ASLog.info("ASDevice", "mTunnelCheckThread exception=" + ex);
        }
        // Also reached after a caught exception, so a check that failed still reports finished.
        device.tunnelCheckStatus = 2;
    }
}
