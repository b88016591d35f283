/*
 * Tests for the feedback path. The first launches MainActivity2 with a known router, the app EULA
 * agreed and the developer-mode flag set, taps the drawer's e-mail item and checks that the
 * chooser wraps a multi-file send whose attachment is the archive at engine.feedbackZipPath,
 * holding the connection log. The second calls LogUtils.compressLog on a folder that does not
 * exist and expects it to report failure.
 */
package com.teltario.asusinstantguard.wizard;

import static com.teltario.asusinstantguard.MainActivity2Test.openDrawer;
import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.teltario.asusinstantguard.MainActivity2;
import com.teltario.engine.AiHomeEngine;
import com.teltario.engine.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: in developer mode, e-mail feedback saves the app's log and opens the mail chooser with it attached. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest
{
    @Test
    public void emailFeedbackOpensChooserWithTheLog() throws Exception
    {
        // a router the launch flow added, the EULA agreed and developer mode turned on in About
        Context app = RuntimeEnvironment.getApplication();
        AiHomeEngine engine = AiHomeEngine.instance;
        engine.powerOff();
        // The router entry is added while the engine is on, then it is turned off so the
        // activity's launch powers it on with that entry.
        engine.powerOn(app);
        engine.routerList.add(engine.createDeviceObject("04:42:1A:00:11:20"));
        engine.powerOff();
        app.getSharedPreferences("MainActivity", 0).edit().putFloat("app_eula_version", 1.0f)
                .putBoolean("isAppBetaMode", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, launch).setup().get();

        openDrawer(activity);
        tap(activity.mEmailItem);
        Intent chooser = null;
        // Up to 50 rounds of 100 ms real sleep and 1 s of looper time; any started activity that
        // is not a chooser is dropped so the loop keeps waiting for the chooser.
        for (int i = 0; i < 50 && chooser == null; i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()))
            {
                chooser = null;
            }
        }
        assertNotNull(chooser);
        // The chooser carries the actual send intent in EXTRA_INTENT; its EXTRA_STREAM list holds
        // the attachment URIs.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // the one attachment is the archive the engine made of the app's log
        assertEquals("app_log.zip", files.get(0).getLastPathSegment());
        // Opens the archive file itself and checks its first entry is the connection log.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(engine.feedbackZipPath)))
        {
            assertEquals("app_connection_log.txt", zip.getNextEntry().getName());
        }
    }

    @Test
    public void noLogFolderIsNoArchive()
    {
        // A path in the cache directory that is never created, so there is no log folder to
        // compress.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no_router_dir").getPath();
        // With an empty file list and a missing folder, compressLog must return false rather than
        // write an archive.
        assertFalse(LogUtils.compressLog(missing, missing + "/app_log.zip", new ArrayList()));
    }
}
