package com.teltario.asusinstantguard;

import android.view.View;
import android.widget.Toast;

import com.teltario.engine.AiHomeEngine;

class AboutFragment$2 implements View.OnClickListener {
    public final AboutFragment fragment;

    public AboutFragment$2(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Taps count only while beta mode is off. The 18th tap shows a hint and the 20th asks to
        // enable developer mode. The dialog resets the count to 0.
        if (!AiHomeEngine.instance.appBetaMode) {
            this.fragment.devClickCount++;
            if (this.fragment.devClickCount == 18) {
                Toast.makeText(this.fragment.hostActivity, "Click two more to enable developer option feature", Toast.LENGTH_SHORT).show();
                return;
            } else if (this.fragment.devClickCount == 20) {
                AboutFragment.showDeveloperOptionDialog(this.fragment, true);
                return;
            } else {
                return;
            }
        }
    }
}
