/*
 * Gathers connection logs through the shared engine and, once the engine reports that the log
 * commit is finished, opens a share chooser with an email draft and the log archive attached. The
 * constructor registers the callback with the engine, but onEvent does nothing until prepareLogs
 * has stored a commit. prepareLogs lists three log file names, asks the engine to save them and
 * keeps the commit that feedbackTakeLog returns. Each engine event checks that commit for status
 * 2. The first match marks it 3, builds and starts the intent, then drops the commit and
 * unregisters the callback.
 */
package com.teltario.asusinstantguard.wizard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.teltario.engine.ASCommit;
import com.teltario.engine.AiHomeEngine;

import java.io.File;
import java.util.ArrayList;

public class Feedback {

    public final Context context;
    public final AiHomeEngine engine;
    /**
     * Null until prepareLogs stores a commit and again after onEvent handles it; onEvent acts only
     * while it is set.
     */
    public ASCommit commit;

    public Feedback(Context context) {
        this.context = context;
        engine = AiHomeEngine.instance;
        engine.addCallback(callback);
    }

    public final void prepareLogs() {
        // Cleared first so that names from an earlier call do not pile up before the three names
        // are added.
        engine.feedbackFileNames.clear();
        engine.feedbackFileNames.add("app_connection_log.txt");
        engine.feedbackFileNames.add("app_connection_log.txt.1");
        engine.feedbackFileNames.add("app_connection_log.txt.2");
        engine.feedbackSaveLog();
        commit = engine.feedbackTakeLog();
    }

    public final AiHomeEngine.Callback callback = new AiHomeEngine.Callback() {
        @Override
        public final void onEvent() {
            if (commit != null && commit.status == 2) {
                // Moving the status from 2 to 3 before any other work means later events skip this
                // commit.
                commit.status = 3;

                String title = "Android Acme Router feedback from " + Build.MODEL + ' ' + Build.VERSION.RELEASE;
                String body = "Write your feedback\n\n";
                body += "\nApp version: " + engine.appVersion;
                body += "\nMobile brand: " + Build.BRAND;
                body += "\nMobile model: " + Build.MODEL;
                body += "\nMobile version: " + Build.VERSION.RELEASE;

                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"router_feedback@acme.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, body);

                try {
                    ArrayList<Uri> uris = new ArrayList<>();
                    Context applicationContext = context.getApplicationContext();
                    // Only the file named by engine.feedbackZipPath is attached; if it does not
                    // exist, no chooser opens.
                    File logFile = new File(engine.feedbackZipPath);
                    if (logFile.exists()) {
                        // The authority is the package name plus ".fileprovider". Without a
                        // matching provider declared by the app, getUriForFile throws, and the
                        // catch below only logs it.
                        Uri contentUri = FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".fileprovider", logFile);
                        uris.add(contentUri);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        // The read grant lets the app picked in the chooser open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        context.startActivity(Intent.createChooser(intent, "Send Feedback"));
                    }
                } catch (Exception e) {
                    Log.d("InstantGuard", "sendFeedback exception : ", e);
                }

                // Cleared on every outcome, including an exception, so a failed send is not
                // retried on the next event; this one-shot object then stops listening.
                commit = null;
                engine.removeCallback(callback);
            }
        }
    };
}
