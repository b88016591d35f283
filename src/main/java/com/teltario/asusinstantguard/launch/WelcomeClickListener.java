/*
 * Handles the welcome screen's two buttons. Action type 0 routes by state: without the router app
 * it goes to the connect-to-router guide. With saved profiles it either hands the single supported
 * profile straight to returnProfileResult or opens RouterProfileListFragment, and with none it
 * also goes to the connect guide. Any other action type opens the guest-profile guide.
 */
package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int actionType;
    public final WelcomeFragment fragment;

    public WelcomeClickListener(WelcomeFragment welcomeFragment, int i) {
        this.actionType = i;
        this.fragment = welcomeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                if (!this.fragment.activity.isRouterAppInstalled()) {
                    this.fragment.activity.goNextFragment(GuideConnectToRouterFragment.newInstance(), GuideConnectToRouterFragment.class.getName());
                    return;
                } else if (this.fragment.hasProfiles) {
                    if (this.fragment.supportedProfiles.size() != 1) {
                        LaunchMainActivity launchMainActivity = this.fragment.activity;
                        Fragment routerProfileListFragment = new RouterProfileListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("section_number", 1);
                        routerProfileListFragment.setArguments(bundle);
                        launchMainActivity.goNextFragment(routerProfileListFragment, RouterProfileListFragment.class.getName());
                        return;
                    }
                    // Reached only with exactly one supported profile, so size() - 1 is index 0.
                    this.fragment.activity.returnProfileResult((RouterProfile) this.fragment.supportedProfiles.get(this.fragment.supportedProfiles.size() - 1));
                    return;
                } else {
                    this.fragment.activity.goNextFragment(GuideConnectToRouterFragment.newInstance(), GuideConnectToRouterFragment.class.getName());
                    return;
                }
            default:
                LaunchMainActivity launchMainActivity2 = this.fragment.activity;
                Fragment guideGuestProfileFragment = new GuideGuestProfileFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("section_number", 1);
                guideGuestProfileFragment.setArguments(bundle2);
                launchMainActivity2.goNextFragment(guideGuestProfileFragment, GuideGuestProfileFragment.class.getName());
                return;
        }
    }
}
