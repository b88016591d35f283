package com.teltario.asusinstantguard;

import static com.teltario.asusinstantguard.MainActivity2Test.pick;
import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import androidx.fragment.app.FragmentManager;

import com.teltario.asusinstantguard.policy.PrivacyPolicyFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.clientlist.ClientListFragment;
import com.teltario.asusinstantguard.clientlist.ClientListMainActivity;
import com.teltario.asusinstantguard.dialog.AddRouterProfileDialog;
import com.teltario.asusinstantguard.dialog.CAUpdateDialog;
import com.teltario.asusinstantguard.wizard.StateManager;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.AiHomeEngine;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

/** The home screen's VPN with the router and VPN stand-ins: connect and disconnect (J12), CA update (J13). */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectTest {
    ActivityController<MainActivity2> controller;
    MainActivity2 activity;

    static final String DDNS = "home-router.ddns.home.test";

    // The stand-in's router, with its DDNS name, added from the menu, which signs in to it (J9);
    // VPN is tapped as soon as home shows it signed in
    @Before
    public void signedInRouter() throws Exception {
        controller = launchAndAddRouter(RuntimeEnvironment.getApplication());
        activity = controller.get();
    }

    // Starts the app from its launcher, with its EULA agreed, a router known from before and a
    // network with internet, on home, and adds the stand-in's router from the menu, which signs in
    // to it at its https port, not the default one: the user gives that port under the advanced
    // settings. It returns as soon as home shows the router signed in.
    static ActivityController<MainActivity2> launchAndAddRouter(Context context) throws Exception {
        context.getSharedPreferences("MainActivity", 0).edit().putFloat("app_eula_version", 1.0f).commit();
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.powerOn(context);
        engine.routerList.add(engine.createDeviceObject("04:42:1A:00:11:20"));
        engine.saveRouterList();
        engine.powerOff();
        RoutersTest.withInternet(context);
        router("set", "https_port", "8444");

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        MainActivity2 activity = controller.get();
        pick(activity.toolbar, R.id.add_router_profile);
        shadowOf(Looper.getMainLooper()).idle();
        AddRouterProfileDialog dialog = (AddRouterProfileDialog) activity.getSupportFragmentManager().findFragmentByTag("add_router_profile_fragment_tag");
        dialog.hostnameField.setText("127.0.0.1");
        dialog.usernameField.setText("admin");
        dialog.passwordField.setText("router-pass");
        tap(dialog.getView().findViewById(R.id.advanced_setting_switch));
        dialog.portField.setText("8444");
        tap(dialog.loginButton);
        waitFor(() -> engine.currentDevice.macAddress.equals("04:D4:C4:10:20:30") && "Connected".equals(engine.currentDevice.connectionState)
                && RoutersTest.home(activity) != null && RoutersTest.home(activity).deviceNameText.getAlpha() == 1.0f);
        return controller;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    // Runs the main looper, 100 ms at a time as a user who taps at once, and the router's worker
    // until the condition holds
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    HomeFragment2 home() {
        return RoutersTest.home(activity);
    }

    // Reads or sets the router stand-in's state (package-private), as a router's owner would change it
    public static Object router(String method, Object... args) throws Exception {
        Class<?> router = Class.forName("com.valvibex.DUTUtil.Router");
        for (Method m : router.getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void j12_connectAddsThePhoneAccountAndProfileThenDisconnects() throws Exception {
        HomeFragment2 home = home();
        tap(home.connectButton);
        // the router's privacy policy first: the user agrees
        FragmentManager fragments = activity.getSupportFragmentManager();
        waitFor(() -> fragments.findFragmentByTag("PrivacyPolicyFragment") != null);
        tap(((PrivacyPolicyFragment) fragments.findFragmentByTag("PrivacyPolicyFragment")).binding.agreeButton);
        // strongSwan's control activity, which the system would start
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(VpnProfileControlActivity.START_PROFILE, start[0].getAction());
        Robolectric.buildActivity(VpnProfileControlActivity.class, start[0]).setup();
        waitFor(() -> home.state == VpnStateService.State.CONNECTED);
        assertEquals(activity.getString(R.string.connected), home.statusText.getText().toString());

        String phone = StateManager.getInstance().phoneUuid;
        ASDevice router = AiHomeEngine.instance.currentDevice;
        assertTrue(router.vpnIgConfigJson.contains("\"" + phone + "\""));
        VpnProfileDataSource profiles = new VpnProfileDataSource(activity);
        profiles.open();
        VpnProfile profile = profiles.getVpnProfile(router.vpnProfileUuid);
        profiles.close();
        assertEquals(phone, profile.getUsername());
        assertEquals(phone, profile.getPassword());
        assertEquals(DDNS, profile.getGateway());
        assertEquals("RT-TX100-" + DDNS, profile.getName());

        // the router lists the phone online in its client list (J16), opened with its drawer row's router button
        RoutersTest.click(activity, activity.engine.currentDevice, R.id.routerprofile_button);
        controller.pause();
        ActivityController<ClientListMainActivity> list = Robolectric.buildActivity(ClientListMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        controller.stop();
        waitFor(() -> shownOnline(list.get(), phone));
        list.pause();
        controller.restart().resume();
        list.stop().destroy();

        waitFor(() -> home.connectButton.isEnabled());
        tap(home.connectButton);
        waitFor(() -> home.vpnService.getState() == VpnStateService.State.DISABLED);
        assertEquals(activity.getString(R.string.disconnected), home.statusText.getText().toString());
        StringBuilder connections = new StringBuilder();
        router.dutUtil.RT_getVPNServ_IPSECConnState(connections);
        assertFalse(connections.toString().contains(phone));

        // the router's CA renewed from its own page and not imported: the router refuses the phone
        String cert = (String) router("get", "cert");
        router("set", "cert", router("get", "cert_next"));
        waitFor(() -> home.connectButton.isShown() && home.connectButton.isEnabled());
        tap(home.connectButton);
        waitFor(() -> (start[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Robolectric.buildActivity(VpnProfileControlActivity.class, start[0]).setup();
        waitFor(() -> activity.getString(R.string.vpn_error).equals(home.statusText.getText().toString()));
        assertEquals(VpnStateService.ErrorState.PEER_AUTH_FAILED, home.errorState);
        router("set", "cert", cert);
    }

    // Whether the first page of the client list shows the account online
    static boolean shownOnline(ClientListMainActivity list, String account) {
        ClientListFragment page = (ClientListFragment) list.getSupportFragmentManager().findFragmentByTag("f0");
        if (page == null || page.getView() == null) {
            return false;
        }
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < page.clients.size(); i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (row != null && ((ASIGVpnClient) page.clients.get(i)).account.equals(account)) {
                return row.itemView.findViewById(R.id.online_group).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    @Test
    public void j13_pendingCaUpdateImportsTheNewCertificate() throws Exception {
        String next = (String) router("get", "cert_next");
        router("set", "cert_update", "1");
        HomeFragment2 home = home();
        waitFor(() -> home.caSnackbar != null && home.caSnackbar.isShown());
        tap(home.caSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action));
        shadowOf(Looper.getMainLooper()).idle();
        CAUpdateDialog dialog = (CAUpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("ca_update_fragment_tag");
        tap(dialog.positiveButton);
        waitFor(() -> !home.caDialogShowing);

        Certificate renewed = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(next)));
        KeyStore store = KeyStore.getInstance("LocalCertificateStore");
        store.load(null, null);
        boolean imported = false;
        for (String alias : Collections.list(store.aliases())) {
            imported |= renewed.equals(store.getCertificate(alias));
        }
        assertTrue(imported);
    }
}
