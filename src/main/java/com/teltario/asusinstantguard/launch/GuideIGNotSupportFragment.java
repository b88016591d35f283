package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.strongswan.android.R;

/**
 * The launch step shown for a router without Instant Guard support.
 */
public class GuideIGNotSupportFragment extends LaunchBaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_launch_guide_ig_not_support, container, false);
    }
}
