/*
 * Runs the feedback flow end to end under Robolectric. It signs in to a router found by discovery,
 * agrees to the consent dialog behind drawer Feedback and opens the form, then sends once with an
 * empty email and once filled in, with choices and a photo. Afterwards it checks the toast, the
 * sent dialog, the report in the feedback server outbox and the feedback log the router keeps.
 * Time passes only through run(), which mixes real sleeps with main-looper idling so the engine's
 * timer and worker threads can progress, and await() uses it to wait for an ASCommit. The router
 * set during sign-in is used again at the end to download its feedback log.
 */
package com.teltario.asusinstantguard.feedback;

import static com.teltario.asusinstantguard.MainActivity2Test.openDrawer;
import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.MainActivity2;
import com.teltario.asusinstantguard.MainActivity2Test;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;
import com.valvibex.DUTUtil.DUTUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.strongswan.android.R;

/** J19: drawer Feedback, the consent dialog agreed, then the form sends what was typed and a photo. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest
{
    private FeedbackMainActivity form;
    /**
     * Set during sign-in, and used later only to download the router's feedback log through its
     * DUTUtil.
     */
    private ASDevice router;

    // lets the engine's timer and the worker threads run
    private static void run(int seconds) throws Exception
    {
        // Each round sleeps 50 ms of real time and then moves the looper 250 ms, so run(1) moves
        // the looper 1 s and takes about 200 ms of real time.
        for (int i = 0; i < seconds * 4; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        }
    }

    private static void await(ASCommit commit) throws Exception
    {
        // A status of 2 or more ends the wait; after 100 rounds it returns whether or not the
        // commit finished.
        for (int i = 0; i < 100 && commit.status < 2; i++)
        {
            run(1);
        }
    }

    // the main screen with a router added before; the router found on the network and signed in;
    // then drawer Feedback and its consent dialog agreed
    private void signInAndOpenForm() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        AiHomeEngine engine = AiHomeEngine.instance;
        // The engine is turned off and on again so the known router goes into a freshly loaded
        // list, and then turned off before the activity starts.
        engine.powerOff();
        engine.powerOn(app);
        engine.routerList.add(engine.createDeviceObject("04:42:1A:00:11:20"));
        engine.powerOff();
        // Storing EULA version 1.0 lets the launch go straight to the main screen.
        app.getSharedPreferences("MainActivity", 0).edit().putFloat("app_eula_version", 1.0f).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, launch).setup().get();
        // Discovery needs a network and the "RT-" model prefix; get(0) expects it to find exactly
        // the one router.
        engine.networkConnected = true;
        engine.modelPrefixes.add("RT-");
        await(engine.deviceDiscover());
        router = (ASDevice) engine.discoveredDevices.get(0);
        router.username = "admin";
        router.password = "router-pass";
        // The device becomes current only after its login commit finishes, so the drawer acts on a
        // router that is already signed in.
        await(router.login());
        engine.currentDevice = router;

        openDrawer(main);
        tap(main.mFeedbackItem);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("feedback_eula_fragment_tag");
        // The positive button is looked up inside the dialog's own window, not in the activity.
        tap(consent.getDialog().findViewById(R.id.btn_positive));
        // The form is started for a result; its intent is taken and the form activity is built
        // from it by hand.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        form = Robolectric.buildActivity(FeedbackMainActivity.class, next).setup().get();
    }

    private void pick(int row) throws Exception
    {
        // The looper runs before the tap so the list is filled, and after it so the next page or
        // choice has been applied.
        run(1);
        RecyclerView list = form.findViewById(R.id.recycler_view);
        tap(list.findViewHolderForAdapterPosition(row).itemView);
        run(1);
    }

    private void send(String email)
    {
        ((TextView) form.findViewById(R.id.edit_email)).setText(email);
        ((TextView) form.findViewById(R.id.edit_comment)).setText("VPN drops at night");
        // Sending goes through the toolbar's send item, as a user's tap would.
        MainActivity2Test.pick(form.findViewById(R.id.toolbar), R.id.action_send);
    }

    // the feedback mails the router holds, as its feedback log gives them
    private String routerFeedback() throws Exception
    {
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback_log");
        // The app's threads use this same DUTUtil, so the lock keeps the download from running
        // alongside their calls.
        synchronized (router.dutUtil)
        {
            assertEquals(0, router.dutUtil.RT_getFeedbackLog_Download(log.getPath(), null));
        }
        // Only the first line of the log is returned, the one that starts with "feedback: ".
        return new String(Files.readAllBytes(log.toPath())).split("\n")[0];
    }

    @Test
    public void emptyEmailIsRefusedAndTheFilledFormReachesTheRouter() throws Exception
    {
        signInAndOpenForm();
        // An empty email must give the cannot-send toast and leave the router's feedback empty.
        send("");
        run(10);
        assertEquals(form.getString(R.string.feedback_cant_send), ShadowToast.getTextOfLatestToast());
        assertEquals("feedback: {}", routerFeedback());

        tap(form.findViewById(R.id.row_problem_type));
        pick(0);  // Configuration Issue, then when: Just Now
        pick(0);
        // Back goes from the second choice page to the form.
        form.onBackPressed();
        run(1);
        tap(form.findViewById(R.id.row_problem_description));
        pick(0);  // Instant Guard
        // a photo from the picker, shown in the strip before its add cell
        RecyclerView strip = form.findViewById(R.id.photo_picker_view);
        // Before a photo is added, position 0 is the add cell, so the tap opens the picker.
        tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_image));
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(form.getCacheDir(), "photo.png");
        // An 8 by 8 PNG written to the cache dir is returned to the form as the picker's result.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        run(1);
        // Two cells: the picked photo followed by the add cell.
        assertEquals(2, strip.getChildCount());
        send("user@example.com");
        run(10);

        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.feedback_popup_desc), shadowOf(sent).getMessage().toString());
        // the feedback server got the report, with the router's mode and API level, and the app's
        // log archive, which holds the router's logs with the app's
        Map<String, byte[]> received = DUTUtil.frsOutbox.get(DUTUtil.frsOutbox.size() - 1);
        String report = new String(received.get("xdslissuestracking"));
        assertTrue(report, report.contains("\nAPI Level: 3\n") && report.contains("\nMode: Router Mode"));
        String logs = "";
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(received.get("app_log.zip")));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
        {
            // Each entry name gets a trailing space, so the checks below match whole name endings.
            logs += entry.getName() + " ";
        }
        // The picked PNG appears in the archive as 1.jpg, next to the app's log and the router's
        // system and wireless logs.
        assertTrue(logs, logs.contains("app_connection_log.txt ") && logs.contains("_system_log.txt ")
                && logs.contains("_wireless_log.txt ") && logs.contains("1.jpg "));
        // The prefix is dropped, and the first key of the remaining JSON holds the one mail that
        // was sent.
        JSONObject feedback = new JSONObject(routerFeedback().substring("feedback: ".length()));
        JSONObject mail = feedback.getJSONObject(feedback.keys().next());
        assertEquals("user@example.com", mail.getString("fb_email"));
        assertEquals("VPN drops at night", mail.getString("fb_comment"));
        assertEquals("Configuration Issue", mail.getString("fb_ptype"));
        assertEquals("Instant Guard", mail.getString("fb_pdesc"));
        assertEquals("Just Now", mail.getString("fb_when_occur"));
        // the app's log stays for the next feedback
        assertTrue(new File(AiHomeEngine.instance.logDir, "app_connection_log.txt").isFile());
    }
}
