/*
 * Logs connectivity changes and tells the observers of a NetworkSubject when the identity of the
 * available network moves. The constructor only builds LocalNetworkCallback; nothing here
 * registers it or the broadcast receiver with the system. netId starts as the sentinel "Default",
 * and the first onAvailable stores the network's string form without notifying anyone. Each later
 * onAvailable for a different network sets subject.state to "NETWORK_STATE_CHANGED", calls every
 * observer and records the new id. The broadcast receiver and the other callback methods only log.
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

import com.teltario.asusinstantguard.subject.NetworkSubject;
import com.teltario.asusinstantguard.subject.Observer;

import java.util.HashSet;

public class NetworkEventListener {

    public final Context context;
    /**
     * Sentinel until the first onAvailable; after that, the string form of the last network seen
     * there.
     */
    public String netId = "Default";
    /**
     * May stay null, in which case onAvailable still updates netId but notifies no one.
     */
    public NetworkSubject subject;
    public final LocalNetworkCallback networkCallback;

    public NetworkEventListener(Context context) {
        this.context = context;
        networkCallback = new LocalNetworkCallback();
    }

    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d("IGNetwork", "onReceive");
                // getBooleanExtra returns false when the broadcast carries no such extra.
                Log.d("IGNetwork", "EXTRA_NO_CONNECTIVITY : " + intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // With no active network this is null, and nothing further is logged.
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null) {
                        Log.d("IGNetwork", "net extra info : " + info.getExtraInfo());
                        String typeName = info.getTypeName();
                        Log.d("IGNetwork", "net type : " + info.isConnected());
                        Log.d("IGNetwork", "net type : " + typeName);
                    }
                }
            }
        }
    }

    public class LocalNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public final void onAvailable(Network network) {
            Log.d("IGNetwork", "onAvailable : "+ network);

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

            // Example: the first onAvailable for network "100" replaces "Default" with "100", so
            // the check below finds them equal and no one is notified. A later onAvailable for
            // "101" notifies the observers and stores "101".
            if (netId.equals("Default")) {
                Log.d("IGNetwork", "Init NetId");
                netId = network.toString();
            }
            if (!netId.equals(network.toString())) {
                if (subject != null) {
                    subject.state = "NETWORK_STATE_CHANGED";
                    // subject.state is set before the loop so every observer gets the same value.
                    // Adding or removing observers inside onStateChanged would make the HashSet
                    // iterator throw ConcurrentModificationException.
                    for (Observer observer : (HashSet<Observer>) subject.observers) {
                        observer.onStateChanged(subject.state, "");
                    }
                }
                Log.d("IGNetwork", "NetId changing!");
                // Stored after the observers run, so during their callbacks netId still names the
                // previous network.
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
            // netId is left unchanged, so if the same network becomes available again it is not
            // treated as a change.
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
    }
}
