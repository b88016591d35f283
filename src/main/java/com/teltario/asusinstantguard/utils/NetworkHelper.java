/*
 * Reports whether the device currently has usable internet, judged by the active network's
 * capabilities.
 */
package com.teltario.asusinstantguard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkHelper {
    /**
     * Returns true only when the active network has both the INTERNET and VALIDATED capabilities.
     * A missing connectivity service, no active network or null capabilities all give false.
     */
    public static boolean hasValidInternet(Context context) {
        ConnectivityManager service = context.getSystemService(ConnectivityManager.class);
        Network activeNetwork;
        NetworkCapabilities networkCapabilities;
        if (service != null && (activeNetwork = service.getActiveNetwork()) != null) {
            networkCapabilities = service.getNetworkCapabilities(activeNetwork);
        } else {
            networkCapabilities = null;
        }
        return (networkCapabilities != null)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

}
