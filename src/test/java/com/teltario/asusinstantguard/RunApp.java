package com.teltario.asusinstantguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltario.cloud.AccountServer;
import com.teltario.engine.ASDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app from its launcher intent under Robolectric, with nothing but the stand-ins:
 *   mvn -q test-compile exec:java
 * It prints the texts on screen, follows an activity the screen starts for a result (the launch
 * flow, when no router is known yet), agrees to the app EULA through its check box and button
 * when it shows, and writes a PNG of the last screen to the path in the system property
 * runapp.png. With the argument account (-Dexec.args=account) the companion app hands over a
 * router bound to a cloud account instead (CloudAccountTest's profile), the router not on this
 * LAN, with the cloud account servers' stand-in running; it waits for the sign-in.
 */
public class RunApp {
    public static void main(String[] args) {
        if (args.length > 0 && args[0].equals("account")) {
            System.setProperty("runapp.account", "1");
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves its non-daemon main-looper thread running: end the JVM here
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            boolean account = System.getProperty("runapp.account") != null;
            if (account) {
                AccountServer.start();
                RoutersTest.withInternet(context);
                Robolectric.setupContentProvider(CloudAccountTest.AccountProfiles.class, "com.teltario.aihome.contentprovider");
                intent = RoutersTest.fromCompanion(RoutersTest.ROUTER_MAC);
            }
            Activity activity = start(intent);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
            Fragment eula = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("AppEULAFragment");
            if (eula instanceof AppEULAFragment) {
                MainActivity2Test.tap(((AppEULAFragment) eula).policyBinding.checkBox);
                MainActivity2Test.tap(((AppEULAFragment) eula).policyBinding.agreeButton);
                ShadowLooper.idleMainLooper();
                System.out.println("== agreed to the EULA");
                printTexts(activity.getWindow().getDecorView());
            }
            if (account) {
                ASDevice router = ((MainActivity2) activity).engine.currentDevice;
                for (int i = 0; i < 300 && !"Connected".equals(router.connectionState); i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                    router = ((MainActivity2) activity).engine.currentDevice;
                }
                // the sign-in's poll then tells home
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                }
                System.out.println("== " + router.modelName + " " + router.macAddress + ": " + router.connectionState + " (" + router.connectionType + ")");
                printTexts(activity.getWindow().getDecorView());
            }
            File png = new File(System.getProperty("runapp.png", "RunApp.png"));
            png.getParentFile().mkdirs();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        static Activity start(Intent intent) throws Exception {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("== " + type.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            return activity;
        }

        static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
