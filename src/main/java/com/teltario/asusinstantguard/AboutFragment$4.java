package com.teltario.asusinstantguard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

class AboutFragment$4 implements View.OnClickListener {
    public final AboutFragment fragment;

    public AboutFragment$4(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment2 = this.fragment;
        // The address is read from a string resource, so each locale can have its own link.
        fragment2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fragment2.getString(R.string.URLs_termsOfService))));
    }
}
