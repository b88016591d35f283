package com.teltario.natnl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teltario.cloud.AccountServer;
import com.teltario.engine.AiHomeEngine;
import com.teltario.natapi.NatNativeAPI;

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
        callee.cusId = cusId;
        callee.userTicket = userTicket;
        return callee;
    }

    @Test
    public void theCloudDecidesWhichRouterATunnelReaches() throws Exception {
        AccountServer cloud = AccountServer.start();
        try {
            AiHomeEngine.instance.powerOn(RuntimeEnvironment.getApplication());
            AiHomeEngine.instance.tunnelPowerOn("Android_HomeRouter_");
            AppGlobalNatnlInstance natnl = AppGlobalNatnlInstance.instance;
            // no service area known yet: the lookup asks for one, and the profile list goes there
            NatnlConfig.sgWebServer = "";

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

    @Test
    public void aSetupAfterAFailedOneHandsTheLibraryEachServerOnceOverVerifiedTls() {
        AiHomeEngine.instance.powerOn(RuntimeEnvironment.getApplication());
        AiHomeEngine.instance.tunnelPowerOn("Android_HomeRouter_");
        try {
            HashMap<String, String> login = new HashMap<>();
            login.put("deviceid", "aae-0420");
            login.put("deviceticket", "dt-1");
            login.put("relayinfo", "relay1.global.example:5061");
            login.put("stuninfo", "stun1.global.example:3478");
            login.put("turninfo", "turn1.global.example:3478");
            assertEquals(0, AppGlobalNatnlInstance.instance.helper.initConfig(login));

            // the tunnel started again while the library is up: a login without a device ticket
            // is refused, the next one counts
            AiHomeEngine.instance.tunnelPowerOn("Android_HomeRouter_");
            NatnlHelper helper = AppGlobalNatnlInstance.instance.helper;
            login.remove("deviceticket");
            assertEquals(-1, helper.initConfig(login));
            login.put("deviceticket", "dt-2");
            assertEquals(0, helper.initConfig(login));
            assertArrayEquals(new String[] {"relay1.global.example:5061"}, NatnlHelper.natConfig.sip_srv);
            assertArrayEquals(new String[] {"stun1.global.example:3478"}, NatnlHelper.natConfig.stun_srv);
            assertArrayEquals(new String[] {"turn1.global.example:3478"}, NatnlHelper.natConfig.turn_srv);
            assertEquals(1, NatnlHelper.natConfig.use_tls);
            assertEquals(1, NatnlHelper.natConfig.verify_server);
        } finally {
            AiHomeEngine.instance.tunnelPowerOff();
        }
    }

    @Test
    public void aMissingTunnelLibraryIsLoggedNotThrown() {
        NatNativeAPI api = new NatNativeAPI() {
            {
                CurrentLib = "natnl-0.0.0";
            }
        };
        api.LoadAndroidNatLib();
        api.LoadAndroidNatLib("natnl");
        api.LoadAndroidNatLib("natnl-0.0.0");
        api.LoadAppletLib("/nonexistent/libnatnl.so");
    }
}
