/*
 * Lists descriptions for the chosen problem type and records the tapped one in the static feedback
 * summary. Picking a new description clears the band and Wi-Fi/WAN follow-up answers. It then
 * either opens the band screen or returns through the host activity's back handling. A summary row
 * shows an existing follow-up answer, and tapping it reopens that follow-up screen with the answer
 * preselected through "selected_value". The host must be FeedbackMainActivity, because
 * attachContext casts to it.
 */
package com.teltario.asusinstantguard.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import org.strongswan.android.R;

public class FeedbackProblemDescFragment extends FeedbackMoreOptionFragment
        implements ListOneLineAdapter.OnItemClickListener, View.OnClickListener
{
	/**
	 * Set in attachContext and cleared in onDetach. Every back navigation from this screen goes
	 * through it.
	 */
	public FeedbackMainActivity mainActivity;

	@Override
	public final void onItemClick(int i)
	{
		if (getView() != null) {
			getView().setFocusableInTouchMode(false);
			getView().setOnKeyListener(null);
		}
		FeedbackFragment.feedbackSummary.problemDesc = (FeedbackFragment.FeedbackItem) this.items.get(i);
		FeedbackFragment.FeedbackSummary feedbackSummary = FeedbackFragment.feedbackSummary;
		// Follow-up answers belong to the previous description, so they are cleared before the new
		// one is acted on.
		feedbackSummary.whichBand = null;
		feedbackSummary.unstableConnection = null;
		// Only the band branch commits this transaction. The other branches leave it unused and go
		// back through the activity.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (FeedbackFragment.feedbackSummary.problemDesc.value.equals("Router reboots automatically")) {
			this.mainActivity.onBackPressed();
		} else if (FeedbackFragment.feedbackSummary.problemDesc.value.equals("Slow wireless speed") || FeedbackFragment.feedbackSummary.problemDesc.value.equals("Unable to connect to wireless network")) {
			// The band screen gets no arguments here, so no row is marked as selected. The back
			// stack entry lets Back return to this list.
			transaction.replace(R.id.container, new FeedbackBandFragment(), FeedbackBandFragment.class.getName());
			transaction.addToBackStack(null);
			// commitAllowingStateLoss does not throw if the activity state was already saved, but
			// a transaction committed after that can be lost.
			transaction.commitAllowingStateLoss();
		} else if (FeedbackFragment.feedbackSummary.problemDesc.value.equals("Unstable connection problem")) {
			this.mainActivity.onBackPressed();
		} else {
			this.mainActivity.onBackPressed();
		}
	}

	@Override
	public final void attachContext(Context context)
	{
		this.hostActivity = (FragmentActivity) context;
		// Any host other than FeedbackMainActivity fails here with a ClassCastException.
		this.mainActivity = (FeedbackMainActivity) context;
	}

	@Override
	public final int getLayoutId()
	{
		return R.layout.fragment_feedback_type;
	}

	@Override
	public final void loadItems()
	{
		FeedbackProblemDescData feedbackProblemDescData = new FeedbackProblemDescData();
		FeedbackFragment.FeedbackItem feedbackItem = FeedbackFragment.feedbackSummary.problemType;
		if (feedbackItem != null) {
			this.items = feedbackProblemDescData.buildItems(feedbackItem.value);
		} else {
			// With no problem type chosen yet, every group is offered.
			this.items = feedbackProblemDescData.buildItems("All");
		}
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view)
	{
		// Reached only from the summary row, so one of the two branches below applies.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		// This runs from the summary row, which is clickable only when the matching follow-up
		// value is set. That makes the whichBand or unstableConnection value below available.
		if (FeedbackFragment.feedbackSummary.problemDesc.value.equals("Slow wireless speed") || FeedbackFragment.feedbackSummary.problemDesc.value.equals("Unable to connect to wireless network")) {
			Fragment feedbackBandFragment = new FeedbackBandFragment();
			// Passing the stored value makes the base class show the check icon on the matching
			// band row.
			bundle.putString("selected_value", FeedbackFragment.feedbackSummary.whichBand.value);
			feedbackBandFragment.setArguments(bundle);
			transaction.replace(R.id.container, feedbackBandFragment, FeedbackBandFragment.class.getName());
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} else if (FeedbackFragment.feedbackSummary.problemDesc.value.equals("Unstable connection problem")) {
			Fragment feedbackWifiWanFragment = new FeedbackWifiWanFragment();
			bundle.putString("selected_value", FeedbackFragment.feedbackSummary.unstableConnection.value);
			feedbackWifiWanFragment.setArguments(bundle);
			transaction.replace(R.id.container, feedbackWifiWanFragment, FeedbackWifiWanFragment.class.getName());
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		// The base class builds the option list first. This method then sets up the summary row,
		// which must exist in the layout under the id "when".
		View view = super.onCreateView(layoutInflater, viewGroup, bundle);
		View summaryItem = view.findViewById(R.id.when);
		FeedbackFragment.FeedbackItem feedbackItem = FeedbackFragment.feedbackSummary.problemDesc;
		if (feedbackItem == null) {
			summaryItem.setVisibility(View.GONE);
			return view;
		}
		String str = feedbackItem.value;
		TextView labelView = (TextView) summaryItem.findViewById(R.id.row_label);
		TextView valueView = (TextView) summaryItem.findViewById(com.valvibex.aiwizardlibrary.R.id.title);
		// The row shows only when the description has a follow-up and that follow-up has an
		// answer. For example, "Slow wireless speed" with no band chosen hides the row.
		if (str.equals("Unstable connection problem")) {
			if (FeedbackFragment.feedbackSummary.unstableConnection != null) {
				labelView.setText(R.string.feedback_wifi_or_wan);
				valueView.setText(FeedbackFragment.feedbackSummary.unstableConnection.textResId);
				summaryItem.setOnClickListener(this);
			} else {
				summaryItem.setVisibility(View.GONE);
			}
		} else if (str.equals("Slow wireless speed") || str.equals("Unable to connect to wireless network")) {
			if (FeedbackFragment.feedbackSummary.whichBand != null) {
				labelView.setText(R.string.feedback_which_band);
				valueView.setText(FeedbackFragment.feedbackSummary.whichBand.textResId);
				summaryItem.setOnClickListener(this);
			} else {
				summaryItem.setVisibility(View.GONE);
			}
		} else {
			summaryItem.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
		// Dropping the reference after detach keeps the fragment from holding the finished
		// activity.
		this.mainActivity = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override // android.view.View.OnClickListener
			public final void onClick(View view)
			{
				// Going through the activity pops this screen, or ends the flow if the back stack
				// is empty.
				FeedbackProblemDescFragment.this.mainActivity.onBackPressed();
			}
		});
		toolbar.setTitle(getString(R.string.feedback_problem_desc_title));
	}
}
