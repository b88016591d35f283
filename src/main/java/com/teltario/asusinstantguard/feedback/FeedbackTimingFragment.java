/*
 * Lists the choices for when the problem happened and stores the picked one as whenOccur in the
 * shared feedbackSummary. Selecting an item writes the answer, then pops the back stack down to
 * the entry named after FeedbackProblemTypeFragment. The toolbar back arrow leaves without
 * changing the answer.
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

public class FeedbackTimingFragment extends FeedbackMoreOptionFragment
        implements ListOneLineAdapter.OnItemClickListener {

    @Override
    public final int getLayoutId() {
        return R.layout.device_location_setup;
    }

    @Override
    public final void loadItems() {
        items = new ArrayList<>();
        // Values are fixed English labels, and the display text comes from the paired string
        // resource; the problem type screen shows the chosen item's textResId.
        items.add(new FeedbackFragment.FeedbackItem(R.string.just_now, "Just Now"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_when_within_1_hour, "Within 1 hour"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_when_1_3_hours, "1-3 hour(s) ago"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_when_3_12_hours, "3-12 hour(s) ago"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_when_today, "Today"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_when_recently, "Recently"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_when_dont_recall, "I don\u2019t recall"));
    }

    @Override
    public final void onItemClick(int position) {
        // Stops the root view from handling key events once a choice is made.
        View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(false);
            view.setOnKeyListener(null);
        }

        // Overwrites any earlier timing answer; feedbackSummary must already exist, as it is used
        // without a null check.
        FeedbackFragment.feedbackSummary.whenOccur = (FeedbackFragment.FeedbackItem) items.get(position);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            // Flag 0 keeps the named entry on the stack and removes only those above it;
            // getActivity() returns null once detached, in which case the pop is skipped.
            fragmentActivity.getSupportFragmentManager().popBackStack(FeedbackProblemTypeFragment.class.getName(), 0);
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
                hostActivity.onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.feedback_when_title));
    }
}
