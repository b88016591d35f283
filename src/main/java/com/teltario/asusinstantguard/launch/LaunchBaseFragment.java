/*
 * Gives launch screens a typed handle to their host LaunchMainActivity, set when the context is
 * attached and cleared on detach.
 */
package com.teltario.asusinstantguard.launch;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.teltario.asusinstantguard.BaseFragment;

public class LaunchBaseFragment extends BaseFragment
{
    public LaunchMainActivity activity;

    @Override
    public void attachContext(Context context)
    {
        hostActivity = (FragmentActivity) context;
        // Any host other than LaunchMainActivity makes this cast throw.
        activity = (LaunchMainActivity) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        activity = null;
    }
}
