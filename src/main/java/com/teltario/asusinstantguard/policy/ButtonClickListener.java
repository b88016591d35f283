/*
 * Handles the two buttons of PrivacyPolicyFragment, choosing the behavior from the action code
 * given at construction. Action 0 shows a progress dialog, stores it on the fragment and asks the
 * view model to load the policy status; SignResultObserver later dismisses that dialog when the
 * result arrives. Any other action reports a decline through the "sign_dut_pp" fragment result and
 * closes the fragment.
 */
package com.teltario.asusinstantguard.policy;

import android.os.Bundle;
import android.view.View;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final PrivacyPolicyFragment fragment;

    public ButtonClickListener(PrivacyPolicyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CommonProgressDialog2 dialog = CommonProgressDialog2.newInstance("");
                // Stored before the load starts so the result observer can find and dismiss it.
                fragment.progressDialog = dialog;
                dialog.show(fragment.requireActivity().getSupportFragmentManager().beginTransaction(), "common_progress_dialog_tag");
                fragment.viewModel.loadPpStatus();
                break;
            default:
                Bundle bundle = new Bundle();
                bundle.putBoolean("onAgree", false);
                // An onAgree value of false tells the "sign_dut_pp" listener that the user
                // declined.
                fragment.requireActivity().getSupportFragmentManager().setFragmentResult("sign_dut_pp", bundle);
                fragment.requireActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
