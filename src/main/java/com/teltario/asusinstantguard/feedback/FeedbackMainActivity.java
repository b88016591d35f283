/*
 * Hosts the feedback screens in one container, starting with FeedbackFragment, and handles Back by
 * popping the fragment back stack. When nothing is left to pop, it ends the flow with result code
 * 0.
 */
package com.teltario.asusinstantguard.feedback;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.BaseActivity;
import com.teltario.asusinstantguard.utils.ScreenUtils;

import org.strongswan.android.R;

public class FeedbackMainActivity extends BaseActivity
{
	@Override
	public final void onBackPressed()
	{
		Log.d("InstantGuard", "FeedbackMainActivity - onBackPressed");
		Log.d("InstantGuard", "Back stack count : " + getSupportFragmentManager().getBackStackEntryCount());
		// With no entries left, the screen shown is the first FeedbackFragment, so Back closes the
		// whole flow.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			Log.d("InstantGuard", "FeedbackMainActivity - cancelSetupProcess()");
			setResult(0);
			finish();
			return;
		}
		Log.d("InstantGuard", "Current fragment : " + getSupportFragmentManager().findFragmentById(R.id.container).getTag());
		getSupportFragmentManager().popBackStackImmediate();
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Log.d("InstantGuard", "FeedbackMainActivity - onCreate");
		ScreenUtils.applyOrientation(this);
		setContentView(R.layout.activity_feedback_main);
		// A saved bundle means the fragment manager restores the existing fragment, so adding
		// another here would put a second FeedbackFragment in the container.
		if (bundle == null) {
			FeedbackFragment feedbackFragment = new FeedbackFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, feedbackFragment, "FeedbackFragment");
			transaction.commit();
		}
	}
}
