/*
 * Click handler for toolbar views, chosen by variant: 0 opens the manual sign-in screen on the
 * back stack, and any other value opens the activity's navigation drawer.
 */
package com.teltario.asusinstantguard;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int variant;
    public final MainActivity2 activity;

    public ToolbarClickListener(MainActivity2 activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ManualSignInFragment manualSignInFragment = ManualSignInFragment.newInstance();
                manualSignInFragment.signInSubject = this.activity.signInSubject;
                // Registering before the commit means the fragment already observes the shared
                // sign-in subject when it is shown; Back pops it off and returns to the screen it
                // replaced.
                manualSignInFragment.signInSubject.register(manualSignInFragment);
                FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(org.strongswan.android.R.id.container, manualSignInFragment, ManualSignInFragment.class.getName());
                transaction.addToBackStack(ManualSignInFragment.class.getName());
                transaction.commit();
                return;
            default:
                // drawerLayout must already be set on the activity, or this throws
                // NullPointerException.
                this.activity.drawerLayout.open();
                return;
        }
    }
}
