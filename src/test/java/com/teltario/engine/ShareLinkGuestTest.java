package com.teltario.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.teltario.asusinstantguard.wizard.ShareLinkFeature;
import com.valvibex.DUTUtil.DUTUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** A guest invited by a share link shows in the router's guest config, and keeps the name it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareLinkGuestTest
{
    private static ASCommit await(ASCommit commit) throws Exception
    {
        // The loop runs at most 200 rounds, each advancing the looper 50 ms and sleeping 50 ms so
        // worker threads can finish; status 2 means done.
        for (int i = 0; i < 200 && commit.status < 2; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(2, commit.status);
        return commit;
    }

    /**
     * This is a linear search by account name, and it returns null when no listed client has that
     * name.
     */
    private static ASIGVpnClient guest(ASDevice router, String name)
    {
        for (ASIGVpnClient client : router.guestClients)
        {
            // equals is called on each client's account, so every listed client is expected to
            // carry a non-null account.
            if (client.account.equals(name))
            {
                return client;
            }
        }
        return null;
    }

    @Test
    public void guestFromShareLinkAppearsAndKeepsItsNewName() throws Exception
    {
        // No discovery runs here; the router is built by hand and only logs in.
        AiHomeEngine.instance.powerOn(RuntimeEnvironment.getApplication());
        ASDevice router = new ASDevice();
        router.hostname = "127.0.0.1";
        router.port = 80;
        router.protocol = "http";
        router.username = "admin";
        router.password = "router-pass";
        assertEquals(1, await(router.login()).result);

        // the invitation, as the share screen gets it
        Uri link = Uri.parse((String) ShareLinkFeature.createShareLinkFuture(router).get(10, TimeUnit.SECONDS));

        // the guest's side, the steps of MainActivity2.handleShareLinkData
        String host = new String(Base64.decode(link.getQueryParameter("domain"), 10), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        // A return value of 0 means the ticket decoded, and the decoded JSON is appended to the
        // builder.
        assertEquals(0, DUTUtil.RT_getVPNServ_DecodeIGShareLink(link.getQueryParameter("ticket"), decoded));
        JSONObject enable = new JSONObject(decoded.toString());
        enable.put("client_desc", "Pixel 7");
        enable.put("connect_timeout_sec", "30");
        // The domain text has the form host:port, and splitting at the colon yields the two fields
        // the enable call needs.
        enable.put("remote_serv_host", host.split(":")[0]);
        enable.put("remote_serv_port", host.split(":")[1]);
        StringBuilder account = new StringBuilder();
        // On success, the builder receives JSON whose "name" field is the new guest's account.
        assertEquals(0, DUTUtil.RT_setVPNServ_EnableIGGuest(enable.toString(), account));
        String name = new JSONObject(account.toString()).getString("name");
        // a link is redeemed once
        assertEquals(DUTUtil.ERR_LINK, DUTUtil.RT_setVPNServ_EnableIGGuest(enable.toString(), new StringBuilder()));

        // The guest config has to be read again after enabling, because guestClients only changes
        // when it is read.
        assertEquals(1, await(router.getVpnIgGuestConfig()).result);
        assertNotNull(guest(router, name));
        // The client_desc given at enable time shows up as the guest's type.
        assertEquals("Pixel 7", guest(router, name).type);

        // renamed as the client detail screen does: a new desc in the guest config
        JSONObject config = new JSONObject(router.vpnIgGuestConfigJson);
        // Guests are keyed by account name in ig_client_list, so the rename only changes that
        // entry's desc.
        config.getJSONObject("ig_client_list").getJSONObject(name).put("desc", "Visitor phone");
        assertEquals(1, await(router.setVpnIgGuestConfig(config)).result);
        // Reading the config again rebuilds guestClients from the router, so the check below sees
        // the stored name rather than the local copy.
        assertEquals(1, await(router.getVpnIgGuestConfig()).result);
        assertEquals("Visitor phone", guest(router, name).type);
    }
}
