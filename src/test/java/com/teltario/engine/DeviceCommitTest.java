/*
 * Drives one router through the engine from discovery to a confirmed change, under Robolectric.
 * Each asynchronous step hands back an ASCommit, and await polls it until its status reaches 2.
 * The first test covers a refused and then an accepted login, a read of the VPN server's client
 * list and a new client written through setVpnIgConfig. It also covers the result the engine's
 * callback reports. The second test queues a remote-connection change behind a pause on the
 * worker. Both tests use the shared AiHomeEngine.instance and repeat powerOn and the "RT-" prefix
 * themselves.
 */
package com.teltario.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** A router found by the engine's discovery: sign-in, its info and VPN server config, a change through a commit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCommitTest
{
    // lets the engine's timer and the worker threads run until the commit is done
    private static ASCommit await(ASCommit commit) throws Exception
    {
        // Status below 2 means the commit is still running. There are at most 200 rounds, each of
        // 50 ms of looper time and 50 ms of real time, so a stuck commit fails the assertion below
        // after roughly 10 seconds of wall time.
        for (int i = 0; i < 200 && commit.status < 2; i++)
        {
            // The main looper's clock only moves when the test advances it, so without this the
            // engine's timer tasks never run.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // The real sleep gives the worker threads time to finish, because the looper clock
            // does not drive them.
            Thread.sleep(50);
        }
        assertEquals(2, commit.status);
        return commit;
    }

    @Test
    public void discoveredRouterSignsInLoadsItsVpnServerAndTakesAChange() throws Exception
    {
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.powerOn(RuntimeEnvironment.getApplication());
        engine.networkConnected = true;
        // the model families the main screen lets discovery list
        engine.modelPrefixes.add("RT-");

        // The discovered routers are read from engine.discoveredDevices once the commit ends, not
        // from the commit itself.
        await(engine.deviceDiscover());
        ArrayList found = engine.discoveredDevices;
        assertEquals(1, found.size());
        // discoveredDevices is a raw list, so its elements need a cast.
        ASDevice router = (ASDevice) found.get(0);
        // info read at discovery
        assertEquals("RT-TX100", router.productId);
        assertEquals("3.0.0.6.102_30000", router.firmwareVersion);

        router.protocol = "https";
        router.port = 8443;
        router.username = "admin";
        router.password = "wrong";
        // A refused login ends with result -1, records the reason in loginStatus and raises
        // loginFailCount by one.
        assertEquals(-1, await(router.login()).result);
        assertEquals("Auth failed", router.loginStatus);
        assertEquals(1, router.loginFailCount);

        router.password = "router-pass";
        // A login that succeeds returns 1, and the assertion two lines down shows that it resets
        // loginFailCount to 0.
        assertEquals(1, await(router.login()).result);
        assertEquals("Connected", router.connectionState);
        assertEquals(0, router.loginFailCount);

        assertEquals(1, await(router.getVpnIgConfig()).result);
        // getVpnIgConfig fills igClients, which is keyed by client name.
        assertTrue(router.igClients.containsKey("alice"));
        // the server's pre-shared key, read on its own
        ASCommit psk = new ASCommit();
        // run() is called directly, so the task runs on this thread and psk.response is already
        // set when the call returns.
        new DeviceCommandTask(router, psk, 4).run();
        assertEquals(new JSONObject(router.vpnIgConfigJson).getString("psk"), psk.response);

        // a new VPN client through a commit; the engine's callback sees it end with result 1
        JSONObject config = new JSONObject(router.vpnIgConfigJson);
        // The new client is added to a copy parsed from vpnIgConfigJson, under its name and with
        // passwd, desc, ts and active fields.
        config.getJSONObject("ig_client_list").put("bob", new JSONObject()
                .put("passwd", "bob-pw").put("desc", "Phone").put("ts", "1766000000").put("active", "1"));
        final ASCommit set = await(router.setVpnIgConfig(config));
        // The callback is an anonymous class, so it writes into an array because it can only
        // capture effectively final locals.
        final int[] seen = new int[2];
        engine.addCallback(new AiHomeEngine.Callback()
        {
            @Override
            public void onEvent()
            {
                // Moving the status from 2 to 3 makes later events skip this commit, so its result
                // is recorded only once.
                if (set.status == 2)
                {
                    set.status = 3;
                    seen[0] = 2;
                    seen[1] = set.result;
                }
            }
        });
        // The extra 200 ms of looper time lets the engine raise an event to the callback
        // registered just above.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(2, seen[0]);
        assertEquals(1, seen[1]);

        // the router now has the client
        assertEquals(1, await(router.getVpnIgConfig()).result);
        ASIGVpnClient bob = (ASIGVpnClient) router.igClients.get("bob");
        assertNotNull(bob);
        // The client's passwd field comes back in ASIGVpnClient.password.
        assertEquals("bob-pw", bob.password);
    }

    @Test
    public void remoteConnectionTurnsOnAfterTheQueuedDelay() throws Exception
    {
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.powerOn(RuntimeEnvironment.getApplication());
        engine.networkConnected = true;
        engine.modelPrefixes.add("RT-");
        await(engine.deviceDiscover());
        ASDevice router = (ASDevice) engine.discoveredDevices.get(0);
        router.protocol = "https";
        router.port = 8443;
        router.username = "admin";
        router.password = "router-pass";
        assertEquals(1, await(router.login()).result);

        // as the remote connection dialog retries: a pause on the worker, then the change
        router.setCommitDelay(300L);
        router.processCommits();
        // Queuing alone does not run the change; prepareCommits and processCommits move it into
        // commitList, which the assertion below checks, and start it.
        ASCommit set = router.queueRemoteConnection(new JSONObject().put("enableRemoteConnection", "1"));
        router.prepareCommits();
        router.processCommits();
        assertTrue(router.commitList.contains(set));
        assertEquals(1, await(set).result);
        // The 300 ms delay set above must separate the start of the SleepWorker commit from the
        // end of the change. For example, a start at 1000 and an end at 1350 passes.
        assertTrue(set.endTime - router.actionCommits.get(ASDevice.Action.SleepWorker).startTime >= 300L);

        // The flag is cleared first, so only the read that follows can make it true again.
        router.remoteConnectionEnabled = false;
        await(router.getRemoteConnection());
        assertTrue(router.remoteConnectionEnabled);
    }
}
