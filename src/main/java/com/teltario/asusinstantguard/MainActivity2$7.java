package com.teltario.asusinstantguard;

import com.teltario.natnl.AppGlobalNatnlInstance;

import java.util.HashMap;

import java9.util.function.Supplier;

/**
 * Account hand-over from the router app: refreshes the DM user ticket with the refresh ticket
 * and returns the answer map. A failure throws.
 */
class MainActivity2$7 implements Supplier<HashMap<String, String>> {
    public final String cusId;
    public final String refreshTicket;
    public final String macKey;
    public final String userTicket;

    public MainActivity2$7(String cusId, String refreshTicket, String macKey, String userTicket) {
        this.cusId = cusId;
        this.refreshTicket = refreshTicket;
        this.macKey = macKey;
        this.userTicket = userTicket;
    }

    @Override
    public final HashMap<String, String> get() {
        HashMap<String, String> map = new HashMap<>();
        int result = AppGlobalNatnlInstance.instance.queryDmUserTicket(this.cusId, this.userTicket, this.refreshTicket, this.macKey, map);
        if (result != 0) {
            throw new RuntimeException("queryDmUserTicket result : " + result);
        }
        return map;
    }
}
