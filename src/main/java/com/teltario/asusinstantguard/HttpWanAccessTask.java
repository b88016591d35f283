/*
 * Turns on HTTPS remote access on the current device and reconnects to it over HTTPS as one
 * background step, then reports back on the activity's UI thread. get writes the settings, waits,
 * restarts the device service, waits again, points the device connection at HTTPS on the
 * configured port, signs in again and re-reads the HTTP settings. Any failed step throws
 * RuntimeException and stops the sequence. accept runs after get finishes or fails and hands only
 * the throwable, null on success, to MainActivityTaskRunnable with mode 1.
 */
package com.teltario.asusinstantguard;

import android.util.Log;

import com.teltario.engine.ASCommit;

import java.util.concurrent.TimeUnit;

import java9.util.function.BiConsumer;
import java9.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpWanAccessTask implements Supplier<Boolean>, BiConsumer<Boolean, Throwable> {
    public final MainActivity2$10 hostReference;

    public HttpWanAccessTask(MainActivity2$10 host) {
        hostReference = host;
    }

    @Override
    public Boolean get() {
        final MainActivity2 host = hostReference.activity;
        ASCommit setSettingCommit;
        try {
            setSettingCommit = new ASCommit();
            final JSONObject params = new JSONObject();
            params.put("misc_http_x", "1");
            // http_enable is added only when the cached value is "0"; otherwise only misc_http_x
            // is sent and the device keeps its current value.
            if (host.engine.currentDevice.httpEnable.equals("0")) {
                params.put("http_enable", "2");
            }

            setSettingCommit.commitData = params;
            boolean success = host.engine.currentDevice.applySettings(setSettingCommit);

            if (!success) {
                throw new RuntimeException("setHttpWANAccess exception");
            }
        } catch (JSONException exception) {
            Log.d("AiHome", "MainActivity2 - setHttpWANAccess exception", exception);
            throw new RuntimeException("setHttpWANAccess json exception");
        }

        try {
            // An interrupted wait is only logged, so the sequence goes on without the full pause.
            TimeUnit.SECONDS.sleep(1);
        } catch (InterruptedException exception) {
            Log.d("AiHome", "setHttpWANAccess - sleep exception - 3", exception);
        }

        boolean restarted = host.engine.currentDevice.restartService(new ASCommit());

        if (!restarted) {
            throw new RuntimeException("restartService exception");
        }

        try {
            TimeUnit.SECONDS.sleep(10);
        } catch (InterruptedException exception) {
            Log.d("k99", "setHttpWANAccess - before signIn sleep exception", exception);
        }

        String portText;
        // An empty port falls back to 8443, and so does text that fails to parse: "abc" gives 8443
        // while "4443" gives 4443.
        if (!host.engine.currentDevice.routerHttpWanAccessHttpsPort.isEmpty()) {
            portText = host.engine.currentDevice.routerHttpWanAccessHttpsPort;
        } else {
            portText = "8443";
        }

        int port;
        try {
            port = Integer.parseInt(portText);
        } catch (NumberFormatException e) {
            Log.d("AiHome", "setHttpWANAccess - NumberFormatException ", e);
            port = 8443;
        }

        host.engine.currentDevice.port = port;
        host.engine.currentDevice.protocol = "https";
        // The token is cleared so startConnect signs in afresh on the new protocol and port.
        host.engine.currentDevice.loginToken = "";
        boolean signedIn = host.engine.currentDevice.startConnect(new ASCommit());

        if (!signedIn) {
            throw new RuntimeException("signIn exception");
        }

        boolean settingsRead = host.engine.currentDevice.getHttpSettings(new ASCommit());
        // When the read-back fails, the cached values are set to misc_http_x 1 and http_enable 2,
        // the values this task writes.
        if(!settingsRead) {
            host.engine.currentDevice.miscHttpX = "1";
            host.engine.currentDevice.httpEnable = "2";
        }

        return true;
    }

    @Override
    public void accept(Boolean booleanValue, Throwable throwable) {
        hostReference.activity.runOnUiThread(new MainActivityTaskRunnable(hostReference,1, throwable));
    }
}
