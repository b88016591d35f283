/*
 * Reacts to the privacy policy result value. True sends onAgree true under "sign_dut_pp" and
 * closes the fragment; false shows a failure toast and keeps the fragment open.
 */
package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class PrivacyPolicyResultObserver implements Observer{
    public final PrivacyPolicyLegacyFragment fragment;

    public PrivacyPolicyResultObserver(PrivacyPolicyLegacyFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean privacyPolicyResult = (Boolean)o;

        // A null value does nothing, so the progress dialog stays up until a real result arrives.
        if(privacyPolicyResult != null){
            // The dialog is closed for both outcomes, and the field is cleared so it is not
            // dismissed twice.
            if(fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }

            if (privacyPolicyResult){
                final Bundle result = new Bundle();
                //PP signed
                result.putBoolean("onAgree", true);
                fragment.requireActivity().getSupportFragmentManager().setFragmentResult("sign_dut_pp", result);
                fragment.requireActivity().getSupportFragmentManager().popBackStackImmediate();
                return;
            }

            // After a failure the screen stays open, so the user can press the button again.
            Toast.makeText(fragment.getContext(), R.string.cloud_login_failed_msg, Toast.LENGTH_LONG).show();
            Log.i("AiWizard", "PrivacyPolicyFragment: PP sign failed");
        }
    }
}
