/*
 * Builds the EULA screen by nesting the EULA layout inside the policy layout. onCreateView
 * inflates the policy layout. onViewCreated separately inflates the EULA layout, checks that every
 * listed id is present, wraps the EULA root in a FragmentEulaBinding and adds it to the policy's
 * content layout. It then fills in the texts, hides the policy group and the decline button,
 * disables the agree button, and wires the listener classes, each created with a mode number.
 * While the fragment is resumed, a MainActivity2 host gets setToolbarVisible(false), and it is set
 * back to true on pause.
 */
package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.teltario.asusinstantguard.databinding.FragmentEulaBinding;
import com.teltario.asusinstantguard.databinding.FragmentPolicyBinding;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppEULAFragment extends Fragment {

    /**
     * Null until onCreateView runs; the listeners created in onViewCreated receive this fragment
     * and can reach both bindings through it.
     */
    public FragmentPolicyBinding policyBinding;
    /**
     * Assigned only in onViewCreated, after the id check has passed.
     */
    public FragmentEulaBinding eulaBinding;

    public AppEULAFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        policyBinding = FragmentPolicyBinding.inflate(inflater, container);

        return policyBinding.getRoot();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The instanceof test lets other host activities skip the toolbar call instead of failing
        // the cast.
        if(requireActivity() instanceof MainActivity2) {
            ((MainActivity2) requireActivity()).setToolbarVisible(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(requireActivity() instanceof MainActivity2) {
            ((MainActivity2) requireActivity()).setToolbarVisible(false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflated with no parent and not attached, so it is only placed in the hierarchy by the
        // addView call below.
        View contentView = getLayoutInflater().inflate(R.layout.fragment_eula, null, false);

        // Every view of the EULA layout must be present, checked in this order
        int[] requiredIds = {
                R.id.eula_item_01, R.id.eula_item_02, R.id.eula_item_03, R.id.eula_item_04,
                R.id.eula_item_05, R.id.eula_item_06, R.id.eula_item_07, R.id.eula_item_08,
                R.id.eula_item_09, R.id.eula_item_10, R.id.eula_item_17, R.id.eula_item_18,
                R.id.eula_item_12, R.id.eula_item_19, R.id.eula_item_20, R.id.eula_item_21,
                R.id.eula_item_11, R.id.eula_item_22, R.id.eula_item_13, R.id.eula_item_23,
                R.id.eula_item_24, R.id.eula_item_15, R.id.eula_text, R.id.eula_item_26,
                R.id.eula_item_27, R.id.eula_item_14, R.id.eula_item_28, R.id.eula_item_16,
                R.id.eula_item_29, R.id.eula_item_30, R.id.eula_item_31, R.id.eula_item_32,
                R.id.eula_item_33, R.id.eula_item_34, R.id.eula_item_35, R.id.eula_item_36,
                R.id.eula_item_37, R.id.eula_item_38, R.id.eula_item_39, R.id.eula_item_40,
                R.id.eula_item_41, R.id.eula_item_42, R.id.eula_item_43, R.id.eula_item_44,
                R.id.eula_item_45, R.id.eula_item_46, R.id.eula_item_47, R.id.eula_item_48,
                R.id.eula_item_49, R.id.eula_item_50, R.id.eula_item_51, R.id.eula_item_52,
                R.id.eula_item_53, R.id.eula_item_54, R.id.eula_item_55, R.id.eula_item_56,
                R.id.eula_item_57, R.id.eula_item_58, R.id.eula_item_59, R.id.eula_item_60,
                R.id.eula_item_61, R.id.eula_item_62, R.id.eula_item_63, R.id.eula_item_64,
                R.id.eula_item_65, R.id.eula_item_66, R.id.eula_item_67, R.id.eula_item_68,
                R.id.eula_item_69, R.id.eula_item_70, R.id.eula_item_71, R.id.eula_item_72,
                R.id.eula_item_73, R.id.eula_item_74, R.id.eula_item_75, R.id.eula_item_76,
                R.id.eula_item_77, R.id.eula_item_78, R.id.eula_item_79, R.id.eula_item_80,
                R.id.eula_item_81, R.id.eula_item_82, R.id.eula_item_83, R.id.eula_item_84,
                R.id.eula_item_85, R.id.eula_item_86
        };
        // The loop stops at the first missing id; for example, a layout lacking eula_item_05
        // throws with the package-qualified name of that id returned by getResourceName.
        for (int id : requiredIds) {
            if (ViewBindings.findChildViewById(contentView, id) == null) {
                String resourceName = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Cannot be null here, because eula_text is one of the ids checked above.
        TextView eulaText = ViewBindings.findChildViewById(contentView, R.id.eula_text);

        // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException
        // otherwise.
        ConstraintLayout contentConstraint = (ConstraintLayout)contentView;

        eulaBinding = new FragmentEulaBinding(contentConstraint, eulaText);

        policyBinding.contentLayout.addView(contentConstraint);

        policyBinding.titleText.setText(R.string.language_setting_label);
        // The resource marks bold spans with [bb] and [/bb]; for example "[bb]Terms[/bb]" becomes
        // "<b>Terms</b>", which fromHtml renders in bold.
        String eulaMsg = getString(R.string.before_you_use_eula).replace("[bb]", "<b>").replace("[/bb]", "</b>");
        eulaBinding.eulaText.setText(HtmlCompat.fromHtml(eulaMsg, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // String.replace swaps every "%@" in the resource, not only the first, for the app name.
        String policyText = getString(R.string.need_approve_eula).
            replace("%@", getString(R.string.app_name));

        policyBinding.policyText.setText(policyText);

        policyBinding.policyGroup.setVisibility(View.GONE);
        policyBinding.declineButton.setVisibility(View.GONE);
        // Nothing in this method enables the agree button again.
        policyBinding.agreeButton.setEnabled(false);
        // The second constructor argument is a mode number, so one listener class serves both the
        // agree button (0) and the policy text (1).
        policyBinding.agreeButton.setOnClickListener(
                new EulaClickListener(this, 0)
        );
        policyBinding.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
        policyBinding.policyText.setOnClickListener(new EulaClickListener(this, 1));

        // The same instance is kept in a local so that the layout listener below can call it
        // directly.
        ScrollChangeListener scrollListener = new ScrollChangeListener(this, 0);
        policyBinding.scrollView.setOnScrollChangeListener(scrollListener);
        // A text that fits has its end on screen from the start: the same check runs once each
        // layout pass is over, so that the views it shows are laid out again
        policyBinding.scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> v.post(() -> scrollListener.onScrollChange(v, 0, 0, 0, 0)));
    }
}
