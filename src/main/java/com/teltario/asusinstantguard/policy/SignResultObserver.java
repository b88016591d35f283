/*
 * Reacts to PPViewModel.ppResult for PrivacyPolicyFragment. Null values are ignored; any other
 * value first dismisses the progress dialog that ButtonClickListener opened. True then reports
 * agreement under "sign_dut_pp" and closes the fragment, while false shows a failure toast and
 * logs it, leaving the policy open so the user can try again.
 */
package com.teltario.asusinstantguard.policy;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.teltario.asusinstantguard.R;

public final class SignResultObserver implements Observer {
    public final PrivacyPolicyFragment fragment;
    public SignResultObserver(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // The raw Observer type delivers Object, so the value is cast to Boolean here.
        Boolean isSuccess = (Boolean) o;
        if (isSuccess != null) {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
                // Cleared so a later result does not try to dismiss a dialog that is already gone.
                fragment.progressDialog = null;
            }

            if (isSuccess) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("onAgree", true);
                // An onAgree value of true is the counterpart of the false that
                // ButtonClickListener sends on cancel.
                fragment.requireActivity().getSupportFragmentManager().setFragmentResult("sign_dut_pp", bundle);
                fragment.requireActivity().getSupportFragmentManager().popBackStackImmediate();
            } else {
                Toast.makeText(fragment.getContext(), R.string.app_toast_action_failed,
                        Toast.LENGTH_LONG).show();
                Log.i("AiWizard", "PrivacyPolicyFragment: PP sign failed");
            }
        }
    }
}
