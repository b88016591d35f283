package com.teltario.asusinstantguard.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.teltario.engine.AiHomeEngine;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: e-mail feedback saves the app's log and opens the mail chooser with it attached. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest
{
    @Test
    public void emailFeedbackOpensChooserWithTheLog() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a fresh power-on: an earlier test in this JVM may have left the engine on
        AiHomeEngine.instance.powerOff();
        AiHomeEngine.instance.powerOn(activity.getApplicationContext());
        new Feedback(activity).prepareLogs();
        Intent chooser = null;
        for (int i = 0; i < 50 && chooser == null; i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // the one attachment is the archive the engine made of the app's log
        assertEquals("app_log.zip", files.get(0).getLastPathSegment());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(AiHomeEngine.instance.pendingToken)))
        {
            assertEquals("app_connection_log.txt", zip.getNextEntry().getName());
        }
    }
}
