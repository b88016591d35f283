/*
 * Shows the step asking the user to install the router app, with a title naming that app and a
 * button handled by DialogActionClickListener with action 1. The view is bound by hand, and a
 * missing child view fails fast in onCreateView. The Back key is switched off on the activity
 * while this view exists.
 */
package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.databinding.FragmentLaunchGuideInstallRouterAppBinding;
import com.teltario.asusinstantguard.dialog.DialogActionClickListener;

public class GuideInstallRouterAppFragment extends LaunchBaseFragment
{
    public FragmentLaunchGuideInstallRouterAppBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_launch_guide_install_router_app, container, false);

        // Bind the required child views; the id of the first missing one is reported.
        int id = R.id.guide_text;
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.guide_text);
        if (title != null)
        {
            id = R.id.guide_button;
            Button installButton = (Button) ViewBindings.findChildViewById(view, R.id.guide_button);
            if (installButton != null)
            {
                // The layout's root must be a LinearLayout, or this cast throws
                // ClassCastException.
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

        activity.backPressEnabled = false;

        String title;
        String base = getString(R.string.guide_install_router_app_title);
        String replacement = getString(R.string.router_app_name);
        // The title string uses a literal %@ placeholder, which is replaced as plain text rather
        // than through String.format.
        title = base.replace("%@", replacement);
        binding.title.setText(title);

        binding.installButton.setOnClickListener(new DialogActionClickListener(this, 1));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Restores the Back key that onViewCreated turned off, whenever this view is destroyed.
        activity.backPressEnabled = true;
    }
}
