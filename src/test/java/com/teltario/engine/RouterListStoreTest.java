/*
 * Checks that a router and the account survive a save and reload through the engine's shared
 * preferences. The test sets the engine's prefs, encryptMethod, routerlistEnabled and deviceUuid
 * by hand, without calling powerOn. It then fills one router and an account, saves both and clears
 * the in-memory lists. It reloads the router list and compares every field, and reads the account
 * back as raw JSON from the "account" preference.
 */
package com.teltario.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The router list and the account, saved by the engine and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterListStoreTest
{
    @Test
    public void savedRouterListLoadsBackWithItsFieldsAndTheAccount() throws Exception
    {
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        engine.encryptMethod = "";
        engine.routerlistEnabled = true;
        engine.deviceUuid = "install";

        // The MAC given here is the one the loaded router must carry in macAddress.
        ASDevice router = engine.createDeviceObject("04:42:1A:00:11:20");
        router.productId = "RT-AX88U";
        router.nickname = "Home";
        router.hostname = "192.168.50.1";
        router.port = 8443;
        router.protocol = "https";
        router.username = "admin";
        router.password = "secret";
        router.remoteConnectionEnabled = true;
        router.remoteConnectionHostname = "home.example";
        router.routerAccessToken = "access";
        router.routerRefreshToken = "refresh";
        router.vpnServIpsecCertInfo = "{\"cert\":\"1\"}";
        router.dmCusId = "cus1";
        router.subscribedFirebaseTopics.add("router_04:42:1A:00:11:20");
        engine.routerList.add(router);
        engine.account = new ASAccount();
        engine.account.dmCusId = "cus1";
        engine.account.oAuthType = "google";
        engine.account.awsIotCertTimestamp = 42L;

        engine.saveRouterList();
        engine.accountSave();
        // Both lists are cleared, so whatever loadRouterList returns can only come from the saved
        // preferences.
        engine.routerList.clear();
        engine.deviceList.clear();
        engine.loadRouterList();

        assertEquals(1, engine.routerList.size());
        ASDevice loaded = (ASDevice) engine.routerList.get(0);
        // loadRouterList builds new ASDevice objects instead of reusing the saved ones.
        assertNotSame(router, loaded);
        assertEquals("04:42:1A:00:11:20", loaded.macAddress);
        assertEquals("RT-AX88U", loaded.productId);
        assertEquals("Home", loaded.nickname);
        // The saved hostname, port and protocol come back as connectHost, connectPort and
        // connectScheme. Here the protocol "https" is read back as scheme 1.
        assertEquals("192.168.50.1", loaded.connectHost);
        assertEquals(8443, loaded.connectPort);
        assertEquals(1, loaded.connectScheme);
        assertEquals("admin", loaded.username);
        assertEquals("secret", loaded.password);
        assertTrue(loaded.remoteConnectionEnabled);
        assertEquals("home.example", loaded.remoteConnectionHostname);
        assertEquals("access", loaded.routerAccessToken);
        assertEquals("refresh", loaded.routerRefreshToken);
        assertEquals("{\"cert\":\"1\"}", loaded.vpnServIpsecCertInfo);
        assertEquals("cus1", loaded.dmCusId);
        assertEquals("router_04:42:1A:00:11:20", loaded.subscribedFirebaseTopics.get(0));

        // The account is stored as a single JSON string, and its key names (DMCusId, OAuthType,
        // AWSIOTCertTimestamp) differ in case from the Java fields.
        JSONObject account = new JSONObject(engine.prefs.getString("account", ""));
        assertEquals("cus1", account.getString("DMCusId"));
        assertEquals("google", account.getString("OAuthType"));
        // The timestamp is stored as a JSON number, so it reads back with getLong.
        assertEquals(42L, account.getLong("AWSIOTCertTimestamp"));
    }
}
