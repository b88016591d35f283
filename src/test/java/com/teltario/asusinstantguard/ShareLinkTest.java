package com.teltario.asusinstantguard;

import static com.teltario.asusinstantguard.MainActivity2Test.pick;
import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.teltario.asusinstantguard.wizard.ShareLinkFeature;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;
import com.valvibex.DUTUtil.DUTUtil;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

/** Guest invitations with the router and VPN stand-ins: join from a link (J14), share a link (J15). */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    ActivityController<MainActivity2> controller;
    MainActivity2 activity;

    // The app on home with the stand-in's router added from the menu, which signs in to it; Share
    // is tapped as soon as home shows it signed in
    @Before
    public void signedInRouter() throws Exception {
        controller = VpnConnectTest.launchAndAddRouter(RuntimeEnvironment.getApplication());
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    // Runs the main looper and the workers until the condition holds (the WAN access task waits 11 s)
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    Intent nextStarted(String action) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && action.equals(next[0].getAction()));
        return next[0];
    }

    @Test
    public void j15_shareTurnsOnWanAccessAndSendsTheLink() throws Exception {
        pick(activity.toolbar, R.id.share);
        shadowOf(Looper.getMainLooper()).idle();
        // web access from WAN is off: the user lets the app turn it on, then sharing goes on
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        FragmentManager fragments = activity.getSupportFragmentManager();
        waitFor(() -> fragments.findFragmentByTag("ShareMessageEditFragment") != null);
        assertEquals("1", VpnConnectTest.router("get", "misc_http_x"));
        ShareMessageEditFragment edit = (ShareMessageEditFragment) fragments.findFragmentByTag("ShareMessageEditFragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.shareLink.contains("ig.html?domain="));
        tap(edit.getView().findViewById(R.id.share_message_send));
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + edit.shareLink));
        // on the router's own port, which the app keeps for its next sign-in
        assertEquals(8444, Uri.parse(edit.shareLink).getPort());
        assertEquals(8444, AiHomeEngine.instance.currentDevice.port);
    }

    @Test
    public void j15_portForwardedLinkKeepsTheRoutersTicket() throws Exception {
        // a router whose ticket has the Base64 characters '+', '/' and '=', escaped in its link
        ASDevice router = new ASDevice();
        router.dutUtil = new DUTUtil() {
            @Override
            public int RT_getVPNServ_IGShareLink(StringBuilder out) {
                out.append("{\"statusCode\":\"200\",\"slink\":\"https://home.example:8443/ig.html?domain=aG9tZTo4NDQz&ticket=ab%2Bc%2Fd%3D%3D\"}");
                return 0;
            }
        };
        router.connectionState = "Connected";
        router.featureLevel = 3;
        router.igIsUsingPortForwarding = true;
        router.igRootApDdnsHostName = "home.example";
        router.igRootApHttpsPort = 8444;
        Uri link = Uri.parse((String) ShareLinkFeature.createShareLinkFuture(router).get(10, TimeUnit.SECONDS));
        assertEquals("ab+c/d==", link.getQueryParameter("ticket"));
        assertEquals("aG9tZTo4NDQz", link.getQueryParameter("remoteid"));
    }

    @Test
    public void j14_deepLinkJoinsAsGuestAndConnects() throws Exception {
        // a link made with port forwarding keeps the router's port
        AiHomeEngine.instance.currentDevice.igIsUsingPortForwarding = true;
        AiHomeEngine.instance.currentDevice.igRootApDdnsHostName = "127.0.0.1";
        AiHomeEngine.instance.currentDevice.igRootApHttpsPort = 8444;
        String shared = (String) ShareLinkFeature.createShareLinkFuture(AiHomeEngine.instance.currentDevice).get(10, TimeUnit.SECONDS);
        assertEquals(8444, Uri.parse(shared).getPort());
        Uri link = Uri.parse(shared.replaceFirst("^https", "asusinstantguard"));
        // tapped while the app is open: Android hands it to the one MainActivity2 (singleTask)
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().resolveActivity(view, 0).activityInfo.launchMode);
        controller.newIntent(view);
        // strongSwan's control activity, which the system would start
        Robolectric.buildActivity(VpnProfileControlActivity.class, nextStarted(VpnProfileControlActivity.START_PROFILE)).setup();
        GuestProfile guest = activity.guestProfiles.getFirst();
        assertTrue(activity.mProfileList.contains(guest));
        waitFor(() -> activity.vpnService != null && activity.vpnService.getState() == VpnStateService.State.CONNECTED);
        assertEquals(guest.vpnProfileUuid, activity.vpnService.getProfile().getUUID().toString());
        // home shows the guest's router and its tunnel
        assertEquals("RT-TX100", RoutersTest.home(activity).deviceNameText.getText().toString());
        assertEquals(activity.getString(R.string.connected), RoutersTest.home(activity).statusText.getText().toString());
        // the router's guest list has the new guest
        java.lang.reflect.Field guests = Class.forName("com.valvibex.DUTUtil.Router").getDeclaredField("guests");
        guests.setAccessible(true);
        assertEquals(1, ((JSONObject) guests.get(null)).length());

        // the app goes on: its router signs in again from its drawer row
        ASDevice router = RoutersTest.router(activity);
        RoutersTest.click(activity, router, 0);
        waitFor(() -> activity.signInFeature == null);
        assertEquals(router, activity.engine.currentDevice);
        assertEquals("Connected", router.connectionState);

        // a ticket the router can't decode shows the failure dialog; the guest stays stored
        controller.pause().stop().destroy();
        link = Uri.parse(link.toString().replaceFirst("ticket=.*", "ticket=x"));
        controller = Robolectric.buildActivity(MainActivity2.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        activity = controller.get();
        assertEquals(1, activity.guestProfiles.size());
        assertEquals(activity.getString(R.string.enable_fail_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
