package com.teltario.asusinstantguard.launch;

import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltario.asusinstantguard.MainActivity2;
import com.teltario.asusinstantguard.VpnConnectTest;
import com.teltario.engine.AiHomeEngine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.strongswan.android.R;

/**
 * The onboarding wizard as a new user meets it, with the router stand-in on the network. The test
 * plays the router app's part: its launcher entry and its profile provider.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchWizardTest
{
    static final String MAC = "04:D4:C4:10:20:30";

    /** The router app's profile provider, serving the rows the test puts in. */
    public static class RouterAppProvider extends ContentProvider
    {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "productID", "userName", "userKey",
                    "macAddress", "dutSSID", "dutHostname", "dutProtocol", "dutPort", "igSupported", "isPublicIP",
                    "dutDDNSHostName"});
            for (Object[] row : rows)
            {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    Application app;
    MainActivity2 main;
    Intent wizardIntent;

    @Before
    public void newUser()
    {
        app = RuntimeEnvironment.getApplication();
        AiHomeEngine.instance.powerOff();
        // a fresh process: no router and no discovery left from earlier tests
        AiHomeEngine.instance.routerList.clear();
        AiHomeEngine.instance.commitsByAction.clear();
        RouterAppProvider.rows.clear();
        // the app EULA is agreed; the wizard comes after it
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putFloat("app_eula_version", 1.0f).commit();
    }

    @After
    public void close()
    {
        AiHomeEngine.instance.powerOff();
    }

    /**
     * J2: Welcome, then the connect step finds the stand-in's router and goes on to the install
     * step; its VPN server is off, which the app turns on later, but the router supports it.
     */
    @Test
    public void findsTheRouterAndGoesOnToTheInstallStep() throws Exception
    {
        VpnConnectTest.router("set", "vpn_server", "0");
        LaunchMainActivity wizard = startWizard();
        click(wizard, R.id.next_button);
        findRouter(wizard);
        assertTrue(current(wizard) instanceof GuideInstallRouterAppFragment);
        VpnConnectTest.router("set", "vpn_server", "1");
    }

    /** J3: the install step opens the store page and its reminder reaches AlertReceiver. */
    @Test
    public void installStepOpensTheStoreAndTheReminderReachesTheReceiver() throws Exception
    {
        LaunchMainActivity wizard = startWizard();
        wizard.goNextFragment(new GuideInstallRouterAppFragment(), GuideInstallRouterAppFragment.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        click(wizard, R.id.guide_button);

        ShadowActivity.IntentForResult store = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(1206, store.requestCode);
        assertEquals("market://details?id=com.teltario.aihome", store.intent.getDataString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) wizard.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                "com.teltario.aihome.ig".equals(intent.getAction()) && intent.getBooleanExtra("IS_FROM_IG", false)));
    }

    /**
     * J4: sign in through the router app; of its two authorized profiles the user imports both, the
     * first goes back to the main screen and each router is one entry, by its MAC.
     */
    @Test
    public void signInThroughTheRouterAppReturnsItsProfileToTheMainScreen() throws Exception
    {
        installRouterApp();

        LaunchMainActivity wizard = startWizard();
        waitFor(() -> wizard.profilesLoaded);
        // Welcome reads the loaded profiles after 5 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(wizard, R.id.next_button);
        findRouter(wizard);
        click(wizard, R.id.guide_button);

        ShadowActivity.IntentForResult signIn = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(1205, signIn.requestCode);
        assertEquals("com.teltario.aihome", signIn.intent.getComponent().getPackageName());
        assertTrue(signIn.intent.getBooleanExtra("IG_LAUNCH", false));

        // the router app signed the user in and now serves two authorized profiles
        RouterAppProvider.rows.add(new Object[] {1, "RT-TX100", "admin", "router-pass", MAC, "HomeNet",
                "127.0.0.1", 0, 80, "1", "1", ""});
        RouterAppProvider.rows.add(new Object[] {2, "RT-TX200", "admin", "other-pass", "04:42:1A:00:11:20", "Office",
                "192.0.2.1", 0, 80, "1", "1", ""});
        shadowOf(wizard).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        waitFor(() -> current(wizard) instanceof RouterProfileListFragment);
        click(wizard, R.id.import_button);
        waitFor(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        Intent result = shadowOf(wizard).getResultIntent();
        assertEquals(MAC, result.getStringExtra("IG_MAC"));
        assertEquals("RT-TX100", result.getStringExtra("IG_PID"));
        assertEquals("127.0.0.1", result.getStringExtra("IG_HOSTNAME"));
        assertEquals(80, result.getIntExtra("IG_I_PORT", 0));

        shadowOf(main).receiveResult(wizardIntent, Activity.RESULT_OK, result);
        waitFor(() -> MAC.equals(AiHomeEngine.instance.currentDevice.macAddress));
        assertEquals(2, AiHomeEngine.instance.routerList.size());
        assertTrue(AiHomeEngine.instance.routerList.contains(AiHomeEngine.instance.createDeviceObject("04:42:1A:00:11:20")));
    }

    /** J4: with one authorized profile in the router app, Welcome's next returns it, also after Back to it. */
    @Test
    public void welcomeReturnsTheOneProfileAfterGoingBackToIt() throws Exception
    {
        installRouterApp();
        RouterAppProvider.rows.add(new Object[] {1, "RT-TX100", "admin", "router-pass", MAC, "HomeNet",
                "127.0.0.1", 0, 80, "1", "1", ""});
        LaunchMainActivity wizard = startWizard();
        waitFor(() -> wizard.profilesLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(wizard, R.id.skip_find);
        // Back to Welcome, which reads the profiles again
        wizard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(wizard, R.id.next_button);
        assertTrue(wizard.isFinishing());
        assertEquals(MAC, shadowOf(wizard).getResultIntent().getStringExtra("IG_MAC"));
    }

    /** J5: Welcome's skip opens the guest-profile help; its link opens and its text shares. */
    @Test
    public void guestHelpOpensItsLinkAndSharesItsText()
    {
        LaunchMainActivity wizard = startWizard();
        click(wizard, R.id.skip_find);

        click(wizard, R.id.guest_profile_qr_code_layout);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(wizard.getString(R.string.guest_profile_link), link.getDataString());

        click(wizard, R.id.guest_profile_ddns_layout);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(wizard.getString(R.string.share_guest_profile_title), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The router app is installed: its launcher entry and its profile provider. */
    void installRouterApp()
    {
        ComponentName routerApp = new ComponentName("com.teltario.aihome", "com.teltario.aihome.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(routerApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(routerApp, launcher);
        Robolectric.setupContentProvider(RouterAppProvider.class, "com.teltario.aihome.contentprovider");
    }

    /** Opens the app from its launcher: with no router it starts the wizard for request 422. */
    LaunchMainActivity startWizard()
    {
        main = Robolectric.buildActivity(MainActivity2.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(422, started.requestCode);
        wizardIntent = started.intent;
        LaunchMainActivity wizard = Robolectric.buildActivity(LaunchMainActivity.class, wizardIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return wizard;
    }

    /** Waits on the connect step until the router is found, then goes on. */
    void findRouter(LaunchMainActivity wizard)
    {
        View found = wizard.findViewById(R.id.router_found);
        waitFor(() -> found.getVisibility() == View.VISIBLE);
        assertEquals("Found RT-TX100", ((TextView) found.findViewById(R.id.title)).getText().toString());
        assertFalse(wizard.findViewById(R.id.no_router_found).isShown());
        click(wizard, R.id.guide_connect_to_router_action_btn);
    }

    static void click(Activity activity, int id)
    {
        tap(activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(LaunchMainActivity wizard)
    {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper until the engine's and loaders' answers make the condition true. */
    static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}
