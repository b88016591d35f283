/*
 * Robolectric tests of remote sign-in through a cloud account when the companion app hands over a
 * router. Setup starts the AccountServer, stores the EULA agreement, marks the network as
 * validated with internet and registers AccountProfiles under the companion's provider authority.
 * Each test builds MainActivity2 from a companion intent and polls until the engine connects or a
 * toast appears. Teardown destroys the activity before stopping the account server.
 */
package com.teltario.asusinstantguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.teltario.cloud.AccountServer;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Remote access through the cloud account (J26): the companion app hands over a router bound to a
 * cloud account, the router is not on this LAN, and the cloud account servers' stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    AccountServer cloud;
    ActivityController<MainActivity2> controller;

    @Before
    public void agreedWithCloud() throws Exception {
        cloud = AccountServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // As MainActivity2Test.j1 shows, a stored version of 1.0 takes launch past the EULA screen
        // and straight into the hand-over.
        context.getSharedPreferences("MainActivity", 0).edit().putFloat("app_eula_version", 1.0f).commit();
        RoutersTest.withInternet(context);
        Robolectric.setupContentProvider(AccountProfiles.class, "com.teltario.aihome.contentprovider");
    }

    @After
    public void close() throws Exception {
        // controller is used without a null check, so every test must build an activity before it
        // ends.
        controller.pause().stop().destroy();
        cloud.stop();
    }

    // The companion app's profile of the router with the cloud account it is bound to; the
    // router's LAN name is not one of this LAN
    public static class AccountProfiles extends RoutersTest.CompanionProfiles {
        /**
         * Static so the wrong-credentials test can swap it for one run. The field outlives each
         * test, so that test restores it in a finally block.
         */
        static String refreshTicket = "rt-3c9e51";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are named only c0 to c24, so a reader can rely on nothing but each
            // value's position. The 25 row values below must keep their order.
            String[] columns = new String[25];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = "c" + i;
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            // The customer id sits at index 20 and refreshTicket at index 21. j26 later expects
            // that customer id on both the engine's account and the router.
            cursor.addRow(new Object[] {1, "RT-TX100", "admin", "router-pass", RoutersTest.ROUTER_MAC, "HomeNet", "router.home.test", 1, 8443,
                    "", "", "", "0", "", 8443, "", "aae-0420", "GOOGLE", "owner@mail.test", "Owner", "cus-7001", refreshTicket,
                    "", "5f0c2a9d", ""});
            return cursor;
        }
    }

    // Runs the main looper while the account calls, the tunnel and the router's worker go on
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time, which lets worker and network threads progress,
        // then advances the main looper by 500 ms so delayed posts run. 300 rounds allow about 15
        // s of wall time and 150 s of looper time before the final assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void j26_accountSignsInToTheRouterThroughTheTunnel() throws Exception {
        controller = Robolectric.buildActivity(MainActivity2.class, RoutersTest.fromCompanion(RoutersTest.ROUTER_MAC)).setup();
        AiHomeEngine engine = controller.get().engine;
        waitFor(() -> "Connected".equals(engine.currentDevice.connectionState));
        ASDevice router = engine.currentDevice;
        assertEquals("Tunnel", router.connectionType);
        assertEquals("cus-7001", engine.account.dmCusId);
        assertEquals("cus-7001", router.dmCusId);
        assertFalse(engine.account.dmUserTicket.isEmpty());
        assertTrue(engine.account.mUpdateDevicesComplete);
        assertEquals("RT-TX100", router.modelName);

        // started again from the launcher, with the account and the router saved
        controller.pause().stop().destroy();
        Context context = RuntimeEnvironment.getApplication();
        // A launcher intent carries no IG_MAC extra, so this second connection comes from what the
        // app kept, not from a hand-over.
        controller = Robolectric.buildActivity(MainActivity2.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        AiHomeEngine again = controller.get().engine;
        waitFor(() -> "Connected".equals(again.currentDevice.connectionState));
        assertEquals("Tunnel", again.currentDevice.connectionType);
        assertEquals("cus-7001", again.account.dmCusId);
    }

    @Test
    public void j26_wrongAccountCredentialsShowTheError() throws Exception {
        // The test expects the account server to refuse this value and the app to show
        // cloud_login_failed_msg.
        AccountProfiles.refreshTicket = "rt-000000";
        try {
            controller = Robolectric.buildActivity(MainActivity2.class, RoutersTest.fromCompanion(RoutersTest.ROUTER_MAC)).setup();
            MainActivity2 activity = controller.get();
            // The toast text is compared with the string from the activity's resources, so the
            // wait holds under any locale.
            waitFor(() -> activity.getString(R.string.cloud_login_failed_msg).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.engine.isAccountSignedIn());
        } finally {
            // Restored even when an assertion fails, since later tests in the same JVM read the
            // same static field.
            AccountProfiles.refreshTicket = "rt-3c9e51";
        }
    }
}
