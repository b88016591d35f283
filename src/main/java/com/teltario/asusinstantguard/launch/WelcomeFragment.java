/*
 * Welcome screen that reads the activity's profile list into hasProfiles and supportedProfiles,
 * which WelcomeClickListener uses to choose the next screen. The next button starts enabled only
 * when the router app is absent or profiles are already loaded. collectRouterProfiles runs at once
 * in the loaded case and again five seconds after the view is created, and each run enables the
 * button.
 */
package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.LinkedList;
import java.util.List;

import org.strongswan.android.R;

public class WelcomeFragment extends LaunchBaseFragment {

    public LinkedList supportedProfiles;

    public boolean hasProfiles;

    public Button nextButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportedProfiles = new LinkedList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_launch_welcome, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton = view.findViewById(R.id.next_button);
        nextButton.setEnabled(!activity.isRouterAppInstalled() || activity.profilesLoaded);
        if (activity.profilesLoaded) {
            collectRouterProfiles();
        }
        nextButton.setOnClickListener(new WelcomeClickListener(this, 0));
        Button skipFind = view.findViewById(R.id.skip_find);
        skipFind.setOnClickListener(new WelcomeClickListener(this, 1));
        // Runs regardless of profilesLoaded, so after 5000 ms the button is enabled even if
        // loading has not finished. WelcomeClickListener then works from whatever the list holds
        // at that moment.
        view.postDelayed(this::collectRouterProfiles, 5000);
    }

    /**
     * hasProfiles counts all profiles, including unsupported ones, while supportedProfiles is
     * refilled with only the supported ones, in order.
     */
    public final void collectRouterProfiles() {
        List<RouterProfile> profiles = activity.profileList;
        hasProfiles = !profiles.isEmpty();

        supportedProfiles.clear();
        for (RouterProfile profile : profiles) {
            if (profile.supported) {
                supportedProfiles.offer(profile);
            }
        }

        nextButton.setEnabled(true);
    }
}
