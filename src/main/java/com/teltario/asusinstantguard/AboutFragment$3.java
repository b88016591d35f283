package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

class AboutFragment$3 implements View.OnClickListener {
    public final AboutFragment fragment;

    public AboutFragment$3(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Opens the language list in the container with section_number set to 1. Its class name is
        // used both as the tag and as the name.
        Fragment fragment2 = new LanguageListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", 1);
        fragment2.setArguments(args);
        FragmentTransaction fragTrans = this.fragment.hostActivity.getSupportFragmentManager().beginTransaction();
        fragTrans.replace(org.strongswan.android.R.id.container, fragment2, LanguageListFragment.class.getName());
        fragTrans.addToBackStack(LanguageListFragment.class.getName());
        fragTrans.commit();
    }
}
