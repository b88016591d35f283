/*
 * Robolectric tests for adding, signing in to, switching, unlinking and handing over routers
 * through MainActivity2, against a router served at 127.0.0.1. Setup stores the EULA agreement,
 * saves a second router to the engine's list and marks the network as validated with internet.
 * Teardown resets the router's failure counter by reflection, and its captcha and admin password
 * through VpnConnectTest.router, so lockouts and password changes do not leak between tests.
 * Helpers launch or restart the activity, poll the looper and workers, find the test router by MAC
 * and tap rows in the drawer. CloudAccountTest reuses withInternet, fromCompanion, ROUTER_MAC and
 * CompanionProfiles.
 */
package com.teltario.asusinstantguard;

import static com.teltario.asusinstantguard.MainActivity2Test.pick;
import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.dialog.AddRouterProfileDialog;
import com.teltario.asusinstantguard.dialog.SignInDialog;
import com.teltario.asusinstantguard.dialog.SignInLockDialog;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.wizard.SignInFeature;
import com.teltario.asusinstantguard.wizard.StateManager;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Routers through the main screen (J6-J11), against the router stand-in at 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RoutersTest {
    static final String ROUTER_MAC = "04:D4:C4:10:20:30";
    ActivityController<MainActivity2> controller;

    @Before
    public void agreedWithOneRouter() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit().putFloat("app_eula_version", 1.0f).commit();
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.powerOn(RuntimeEnvironment.getApplication());
        ASDevice other = engine.createDeviceObject("04:42:1A:00:11:20");
        other.hostname = "192.0.2.1";
        other.productId = "RT-TX200";
        engine.routerList.add(other);
        // The router is saved before the engine powers off, so each launch starts with it already
        // listed. j9 therefore counts two routers once one is added.
        engine.saveRouterList();
        engine.powerOff();
        withInternet(RuntimeEnvironment.getApplication());
    }

    // The active network as a validated one with internet
    static void withInternet(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Only the active network gets these capabilities. A query about any other network sees
        // none.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void close() throws Exception {
        // A test may fail before launching, and restart briefly leaves controller null, so the
        // teardown checks it.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        // the stand-in router forgets wrong passwords
        java.lang.reflect.Field failures = Class.forName("com.valvibex.DUTUtil.Router").getDeclaredField("loginFailures");
        failures.setAccessible(true);
        failures.setInt(null, 0);
        // Reset even when a test set these back itself, since a failed assertion can skip that
        // step.
        VpnConnectTest.router("set", "captcha_on", "0");
        VpnConnectTest.router("set", "admin_password", "router-pass");
    }

    MainActivity2 launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        return controller.get();
    }

    MainActivity2 launch() {
        Context context = RuntimeEnvironment.getApplication();
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    MainActivity2 restart() {
        controller.pause().stop().destroy();
        controller = null;
        // The relaunch always uses the launcher intent, whatever intent started the first
        // activity.
        return launch();
    }

    // Lets the router's worker and the engine's timer run until done holds
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms real sleep plus 500 ms of looper time allow about 5 s of wall time
        // and 50 s of posted time, a third of CloudAccountTest's limit.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    static ASDevice router(MainActivity2 activity) {
        // mProfileList also holds headers and guest profiles, so only ASDevice items are compared.
        // null means the router is not listed.
        for (Object item : activity.mProfileList) {
            if (item instanceof ASDevice && ((ASDevice) item).macAddress.equals(ROUTER_MAC)) {
                return (ASDevice) item;
            }
        }
        return null;
    }

    // J9: the menu's add router signs in to host:port with the login and adds it, saved
    AddRouterProfileDialog addRouter(MainActivity2 activity, String password) {
        pick(activity.toolbar, R.id.add_router_profile);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above commits the dialog's transaction, so it can be found by its tag.
        AddRouterProfileDialog dialog = (AddRouterProfileDialog) activity.getSupportFragmentManager().findFragmentByTag("add_router_profile_fragment_tag");
        dialog.hostnameField.setText("127.0.0.1");
        dialog.usernameField.setText("admin");
        dialog.passwordField.setText(password);
        // The tap only starts the sign-in. Callers wait for its outcome themselves.
        tap(dialog.loginButton);
        return dialog;
    }

    MainActivity2 withAddedRouter() throws Exception {
        MainActivity2 activity = launch();
        addRouter(activity, "router-pass");
        // router() turns non-null once the sign-in has succeeded and the drawer list has been
        // rebuilt with the new router.
        waitFor(() -> router(activity) != null);
        return activity;
    }

    @Test
    public void j9_addedRouterSignsInAndStays() throws Exception {
        MainActivity2 activity = withAddedRouter();
        ASDevice added = router(activity);
        assertEquals("Connected", added.connectionState);
        assertEquals(added, activity.engine.currentDevice);
        assertEquals(ROUTER_MAC, StateManager.getInstance().getCurrentProfileKey());
        // home shows it, whichever order the sign-in's observers ran in
        assertEquals("RT-TX100", home(activity).deviceNameText.getText().toString());
        // The name is checked for full alpha with a delta of 0 as well as for its text.
        assertEquals(1.0f, home(activity).deviceNameText.getAlpha(), 0f);

        // J7: after a restart the saved router is the current one and signs in by itself
        MainActivity2 again = restart();
        // The relaunch signs in without any form, so the current device's state alone shows the
        // saved router came back.
        waitFor(() -> "Connected".equals(again.engine.currentDevice.connectionState));
        assertEquals(ROUTER_MAC, again.engine.currentDevice.macAddress);
        // Two entries: the router saved in setup and the one added before the restart.
        assertEquals(2, again.engine.routerList.size());

        // added again by its address: still one entry for it
        addRouter(again, "router-pass");
        // Waiting until the dialog leaves the fragment manager means the second add has finished
        // before the list is counted.
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("add_router_profile_fragment_tag") == null);
        assertEquals(2, again.engine.routerList.size());
    }

    @Test
    public void j9_wrongLoginShowsTheErrorThenHttpSignsIn() throws Exception {
        MainActivity2 activity = launch();
        AddRouterProfileDialog dialog = addRouter(activity, "wrong");
        SignInFeature attempt = dialog.signInFeature;
        // Waits for any error text, then checks it is the wrong-credentials message.
        waitFor(() -> dialog.errorLine1.getText().length() > 0);
        assertEquals(activity.getString(R.string.string_hi_asus_guide_inwrong_credentials), dialog.errorLine1.getText().toString());
        // Only the router saved in setup is listed, so the failed add left no entry.
        assertEquals(1, activity.engine.routerList.size());
        // the failed attempt no longer listens to the engine
        assertFalse(activity.engine.callbacks.contains(attempt.callback));

        // then over HTTP, chosen in the advanced settings
        View advanced = dialog.getView().findViewById(R.id.advanced_setting_switch);
        tap(advanced);
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton http = dialog.getView().findViewById(R.id.radio_http);
        tap(http);
        // Choosing HTTP unchecks the HTTPS radio, so the two act as one choice.
        assertFalse(dialog.httpsRadio.isChecked());
        dialog.passwordField.setText("router-pass");
        tap(dialog.loginButton);
        waitFor(() -> router(activity) != null);
        // The router added over HTTP carries lanProtocolFlag 0.
        assertEquals(0, router(activity).lanProtocolFlag);
    }

    static HomeFragment2 home(MainActivity2 activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(org.strongswan.android.R.id.container);
        // Returns null rather than failing when another fragment is shown, so waitFor can keep
        // polling it.
        return shown instanceof HomeFragment2 ? (HomeFragment2) shown : null;
    }

    @Test
    public void j7_networkChangeSignsInAgain() throws Exception {
        MainActivity2 activity = withAddedRouter();
        // Clearing the state makes the wait below depend on a new sign-in, not on the one
        // withAddedRouter completed.
        activity.engine.currentDevice.connectionState = "";
        // Two onAvailable events arrive back to back for different networks. The wait then needs
        // the router connected and signInFeature null again, so the repeated events must leave no
        // sign-in running.
        activity.mNetworkEventListener.networkCallback.onAvailable(ShadowNetwork.newInstance(1));
        activity.mNetworkEventListener.networkCallback.onAvailable(ShadowNetwork.newInstance(2));
        waitFor(() -> "Connected".equals(activity.engine.currentDevice.connectionState) && activity.signInFeature == null);
        assertEquals(1.0f, home(activity).deviceNameText.getAlpha(), 0f);
    }

    static ManualSignInFeature manualSignIn(MainActivity2 activity) {
        pick(activity.toolbar, R.id.login_with_account);
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in fragment is tagged with its class name, and its feature holds the form's
        // views.
        return ((ManualSignInFragment) activity.getSupportFragmentManager().findFragmentByTag(ManualSignInFragment.class.getName())).feature;
    }

    @Test
    public void j8_captchaSignInShowsHomeThenWrongPasswordsLock() throws Exception {
        MainActivity2 activity = withAddedRouter();
        // the router asks for a captcha: the form shows its text
        VpnConnectTest.router("set", "captcha_on", "1");
        // The captcha is switched on before the form opens, so the form asks for one as it loads.
        ManualSignInFeature signIn = manualSignIn(activity);
        waitFor(() -> signIn.captchaImage.isShown() && signIn.captchaImage.getDrawable() != null);
        Bitmap captcha = ((BitmapDrawable) signIn.captchaImage.getDrawable()).getBitmap();
        int[] pixels = new int[captcha.getWidth() * captcha.getHeight()];
        captcha.getPixels(pixels, 0, captcha.getWidth(), 0, 0, captcha.getWidth(), captcha.getHeight());
        // More than one distinct pixel colour means the image has drawn content rather than a
        // blank fill.
        assertTrue(Arrays.stream(pixels).distinct().count() > 1);
        // The answer is read from the router itself, so the test does not depend on what the image
        // shows.
        signIn.captchaInput.setText((String) VpnConnectTest.router("get", "captcha"));
        signIn.usernameInput.setText("admin");
        signIn.passwordInput.setText("router-pass");
        tap(signIn.signInButton);
        // back home, which shows the router
        waitFor(() -> home(activity) != null && home(activity).isResumed());
        assertEquals("RT-TX100", home(activity).deviceNameText.getText().toString());
        assertEquals(1.0f, home(activity).deviceNameText.getAlpha(), 0f);

        // Turned off so the wrong-password loop below needs no captcha.
        VpnConnectTest.router("set", "captcha_on", "0");
        ManualSignInFeature feature = manualSignIn(activity);
        String cannotSignIn = activity.getString(R.string.title_cannot_sign_in);
        // For attempts 1 to 4 the loop waits for title_cannot_sign_in. Attempt 5 skips that wait,
        // because the lock dialog is expected instead.
        for (int i = 1; i <= 5; i++) {
            feature.usernameInput.setText("admin");
            feature.passwordInput.setText("wrong");
            tap(feature.signInButton);
            if (i < 5) {
                waitFor(() -> cannotSignIn.equals(feature.statusText.getText().toString()));
            }
        }
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sign_in_lock_fragment_tag") instanceof SignInLockDialog);
        // The countdown text must match 00:00 to 00:59, which is below one minute.
        SignInLockDialog lock = (SignInLockDialog) activity.getSupportFragmentManager().findFragmentByTag("sign_in_lock_fragment_tag");
        // from the router's 60 s lock
        assertTrue(lock.countdownText.getText().toString().matches("00:[0-5][0-9]"));
    }

    @Test
    public void j8_signInFormShowsAgainAfterAFailedAttempt() throws Exception {
        MainActivity2 activity = withAddedRouter();
        // the router's password was changed since
        VpnConnectTest.router("set", "admin_password", "changed-pass");
        // the sign-in form, as MainActivity.showSignInDialog shows it
        SignInDialog form = new SignInDialog();
        form.signInSubject = new SignInSubject();
        Bundle args = new Bundle();
        args.putInt("section_number", 1);
        form.setArguments(args);
        // The dialog is shown under the same tag the activity uses for its own sign-in form.
        form.show(activity.getSupportFragmentManager(), "sign_in_fragment_tag");
        shadowOf(Looper.getMainLooper()).idle();
        tap(form.signInButton);
        // The wait ends on any error text. The checks after it need the form visible again, the
        // loading view hidden and the button usable.
        waitFor(() -> form.errorText.getText().length() > 0);
        // the form is back, so the user can try again
        assertTrue(form.mainContent.isShown());
        assertFalse(form.loadingView.isShown());
        assertTrue(form.signInButton.isShown() && form.signInButton.isEnabled());
    }

    // a guest profile next to the routers, as joining by a share link leaves it
    static GuestProfile guest() {
        // The two constructor values make up the profile key joined by a slash, which j10 reads
        // back after its restart.
        GuestProfile.Builder builder = new GuestProfile.Builder("04:AA:BB:00:00:01", "1765000000");
        builder.vpnProfileUuid = "5f0c3a8e-0000-4000-8000-000000000001";
        builder.hostName = "guest.example";
        builder.pid = "RT-TX100";
        builder.extraInfo = "";
        return builder.build();
    }

    static View row(MainActivity2 activity, Object item) {
        RecyclerView list = activity.mNavigationView.findViewById(org.strongswan.android.R.id.recycler_view);
        int position = activity.mProfileList.indexOf(item);
        // Scrolling and idling first lets the row bind, since only bound positions have a view
        // holder. An item missing from the list gives position -1 and no view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(MainActivity2 activity, Object item, int viewId) {
        MainActivity2Test.openDrawer(activity);
        View row = row(activity, item);
        // viewId 0 taps the whole row. Any other id taps that child, such as R.id.action_icon for
        // removal.
        tap(viewId == 0 ? row : row.findViewById(viewId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j10_rowSwitchesTheActiveProfile() throws Exception {
        MainActivity2 activity = withAddedRouter();
        ASDevice other = activity.engine.createDeviceObject("04:42:1A:00:11:20");
        // Tapping the setup router's row makes it the engine's current device and its MAC the
        // current profile key.
        click(activity, other, 0);
        assertEquals(other, activity.engine.currentDevice);
        assertEquals("04:42:1A:00:11:20", StateManager.getInstance().getCurrentProfileKey());

        GuestProfile guest = guest();
        // The guest is put into the activity's list directly, and refreshProfileList rebuilds the
        // drawer list so it gets a row.
        activity.guestProfiles.add(guest);
        activity.refreshProfileList();
        click(activity, guest, 0);
        // currentIdentity becomes 1 while the guest profile is active.
        assertEquals(1, StateManager.getInstance().currentIdentity);
        assertEquals("RT-TX100", home(activity).deviceNameText.getText().toString());

        MainActivity2 again = restart();
        assertEquals(1, StateManager.getInstance().currentIdentity);
        assertEquals("04:AA:BB:00:00:01/1765000000", StateManager.getInstance().getCurrentProfileKey());
        // After the restart the guest is still the current profile, while the engine's current
        // device stays the router chosen before it.
        assertEquals("04:42:1A:00:11:20", again.engine.currentDevice.macAddress);
        // its row keeps its model name, though it is not signed in
        assertEquals("RT-TX200", ((TextView) row(again, again.engine.currentDevice).findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void j11_unlinkRouterAndRemoveGuest() throws Exception {
        MainActivity2 activity = withAddedRouter();
        GuestProfile guest = guest();
        activity.guestProfiles.add(guest);
        activity.refreshProfileList();

        // refused while the guest's VPN is connected
        StateManager.getInstance().connectedVpnUuid = guest.vpnProfileUuid;
        // Earlier dialogs are cleared so the null check below sees only what this tap shows. With
        // the guest's VPN marked connected, no dialog may appear.
        ShadowAlertDialog.reset();
        click(activity, guest, R.id.action_icon);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        StateManager.getInstance().connectedVpnUuid = "";

        click(activity, router(activity), R.id.action_icon);
        // Confirming the unlink removes the added router. The setup router becomes current in both
        // the engine and StateManager.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, router(activity));
        assertEquals("04:42:1A:00:11:20", activity.engine.currentDevice.macAddress);
        assertEquals("04:42:1A:00:11:20", StateManager.getInstance().getCurrentProfileKey());

        click(activity, guest, R.id.action_icon);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mProfileList.contains(guest));

        // After the restart only the setup router is listed and no guest remains, so both removals
        // were stored.
        MainActivity2 again = restart();
        assertEquals(1, again.engine.routerList.size());
        assertTrue(again.guestProfiles.isEmpty());
    }

    // The companion app's router profiles, by the columns the app reads
    public static class CompanionProfiles extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row value lines up with the column names in the array above.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "pid", "username", "password", "mac", "ssid",
                    "hostname", "protocol", "port", "remote", "remote_port", "ddns"});
            cursor.addRow(new Object[] {1, "RT-TX100", "admin", "router-pass", ROUTER_MAC, "HomeNet", "127.0.0.1", 1, 8443, "", "", ""});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries. Type lookups return null and writes change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The two extras mark a hand-over from the router app and name the MAC of the router to open.
     */
    static Intent fromCompanion(String mac) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class);
        intent.putExtra("IS_FROM_ROUTER_APP", true);
        intent.putExtra("IG_MAC", mac);
        return intent;
    }

    @Test
    public void j6_handOverOpensTheMatchingRouter() throws Exception {
        // Registered under the same authority as ASRouterProfile.CONTENT_URI, so the app's profile
        // query reaches this provider.
        Robolectric.setupContentProvider(CompanionProfiles.class, "com.teltario.aihome.contentprovider");
        MainActivity2 activity = launch(fromCompanion(ROUTER_MAC));
        waitFor(() -> "Connected".equals(activity.engine.currentDevice.connectionState));
        assertEquals(ROUTER_MAC, activity.engine.currentDevice.macAddress);
        assertNotNull(router(activity));
        // The first activity is destroyed and earlier dialogs cleared before launching with a MAC
        // no profile lists, so the alert found belongs to this launch.
        controller.pause().stop().destroy();
        ShadowAlertDialog.reset();
        MainActivity2 unknown = launch(fromCompanion("04:00:00:00:00:09"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(unknown.getString(R.string.not_match_profile_info), shadowOf(alert).getMessage().toString());
        // Confirming the mismatch alert finishes the activity.
        tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());
    }
}
