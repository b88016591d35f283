package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.teltario.asusinstantguard.databinding.FragmentLaunchGuideInstallRouterAppBinding;
import com.teltario.asusinstantguard.dialog.DialogActionClickListener;

public class GuideInstallRouterAppFragment extends LaunchBaseFragment
{
    public FragmentLaunchGuideInstallRouterAppBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(2131492939, container, false);

        // Bind the required child views; the id of the first missing one is reported.
        int id = 2131296665;
        TextView title = (TextView) ViewBindings.findChildViewById(view, 2131296665);
        if (title != null)
        {
            id = 2131296761;
            Button installButton = (Button) ViewBindings.findChildViewById(view, 2131296761);
            if (installButton != null)
            {
                LinearLayout root = (LinearLayout) view;
                binding = new FragmentLaunchGuideInstallRouterAppBinding(root, title, installButton);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Back is ignored while this view exists and is turned on again in onDestroyView. Both
        // lines must stay paired.
        activity.backPressEnabled = false;

        String title;
        String base = getString(2131887823);
        String replacement = getString(2131886768);
        // "%@" is swapped as plain text with String.replace, not String.format.
        title = base.replace("%@", replacement);
        binding.title.setText(title);

        // Action code 1 is passed to the shared dialog listener.
        binding.installButton.setOnClickListener(new DialogActionClickListener(this, 1));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        activity.backPressEnabled = true;
    }
}
