/*
 * Drives one router sign-in through the engine's event loop: signIn starts a login commit, and the
 * callback, once registered with setListening, checks that commit on each engine event. On success
 * it makes the router the engine's current device, calls a series of update methods on it, and
 * saves it into the engine's router list. On failure it creates a delayed commit whose completion
 * turns the router's login status into a SIGN_IN_FAILED state on the subject. device, signInCommit
 * and retryCommit are shared between signIn and the callback, and engine must be assigned before
 * setListening or any event.
 */
package com.teltario.asusinstantguard.wizard;

import android.util.Log;

import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;
import com.teltario.engine.DeviceCommandTask;

import java.util.EnumMap;

public class SignInFeature {
    public ASDevice device = null;
    public ASCommit signInCommit = null;
    public ASCommit retryCommit = null;
    public AiHomeEngine engine;
    public SignInSubject subject;

    /**
     * Runs on every engine event. A commit is handled only when it reaches status 2 or higher, and
     * setting status 3 marks it as consumed so later events skip it. Once the attempt and its
     * retry have been handled, the next event removes this callback from the engine.
     */
    public final AiHomeEngine.Callback callback = new AiHomeEngine.Callback() {
        @Override
        public final void onEvent() {
            if (signInCommit == null && retryCommit == null) {
                engine.removeCallback(this);
                return;
            }
            // Unlike the retry check below, the sign-in commit is handled only at status exactly
            // 2; result 1 means success.
            if (signInCommit != null && signInCommit.status == 2) {
                signInCommit.status = 3;
                if (signInCommit.result != 1) {
                    Log.d("InstantGuard", "SignInFeature - commit - Sign in failed.");
                    long duration = signInCommit.endTime - signInCommit.startTime;
                    // Retry after what is left of 1500 ms, but wait at least 100 ms.
                    long retryInterval = 1500 - duration <= 1500 ? 1500 - duration : 1500;
                    retryInterval = retryInterval < 100 ? 100: retryInterval;
                    // Its completion triggers the failure reporting below; until then the subject
                    // stays at SIGN_IN_PROCESSING.
                    retryCommit = device.createDelayedCommit(retryInterval);
                } else {
                    Log.d("InstantGuard", "SignInFeature - commit - Sign in success.");
                    engine.currentDevice = device;
                    device.loggedIn = true;
                    device.protocol = "https";
                    device.errorMessage = "";
                    if(!device.modelType.equals("2")){
                        engine.currentDevice.updateSystemInfo();
                    }

                    if (engine.currentDevice.operationMode != 2) {
                        engine.currentDevice.updateOperationInfo();
                    }
                    engine.currentDevice.updateClientList();
                    engine.currentDevice.updateSettingsInfo();
                    engine.currentDevice.updateFirmwareInfo();
                    engine.currentDevice.updateWanInfo();
                    if (engine.currentDevice.wanProtocol.equals("v6plus")) {
                        ASDevice currentDevice = engine.currentDevice;
                        EnumMap actionCommits = currentDevice.actionCommits;
                        // Without a worker handler the port info request is skipped with no log.
                        if (currentDevice.workerHandler != null) {
                            ASCommit runningCommit = (ASCommit) actionCommits.get(ASDevice.Action.GetV6PlusPortInfo);
                            // A previous request still below status 2 is left running instead of
                            // queuing a second one; a finished one is replaced in actionCommits.
                            if (runningCommit != null && runningCommit.status < 2) {
                                Log.i("ASDevice", "getV6PlusPortRangeInfoInThread is already running. Skip.");
                            } else {
                                ASCommit commit = new ASCommit();
                                actionCommits.put(ASDevice.Action.GetV6PlusPortInfo, commit);
                                currentDevice.commitList.add(commit);
                                commit.addLog(currentDevice.deviceKey, "");
                                commit.addLog("getV6PlusPortRangeInfoInThread", "");
                                currentDevice.workerHandler.post(new DeviceCommandTask(currentDevice, commit, 8));
                            }
                        }
                    }
                    engine.currentDevice.updateLanInfo();
                    engine.currentDevice.updateClientList();
                    engine.currentDevice.updateWirelessInfo();
                    engine.currentDevice.updateFeatureInfo();

                    // Removing before adding keeps one entry per router (by the MAC it is known by
                    // once signed in) and moves it to the end of the list before saving.
                    String mac = device.newMacAddress.isEmpty() ? device.macAddress : device.newMacAddress;
                    engine.routerList.removeIf(entry -> entry == device || ((ASDevice) entry).macAddress.equalsIgnoreCase(mac));
                    engine.routerList.add(engine.currentDevice);
                    engine.saveRouterList();
                    // Clearing device after success is harmless to the retry branch, which is only
                    // reached after a failure.
                    device = null;
                    if (subject != null) {
                        subject.setState("SIGN_IN_SUCCESS");
                    }
                }
                // Cleared on both outcomes, so the sign-in commit is handled once.
                signInCommit = null;
            }

            if (retryCommit != null && retryCommit.status >= 2) {
                retryCommit.status = 3;
                Log.i("AiHome", "SignInFeature login fail status " + device.loginStatus);
                Log.i("AiHome", "SignInFeature login fail count " + device.loginFailCount);
                if (subject != null) {
                    subject.setState("SIGN_IN_FAILED");
                }
                // A lock ends handling here with SIGN_IN_FAILED_LOCKED as the last state; a fifth
                // failed attempt locks even if the status text differs.
                if (device.loginStatus.equalsIgnoreCase("Login lock") || device.loginFailCount >= 5) {
                    Log.i("AiHome", "ManualSignInFeature - login lock. Lock time : " + device.lockSignInTime);
                    if (subject != null) {
                        subject.setState("SIGN_IN_FAILED_LOCKED");
                    }
                    retryCommit = null;
                    return;
                }
                // Status texts not matched below leave SIGN_IN_FAILED as the final state.
                if(device.loginStatus.equals("Need captcha")) {
                    if (subject != null)
                        subject.setState("SIGN_IN_FAILED_CAPTCHA");
                } else if(device.loginStatus.equals("Auth failed")){
                    if (subject != null)
                        subject.setState("SIGN_IN_FAILED_AUTH_ISSUE");
                } else if(device.loginStatus.equals("Could not connect")){
                    if (subject != null)
                        subject.setState("SIGN_IN_FAILED_COULD_NOT_CONNECT");
                } else if(device.loginStatus.equals("Connection timeout")){
                    if (subject != null)
                        subject.setState("SIGN_IN_FAILED_CONNECTION_TIMEOUT");
                }

                // With both commits null, the next engine event removes the callback.
                retryCommit = null;
            }
        }
    };

    /**
     * Add and remove use the same callback instance, so listening can be toggled repeatedly; the
     * callback also removes itself once it has nothing to watch.
     */
    public final void setListening(boolean isListening){
        if(isListening){
            engine.addCallback(callback);
        } else {
            engine.removeCallback(callback);
        }
    }

    public final void signIn(ASDevice device) {
        Log.d("InstantGuard", "SignInFeature - tryToSignIn");
        this.device = device;
        // signInCommit is replaced without checking an earlier attempt, so only the latest login
        // is watched.
        signInCommit = device.login();
        if (subject != null) {
            subject.setState("SIGN_IN_PROCESSING");
        }
    }
}
