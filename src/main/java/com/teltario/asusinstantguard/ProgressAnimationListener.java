/*
 * Forwards each frame of a float ValueAnimator to HomeFragment2's ripple animation as its
 * progress, so the ripple follows the animator's timing.
 */
package com.teltario.asusinstantguard;

import android.animation.ValueAnimator;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFragment2 homeFragment;

    public ProgressAnimationListener(HomeFragment2 owner) {
        homeFragment = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator built with float values; an int-valued animator would throw
        // ClassCastException here.
        float value = (float) animation.getAnimatedValue();
        homeFragment.rippleAnimation.setProgress(value);
    }
}
