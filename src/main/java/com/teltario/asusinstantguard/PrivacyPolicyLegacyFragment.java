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

    public FragmentPolicyBinding policyBinding;
    public FragmentPpBinding ppBinding;
    public PPViewModel viewModel;
    public CommonProgressDialog2 progressDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the model outlives view re-creation but not the fragment.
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
        // The host toolbar is hidden while resumed; onPause restores it.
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

        // Hands the engine's current device to the model before any observer is attached below.
        viewModel.deviceData.setValue(AiHomeEngine.instance.currentDevice);
        policyBinding.titleText.setText(2131888685);

        // Inflated without a parent, then added to contentLayout once every view is found.
        final View pp = getLayoutInflater().inflate(2131492945, null, false);

        // All required views must exist; the first missing one is reported by its resource name
        int missingId;
        bind:
        {
            missingId = 2131296346;
            final TextView listText = ViewBindings.findChildViewById(pp, missingId);
            if (listText == null) break bind;
            missingId = 2131296450;
            final TextView extraText = ViewBindings.findChildViewById(pp, missingId);
            if (extraText == null) break bind;
            missingId = 2131296501;
            // Views that are only checked, not kept, are still required; any one of them missing
            // aborts the binding.
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131296901;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131296902;
            final Group extraGroup = ViewBindings.findChildViewById(pp, missingId);
            if (extraGroup == null) break bind;
            missingId = 2131297015;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297078;
            final TextView noticeText = ViewBindings.findChildViewById(pp, missingId);
            if (noticeText == null) break bind;
            missingId = 2131297079;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297080;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297081;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297082;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297083;
            final TextView titleText = ViewBindings.findChildViewById(pp, missingId);
            if (titleText == null) break bind;
            missingId = 2131297085;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297086;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297087;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297088;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297089;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297090;
            final TextView linkText = ViewBindings.findChildViewById(pp, missingId);
            if (linkText == null) break bind;
            missingId = 2131297091;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297092;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297094;
            final TextView descriptionText = ViewBindings.findChildViewById(pp, missingId);
            if (descriptionText == null) break bind;
            missingId = 2131297095;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297096;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297097;
            final TextView detailText = ViewBindings.findChildViewById(pp, missingId);
            if (detailText == null) break bind;
            missingId = 2131297098;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297099;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297101;
            final TextView policyLinkText = ViewBindings.findChildViewById(pp, missingId);
            if (policyLinkText == null) break bind;
            missingId = 2131297102;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;
            missingId = 2131297180;
            if (ViewBindings.findChildViewById(pp, missingId) == null) break bind;

            // The inflated root must itself be a ConstraintLayout for this cast.
            final ConstraintLayout layout = (ConstraintLayout) pp;
            ppBinding = new FragmentPpBinding(layout, listText, extraText, extraGroup, noticeText,
                    titleText, linkText, descriptionText, detailText, policyLinkText);
            policyBinding.contentLayout.addView(layout);

            // Both extra views stay hidden on this screen.
            ppBinding.extraGroup.setVisibility(View.GONE);

            String policy = getString(2131886882) + " " + getString(2131886883);
            ppBinding.titleText.setText(policy);

            // [bu]...[/bu] becomes bold underline, and %@ is filled with a second string before
            // the HTML is parsed.
            ppBinding.noticeText.setText(HtmlCompat.fromHtml(getString(2131886880)
                    .replace("[bu]", "<b><u>")
                    .replace("[/bu]", "</u></b>")
                    .replace("%@", getString(2131886450)), HtmlCompat.FROM_HTML_MODE_LEGACY));

            // The text between [aa] and [/aa] becomes the link target. Example: "Visit
            // [aa]example[/aa]" gives start 6+4=10 and end 17, so the result is "example". If
            // either marker is missing, substring throws.
            int linkStart = getString(2131886886).indexOf("[aa]") + "[aa]".length();
            int linkEnd = getString(2131886886).indexOf("[/aa]");
            String linkUrl = getString(2131886886).substring(linkStart, linkEnd);

            ppBinding.linkText.setText(HtmlCompat.fromHtml(getString(2131886886)
                    .replace("[aa]", "<a href=\"" + linkUrl + "\">")
                    .replace("[/aa]", "</a>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Without LinkMovementMethod the anchors render but do not react to taps.
            ppBinding.linkText.setMovementMethod(LinkMovementMethod.getInstance());

            ppBinding.descriptionText.setText(getString(2131886888)
                    .replace("%@", getString(2131888369)));

            ppBinding.detailText.setText(getString(2131886889) + getString(2131886890));

            // [ul] markers are stripped rather than turned into HTML, so this text is set as plain
            // text.
            ppBinding.listText.setText(getString(2131886899)
                    .replace("%@", getString(2131888676))
                    .replace("[ul]", "")
                    .replace("[/ul]", ""));

            ppBinding.policyLinkText.setText(HtmlCompat.fromHtml(getString(2131886892)
                    .replace("[aa]", "<a href=\"" + getString(2131886959) + "\">")
                    .replace("[/aa]", "</a>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
            ppBinding.policyLinkText.setMovementMethod(LinkMovementMethod.getInstance());

            ppBinding.extraText.setVisibility(View.GONE);

            policyBinding.agreeButton.setOnClickListener(new PrivacyPolicyClickListener(this, 0));
            policyBinding.declineButton.setText(2131888369);
            policyBinding.declineButton.setOnClickListener(new PrivacyPolicyClickListener(this, 1));
            // Both buttons start disabled.
            policyBinding.declineButton.setEnabled(false);
            policyBinding.agreeButton.setEnabled(false);

            policyBinding.policyGroup.setVisibility(View.GONE);
            // Scrolling of the policy text is reported to ScrollChangeListener with code 1.
            policyBinding.scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 1));

            // Bound to the view lifecycle, so results stop arriving once the view is destroyed.
            viewModel.ppResult.observe(getViewLifecycleOwner(), new PrivacyPolicyResultObserver(this));
            return;
        }
        // Reached only through a break, with missingId holding the lookup that failed.
        String resourceName = pp.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
