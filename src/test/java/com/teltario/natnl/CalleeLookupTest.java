package com.teltario.natnl;

import static org.junit.Assert.assertEquals;

import com.teltario.cloud.AccountServer;
import com.teltario.engine.AiHomeEngine;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which router a tunnel may reach, as the cloud account servers' stand-in answers (J26's rules). */
@RunWith(RobolectricTestRunner.class)
public class CalleeLookupTest {
    static CalleeInfo callee(String mac, String cusId, String userTicket) {
        CalleeInfo callee = new CalleeInfo();
        callee.macAddress = mac;
        callee.prefixToken = cusId;
        callee.suffixToken = userTicket;
        return callee;
    }

    @Test
    public void theCloudDecidesWhichRouterATunnelReaches() throws Exception {
        AccountServer cloud = AccountServer.start();
        try {
            AiHomeEngine.instance.powerOn(RuntimeEnvironment.getApplication());
            AiHomeEngine.instance.tunnelPowerOn("Android_HomeRouter_");
            AppGlobalNatnlInstance natnl = AppGlobalNatnlInstance.instance;

            // by the router's own login: found, under the id the cloud knows it by
            CalleeInfo router = callee("04:D4:C4:10:20:30", "", "");
            assertEquals(0, natnl.initCalleeInfo(router));
            assertEquals("aae-0420", router.deviceId);
            // a MAC the cloud has no login for
            assertEquals(-102, natnl.initCalleeInfo(callee("04:00:00:00:00:09", "", "")));

            // by the account's tickets: a router not bound to it, and a bound one that is offline
            HashMap<String, String> tickets = new HashMap<>();
            assertEquals(0, natnl.queryDmUserTicket("cus-7001", "", "rt-3c9e51", natnl.getMacKey(), tickets));
            assertEquals(3, natnl.initCalleeInfo(callee("04:00:00:00:00:09", "cus-7001", tickets.get("userticket"))));
            assertEquals(16, natnl.initCalleeInfo(callee("04:D4:C4:10:55:33", "cus-7001", tickets.get("userticket"))));
            assertEquals(1, natnl.queryDmUserTicket("cus-7001", "", "rt-000000", natnl.getMacKey(), new HashMap()));
        } finally {
            cloud.stop();
        }
    }
}
