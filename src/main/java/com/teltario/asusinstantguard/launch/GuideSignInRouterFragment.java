/*
 * Shows the step asking the user to sign in to the router through the router app. The icon depends
 * on whether the activity already held any profiles when this fragment was created. The
 * description names the router app in both of its placeholders, and the button is handled by
 * DialogActionClickListener with action 2. Like the install screen, it binds views by hand and
 * keeps the activity's Back key off while its view exists.
 */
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

import com.teltario.asusinstantguard.R;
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

        // Read once at creation from the activity's list, so a later profile reload does not
        // change the icon of this instance.
        hasProfiles = !activity.profileList.isEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_launch_guide_sign_in_router, container, false);

        // Bind the required child views; the id of the first missing one is reported.
        int id = R.id.guide_icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.guide_icon);
        if (icon != null)
        {
            id = R.id.guide_text;
            TextView description = (TextView) ViewBindings.findChildViewById(view, R.id.guide_text);
            if (description != null)
            {
                id = R.id.guide_button;
                Button signInButton = (Button) ViewBindings.findChildViewById(view, R.id.guide_button);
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

        // While this is false, onBackPressed in the activity returns at once without popping or
        // finishing.
        activity.backPressEnabled = false;

        if (hasProfiles)
        {
            binding.icon.setImageResource(R.drawable.ic_guide_sign_in_router);
        }
        else
        {
            binding.icon.setImageResource(R.drawable.ic_guide_no_profile);
        }

        binding.signInButton.setOnClickListener(new DialogActionClickListener(this, 2));

        // %1$@ and %2$@ are positional placeholders in the string resource. Both are replaced by
        // the router app's name as plain text.
        String desc = getString(R.string.guide_sign_in_router_desc).
                replace("%1$@", getString(R.string.router_app_name));
        desc = desc.replace("%2$@", getString(R.string.router_app_name));
        binding.description.setText(desc);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        activity.backPressEnabled = true;
    }
}
