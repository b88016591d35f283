package com.teltario.asusinstantguard;

import android.widget.CompoundButton;

class AboutFragment$7 implements CompoundButton.OnCheckedChangeListener {
    public final AboutFragment fragment;

    public AboutFragment$7(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Every toggle, on or off, goes through the confirmation dialog with the new state.
        AboutFragment.showDeveloperOptionDialog(this.fragment, b);
    }
}
