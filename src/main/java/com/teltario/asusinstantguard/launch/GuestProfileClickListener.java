/*
 * Reacts to the two buttons of the guest-profile guide: action type 0 opens the guest-profile link
 * string as a VIEW intent, and every other value shares the share-title string as plain text
 * through a system chooser. The fragment supplies both the strings and the startActivity call.
 */
package com.teltario.asusinstantguard.launch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.strongswan.android.R;

public final class GuestProfileClickListener implements View.OnClickListener {
    public final int actionType;
    public final GuideGuestProfileFragment fragment;

    public GuestProfileClickListener(GuideGuestProfileFragment guideGuestProfileFragment, int i) {
        this.actionType = i;
        this.fragment = guideGuestProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.getString(R.string.guest_profile_link))));
                return;
            // Any action type other than 0 lands here, so an unknown value shares rather than
            // doing nothing.
            default:
                GuideGuestProfileFragment guideGuestProfileFragment = this.fragment;
                String string = guideGuestProfileFragment.getString(R.string.share_guest_profile_title);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", string);
                intent.setType("text/plain");
                guideGuestProfileFragment.startActivity(Intent.createChooser(intent, null));
                return;
        }
    }
}
