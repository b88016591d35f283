/*
 * Records a profile switch and pushes it to observers: setState stores the fixed state
 * PROFILE_SWITCH together with the given profile, then calls each observer's onStateChanged with
 * both values.
 */
package com.teltario.asusinstantguard.subject;

import android.util.Log;

import java.util.HashSet;

public class ProfileSwitchSubject implements Subject {
    public String state;
    public String profile;
    public HashSet observers;

    public final void setState(String profile) {
        // Set/change status.
        Log.d("k99", "ProfileSwitchSubject - setState ");
        this.state = "PROFILE_SWITCH";
        this.profile = profile;
        // Notify observer.
        Log.d("k99", "ProfileSwitchSubject - notifyObserver ");
        for (Object observer : this.observers) {
            ((Observer) observer).onStateChanged(this.state, this.profile);
        }
    }
}
