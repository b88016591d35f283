/*
 * Hosts the client list screens and keeps the device data fresh. While resumed it polls the device
 * for the admin and guest VPN configs and the IPsec connection state. It skips all three while
 * engine.setCommitRunning is set and re-posts itself every 5 or 10 seconds. When saved state is
 * restored, it rebuilds the engine setup and the current device from the MAC address stored in
 * onSaveInstanceState. Back presses pop the fragment back stack, and once the stack is empty the
 * activity finishes with RESULT_CANCELED.
 */
package com.teltario.asusinstantguard.clientlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.BaseActivity;
import com.teltario.asusinstantguard.utils.ScreenUtils;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import org.strongswan.android.R;

public class ClientListMainActivity extends BaseActivity {
    public AiHomeEngine engine;
    /**
     * A transaction waiting to be committed on the next onPostResume; it is dropped after that
     * commit.
     */
    public FragmentTransaction pendingTransaction;
    public Handler handler;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    // Polls the VPN configs and IPsec connection state while no set commit is running
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public final void run() {
            // All three gets are held back while a set commit runs, so polled results do not
            // arrive in the middle of a change.
            if (!engine.setCommitRunning) {
                // A get is issued only when no commit exists for the action or its status is 2 or
                // higher. A request with a lower status is therefore not sent again.
                ASCommit commit = engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIGConfig);
                if (commit == null || commit.status >= 2) {
                    engine.currentDevice.getVpnIgConfig();
                }

                commit = engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIGGuestConfig);
                if (commit == null || commit.status >= 2) {
                    engine.currentDevice.getVpnIgGuestConfig();
                }

                commit = engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIPSECConnState);
                if (commit == null || commit.status >= 2) {
                    engine.currentDevice.getVpnIpsecConnState();
                }
            }

            // Re-posted on every run, even when the gets were skipped, so polling keeps going
            // until onPause removes it. slowPolling doubles the delay from 5000 ms to 10000 ms.
            handler.postDelayed(this, engine.currentDevice.slowPolling ? 10000 : 5000);
        }
    };
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String str = "InstantGuard";
        Log.d(str, "ClientListMainActivity - onCreate");
        Log.d("k22", "ClientListMainActivity - onCreate");
        ScreenUtils.applyOrientation(this);
        setContentView(R.layout.activity_clientlist_main);

        handler = new Handler();
        engine = AiHomeEngine.instance;

        // The host fragment is added only on a fresh start. On recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ClientListHostFragment fragment = new ClientListHostFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", 1);
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment, "ClientListHostFragment");
            transaction.commit();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Log.d("k22", "ClientListMainActivity - onRestoreInstanceState");
        // The saved MAC address is the only value read from the bundle; everything else below is
        // set from fixed values.
        String macAddress = savedInstanceState.getString("ASDEVICE_MAC_ADDRESS");
        AiHomeEngine engine = this.engine;
        Context appContext = getApplicationContext();
        engine.isIgApp = true;
        engine.networkIsWifi = true;
        engine.networkConnected = true;
        // The prefix list is cleared before it is filled, so repeated restores do not pile up
        // duplicate entries.
        engine.modelPrefixes.clear();
        engine.modelPrefixes.add("RT-");
        engine.modelPrefixes.add("ZenWiFi");
        engine.modelPrefixes.add("TUF-");
        engine.modelPrefixes.add("CT-");
        engine.modelPrefixes.add("BRT-");
        engine.modelPrefixes.add("GT-");
        engine.modelPrefixes.add("GX-");
        engine.modelPrefixes.add("HIVE");
        engine.modelPrefixes.add("Hive");
        engine.modelPrefixes.add("MAP-");
        engine.modelPrefixes.add("Lyra");
        engine.modelPrefixes.add("LYRA");
        engine.modelPrefixes.add("VOICE");
        engine.modelPrefixes.add("BLUE_CAVE");
        engine.modelPrefixes.add("BLUECAVE");
        engine.modelPrefixes.add("DSL-");
        engine.modelPrefixes.add("CM-");
        engine.modelPrefixes.add("4G-");
        engine.scanReceiverEnabled = false;
        // powerOn runs after the engine flags and prefixes are set, so it sees the values chosen
        // above.
        engine.powerOn(appContext);
        // A device object is created from the saved MAC with empty login fields and the type
        // "Router".
        ASDevice createDevice = this.engine.createDeviceObject(macAddress);
        createDevice.deviceType = "Router";
        createDevice.loginUserName = "";
        createDevice.loginPassword = "";
        createDevice.loginToken = "";
        // Removing before adding puts the device at the end of routerList and avoids a second copy
        // when an equal entry is already there.
        this.engine.routerList.remove(createDevice);
        this.engine.routerList.add(createDevice);
        // The rebuilt device becomes current and its status is reset before any polling runs
        // against it.
        this.engine.currentDevice = createDevice;
        this.engine.saveRouterList();
        this.engine.currentDevice.resetStatus();
        Log.e("k22", "ClientListMainActivity - Router PID: " + createDevice.productId);
        Log.e("k22", "ClientListMainActivity - Router host: " + createDevice.host);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        Log.d("k22", "ClientListMainActivity - onSaveInstanceState");
        // The current device's MAC is what onRestoreInstanceState needs to rebuild it; the router
        // list is saved at the same time.
        savedInstanceState.putString("ASDEVICE_MAC_ADDRESS", engine.currentDevice.macAddress);
        engine.saveRouterList();
    }

    @Override
    public final void onResume() {
        super.onResume();

        Log.d("k22", "ClientListMainActivity - onResume");
        // The engine timer runs only while resumed, and the first poll is posted 500 ms after
        // resume.
        engine.timerPowerOn();
        handler.postDelayed(pollRunnable, 500);
        resumed = true;
    }

    @Override
    public final void onPause() {
        super.onPause();

        Log.d("k22", "ClientListMainActivity - onPause");
        engine.timerPowerOff();
        // Removing the callback stops the self-reposting poll, so no gets are sent while paused.
        handler.removeCallbacks(pollRunnable);
        resumed = false;
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();

        String str = "InstantGuard";
        Log.d(str, " ClientListMainActivity - onPostResume");
        // A transaction held back until the activity is resumed is committed here once, then
        // cleared so it is not committed twice.
        if (pendingTransaction != null) {
            Log.d(str, "mTargetTransaction commit!");
            pendingTransaction.commit();
            pendingTransaction = null;
        }
    }

    @Override
    public final void onBackPressed() {
        String str = "InstantGuard";
        Log.d(str, "ClientListMainActivity - onBackPressed");
        Log.d(str, "Back stack count : " + getSupportFragmentManager().getBackStackEntryCount());
        // With an empty back stack the activity finishes with RESULT_CANCELED; otherwise the top
        // entry is popped at once.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Log.d(str, "ClientListMainActivity - cancelSetupProcess()");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Log.d(str, "Current fragment : " + getSupportFragmentManager().findFragmentById(R.id.container).getTag());
        getSupportFragmentManager().popBackStackImmediate();
    }
}
