package com.teltario.asusinstantguard;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens. It keeps the host activity, set through attachContext when the
 * fragment is attached; subclasses override attachContext to keep a typed host as well.
 */
public class BaseFragment extends Fragment {
    public FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    public void attachContext(Context context) {
        hostActivity = (FragmentActivity) context;
    }
}
