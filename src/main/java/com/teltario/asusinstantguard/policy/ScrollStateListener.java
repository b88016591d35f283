/*
 * Watches scrolling of a PolicyFragment's scroll view. Once the view can no longer scroll down, it
 * hides the body hint and reveals the bottom group if showBottomButton is set. If scrollRequired
 * is set, it enables decline, and enables agree only when showBottomButton is false. It
 * complements the one-shot layout listener in PolicyFragment, which covers content that fits
 * without scrolling.
 */
package com.teltario.asusinstantguard.policy;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollStateListener implements ViewTreeObserver.OnScrollChangedListener {
    public final PolicyFragment fragment;
    public ScrollStateListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged() {
        // A false result means the bottom has been reached; nothing is disabled again if the user
        // later scrolls back up.
        if (!fragment.binding.scrollView.canScrollVertically(1)) {
            fragment.binding.bodyText.setVisibility(View.GONE);
            if (fragment.showBottomButton) {
                fragment.binding.policyGroup.setVisibility(View.VISIBLE);
            }
            if (fragment.scrollRequired) {
                fragment.binding.declineButton.setEnabled(true);
                if (!fragment.showBottomButton) {
                    fragment.binding.agreeButton.setEnabled(true);
                }
            }
        }
        fragment.binding.scrollView.canScrollVertically(-1);
    }
}
