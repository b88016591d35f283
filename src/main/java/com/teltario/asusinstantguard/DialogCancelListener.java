/*
 * Reacts to a dialog being cancelled on behalf of an observer chosen by kind. Kinds 0, 1 and 2 all
 * cast the observer to HomeFragment2 and call its onCancel. Any other kind treats it as a
 * MainActivity2.EventObserver, shows the activity's snackbar and clears the activity's
 * authFailedDialogShown flag.
 */
package com.teltario.asusinstantguard;

import android.content.DialogInterface;

import com.teltario.asusinstantguard.subject.Observer;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * The concrete type must match the kind passed in, because onCancel casts it without checking.
     */
    public final Observer observer;
    public final int kind;

    public DialogCancelListener(Observer owner, int kind) {
        this.kind = kind;
        observer = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                ((HomeFragment2) observer).onCancel();
                break;
            }

            case 1: {
                ((HomeFragment2) observer).onCancel();
                break;
            }

            case 2: {
                HomeFragment2 homeFragment = (HomeFragment2) observer;
                homeFragment.onCancel();
                break;
            }

            default: {
                MainActivity2 mainActivity2 = ((MainActivity2.EventObserver) observer).activity;
                mainActivity2.showSnackbar();
                // The flag is cleared after the snackbar, so the activity no longer records the
                // auth-failed dialog as showing once it is cancelled.
                mainActivity2.authFailedDialogShown = false;
            }
        }
    }
}
