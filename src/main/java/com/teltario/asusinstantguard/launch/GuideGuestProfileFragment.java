/*
 * Shows the guest profile guide screen and gives its two option layouts, the QR code one and the
 * DDNS one, their click handlers.
 */
package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.strongswan.android.R;

public class GuideGuestProfileFragment extends LaunchBaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_launch_guide_guest_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Both layouts use the same listener class, told apart only by the integer 0 or 1.
        view.findViewById(R.id.guest_profile_qr_code_layout).setOnClickListener(new GuestProfileClickListener(this, 0));
        view.findViewById(R.id.guest_profile_ddns_layout).setOnClickListener(new GuestProfileClickListener(this, 1));
    }
}
