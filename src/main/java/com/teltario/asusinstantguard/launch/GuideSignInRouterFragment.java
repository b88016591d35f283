package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.teltario.asusinstantguard.databinding.FragmentLaunchGuideSignInRouterBinding;
import com.teltario.asusinstantguard.dialog.DialogActionClickListener;

public class GuideSignInRouterFragment extends LaunchBaseFragment
{
    public FragmentLaunchGuideSignInRouterBinding binding;

    public boolean hasProfiles;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read once in onCreate, so the activity must already be attached. Profiles loaded later
        // do not change the icon until the fragment is created again.
        hasProfiles = !activity.profileList.isEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(2131492940, container, false);

        // Bind the required child views; the id of the first missing one is reported.
        int id = 2131296664;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, 2131296664);
        if (icon != null)
        {
            id = 2131296665;
            TextView description = (TextView) ViewBindings.findChildViewById(view, 2131296665);
            if (description != null)
            {
                id = 2131296761;
                Button signInButton = (Button) ViewBindings.findChildViewById(view, 2131296761);
                if (signInButton != null)
                {
                    LinearLayout root = (LinearLayout) view;
                    binding = new FragmentLaunchGuideSignInRouterBinding(root, icon, description, signInButton);
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Back is ignored while this view exists and is turned on again in onDestroyView.
        activity.backPressEnabled = false;

        if (hasProfiles)
        {
            binding.icon.setImageResource(2131230911);
        }
        else
        {
            binding.icon.setImageResource(2131230912);
        }

        // Action code 2 is passed to the shared dialog listener.
        binding.signInButton.setOnClickListener(new DialogActionClickListener(this, 2));

        // Both "%1$@" and "%2$@" are replaced as plain text with the same string.
        String desc = getString(2131887824).
                replace("%1$@", getString(2131886768));
        desc = desc.replace("%2$@", getString(2131886768));
        binding.description.setText(desc);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        activity.backPressEnabled = true;
    }
}
