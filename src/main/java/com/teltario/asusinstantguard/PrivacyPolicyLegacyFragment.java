/*
 * Shows the privacy policy inside a generic policy frame. onCreate gets a PPViewModel,
 * onCreateView inflates the outer FragmentPolicyBinding, and onViewCreated inflates fragment_pp by
 * hand, checks that each child view it needs is there, builds a FragmentPpBinding from them and
 * adds it to the outer content layout. The texts come from string resources whose [bu], [aa] and
 * [ul] markers and %@ placeholders are turned into HTML or argument text. The agree and decline
 * buttons start disabled. A scroll listener and an observer on ppResult are attached last, and
 * those helper classes receive this fragment so they can act on its bindings and view model.
 */
package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.teltario.asusinstantguard.databinding.FragmentPolicyBinding;
import com.teltario.asusinstantguard.databinding.FragmentPpBinding;
import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.viewmodel.PPViewModel;
import com.teltario.engine.AiHomeEngine;

public class PrivacyPolicyLegacyFragment extends Fragment {

    /**
     * This is the outer frame whose rootView onCreateView returns; its content layout receives the
     * policy body.
     */
    public FragmentPolicyBinding policyBinding;
    /**
     * Assigned only after every required child view has been found.
     */
    public FragmentPpBinding ppBinding;
    public PPViewModel viewModel;
    public CommonProgressDialog2 progressDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it lasts as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(PPViewModel.class);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        policyBinding = FragmentPolicyBinding.inflate(inflater, container);
        return policyBinding.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // requireActivity throws if the fragment is not attached. The main toolbar is hidden while
        // this screen is resumed and shown again in onPause.
        if (requireActivity() instanceof MainActivity2) {
            ((MainActivity2) requireActivity()).setToolbarVisible(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (requireActivity() instanceof MainActivity2) {
            ((MainActivity2) requireActivity()).setToolbarVisible(true);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The engine's current device is passed to the view model before the result observer is
        // attached at the end.
        viewModel.deviceData.setValue(AiHomeEngine.instance.currentDevice);
        policyBinding.titleText.setText(R.string.pp_title);

        // The body is inflated without a parent, so it appears only once addView puts it into
        // contentLayout below.
        final View pp = getLayoutInflater().inflate(R.layout.fragment_pp, null, false);

        // All required views must exist; the first missing one is reported by its resource name
        int missingId;
        // missingId is set before each lookup, so a break leaves it at the first view that was not
        // found, and the code after the block reports that view. The pp_item views are only
        // checked for presence and are not kept.
        bind:
        {
            missingId = R.id.pp_list_text;
            final TextView listText = ViewBindings.findChildViewById(pp, missingId);
            if (listText == null) break bind;
            missingId = R.id.pp_extra_text;
            final TextView extraText = ViewBindings.findChildViewById(pp, missingId);
            if (extraText == null) break bind;
            missingId = R.id.policy_separator;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_01;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_extra_group;
            final Group extraGroup = ViewBindings.findChildViewById(pp, missingId);
            if (extraGroup == null) break bind;
            missingId = R.id.pp_item_02;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_notice_text;
            final TextView noticeText = ViewBindings.findChildViewById(pp, missingId);
            if (noticeText == null) break bind;
            missingId = R.id.pp_item_03;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_04;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_05;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_06;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_title_text;
            final TextView titleText = ViewBindings.findChildViewById(pp, missingId);
            if (titleText == null) break bind;
            missingId = R.id.pp_item_07;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_08;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_09;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_10;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_11;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_link_text;
            final TextView linkText = ViewBindings.findChildViewById(pp, missingId);
            if (linkText == null) break bind;
            missingId = R.id.pp_item_12;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_13;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_description_text;
            final TextView descriptionText = ViewBindings.findChildViewById(pp, missingId);
            if (descriptionText == null) break bind;
            missingId = R.id.pp_item_14;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_15;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_detail_text;
            final TextView detailText = ViewBindings.findChildViewById(pp, missingId);
            if (detailText == null) break bind;
            missingId = R.id.pp_item_16;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_17;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_policy_link_text;
            final TextView policyLinkText = ViewBindings.findChildViewById(pp, missingId);
            if (policyLinkText == null) break bind;
            missingId = R.id.pp_item_18;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = R.id.pp_item_19;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;

            // The inflated root has to be a ConstraintLayout, or this cast throws
            // ClassCastException.
            final ConstraintLayout layout = (ConstraintLayout) pp;
            ppBinding = new FragmentPpBinding(layout, listText, extraText, extraGroup, noticeText,
                    titleText, linkText, descriptionText, detailText, policyLinkText);
            policyBinding.contentLayout.addView(layout);

            // The extra group is always hidden on this screen.
            ppBinding.extraGroup.setVisibility(View.GONE);

            // The two title parts are joined with one space.
            String policy = getString(R.string.pp_title_1) + " " + getString(R.string.pp_title_2);
            ppBinding.titleText.setText(policy);

            // [bu] and [/bu] become bold underline tags and %@ becomes the app name before the
            // text is parsed as HTML.
            ppBinding.noticeText.setText(HtmlCompat.fromHtml(getString(R.string.pp_notice)
                    .replace("[bu]", "<b><u>")
                    .replace("[/bu]", "</u></b>")
                    .replace("%@", getString(R.string.app_name)), HtmlCompat.FROM_HTML_MODE_LEGACY));

            // The text between [aa] and [/aa] is used as both the link target and the visible
            // text. For example, "Read [aa]X[/aa]" gives linkStart just after "[aa]" and linkEnd
            // at "[/aa]", so the substring is "X". If a marker is missing, indexOf returns -1 and
            // substring can throw StringIndexOutOfBoundsException.
            int linkStart = getString(R.string.pp_link).indexOf("[aa]") + "[aa]".length();
            int linkEnd = getString(R.string.pp_link).indexOf("[/aa]");
            String linkUrl = getString(R.string.pp_link).substring(linkStart, linkEnd);

            ppBinding.linkText.setText(HtmlCompat.fromHtml(getString(R.string.pp_link)
                    .replace("[aa]", "<a href=\"" + linkUrl + "\">")
                    .replace("[/aa]", "</a>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Without LinkMovementMethod the anchor would be displayed but taps would not open it.
            ppBinding.linkText.setMovementMethod(LinkMovementMethod.getInstance());

            // %@ is filled with the decline label, the same string the decline button gets below.
            ppBinding.descriptionText.setText(getString(R.string.pp_description)
                    .replace("%@", getString(R.string.pp_decline)));

            // The two detail parts are joined with no separator.
            ppBinding.detailText.setText(getString(R.string.pp_detail_1) + getString(R.string.pp_detail_2));

            // The [ul] markers are removed rather than turned into HTML, so the list stays plain
            // text.
            ppBinding.listText.setText(getString(R.string.pp_list)
                    .replace("%@", getString(R.string.pp_list_arg))
                    .replace("[ul]", "")
                    .replace("[/ul]", ""));

            // Unlike the first link, this target comes from its own resource, pp_policy_url, not
            // from the text between the markers.
            ppBinding.policyLinkText.setText(HtmlCompat.fromHtml(getString(R.string.pp_policy_link)
                    .replace("[aa]", "<a href=\"" + getString(R.string.pp_policy_url) + "\">")
                    .replace("[/aa]", "</a>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
            ppBinding.policyLinkText.setMovementMethod(LinkMovementMethod.getInstance());

            // The extra text is hidden too, so none of the extra content is shown.
            ppBinding.extraText.setVisibility(View.GONE);

            // Code 0 marks agree and code 1 marks decline. Both buttons are disabled here, and
            // nothing in this method enables them again.
            policyBinding.agreeButton.setOnClickListener(new PrivacyPolicyClickListener(this, 0));
            policyBinding.declineButton.setText(R.string.pp_decline);
            policyBinding.declineButton.setOnClickListener(new PrivacyPolicyClickListener(this, 1));
            policyBinding.declineButton.setEnabled(false);
            policyBinding.agreeButton.setEnabled(false);

            // The policy group starts hidden, and scroll changes are passed to
            // ScrollChangeListener with code 1.
            policyBinding.policyGroup.setVisibility(View.GONE);
            policyBinding.scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 1));

            // The observer is tied to the view's lifecycle, so it is removed when the view is
            // destroyed, not when the fragment is.
            viewModel.ppResult.observe(getViewLifecycleOwner(), new PrivacyPolicyResultObserver(this));
            // This return skips the missing-view error below.
            return;
        }
        // This point is reached only through a break; getResourceName gives the full
        // package:type/entry name for the message.
        String resourceName = pp.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
