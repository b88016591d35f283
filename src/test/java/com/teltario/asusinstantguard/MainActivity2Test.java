/*
 * Robolectric tests that drive MainActivity2 from its launcher intent through the EULA, About,
 * language and FAQ screens. The Before method puts one router into the shared engine's list, so
 * each launch finds a known router. The helpers tap, pick and openDrawer act only as a user could
 * and fail the test on hidden, disabled or zero-size targets. RoutersTest and CloudAccountTest
 * reuse these helpers. Every test must call launch, because close tears down controller without a
 * null check.
 */
package com.teltario.asusinstantguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app as its launcher starts it: EULA (J1), About (J21), language (J22), FAQ (J23). */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    ActivityController<MainActivity2> controller;

    // A router the launch flow has added: in the router list the engine stores
    @Before
    public void knownRouter() {
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.powerOn(RuntimeEnvironment.getApplication());
        // The entry goes into the shared engine before any activity exists. j1 then expects this
        // MAC at index 1 of the activity's mProfileList.
        engine.routerList.add(engine.createDeviceObject("04:42:1A:00:11:20"));
        engine.powerOff();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    MainActivity2 launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        return controller.get();
    }

    // The agreement that agreeing on the EULA screen stores
    static void agreed() {
        // commit writes synchronously, so the agreement is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit().putFloat("app_eula_version", 1.0f).commit();
    }

    static Fragment shown(MainActivity2 activity) {
        // Idling first runs pending fragment transactions, so the fragment found is the one now in
        // the container.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(org.strongswan.android.R.id.container);
    }

    // A tap as a user makes it: only on a view that is shown, enabled and has a size on screen
    public static void tap(View view) {
        // Robolectric lays out views during setup, so a zero width or height means the view never
        // took space on screen, where no finger could reach it.
        assertTrue("tapped while hidden, disabled or without a size: " + view,
                view.isShown() && view.isEnabled() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    // A toolbar menu item as a user picks it: only while it is visible and enabled
    public static void pick(Toolbar toolbar, int id) {
        MenuItem item = toolbar.getMenu().findItem(id);
        assertTrue("picked while hidden or disabled: " + item, item.isVisible() && item.isEnabled());
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    // The drawer as a user opens it: with the toolbar's navigation button. Robolectric draws no
    // frames to slide it in, so the drawer then opens without the animation.
    public static void openDrawer(MainActivity2 activity) {
        // Every ImageButton child of the toolbar is tapped through tap's checks. Here that is the
        // navigation button.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                tap(activity.toolbar.getChildAt(i));
            }
        }
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String summary(AboutFragment about, int row) {
        // getChildAt indexes laid-out children, which matches list rows only while the rows from
        // the top are on screen.
        return ((TextView) about.settingsList.getChildAt(row).findViewById(R.id.summary)).getText().toString();
    }

    @Test
    public void j1_eulaOnFirstRunThenHome() {
        MainActivity2 activity = launch();
        AppEULAFragment eula = (AppEULAFragment) shown(activity);
        // the EULA fits on screen: its check box shows, and Agree follows the box
        assertFalse(eula.policyBinding.agreeButton.isEnabled());
        // The box starts unchecked. The first tap checks it and the second unchecks it, after
        // which Agree must be disabled again. The third tap checks it, so Agree can be tapped.
        tap(eula.policyBinding.checkBox);
        tap(eula.policyBinding.checkBox);
        assertFalse(eula.policyBinding.agreeButton.isEnabled());
        tap(eula.policyBinding.checkBox);
        tap(eula.policyBinding.agreeButton);
        assertTrue(shown(activity) instanceof HomeFragment2);
        // the drawer lists the known router under its header
        assertEquals("04:42:1A:00:11:20", ((ASDevice) activity.mProfileList.get(1)).macAddress);
        // A delta of 0 asserts exactly 1.0f.
        assertEquals(1.0f, activity.getSharedPreferences("MainActivity", 0).getFloat("app_eula_version", 0f), 0f);

        // Destroys the first activity. The After method then tears down the controller that the
        // relaunch on the next line assigns.
        close();
        assertTrue(shown(launch()) instanceof HomeFragment2);
    }

    @Test
    public void j21_aboutShowsVersionLinksAndDeveloperMode() {
        agreed();
        MainActivity2 activity = launch();
        openDrawer(activity);
        tap(activity.mAboutItem);
        AboutFragment about = (AboutFragment) shown(activity);
        assertEquals("ExampleCorp", summary(about, 0));
        assertEquals("1.0.0.1.26", summary(about, 1));

        tap(about.settingsList.getChildAt(3));
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(activity.getString(R.string.URLs_termsOfService), terms.getDataString());

        // Row 0 is tapped twenty times. The test expects a confirmation dialog afterwards whose
        // positive button turns on isAppBetaMode.
        for (int i = 0; i < 20; i++) {
            tap(about.settingsList.getChildAt(0));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Idling before the tap lets the dialog finish showing. Idling after it runs work the
        // click posts, before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences("MainActivity", 0).getBoolean("isAppBetaMode", false));
    }

    @Test
    public void j22_chosenLanguageIsStoredAndApplied() {
        agreed();
        MainActivity2 activity = launch();
        openDrawer(activity);
        tap(activity.mAboutItem);
        tap(((AboutFragment) shown(activity)).settingsList.getChildAt(2));
        RecyclerView list = shown(activity).getView().findViewById(org.strongswan.android.R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for positions that are not bound, so row 6
        // is scrolled into view and the looper idled first.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(6).itemView); // Deutsch
        // The looper is advanced 750 ms so that work the language choice posts with a delay has
        // run before the stored code and the activity's locale are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(activity).getString("SELECTED_LANGUAGE_CODE", ""));
        assertEquals("de", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void j23_faqOpensTheBrowser() {
        agreed();
        MainActivity2 activity = launch();
        openDrawer(activity);
        tap(activity.mFaqItem);
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // Only the FAQ query marker is checked, not the whole address.
        assertTrue(faq.getDataString().contains("searchType=faq"));
    }
}
