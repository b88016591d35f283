package com.teltario.asusinstantguard;

import android.view.View;

class AboutFragment$1 implements View.OnClickListener {
    public final AboutFragment fragment;

    public AboutFragment$1(AboutFragment paramAboutFragment) {
        this.fragment = paramAboutFragment;
    }

    @Override
    public final void onClick(View view) {
        // The toolbar's back arrow acts like the system back key.
        this.fragment.mainActivity.onBackPressed();
    }
}
