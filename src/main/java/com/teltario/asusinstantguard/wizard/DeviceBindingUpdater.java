/*
 * Holds two untyped values whose meaning depends on the interface in use: as a Supplier they are
 * an account and a router, and as a Consumer they are two consumers fed in turn. The Supplier path
 * walks the account's cloud device list and finds the first entry that matches the router by cloud
 * id or by the mac inside its JSON description. It copies the account's cloud user id and tickets
 * onto the router only when that entry's status is not 2.
 */
package com.teltario.asusinstantguard.wizard;

import android.util.Log;

import com.teltario.engine.ASAccount;
import com.teltario.engine.ASDevice;

import java.util.ArrayList;
import java.util.HashMap;

import java9.util.function.Consumer;
import java9.util.function.Supplier;

import org.json.JSONObject;

public final class DeviceBindingUpdater implements Supplier, Consumer {

    public final Object first;
    public final Object second;

    public DeviceBindingUpdater(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    // Copies the account tickets to the target device when its matching cloud entry is offline.
    @Override
    public Object get() {
        // These casts throw ClassCastException if the instance was built for the Consumer role.
        ASAccount account = (ASAccount) first;
        ASDevice targetDevice = (ASDevice) second;
        ArrayList deviceList = account.deviceList;
        for (Object entry : deviceList) {
            HashMap cloudDevice = (HashMap) entry;
            String deviceId = (String) cloudDevice.get("deviceid");
            String devDesc = (String) cloudDevice.get("devicedesc");
            // Status is compared with "2" ignoring case; a missing status counts as not online.
            boolean isCloudRouterOnline = "2".equalsIgnoreCase((String) cloudDevice.get("devicestatus"));

            if (deviceId == null || deviceId.isEmpty() || devDesc == null || devDesc.isEmpty()) {
                continue;
            }

            try {
                JSONObject obj = new JSONObject(devDesc);
                String cloudRouterMac = obj.optString("mac", "");
                if (!cloudRouterMac.isEmpty()) {
                    // A match on either the cloud id or the mac is enough; the mac comparison here
                    // is case-sensitive.
                    if (targetDevice.cloudDeviceId.equals(deviceId) || targetDevice.macAddress.equals(cloudRouterMac)) {
                        Log.d("InstantGuard", "AccountBindingFeature - updateAccountAndRouterInfoFuture - Data match!");
                        Log.d("InstantGuard", "AccountBindingFeature - updateAccountAndRouterInfoFuture - deviceDesc : " + devDesc);
                        Log.d("InstantGuard", "AccountBindingFeature - updateAccountAndRouterInfoFuture - isCloudRouterOnline : " + isCloudRouterOnline);

                        if (!isCloudRouterOnline) {
                            Log.d("InstantGuard", "AccountBindingFeature - updateAccountAndRouterInfoFuture - Data update.");
                            targetDevice.cloudUserId = account.dmCusId;
                            targetDevice.cloudUserTicket = account.dmUserTicket;
                            targetDevice.cloudRefreshTicket = account.dmRefreshTicket;
                        }
                        // Stops at the first matching entry whether or not credentials were
                        // copied, so later entries for the same router are never looked at.
                        break;
                    }
                }
            } catch (Exception e) {
                // A devicedesc that fails to parse is logged and that entry skipped; the loop goes
                // on.
                Log.d("InstantGuard", "AccountBindingFeature - updateAccountAndRouterInfoFuture - exception.", e);
            }
        }

        // The return value does not tell whether a match or an update happened.
        return Boolean.TRUE;
    }

    /**
     * Passes the value to first, then to second.
     */
    @Override
    public void accept(Object value) {
        ((Consumer) first).accept(value);
        ((Consumer) second).accept(value);
    }
}
