/*
 * Builds the list of problem-description choices for a problem-type key. Each type key adds its
 * own fixed group, and "All" adds every group in the order written. Any other key adds nothing and
 * returns an empty list.
 */
package com.teltario.asusinstantguard.feedback;

import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import org.strongswan.android.R;

import java.util.ArrayList;

public class FeedbackProblemDescData
{
	/**
	 * Calls to buildItems append to this list and return it, so calling twice on one instance
	 * duplicates entries. Callers create a fresh instance each time.
	 */
	public final ArrayList items = new ArrayList();

	public final ArrayList buildItems(String problemType)
	{
		ASDevice device = AiHomeEngine.instance.currentDevice;
		// Separate if statements, not else-if, let "All" collect every group. For example,
		// "Compatibility Problem" yields 7 items, and "All" yields 1+1+7+4+4+1 = 18.
		if (problemType.equals("Configuration Issue") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_instant_guard, "Instant Guard"));
		}
		if (problemType.equals("Connection/Speed Problem") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_unstable_connection, "Unstable connection problem"));
		}
		if (problemType.equals("Compatibility Problem") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_with_modem, "With modem"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_with_other_router, "With other router"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_os_or_app, "On OS or Application"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_with_printer, "With printer"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_with_usb_modem, "With USB modem"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_with_external_hdd, "With external hardware disk"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_with_other_devices, "With other network devices"));
		}
		if (problemType.equals("Suggestion") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_ui_translation, "UI Translation"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_ui_ux, "UI/UX"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_current_feature, "Current Feature"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_new_feature, "New Feature Request"));
		}
		if (problemType.equals("Technical Support") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_call_center, "Report to ASUS Call Center"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_posted_amazon, "Posted on Amazon"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_posted_app_store, "Posted on APP Store (iOS)"));
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_posted_google_play, "Posted on Google Play Store (Android)"));
		}
		if (problemType.equals("Others") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(R.string.feedback_desc_others, "Others"));
		}
		return this.items;
	}
}
