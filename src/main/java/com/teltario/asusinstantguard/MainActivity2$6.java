/*
 * Builds a new ASAccount from the values captured when this object is made and the tickets in the
 * answer map, replaces the engine's account with it, saves it and returns it. Fields it does not
 * set keep ASAccount's defaults, so both ticket expiry times stay 0 and the OAuth tokens stay
 * empty.
 */
package com.teltario.asusinstantguard;

import com.teltario.engine.ASAccount;
import com.teltario.engine.AiHomeEngine;
import com.teltario.natnl.AppGlobalNatnlInstance;

import java.util.ArrayList;
import java.util.HashMap;

import java9.util.function.Function;

/**
 * Stores the handed-over cloud account with the refreshed tickets as the engine's account and
 * switches the tunnel server to its OAuth type.
 */
class MainActivity2$6 implements Function<HashMap<String, String>, ASAccount> {
    public final MainActivity2 activity;
    public final String cusId;
    public final String refreshTicket;
    public final String mobileDeviceId;
    public final String accountName;
    public final String accountId;
    public final String oAuthType;

    public MainActivity2$6(MainActivity2 activity, String cusId, String refreshTicket, String mobileDeviceId, String accountName, String accountId, String oAuthType) {
        this.activity = activity;
        this.cusId = cusId;
        this.refreshTicket = refreshTicket;
        this.mobileDeviceId = mobileDeviceId;
        this.accountName = accountName;
        this.accountId = accountId;
        this.oAuthType = oAuthType;
    }

    @Override
    public final ASAccount apply(HashMap<String, String> map) {
        AiHomeEngine engine = this.activity.engine;
        ASAccount account = new ASAccount();
        account.dmCusId = this.cusId;
        // There is no fallback here: a map without "userticket" leaves dmUserTicket null rather
        // than empty.
        account.dmUserTicket = map.get("userticket");
        // An absent or empty refresh ticket keeps the handed-over one.
        String newRefreshTicket = map.get("userrefreshticket");
        account.dmRefreshTicket = newRefreshTicket != null && !newRefreshTicket.isEmpty() ? newRefreshTicket : this.refreshTicket;
        account.mobileDeviceId = this.mobileDeviceId;
        account.oAuthType = this.oAuthType;
        account.oAuthAccountId = this.accountId;
        account.oAuthAccountName = this.accountName;
        account.lastSigninTimestamp = Long.toString(System.currentTimeMillis());
        // The id is the two strings joined with no separator, e.g. cusId "c1" and mobileDeviceId
        // "d2" give "c1d2".
        account.accountId = this.cusId + this.mobileDeviceId;
        account.deviceList = new ArrayList<>();
        // The old account object is dropped, not merged, and the server switch below runs only
        // after the save.
        engine.account = account;
        engine.accountSave();
        AppGlobalNatnlInstance.changeServerByOAuthType(this.oAuthType);
        return account;
    }
}
