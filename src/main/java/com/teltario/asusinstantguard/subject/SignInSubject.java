/*
 * Tracks a sign-in state string and sends each change to registered observers; register and remove
 * guard the shared observer set with lock, and setState notifies from a copy of that set.
 */
package com.teltario.asusinstantguard.subject;

import android.util.Log;

import java.util.HashSet;

public class SignInSubject implements Subject {
    public final Object lock = new Object();
    public String signInState;
    public final HashSet observers;

    public SignInSubject() {
        this.signInState = "";
        this.observers = new HashSet();
    }

    public final void register(Observer observer) {
        Log.d("k99", "SignInSubject - register : " + observer.toString());
        synchronized (this.lock) {
            this.observers.add(observer);
        }
    }

    public final void remove(Observer observer) {
        Log.d("k99", "SignInSubject - remove : " + observer.toString());
        synchronized (this.lock) {
            this.observers.remove(observer);
        }
    }

    public final void setState(String state) {
        Log.d("k99", "SignInSubject - setState : ".concat(state));
        this.signInState = state;
        // Notify observer.
        HashSet observerSet;
        synchronized (this.lock) {
            // Copying under the lock and then iterating the copy lets an observer register or
            // remove itself during a callback without a ConcurrentModificationException, and no
            // callback runs while the lock is held.
            observerSet = new HashSet(this.observers);
        }
        for (Object observer : observerSet) {
            Log.d("k99", "SignInSubject - notifyObserver : " + observer.toString());
            Log.d("k99", "SignInSubject - notifyObserver mSignInState: ".concat(this.signInState));
            ((Observer) observer).onStateChanged(this.signInState, "");
        }
    }
}
