/*
 * Runs one of two observer reactions chosen by mode: 0 retries sign-in on the activity's current
 * device, and any other value pops the top back stack entry of the manual sign-in fragment's
 * activity.
 */
package com.teltario.asusinstantguard;

import com.teltario.asusinstantguard.subject.Observer;

public final class ObserverRunnable implements Runnable{
    public final Observer observer;
    public final int mode;

    public ObserverRunnable(Observer observer, int mode){
        this.mode = mode;
        this.observer = observer;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                // The observer must be of the type the mode expects, or the cast throws
                // ClassCastException.
                MainActivity2 activity = ((MainActivity2.EventObserver) observer).activity;
                activity.tryToSignIn(activity.engine.currentDevice);
                return;
            default:
                ManualSignInFragment fragment = (ManualSignInFragment)observer;
                // Nothing is popped once the fragment is no longer added.
                if (fragment.isAdded()) fragment.activity.getSupportFragmentManager().popBackStack(null, 0);
        }
    }
}
