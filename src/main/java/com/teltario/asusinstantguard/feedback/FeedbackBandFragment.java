/*
 * Shows a fixed list of Wi-Fi band answers and stores the tapped one as the band in the shared
 * static feedback summary. The base class builds the rows from the list loadItems fills and
 * reports taps by row index. After storing the answer, it pops the back stack to the entry named
 * after FeedbackProblemDescFragment.
 */
package com.teltario.asusinstantguard.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.teltario.asusinstantguard.R;

import java.util.ArrayList;

public class FeedbackBandFragment extends FeedbackMoreOptionFragment
        implements ListOneLineAdapter.OnItemClickListener
{
	/**
	 * The index comes from the adapter row, which lines up with the items list, so the cast to
	 * FeedbackItem holds for every row this class creates.
	 */
	@Override
	public final void onItemClick(int i)
	{
		if (getView() != null) {
			getView().setFocusableInTouchMode(false);
			getView().setOnKeyListener(null);
		}
		FeedbackFragment.feedbackSummary.whichBand = (FeedbackFragment.FeedbackItem) items.get(i);
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Flag 0 pops the entries above the one named after FeedbackProblemDescFragment and
			// keeps that entry itself.
			activity.getSupportFragmentManager().popBackStack(FeedbackProblemDescFragment.class.getName(), 0);
		}
	}

	@Override
	public final int getLayoutId()
	{
		return R.layout.device_location_setup;
	}

	@Override
	public final void loadItems()
	{
		// The order here is the row order. For example, tapping row 1 stores the item with value
		// "5GHz".
		items = new ArrayList();
		items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_2_4ghz, "2.4GHz"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_5ghz, "5GHz"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_5ghz_1, "5GHz-1"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_5ghz_2, "5GHz-2"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.wifi_band_6ghz, "6GHz"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_band_all, "All"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_not_sure, "I am not sure"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_issue_main_router, "Issue with the main router"));
		items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_issue_nodes, "Issue with node(s)"));
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override // android.view.View.OnClickListener
			public final void onClick(View view)
			{
				// FeedbackMainActivity.onBackPressed pops one back stack entry, or finishes the
				// activity when the stack is empty.
				hostActivity.onBackPressed();
			}
		});
		toolbar.setTitle(getString(R.string.feedback_which_band));
	}
}
