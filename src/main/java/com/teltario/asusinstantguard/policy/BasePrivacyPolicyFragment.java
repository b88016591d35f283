/*
 * Adds an optional router warning above the policy content that subclasses fill in. onCreate reads
 * the "wired_router_alert" argument after PolicyFragment has read the mode. onCreateView lets
 * PolicyFragment inflate the shared binding, makes the dialog non-cancelable and sets the title.
 * When the flag is set, it appends a red line (a tinted icon followed by the unsupported-content
 * text) and then a thin separator to contentLayout first, so whatever a subclass adds afterwards
 * appears below them.
 */
package com.teltario.asusinstantguard.policy;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.teltario.asusinstantguard.R;

public abstract class BasePrivacyPolicyFragment extends PolicyFragment{
    /**
     * Stays false when there are no arguments or the key is absent; it is read only in
     * onCreateView, so it must be set before the view is created.
     */
    public boolean wiredRouterAlert = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wiredRouterAlert = getArguments().getBoolean("wired_router_alert", false);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates binding and configures the buttons; every binding access below depends on this
        // call coming first.
        super.onCreateView(inflater, container, savedInstanceState);
        setCancelable(false);
        binding.titleText.setText(R.string.asus_ai_wizard_ggp_privacy_policy_title);
        // router warning
        if (wiredRouterAlert) {
            TextView textView = new TextView(requireActivity());
            int color = ContextCompat.getColor(requireActivity(), R.color.router_alert_red);
            Drawable icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_alert);
            // SRC_IN tints the icon's opaque pixels with the same red used for the message text.
            icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            // An ImageSpan sizes itself from the drawable bounds, so they are set to the icon's
            // natural size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("  "); // gap of icon and text
            // The image replaces the first of the two spaces (range 0 to 1); the second space
            // stays as the gap before the text.
            builder.setSpan(imageSpan,0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String router = getString(R.string.preset_placement_router);
            // Every "%@" placeholder in the message is replaced by the router placement name.
            String text = getString(R.string.unsupport_content).replace("%@", router);
            builder.append(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // Starting at 2 keeps the color span off the icon and the gap, so it covers only the
            // message text.
            builder.setSpan(colorSpan, 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.subtitle_text_size));
            binding.contentLayout.addView(textView);

            View separator = new View(requireActivity());
            int lineColor = ContextCompat.getColor(requireContext(), R.color.line_color);
            separator.setBackgroundColor(lineColor);
            int topMargin = getResources().getDimensionPixelOffset(R.dimen.margin_5dp);
            int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_10dp);
            // Converts 1dp to pixels with rounding; for example, density 2.75 gives (int)(2.75 +
            // 0.5) = 3 px.
            int lineHeight = (int) (1f * requireActivity().getResources().getDisplayMetrics().density + 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
            // LinearLayout params give the separator a 5dp top margin and a 10dp bottom margin,
            // between the warning and the policy text that follows.
            params.setMargins(0, topMargin, 0, bottomMargin);
            separator.setLayoutParams(params);
            binding.contentLayout.addView(separator);
        }

        return binding.rootView;
    }
}
