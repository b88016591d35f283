/*
 * Runs one of two account operations as a Supplier, chosen by taskType when get is called. Type 0
 * trades the stored refresh ticket for a new user ticket; any other type logs in with the user
 * ticket, then asks for the profile list using the device ticket that login returned. Both paths
 * change and return the same ASAccount, and report the failures they detect by throwing
 * RuntimeException rather than returning a status. The listing path also hands the account to
 * AiHomeEngine and schedules its callbacks.
 */
package com.teltario.asusinstantguard.wizard;

import android.util.Log;

import com.teltario.engine.ASAccount;
import com.teltario.engine.AiHomeEngine;
import com.teltario.natnl.AAEWebAPI;
import com.teltario.natnl.AppGlobalNatnlInstance;
import com.teltario.natnl.NatnlConfig;

import java.util.ArrayList;
import java.util.HashMap;

import java9.util.function.Supplier;

public final class AccountLoginTask implements Supplier {

    public final int taskType;
    public final ASAccount account;

    public AccountLoginTask(ASAccount account, int taskType) {
        this.taskType = taskType;
        this.account = account;
    }

    // 0: refresh the user ticket; otherwise: log in to DM and list the account's devices.
    @Override
    public final Object get() {
        switch (taskType) {
            case 0: {
                HashMap<String, String> map = new HashMap<>();
                AppGlobalNatnlInstance natnlInstance = AppGlobalNatnlInstance.instance;
                // Results land in map under string keys; only a result of 1 throws here, so any
                // other code still goes on to the userticket check below.
                int result = natnlInstance.queryDmUserTicket(account.dmCusId,
                        account.dmUserTicket, account.dmRefreshTicket, natnlInstance.getMacKey(), map);

                Log.d("InstantGuard", "AccountBindingFeature - queryDMUserTicketByRefreshTicket - result : " + result);

                if (result == 1) {
                    throw new RuntimeException("queryDMUserTicketByRefreshTicket AUTH_FAIL");
                }

                String newTicket = map.get("userticket");
                // A missing userticket throws before the account is touched, so the stored tickets
                // stay as they were.
                if (newTicket == null) {
                    throw new RuntimeException("userticket null");
                }
                account.dmUserTicket = newTicket;
                String newRefreshTicket = map.get("userrefreshticket");
                // An empty or absent refresh ticket keeps the old one, so a response carrying only
                // a user ticket is still accepted.
                if (newRefreshTicket != null && !newRefreshTicket.equals("")) {
                    Log.d("InstantGuard", "AccountBindingFeature - update refresh ticket");
                    account.dmRefreshTicket = newRefreshTicket;
                }

                return account;
            }
            default: {
                HashMap<String, String> map = new HashMap<>();
                AppGlobalNatnlInstance natnlInstance = AppGlobalNatnlInstance.instance;
                String userId = account.dmCusId;
                String userTicket = account.dmUserTicket;
                // The login answers the device id and ticket in map. A non-zero result throws below.
                int loginResult = natnlInstance.login("", "", userId, userTicket, map);
                Log.d("InstantGuard", "AccountBindingFeature - loginDMAndListProfile - login - result : " + loginResult);
                if (loginResult != 0) {
                    throw new RuntimeException("DM login exception");
                }

                String deviceId = map.get("deviceid");
                // When no deviceid comes back, the previous mobileDeviceId is kept.
                if (deviceId != null) {
                    account.mobileDeviceId = deviceId;
                }
                // deviceTicket is null when login did not answer one, and it is passed on
                // unchecked.
                String deviceTicket = map.get("deviceticket");
                ArrayList deviceList = account.deviceList;
                // The account's own deviceList is passed in; DeviceBindingUpdater later walks this
                // list as maps of deviceid, devicedesc and devicestatus.
                int listResult = AAEWebAPI.listProfile(NatnlConfig.sgWebServer, account.dmCusId,
                        account.dmUserTicket, deviceTicket, deviceList);
                Log.d("AppGlobalNatnlInstance", "updateAccountDevices Listprofile res = " + listResult);
                if (listResult != 0 && listResult != 3) {
                    Log.d("AppGlobalNatnlInstance", "updateAccountDevices Listprofile error");
                }
                Log.d("InstantGuard", "AccountBindingFeature - updateAccountDevices - result : " + listResult);
                // Result 3 gets no separate error log above but still throws here; only 0 counts
                // as success.
                if (listResult != 0) {
                    throw new RuntimeException("updateAccountDevices(Listprofile) exception");
                }

                AiHomeEngine engine = AiHomeEngine.instance;
                // The flag is set before the account is handed to the engine, so the callbacks
                // scheduled next see a finished device update.
                account.mUpdateDevicesComplete = true;
                engine.account = account;
                engine.scheduleCallbacks();
                return account;
            }
        }
    }
}
