/*
 * Lists where the unstable connection shows up, from all WiFi and single bands through WAN to the
 * CAP and RE node options, and stores the pick as unstableConnection in the shared
 * feedbackSummary. After a choice it pops the back stack to the entry named after
 * FeedbackProblemDescFragment, which removes this list along with anything above that entry. The
 * toolbar back arrow goes back without recording a choice. It uses the same layout as the timing
 * list.
 */
package com.teltario.asusinstantguard.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.teltario.asusinstantguard.R;

import java.util.ArrayList;

public class FeedbackWifiWanFragment extends FeedbackMoreOptionFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.device_location_setup;
    }

    @Override
    public final void loadItems() {
        items = new ArrayList<>();
        // Order matters because the adapter position indexes this list; for example position 0 is
        // "All WiFi" and position 6 is "WAN".
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_all_wifi, "All WiFi"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_2_4ghz, "2.4GHz"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_5ghz, "5GHz"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_5ghz_1, "5GHz-1"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_5ghz_2, "5GHz-2"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_6ghz, "6GHz"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_wan, "WAN"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_both_wifi_wan, "Both WiFi and WAN"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_not_sure, "I am not sure"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_issue_main_router, "Issue with CAP"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_issue_nodes, "Issue with RE node(s)"));
    }

    @Override
    public final void onItemClick(int position) {
        // Stops the root view from handling key events once a choice is made.
        View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(false);
            view.setOnKeyListener(null);
        }

        // Overwrites any earlier answer, and feedbackSummary must already exist; choosing a
        // problem type resets this field to null.
        FeedbackFragment.feedbackSummary.unstableConnection = (FeedbackFragment.FeedbackItem) items.get(position);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            // Flag 0 removes only the entries above the one named after
            // FeedbackProblemDescFragment; the pop is skipped if the fragment is already detached.
            fragmentActivity.getSupportFragmentManager().popBackStack(FeedbackProblemDescFragment.class.getName(), 0);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the inherited hostActivity because this class keeps no FeedbackMainActivity
                // reference of its own.
                hostActivity.onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.feedback_wifi_or_wan));
    }
}
