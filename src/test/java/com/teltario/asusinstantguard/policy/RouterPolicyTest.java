package com.teltario.asusinstantguard.policy;

import static com.teltario.asusinstantguard.MainActivity2Test.pick;
import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import asus.privacy.tasks.DeviceTaskSupplier;

import com.teltario.asusinstantguard.HomeFragment2;
import com.teltario.asusinstantguard.MainActivity2;
import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.dialog.ASUSEULADialog;
import com.teltario.asusinstantguard.dialog.EnableRemoteConnectionDialog;
import com.teltario.asusinstantguard.utils.VPNHelper;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.ui.VpnProfileControlActivity;

/** The router's privacy policy from home (J24) and its remote connection behind the router EULA (J25). */
// One router stand-in per JVM: J24 starts from its unsigned policy, so it runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class RouterPolicyTest {
    /**
     * Set only by signedInHome, so every test must call it before close() tears the activity down.
     */
    ActivityController<MainActivity2> controller;
    MainActivity2 activity;
    /**
     * The engine's current device after launch, pointed at the local router before login.
     */
    ASDevice router;

    @After
    public void close() {
        // Ends the activity's lifecycle so the next test builds a fresh one on a clean looper.
        controller.pause().stop().destroy();
    }

    /**
     * Each call sleeps 50 ms of real time for the engine's background answers, then runs 100 ms of
     * looper time; the 100-round loops below therefore wait at least 5 seconds of real time before
     * giving up.
     */
    static void idle() throws Exception {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    // The app EULA agreed and the router (the stand-in) with a VPN profile, signed in from home
    void signedInHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE; with app EULA version 1.0 stored, the launch goes past
        // the app EULA.
        app.getSharedPreferences("MainActivity", 0).edit().putFloat("app_eula_version", 1.0f).commit();
        AiHomeEngine engine = AiHomeEngine.instance;
        // a fresh power-on: an earlier test in this JVM may have left the engine on
        engine.powerOff();
        // The profile and router entry are written while the engine is on; it is turned off again
        // so the launched activity is the one that powers it on.
        engine.powerOn(app);
        ASDevice known = engine.createDeviceObject("04:D4:C4:10:20:30");
        // The UUID of this stored profile is copied onto the router entry, and j24 later expects
        // the VPN start intent to carry exactly that ID.
        VpnProfile profile = VPNHelper.createNewVPNProfile("RT-TX100", "home.example", "alice", "alice-pw");
        VpnProfileDataSource profiles = new VpnProfileDataSource(app);
        profiles.open();
        profiles.insertProfile(profile);
        profiles.close();
        known.vpnProfileUuid = profile.getUUID().toString();
        engine.routerList.add(known);
        engine.powerOff();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        activity = controller.get();
        router = engine.currentDevice;
        router.hostname = "127.0.0.1";
        router.port = 8443;
        router.protocol = "https";
        router.username = "admin";
        router.password = "router-pass";
        ASCommit login = router.login();
        // The commit is filled in asynchronously: poll until its status reaches 2 or 100 rounds
        // pass, then require result 1.
        for (int i = 0; i < 100 && login.status < 2; i++) {
            idle();
        }
        assertEquals(1, login.result);
    }

    /**
     * Keys "ASUS_privacy_policy" and "asusEulaValue" have their own getters; any other key, such
     * as "enableRemoteConnection", reads the remote connection reply. A missing key makes
     * getString throw, failing the test.
     */
    String routerSays(String key) throws Exception {
        StringBuilder out = new StringBuilder();
        if (key.equals("ASUS_privacy_policy")) {
            router.dutUtil.RT_get_ASUS_PP(out);
        } else if (key.equals("asusEulaValue")) {
            router.dutUtil.RT_getASUSEULA(out);
        } else {
            router.dutUtil.RT_getRemoteConnection(out);
        }
        return new JSONObject(out.toString()).getString(key);
    }

    // the WAN item, as the policy listener runs it
    EnableRemoteConnectionDialog openRemoteConnection() throws Exception {
        pick(activity.toolbar, R.id.action_wan);
        idle();
        // Returns null if the dialog is not yet added after the single idle.
        return (EnableRemoteConnectionDialog) activity.getSupportFragmentManager().findFragmentByTag("enable_remote_connection_fragment_tag");
    }

    @Test
    public void j24_homeAsksForThePolicyDeclinedThenAgreedAndConnects() throws Exception {
        signedInHome();
        idle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        HomeFragment2 home = (HomeFragment2) fragments.findFragmentById(org.strongswan.android.R.id.container);

        tap(home.connectButton);
        // Poll until the policy fragment is added, at most 100 rounds.
        for (int i = 0; i < 100 && fragments.findFragmentByTag("PrivacyPolicyFragment") == null; i++) {
            idle();
        }
        // every line of the policy shows as text, no link marker or tag
        ViewGroup lines = ((PrivacyPolicyFragment) fragments.findFragmentByTag("PrivacyPolicyFragment")).binding.contentLayout;
        for (int i = 0; i < lines.getChildCount(); i++) {
            // Children that are not TextViews count as empty, so only text lines are checked; the
            // assertion message is the offending line.
            String line = lines.getChildAt(i) instanceof TextView ? ((TextView) lines.getChildAt(i)).getText().toString() : "";
            assertFalse(line, line.contains("[aa]") || line.contains("<a "));
        }
        // Declining must remove the fragment, leave the router's policy at "0" and start no
        // activity, so no VPN start happens.
        tap(((PrivacyPolicyFragment) fragments.findFragmentByTag("PrivacyPolicyFragment")).binding.declineButton);
        idle();
        assertNull(fragments.findFragmentByTag("PrivacyPolicyFragment"));
        assertEquals("0", routerSays("ASUS_privacy_policy"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(home.connectButton);
        for (int i = 0; i < 100 && fragments.findFragmentByTag("PrivacyPolicyFragment") == null; i++) {
            idle();
        }
        tap(((PrivacyPolicyFragment) fragments.findFragmentByTag("PrivacyPolicyFragment")).binding.agreeButton);
        Intent started = null;
        // Poll for the first started activity; it must be the VPN start for this router's profile.
        for (int i = 0; i < 100 && started == null; i++) {
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(VpnProfileControlActivity.START_PROFILE, started.getAction());
        assertEquals(router.vpnProfileUuid, started.getStringExtra(VpnProfileControlActivity.EXTRA_VPN_PROFILE_ID));
        assertEquals("1", routerSays("ASUS_privacy_policy"));
        // the app keeps the version the router was sent
        assertEquals("1", router.asusPpValue);
    }

    @Test
    public void j25_remoteConnectionTurnsOnAfterTheRouterEula() throws Exception {
        signedInHome();
        // a router whose policy is signed and whose EULA is not agreed (agreeing from home agrees to both)
        new DeviceTaskSupplier(router, 0).get();
        // Sets the router's EULA value to "0" through setEula so j25 starts with the EULA not
        // agreed.
        ASCommit eula = new ASCommit();
        eula.commitData = new JSONObject().put("asusEulaValue", "0");
        router.setEula(eula);

        // off, then on: the EULA comes first
        EnableRemoteConnectionDialog remote = openRemoteConnection();
        // The negative button closes the dialog; waiting until it is detached, the remote
        // connection stays "0".
        tap(remote.getView().findViewById(R.id.btn_negative));
        for (int i = 0; i < 100 && remote.isAdded(); i++) {
            idle();
        }
        assertEquals("0", routerSays("enableRemoteConnection"));
        remote = openRemoteConnection();
        // Positive does not turn remote connection on by itself: the router still reports "0" and
        // the ASUS EULA dialog is shown first.
        tap(remote.getView().findViewById(R.id.btn_positive));
        idle();
        assertEquals("0", routerSays("enableRemoteConnection"));
        ASUSEULADialog eulaDialog = (ASUSEULADialog) activity.getSupportFragmentManager().findFragmentByTag("asus_eula_fragment_tag");
        // Accepting the EULA then closes the remote dialog and the router reports both values as
        // "1", matching the device's flag.
        tap(eulaDialog.getView().findViewById(R.id.btnAccept));
        for (int i = 0; i < 100 && remote.isAdded(); i++) {
            idle();
        }
        assertFalse(remote.isAdded());
        assertEquals("1", routerSays("asusEulaValue"));
        assertEquals("1", routerSays("enableRemoteConnection"));
        assertEquals(true, router.remoteConnectionEnabled);
    }
}
