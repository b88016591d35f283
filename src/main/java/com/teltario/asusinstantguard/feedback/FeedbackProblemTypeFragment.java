/*
 * Shows the list of feedback problem types and records the user's pick in the shared static
 * FeedbackFragment.feedbackSummary. Picking a type clears every later answer in that summary. It
 * then either pushes FeedbackTimingFragment onto the back stack, for types that need a timing
 * answer, or goes back through the host activity. When a timing answer already exists, a "when"
 * row shows it and reopens the timing list with that answer passed along. The toolbar and the list
 * both call through activity, which attachContext sets from the host context and onDetach clears.
 */
package com.teltario.asusinstantguard.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.strongswan.android.R;

public class FeedbackProblemTypeFragment extends FeedbackMoreOptionFragment
        implements ListOneLineAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Host reference set in attachContext and cleared in onDetach, so it is null outside that
     * window.
     */
    public FeedbackMainActivity activity;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_feedback_type;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The back arrow goes through the activity's back handling, so it acts like the system
        // back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.feedback_problem_type_title));
    }

    @Override
    public final void loadItems() {
        items = new ArrayList<>();
        // Each entry pairs a display string resource with a fixed English value; onItemClick
        // branches on that value, so changing these strings changes where the choice leads.
        items.add(new FeedbackFragment.FeedbackItem(R.string.configuration_issue, "Configuration Issue"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_type_connection_speed, "Connection/Speed Problem"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_type_suggestion, "Suggestion"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_type_technical_support, "Technical Support"));
        items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_type_others, "Others"));
    }

    @Override
    public final void onItemClick(int position) {
        // Turns off focus-in-touch and drops any key listener on the root view before navigating,
        // so this screen stops handling key events once a choice is made.
        View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(false);
            view.setOnKeyListener(null);
        }

        // position comes from the adapter and must index into items; for example position 1 gives
        // "Connection/Speed Problem".
        String title = ((FeedbackFragment.FeedbackItem) items.get(position)).value;
        FeedbackFragment.feedbackSummary.problemType = (FeedbackFragment.FeedbackItem) items.get(position);
        // Answers given under a previously chosen type no longer apply, so the description,
        // timing, band and connection answers are reset before the next step.
        FeedbackFragment.feedbackSummary.problemDesc = null;
        FeedbackFragment.feedbackSummary.whenOccur = null;
        FeedbackFragment.feedbackSummary.whichBand = null;
        FeedbackFragment.feedbackSummary.unstableConnection = null;

        // Only these problem types go on to ask when the problem occurred
        if (title.equals("Configuration Issue") ||
                title.equals("Connection/Speed Problem") ||
                title.equals("Compatibility Problem")) {
            // Example: "Configuration Issue" opens the timing list here, while "Suggestion" takes
            // the else branch and simply goes back.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, new FeedbackTimingFragment(),
                    FeedbackTimingFragment.class.getName());
            // The back stack entry lets back return to this list; commitAllowingStateLoss lets the
            // commit go through even after the activity saved its state, at the risk that the
            // change is lost on restore.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public final void attachContext(Context context) {
        // Both casts throw ClassCastException unless the host is a FeedbackMainActivity.
        hostActivity = (FragmentActivity) context;
        activity = (FeedbackMainActivity) context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment keeps no hold on a detached activity.
        activity = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view returned here must contain R.id.when, otherwise findViewById returns null and
        // the next lookup throws.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        View whenView = v.findViewById(R.id.when);
        TextView titleView = whenView.findViewById(R.id.row_label);
        titleView.setText(R.string.feedback_when_title);

        // The "when" row appears only once a timing answer exists. Otherwise it is hidden and gets
        // no click listener, so onClick never sees it without whenOccur set.
        if (FeedbackFragment.feedbackSummary != null && FeedbackFragment.feedbackSummary.whenOccur != null) {
            TextView resultView = whenView.findViewById(com.valvibex.aiwizardlibrary.R.id.title);
            resultView.setText(FeedbackFragment.feedbackSummary.whenOccur.textResId);

            whenView.setOnClickListener(this);
        } else {
            whenView.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.when) {
            Fragment fragment = new FeedbackTimingFragment();
            if (FeedbackFragment.feedbackSummary.whenOccur != null) {
                Bundle bundle = new Bundle();
                // Passes the stored timing answer under "selected_value" so the new timing
                // fragment is created with the current choice.
                bundle.putString("selected_value", FeedbackFragment.feedbackSummary.whenOccur.value);
                fragment.setArguments(bundle);
            }
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment, FeedbackTimingFragment.class.getName());
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }
}
