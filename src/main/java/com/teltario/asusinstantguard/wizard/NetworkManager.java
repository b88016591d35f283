/*
 * Watches connectivity in two ways: as a broadcast receiver for CONNECTIVITY_ACTION, and through a
 * NetworkCallback built in the constructor. Also offers a check for validated internet on the
 * active network. netId starts at "-1". Each onAvailable for a network whose string differs calls
 * onNetworkChanged on every NetworkStateCallback in callbacks, then records the new id. No method
 * here adds to callbacks or registers the receiver or networkCallback with the system. onReceive
 * and the other callback methods only log.
 */
package com.teltario.asusinstantguard.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;

public class NetworkManager extends BroadcastReceiver {

    public final Context context;
    /**
     * String form of the last network passed to onAvailable; "-1" before any network has been
     * seen.
     */
    public String netId;
    /**
     * A raw set: onAvailable casts each element to NetworkStateCallback, so any other type stored
     * here throws ClassCastException there.
     */
    public final HashSet callbacks;

    public final boolean hasValidatedInternet() {
        // getSystemService(Class) and getActiveNetwork both need API level 23 or later.
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = activeNetwork != null
                                                    ? connectivityManager.getNetworkCapabilities(activeNetwork)
                                                    : null;
            // True only when the active network has both INTERNET and VALIDATED. A network that
            // has INTERNET but is not yet validated gives false, and so does having no active
            // network.
            return capabilities != null && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        }
        return false;
    }

    public final ConnectivityManager.NetworkCallback networkCallback;


    public NetworkManager(Context context) {
        Log.d("IGNetwork", "NetworkManager init!");
        this.context = context;
        netId = "-1";
        callbacks = new HashSet();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public final void onAvailable(Network network) {
                Log.d("IGNetwork", "onAvailable : "+ network);

                // Uses the constructor's context parameter, which is the same object stored in the
                // context field.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        Log.d("IGNetwork", "Capabilities : " + capabilities.toString());
                        Log.d("IGNetwork", "hasNetwork : " + capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                        Log.d("IGNetwork", "hasValidatedNetwork : " + capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                        Log.d("IGNetwork", "hasTransport wifi: " + capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                        Log.d("IGNetwork", "hasTransport cellular: " + capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
                    }
                }

                // Example: with netId "-1", onAvailable for network "100" calls every callback and
                // stores "100". Another onAvailable for "100" then notifies no one.
                if (!netId.equals(network.toString())) {
                    // Adding to or removing from callbacks inside onNetworkChanged would make this
                    // iterator throw ConcurrentModificationException.
                    Iterator it = callbacks.iterator();
                    while (it.hasNext()) {
                        NetworkStateCallback callback = (NetworkStateCallback) it.next();
                        callback.onNetworkChanged();
                    }
                    Log.d("IGNetwork", "NetId changing!");
                    // Stored after the callbacks run, so they still see the previous netId.
                    netId = network.toString();
                }

                Log.d("IGNetwork", "mNetId : " + netId);
            }

            @Override
            public final void onUnavailable() {
                super.onUnavailable();

                Log.d("IGNetwork", "onUnavailable");
            }

            @Override
            public final void onLost(Network network) {
                // netId is not reset here, so the same network coming back later does not count as
                // a change.
                Log.d("IGNetwork", "onLost : "+ network);
            }

            @Override
            public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);

                Log.d("IGNetwork", "onCapabilitiesChanged : "+ network);
                Log.d("IGNetwork", "networkCapabilities : "+ networkCapabilities);

                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    Log.d("IGNetwork", "hasCapability: NET_CAPABILITY_INTERNET");
                }
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    Log.d("IGNetwork", "hasCapability: NET_CAPABILITY_VALIDATED");
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.d("IGNetwork", "hasTransport: TRANSPORT_WIFI");
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Log.d("IGNetwork", "hasTransport: TRANSPORT_CELLULAR");
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    Log.d("IGNetwork", "hasTransport: TRANSPORT_VPN");
                }

            }
        };
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Log.d("IGNetwork", "onReceive");

            // Reads this.context rather than the context handed to onReceive.
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    String typeName = info.getTypeName();
                    Log.d("IGNetwork", "net type : " + info.isConnected());
                    Log.d("IGNetwork", "net type : " + typeName);
                }
            }
        }
    }

    /**
     * Called from onAvailable with no arguments, so a listener that needs details must look them
     * up itself, for example through hasValidatedInternet.
     */
    public interface NetworkStateCallback {
        void onNetworkChanged();
    }
}
