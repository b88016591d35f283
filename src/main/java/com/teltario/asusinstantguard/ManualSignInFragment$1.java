package com.teltario.asusinstantguard;

import android.view.View;

/**
 * Back arrow in the toolbar; it behaves like the system back key.
 */
class ManualSignInFragment$1 implements View.OnClickListener {
    public final ManualSignInFragment fragment;

    public ManualSignInFragment$1(ManualSignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // activity is set in onAttach and cleared in onDetach, so this relies on a click only
        // arriving while attached.
        fragment.activity.onBackPressed();
    }
}
