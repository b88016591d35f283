/*
 * Handles a button press on dialogs raised by HomeFragment2. Every kind first dismisses the dialog
 * and calls the fragment's onCancel; kinds 0 and 1 stop there. Any other kind then shows the host
 * activity's snackbar when there is no sign-in subject. When there is one, it pushes a
 * ManualSignInFragment that shares that subject onto the back stack.
 */
package com.teltario.asusinstantguard;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment2 homeFragment;
    public final int kind;

    public DialogClickListener(HomeFragment2 owner, int kind) {
        this.kind = kind;
        homeFragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                dialog.dismiss();
                homeFragment.onCancel();
                break;
            }

            case 1: {
                dialog.dismiss();
                homeFragment.onCancel();
                break;
            }

            default: {
                dialog.dismiss();
                homeFragment.onCancel();
                // With no subject there is nothing to hand to a sign-in screen, so the user gets
                // only the snackbar, and only when the host is a MainActivity2.
                if (homeFragment.signInSubject == null) {
                    FragmentActivity activity = homeFragment.hostActivity;
                    if (activity instanceof MainActivity2) {
                        MainActivity2 mainActivity2 = (MainActivity2) activity;
                        mainActivity2.showSnackbar();
                    }
                } else {
                    final ManualSignInFragment signInFragment = ManualSignInFragment.newInstance();
                    // The new fragment gets the same subject reference and registers itself on it
                    // before the transaction commits, so it is already an observer when shown.
                    signInFragment.signInSubject = homeFragment.signInSubject;
                    signInFragment.signInSubject.register(signInFragment);

                    FragmentTransaction t = homeFragment.hostActivity.getSupportFragmentManager().beginTransaction();
                    t.replace(org.strongswan.android.R.id.container, signInFragment, ManualSignInFragment.class.getName());
                    // Adding the transaction to the back stack under the class name lets Back pop
                    // the sign-in fragment and restore the fragment it replaced.
                    t.addToBackStack(ManualSignInFragment.class.getName());
                    t.commit();
                }
            }
        }
    }
}
