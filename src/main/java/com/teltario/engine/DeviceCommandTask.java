/*
 * Performs one device operation when run, chosen by an action code fixed at construction, and
 * reports its outcome through the given ASCommit. Most actions are handed straight to an ASDevice
 * method, and two go through small helpers. Feedback mail, the VPN pre-share key and the guest
 * configuration are carried out inline. The helpers and the inline branches hold the monitor of
 * device.dutUtil for their whole run, so on one device they execute one at a time. The inline
 * operations log to the commit, start it, then finish with setResult(2, code), where 1 means
 * success and a negative code names the failure.
 */
package com.teltario.engine;

import android.util.Log;

import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUTUtilInteger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceCommandTask implements java.lang.Runnable {
    /**
     * Operation code read only by run, so each task instance performs exactly one operation.
     */
    public final int action;
    /**
     * Receives the log entries, the start mark, the response and the final result of the
     * operation.
     */
    public final ASCommit commit;
    public final ASDevice device;

    public DeviceCommandTask(ASDevice device, ASCommit commit, int action) {
        this.action = action;
        this.device = device;
        this.commit = commit;
    }

    /**
     * Holds device.dutUtil for the whole getV6PlusPortRangeInfoInThread call.
     */
    private final void getV6PlusPortRangeInfoWithLock() {
        ASDevice device = this.device;
        ASCommit commit = this.commit;

        // Same monitor as the inline branches of run, so this call never overlaps them on the same
        // device.
        synchronized (device.dutUtil) {
            device.getV6PlusPortRangeInfoInThread(commit);
        }
    }

    /**
     * Holds device.dutUtil for the whole getRemoteConnectionInThread call.
     */
    private final void getRemoteConnectionWithLock() {
        ASDevice device = this.device;
        ASCommit commit = this.commit;

        synchronized (device.dutUtil) {
            device.getRemoteConnectionInThread(commit);
        }
    }

    @Override
    public final void run() {
        // Values 0 to 11 each pick an operation; any other value falls through to getDDNSConfigInThread.
        switch (this.action) {
            case 0:
                this.device.getVpnIgConfigInThread(this.commit);
                return;
            case 1: {
                ASDevice device = this.device;
                ASCommit commit = this.commit;
                synchronized (device.dutUtil) {
                    // The commit is registered under SendFeedbackMail before it starts; a later
                    // put for the same action replaces this entry.
                    device.actionCommits.put(ASDevice.Action.SendFeedbackMail, commit);
                    commit.addLog("sendFeedbackMail", "");
                    commit.start();
                    // The checks run in order and the first match decides: mode 1 reports success
                    // without contacting the device, then connection state (-1001), feedback
                    // version (-1004) and missing commitData (-3) are tested.
                    if (device.mode == 1) {
                        commit.setResult(2, 1);
                    } else if (!"Connected".equals(device.connectionState)) {
                        commit.setResult(2, -1001);
                    } else if (device.feedbackVersion < 1) {
                        commit.setResult(2, -1004);
                    } else if (commit.commitData == null) {
                        commit.setResult(2, -3);
                    } else {
                        Log.i("ASDevice", "RT_setFeedbackMail commitData = " + commit.commitData);
                        try {
                            // Versions below 2 get a longer timeout of 120 for the send; every
                            // path out of the try, including the exception path, sets it back to
                            // 20.
                            if (device.feedbackVersion < 2) {
                                device.dutUtil.connectTimeout(120);
                            }
                            // The whole commitData object is sent as JSON text; a return of 0
                            // means the mail was accepted.
                            int result = device.dutUtil.RT_setFeedbackMail(commit.commitData.toString());
                            commit.addLog("RT_setFeedbackMail", String.valueOf(result));
                            // Retry without the "debug:" prefix of the e-mail address
                            if (result == -206) {
                                // getString throws when fb_email is absent, which ends in the
                                // catch with result -2. The prefix test ignores case, so
                                // substring(6) removes "debug:" or "DEBUG:" alike, turning
                                // "DEBUG:name" into "name".
                                String email = commit.commitData.getString("fb_email");
                                if (email.toLowerCase().startsWith("debug:")) {
                                    String errorText = DUTUtil.strError(result);
                                    Log.i("ASDevice", "RT_setFeedbackMail = " + result);
                                    Log.i("ASDevice", "RT_setFeedbackMail = " + errorText);
                                    String plainEmail = email.substring(6);
                                    commit.commitData.put("fb_email", plainEmail);
                                    Log.i("ASDevice", "RT_setFeedbackMail commitData = " + commit.commitData);
                                    result = device.dutUtil.RT_setFeedbackMail(commit.commitData.toString());
                                    commit.addLog("RT_setFeedbackMail", String.valueOf(result));
                                }
                            }
                            // Retry with the service number moved into the comment and stripped of dashes
                            if (result == -216 || result == -208 || result == -209) {
                                // This check uses the result of the first retry if one ran, so
                                // both retries can happen in one call. An empty service number
                                // skips this retry, and a missing fb_serviceno field throws and
                                // ends with -2.
                                String serviceNo = commit.commitData.getString("fb_serviceno");
                                if (!serviceNo.isEmpty()) {
                                    String errorText = DUTUtil.strError(result);
                                    Log.i("ASDevice", "RT_setFeedbackMail = " + result);
                                    Log.i("ASDevice", "RT_setFeedbackMail = " + errorText);
                                    // Example: with fb_comment "hi" and service number "12-34",
                                    // the comment gains a blank line plus a labelled line holding
                                    // "12-34", and fb_serviceno becomes "1234".
                                    String comment = commit.commitData.getString("fb_comment") + "\n\nAcme Service No = " + serviceNo;
                                    String plainServiceNo = serviceNo.replace("-", "");
                                    commit.commitData.put("fb_serviceno", plainServiceNo);
                                    commit.commitData.put("fb_comment", comment);
                                    Log.i("ASDevice", "RT_setFeedbackMail commitData = " + commit.commitData);
                                    result = device.dutUtil.RT_setFeedbackMail(commit.commitData.toString());
                                    commit.addLog("RT_setFeedbackMail", String.valueOf(result));
                                }
                            }
                            device.dutUtil.connectTimeout(20);
                            // Any nonzero result left after the retries is a failure. The device's
                            // error handler runs, then the three last-error values are logged
                            // joined by commas (for example "0,5,0") and the commit gets -1.
                            if (result != 0) {
                                String errorText = DUTUtil.strError(result);
                                Log.i("ASDevice", "RT_setFeedbackMail = " + result);
                                Log.i("ASDevice", "RT_setFeedbackMail = " + errorText);
                                device.handleError(result);
                                DUTUtilInteger errorValue1 = new DUTUtilInteger(0);
                                DUTUtilInteger errorValue2 = new DUTUtilInteger(0);
                                DUTUtilInteger errorValue3 = new DUTUtilInteger(0);
                                device.dutUtil.getLastError(errorValue1, errorValue2, errorValue3);
                                String lastError = String.valueOf(errorValue1.getIntvalue()) + ","
                                        + String.valueOf(errorValue2.getIntvalue());
                                lastError = lastError + "," + String.valueOf(errorValue3.getIntvalue());
                                commit.addLog("getLastError", lastError);
                                Log.i("ASDevice", "RT_setFeedbackMail getLastError = " + lastError);
                                commit.setResult(2, -1);
                                return;
                            }
                        } catch (Exception exception) {
                            // Any exception, including a JSONException from a missing field,
                            // restores the timeout and reports -2 without calling the device's
                            // error handler.
                            device.dutUtil.connectTimeout(20);
                            commit.setResult(2, -2);
                            return;
                        }
                        // Reached only when the final result is 0.
                        commit.setResult(2, 1);
                    }
                }
                return;
            }
            case 2:
                this.device.setVpnIgConfigInThread(this.commit);
                return;
            case 3: {
                ASDevice device = this.device;
                ASCommit commit = this.commit;
                // Only the lock is taken here; the login-header logic itself lives in ASDevice.
                synchronized (device.dutUtil) {
                    device.getLoginHeaderInfoInThread(commit);
                }
                return;
            }
            case 4: {
                ASDevice device = this.device;
                ASCommit commit = this.commit;
                synchronized (device.dutUtil) {
                    commit.addLog("getVPNIGPreShareKey", "");
                    commit.start();
                    if (device.mode == 1) {
                        commit.setResult(2, 1);
                    } else if (!device.connectionState.equals("Connected")) {
                        commit.setResult(2, -1001);
                    } else if (device.instantGuardSupport < 1) {
                        commit.setResult(2, -1004);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        // The call fills builder with the key text and returns 0 on success.
                        int result = device.dutUtil.RT_getVPNIGPreShareKey(builder);
                        if (result != 0) {
                            String errorText = DUTUtil.strError(result);
                            Log.i("ASDevice", "getVPNIGPreShareKey = " + result);
                            Log.i("ASDevice", "getVPNIGPreShareKey = " + errorText);
                            device.handleError(result);
                            commit.setResult(2, -1);
                        } else {
                            // the key is returned in commit.response
                            commit.response = builder.toString();
                            commit.setResult(2, 1);
                        }
                    }
                }
                return;
            }
            case 5: {
                ASDevice device = this.device;
                ASCommit commit = this.commit;
                synchronized (device.dutUtil) {
                    commit.addLog("getVPNIGGuestConfig", "");
                    commit.start();
                    if (device.mode == 1) {
                        commit.setResult(2, 1);
                    } else if (!device.connectionState.equals("Connected")) {
                        commit.setResult(2, -1001);
                    } else if (device.instantGuardSupport < 2) {
                        commit.setResult(2, -1004);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        int result = device.dutUtil.RT_getVPNServ_IGGuestConfig(builder);
                        if (result != 0) {
                            String errorText = DUTUtil.strError(result);
                            Log.i("ASDevice", "RT_getVPNServ_IGGuestConfig = " + result);
                            Log.i("ASDevice", "RT_getVPNServ_IGGuestConfig = " + errorText);
                            device.handleError(result);
                            commit.setResult(2, -1);
                        } else {
                            // The raw reply is stored before parsing, so vpnIgGuestConfigJson holds it even
                            // when parsing fails.
                            device.vpnIgGuestConfigJson = builder.toString();
                            try {
                                device.guestClients.clear();
                                JSONObject clientList = new JSONObject(device.vpnIgGuestConfigJson).getJSONObject("ig_client_list");
                                // Each key of ig_client_list is a client name, mapped to an object
                                // with passwd, desc, ts and active, and optionally lan_access,
                                // which defaults to an empty string.
                                Iterator<String> iterator = clientList.keys();
                                while (iterator.hasNext()) {
                                    String name = iterator.next();
                                    JSONObject clientJson = clientList.getJSONObject(name);
                                    String password = clientJson.getString("passwd");
                                    String description = clientJson.getString("desc");
                                    // "ts" is given in seconds
                                    long timestamp = Long.parseLong(clientJson.getString("ts")) * 1000L;
                                    String active = clientJson.getString("active");
                                    String lanAccess = clientJson.optString("lan_access", "");
                                    ASIGVpnClient client = new ASIGVpnClient(name, password, description,
                                            String.valueOf(timestamp), active);
                                    // Clients from this list are flagged as guests, and only
                                    // guests carry the lan_access value.
                                    client.isGuest = true;
                                    client.guestLanAccess = lanAccess;
                                    device.guestClients.offer(client);
                                }
                                Log.d("k99", "Guest client size : " + device.guestClients.size());
                            } catch (JSONException exception) {
                                Log.d("ASDevice", "RT_getVPNServ_IGGuestConfig parse JSON exception. ", exception);
                            }
                            commit.setResult(2, 1);
                        }
                    }
                }
                return;
            }
            case 6:
                this.device.getVpnIpsecConnStateInThread(this.commit);
                return;
            case 7:
                this.device.getVpnIkev2CaFileInThread(this.commit);
                return;
            case 8:
                // Runs the V6-plus query under the same dutUtil lock as the inline branches.
                this.getV6PlusPortRangeInfoWithLock();
                return;
            case 9:
                this.device.getVpnServIpsecCertInfoInThread(this.commit);
                return;
            case 10:
                this.device.renewVpnServIpsecCertInThread(this.commit);
                return;
            case 11:
                this.getRemoteConnectionWithLock();
                return;
            default:
                // Any action code outside 0 to 11, including negative codes, reaches this branch.
                this.device.getDDNSConfigInThread(this.commit);
                return;
        }
    }
}
