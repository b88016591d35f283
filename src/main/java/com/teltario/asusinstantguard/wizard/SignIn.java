/*
 * Keeps one process-wide sign-in coordinator that listens to the shared engine. When the fetching
 * commit finishes, it either reports failure or adopts the fetched device as the engine's current
 * router. Nothing here sets device or commit; onEvent acts only once commit is set and has reached
 * status 2, and it marks status 3 so the result is handled once. On result 1, the device goes to
 * the end of routerList, is flagged as signed in and runs a fixed series of device calls. The list
 * is then saved and every registered SignInCallback hears of success. Any other result only sends
 * failure. Both fields are cleared afterward.
 */
package com.teltario.asusinstantguard.wizard;

import android.content.Context;
import android.util.Log;

import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import java.util.HashSet;
import java.util.Iterator;

public class SignIn {

    public static SignIn instance;
    public AiHomeEngine engine;
    public ASDevice device; //fetched device
    public ASCommit commit; //fetching commit
    public HashSet callbacks;

    public static SignIn getInstance(Context context) {
        if (instance == null) {
            synchronized (SignIn.class) {
                if (instance == null) {
                    SignIn signIn = new SignIn();
                    context.getApplicationContext();
                    signIn.engine = AiHomeEngine.instance;
                    signIn.callbacks = new HashSet();
                    // Added once, when the singleton is built, and not removed in this class, so
                    // it keeps receiving engine events.
                    signIn.engine.addCallback(signIn.callback);
                    instance = signIn;
                }
            }
        }

        return instance;
    }

    public final void registerCallback(SignInCallback cb) {
        // A HashSet keeps one entry per callback, so registering the same object twice still needs
        // only one unregister.
        callbacks.add(cb);
        Log.d("k99", "SignIn wizard - register callback : " + callbacks.size());
    }

    public final void unregisterCallback(SignInCallback cb) {
        callbacks.remove(cb);
        Log.d("k99", "SignIn wizard - unregister callback : " + callbacks.size());
    }

    public AiHomeEngine.Callback callback = new AiHomeEngine.Callback() {
        @Override
        public final void onEvent() {
            Iterator it;

            if (commit != null && commit.status == 2) {
                commit.status = 3;
                // Any result other than 1, including 0 or a negative code, counts as failure.
                if (commit.result != 1) {
                    Log.d("InstantGuard", "Sign in failed.");
                    it = callbacks.iterator();
                    while (it.hasNext()) {
                        SignInCallback cb = (SignInCallback) it.next();
                        cb.onSignInFailed();
                    }
                } else {
                    Log.d("InstantGuard", "Sign in success.");
                    engine.currentDevice = device;
                    // Removing and then adding moves the device to the end of routerList. remove
                    // matches by equals, so an older entry equal to this device is replaced by
                    // this object.
                    engine.routerList.remove(engine.currentDevice);
                    engine.routerList.add(engine.currentDevice);
                    engine.currentDevice.signedIn = true;
                    // A device already in bind state "2" skips bindAccount, and a setupStep of 2
                    // skips refreshStatus below.
                    if (!engine.currentDevice.accountBindState.equals("2")) {
                        engine.currentDevice.bindAccount();
                    }
                    if (engine.currentDevice.setupStep != 2) {
                        engine.currentDevice.refreshStatus();
                    }
                    engine.currentDevice.syncSettings();
                    engine.currentDevice.loadDeviceInfo();
                    engine.currentDevice.startMonitor();
                    engine.currentDevice.updateState();
                    engine.currentDevice.fetchConfig();
                    engine.currentDevice.checkVersion();
                    engine.saveRouterList();

                    it = callbacks.iterator();
                    while (it.hasNext()) {
                        SignInCallback cb = (SignInCallback) it.next();
                        cb.onSignInSucceeded();
                    }
                }
                // Both are cleared whether sign-in succeeded or failed, so later events do nothing
                // until a new commit is set.
                device = null;
                commit = null;
            }
        }
    };

    public interface SignInCallback {
        void onSignInSucceeded();

        void onSignInFailed();

        void onSignInReset();
    }
}
