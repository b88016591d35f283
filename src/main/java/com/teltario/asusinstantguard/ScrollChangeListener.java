/*
 * Watches a policy scroll view and unlocks the next step once the user reaches the bottom. Kind 0
 * (AppEULAFragment) reveals the policy group and hides the body text. Any other kind
 * (PrivacyPolicyLegacyFragment) hides the body text and enables both the decline and agree
 * buttons.
 */
package com.teltario.asusinstantguard;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final Fragment owner;
    public final int kind;

    public ScrollChangeListener(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (kind) {
            case 0: {
                AppEULAFragment hostFragment = (AppEULAFragment) this.owner;
                // canScrollVertically(1) is false when no further downward scroll is possible,
                // that is, at the bottom. This runs on every scroll event, so the changes are
                // reapplied while at the bottom, and repeating them changes nothing.
                if (!hostFragment.policyBinding.scrollView.canScrollVertically(1)) {
                    hostFragment.policyBinding.policyGroup.setVisibility(View.VISIBLE);
                    hostFragment.policyBinding.bodyText.setVisibility(View.GONE);
                }
                break;
            }

            default: {
                PrivacyPolicyLegacyFragment owner = (PrivacyPolicyLegacyFragment) this.owner;
                if (!owner.policyBinding.scrollView.canScrollVertically(1)) {
                    owner.policyBinding.bodyText.setVisibility(View.GONE);
                    owner.policyBinding.declineButton.setEnabled(true);
                    owner.policyBinding.agreeButton.setEnabled(true);
                }
            }
        }
    }
}
