/*
 * Base for the client-list screens: attachContext stores the host both as a FragmentActivity and
 * as a ClientListMainActivity, so the context must be a ClientListMainActivity or the cast throws
 * ClassCastException.
 */
package com.teltario.asusinstantguard.clientlist;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.teltario.asusinstantguard.BaseFragment;

public class ClientListBaseFragment extends BaseFragment {
    public ClientListMainActivity activity;

    @Override
    public final void attachContext(Context context) {
        hostActivity = (FragmentActivity) context;
        activity = (ClientListMainActivity) context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Only activity is cleared on detach; hostActivity keeps its reference.
        activity = null;
    }
}
