/*
 * Shows the privacy policy body and drives agreement signing. Agree goes through
 * ButtonClickListener, which shows a progress dialog and calls PPViewModel.loadPpStatus. The view
 * model's ppResult is observed by SignResultObserver, which dismisses the dialog and reports the
 * outcome under "sign_dut_pp"; cancel reports a decline directly. The body is assembled from
 * string resources in a fixed order, and "[aa]" markers become either in-app links that open
 * PersonalDataFragment or HTML links to the ggp_url resource. progressDialog is the state shared
 * between the click handler and the observer.
 */
package com.teltario.asusinstantguard.policy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.viewmodel.PPViewModel;
import com.teltario.engine.AiHomeEngine;

public class PrivacyPolicyFragment extends BasePrivacyPolicyFragment {
    /**
     * Set by ButtonClickListener when loading starts and cleared by SignResultObserver when a
     * result arrives.
     */
    public CommonProgressDialog2 progressDialog;
    public PPViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as the fragment and survives
        // configuration changes with it.
        viewModel = new ViewModelProvider(this).get(PPViewModel.class);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setCancelable(false);

        // Publishes the engine's current device to the view model before the agree button can
        // trigger a load.
        viewModel.deviceData.setValue(AiHomeEngine.instance.currentDevice);

        // Replaces the title set by BasePrivacyPolicyFragment, which runs first inside
        // super.onCreateView.
        binding.titleText.setText(R.string.ggp_ai_protection_brand_full_name);
        // Action 0 starts signing; action 1 on the cancel button declines.
        binding.agreeButton.setOnClickListener(new ButtonClickListener(this, 0));
        binding.declineButton.setText(R.string.cancel_btn);
        binding.declineButton.setOnClickListener(new ButtonClickListener(this, 1));
        int spaceHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        ViewGroup layout = binding.contentLayout;
        // The agreement preface and its separator appear only when appPpReadVersion is nonzero and
        // the mode is 2; they precede the body.
        if (AiHomeEngine.instance.appPpReadVersion != 0 && mode == 2) {
            String agreeToUse = getString(R.string.asus_ai_wizard_ggp_draft_agree);
            // Fills the numbered placeholders: %1$@ with the app name and %2$@ with the policy
            // title.
            agreeToUse = agreeToUse.replace("%1$@", getString(R.string.app_name));
            agreeToUse = agreeToUse.replace("%2$@", getString(R.string.asus_ai_wizard_ggp_privacy_policy_title));

            layout.addView(createTextView(agreeToUse, false));
            layout.addView(createSpacer(spaceHeight));

            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics());
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            int color = ContextCompat.getColor(requireContext(), R.color.line_color);
            View separator = new View(requireContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            separator.setLayoutParams(params);
            separator.setPadding(margin, 0, margin, 0);
            separator.setBackgroundColor(color);

            layout.addView(separator);
            layout.addView(createSpacer(spaceHeight));
        }
        layout.addView(createTextView(getString(R.string.ggp_body_line1), false));
        layout.addView(createSpacer(spaceHeight));

        // The [aa]...[/aa] part of this string becomes a tappable span that opens
        // PersonalDataFragment.
        layout.addView(createClickableText(getString(R.string.ggp_body_line2)));
        layout.addView(createSpacer(spaceHeight));

        layout.addView(createTextView(getString(R.string.ggp_body_line3), false));

        String webHref = getString(R.string.ggp_body_line4);
        try {
            // Replaces the text between the first "<" and ">" with the cancel label set earlier in
            // this method, so that setText must stay ahead of this block; on failure the original
            // string is kept without logging.
            int startIndex = webHref.indexOf("<");
            int endIndex = webHref.indexOf(">");
            String sub = webHref.substring(startIndex + 1, endIndex);
            webHref = webHref.replace(sub, binding.declineButton.getText());
        } catch (Exception ignored){}
        layout.addView(createTextView(webHref, false));

        layout.addView(createClickableText(getString(R.string.ggp_body_line5)));
        layout.addView(createSpacer(spaceHeight));

        TextView textView = createTextView("- " + getString(R.string.th_personalDataHandling) + " :", false);
        textView.setTypeface(null, Typeface.BOLD);
        layout.addView(textView);
        // buildLinkHtml returns HTML, so true is passed to parse it and enable link taps.
        layout.addView(createTextView(buildLinkHtml(getString(R.string.ggp_body_line6)), true));
        layout.addView(createClickableText(getString(R.string.ggp_body_line5)));
        layout.addView(createSpacer(spaceHeight));

        layout.addView(createTextView(buildLinkHtml(getString(R.string.ggp_body_line7)), true));
        layout.addView(createSpacer(spaceHeight));

        layout.addView(createTextView(getString(R.string.ggp_body_line8), false));
        layout.addView(createSpacer(spaceHeight));
        return binding.rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle, so the observer stops when the view is destroyed even if
        // the fragment remains.
        viewModel.ppResult.observe(getViewLifecycleOwner(), new SignResultObserver(this));
    }

    public final TextView createClickableText(String text) {
        TextView textView = new TextView(getContext());
        try {
            // For "Tap [aa]here[/aa]." start is 4 and "[/aa]" is at 12, so end is 8; after the
            // markers are removed, span 4 to 8 covers "here" in "Tap here.".
            int start = text.indexOf("[aa]");
            // end index after the 4-character "[aa]" marker is removed
            int end = text.indexOf("[/aa]") - 4;
            text = text.replace("[aa]", "").replace("[/aa]", "");
            SpannableString spannableString = new SpannableString(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Mode 1 makes the personal data dialog show only the accept button.
                    PersonalDataFragment dialog = new PersonalDataFragment();
                    final Bundle data = new Bundle();
                    data.putInt("mode", 1);
                    dialog.setArguments(data);
                    Fragment fragment = PrivacyPolicyFragment.this;
                    FragmentTransaction fragmentTransaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction();
                    // Removing an earlier instance with the same tag keeps a second tap on the
                    // link from stacking two copies.
                    Fragment previousFragment = fragment.requireActivity().getSupportFragmentManager().findFragmentByTag("PersonalDataFragment");
                    if (previousFragment != null) {
                        fragmentTransaction.remove(previousFragment);
                    }
                    // Added to the back stack so Back or a pop dismisses it and returns to this
                    // page.
                    fragmentTransaction.addToBackStack("PersonalDataFragment");
                    dialog.show(fragmentTransaction, "PersonalDataFragment");
                }
            };
            spannableString.setSpan(clickableSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (final Exception ignore){
            textView.setText(text);
        }
        // Needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * Unlike createClickableText, this turns the marked text into a plain HTML anchor to the
     * ggp_url resource, for use with createTextView and true.
     */
    public final String buildLinkHtml(String str) {
        str = str.replace("[aa]", "<a href=\""+getString(R.string.ggp_url)+"\">");
        str = str.replace("[/aa]", "</a>");
        return str;
    }
}
