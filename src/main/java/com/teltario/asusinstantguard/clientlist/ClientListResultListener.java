/*
 * Reloads the list when ClientDetailFragment reports a finished change: loadClients refills the
 * data, then a full rebind shows it once the adapter exists. The reload happens whatever "onDone"
 * holds.
 */
package com.teltario.asusinstantguard.clientlist;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentResultListener;

class ClientListResultListener implements FragmentResultListener {
    public final ClientListFragment fragment;

    public ClientListResultListener(ClientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        boolean result = bundle.getBoolean("onDone");
        Log.d("k99", "onFragmentResult");
        ClientListFragment f = fragment;
        f.loadClients();
        if (f.adapter != null) {
            f.adapter.notifyDataSetChanged();
        }
    }
}
