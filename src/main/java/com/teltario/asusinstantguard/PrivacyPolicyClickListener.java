/*
 * Handles the two privacy policy buttons by mode. Mode 0 shows a progress dialog and asks the view
 * model for the privacy policy status; any other value reports a refusal through the fragment
 * result and closes the fragment.
 */
package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.view.View;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;

public final class PrivacyPolicyClickListener implements View.OnClickListener{
    public final int mode;
    public final PrivacyPolicyLegacyFragment fragment;

    public PrivacyPolicyClickListener(PrivacyPolicyLegacyFragment fragment, int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                final CommonProgressDialog2 dialog = CommonProgressDialog2.newInstance("");
                // Stored on the fragment so PrivacyPolicyResultObserver can dismiss it when the
                // status arrives.
                fragment.progressDialog = dialog;

                dialog.show(fragment.requireActivity().getSupportFragmentManager().beginTransaction(), "common_progress_dialog_tag");

                fragment.viewModel.loadPpStatus();

                return;
            default:
                final Bundle result = new Bundle();
                result.putBoolean("onAgree", false);
                // Uses the same "sign_dut_pp" key and "onAgree" flag that
                // PrivacyPolicyResultObserver sends with true.
                fragment.requireActivity().getSupportFragmentManager().setFragmentResult("sign_dut_pp", result);
                // popBackStackImmediate removes the fragment before onClick returns.
                fragment.requireActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
