package com.teltario.asusinstantguard.feedback;

import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import java.util.ArrayList;

/**
 * Turns a problem-type label into its list of sub-options. "All" takes every group in the order
 * below.
 */
public class FeedbackProblemDescData
{
	public final ArrayList items = new ArrayList();

	/**
	 * Appends to this instance's items, so a second call would add duplicates. Callers create a
	 * fresh instance each time.
	 */
	public final ArrayList buildItems(String problemType)
	{
		ASDevice device = AiHomeEngine.instance.currentDevice;
		// Labels are compared exactly, case included. An unknown label returns an empty list.
		if (problemType.equals("Configuration Issue") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(2131887788, "Instant Guard"));
		}
		if (problemType.equals("Connection/Speed Problem") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(2131887561, "Unstable connection problem"));
		}
		if (problemType.equals("Compatibility Problem") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(2131887563, "With modem"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887564, "With other router"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887565, "On OS or Application"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887566, "With printer"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887567, "With USB modem"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887568, "With external hardware disk"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887569, "With other network devices"));
		}
		if (problemType.equals("Suggestion") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(2131887575, "UI Translation"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887576, "UI/UX"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887577, "Current Feature"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887578, "New Feature Request"));
		}
		if (problemType.equals("Technical Support") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(2131887579, "Report to ASUS Call Center"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887580, "Posted on Amazon"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887581, "Posted on APP Store (iOS)"));
			this.items.add(new FeedbackFragment.FeedbackItem(2131887583, "Posted on Google Play Store (Android)"));
		}
		// For example, "Suggestion" yields 4 items, while "All" yields 1+1+7+4+4+1 = 18.
		if (problemType.equals("Others") || problemType.equals("All")) {
			this.items.add(new FeedbackFragment.FeedbackItem(2131887572, "Others"));
		}
		return this.items;
	}
}
