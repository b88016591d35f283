/*
 * Routes checked-state changes to one of two owners chosen by kind. Kind 0 enables the EULA agree
 * button only while the box is checked. Any other kind shows or hides a manual sign-in screen's
 * port group and dismisses the keyboard.
 */
package com.teltario.asusinstantguard;

import android.view.View;
import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * This is cast according to kind in onCheckedChanged, so it must be an AppEULAFragment for
     * kind 0 and a ManualSignInFeature otherwise.
     */
    public final Object target;
    public final int kind;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                AppEULAFragment owner = (AppEULAFragment) target;
                owner.policyBinding.agreeButton.setEnabled(isChecked);
                break;
            }

            default: {
                ManualSignInFeature owner = (ManualSignInFeature) target;
                int visible = isChecked ? View.VISIBLE : View.GONE;
                owner.portGroup.setVisibility(visible);
                owner.hideKeyboard(buttonView);
            }
        }
    }
}
