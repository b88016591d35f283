/*
 * Builds the collectable-information page as a non-cancelable policy dialog: a title, then a fixed
 * sequence of paragraphs, numbered rows and 16dp spacers appended to contentLayout in reading
 * order. Text comes from string resources, and two strings are rewritten in place. A
 * marker-delimited URL becomes an HTML link rendered through createRow's HTML path, and a word in
 * angle brackets is replaced by the decline button's label. If a rewrite fails, the error is
 * logged and the unmodified string is shown. PrivacyPolicyFragment opens this page in mode 1, so
 * PolicyFragment shows only the accept button.
 */
package com.teltario.asusinstantguard.policy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teltario.asusinstantguard.R;

import java.util.Objects;

public class PersonalDataFragment extends PolicyFragment{
    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setCancelable(false);
        binding.titleText.setText(R.string.alert_collectable_information_title);

        // 16dp is converted to pixels once and reused for every spacer.
        int spaceHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        ViewGroup layout = binding.contentLayout;

        // The false argument keeps the text plain; true would make createTextView parse it as
        // HTML.
        TextView textView = createTextView(getString(R.string.alert_collectable_information_line1), false);
        layout.addView(textView);
        layout.addView(createSpacer(spaceHeight));

        textView = createTextView(getString(R.string.alert_collectable_information_line2), false);
        textView.setTypeface(null, Typeface.BOLD);
        layout.addView(textView);
        layout.addView(createTextView(getString(R.string.alert_collectable_information_line3), false));
        layout.addView(createSpacer(spaceHeight));

        // A row puts the prefix in its own column, so wrapped lines of the content stay aligned
        // past the number; blank prefixes such as "   " give continuation rows an indent with no
        // number.
        layout.addView(createRow("1. ",false, getString(R.string.alert_collectable_information_line4)));
        layout.addView(createSpacer(spaceHeight));

        layout.addView(createRow("   ",false, getString(R.string.alert_collectable_information_line5)));

        String webHref = getString(R.string.alert_collectable_information_line6_v2);
        try {
            int startIndex = webHref.indexOf("[aa]");
            int endIndex = webHref.indexOf("][/aa]");
            // The URL starts 5 characters after "[aa]", just past "[aa][". For example, "Visit
            // [aa][U][/aa]" yields U, and the string becomes "Visit <a href="U">U</a>", with the
            // URL as its own link text.
            String url = webHref.substring(startIndex + 5, endIndex);
            webHref = webHref.replace("[aa][", "<a href=\"" + url + "\">").replace("][/aa]", "</a>");
        } catch (Exception ex) {
            // Missing markers give -1 indices, which make substring throw; the error is logged and
            // the raw string is shown instead.
            Log.e("CCC", Objects.requireNonNull(ex.getMessage()));
        }
        // Passing true sends the text through HtmlCompat with LinkMovementMethod, so the anchor is
        // tappable.
        layout.addView(createRow("   ",true, webHref));

        String declineText = getString(R.string.alert_collectable_information_line6_v1);
        try {
            int startIndex = declineText.indexOf("<");
            int endIndex = declineText.indexOf(">");
            // Takes the text between the first "<" and ">". For example, "Tap <X> to stop" gives
            // X, and every occurrence of X is then replaced with the decline button's text,
            // leaving the brackets in place.
            String sub = declineText.substring(startIndex + 1, endIndex);
            declineText = declineText.replace(sub, binding.declineButton.getText());
        } catch (Exception ex) {
            Log.e("CCC", Objects.requireNonNull(ex.getMessage()));
        }
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("2. ",false, declineText));
        layout.addView(createSpacer(spaceHeight));
        // The two resources are joined with a space into a single sub-item.
        layout.addView(createRow("    (1) ",false,
                getString(R.string.alert_collectable_information_line7) + " " +
                        getString(R.string.alert_collectable_information_line8)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("    (2) ",false,
                getString(R.string.alert_collectable_information_line9)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("3. ",false,
                getString(R.string.alert_collectable_information_line10)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("4. ",false,
                getString(R.string.alert_collectable_information_line11)));
        layout.addView(createSpacer(spaceHeight));

        textView = createTextView(getString(R.string.alert_collectable_information_line12), false);
        textView.setTypeface(null, Typeface.BOLD);
        layout.addView(textView);
        textView = createTextView(getString(R.string.alert_collectable_information_line13), false);
        layout.addView(textView);
        layout.addView(createSpacer(spaceHeight));

        layout.addView(createRow("1. ",false, getString(R.string.alert_collectable_information_line14)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("    (1) ",false, getString(R.string.alert_collectable_information_line15)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("    (2) ",false, getString(R.string.alert_collectable_information_line16)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("    (3) ",false,
                getString(R.string.alert_collectable_information_line17).replace("%@", "10 MB")));
        layout.addView(createSpacer(spaceHeight));

        layout.addView(createRow("2. ",false, getString(R.string.alert_collectable_information_line18)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("3. ",false, getString(R.string.alert_collectable_information_line19)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("    (1) ",false, getString(R.string.alert_collectable_information_line20)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("    (2) ",false, getString(R.string.alert_collectable_information_line21)));
        layout.addView(createSpacer(spaceHeight));
        layout.addView(createRow("4. ",false, getString(R.string.alert_collectable_information_line22)));
        layout.addView(createSpacer(spaceHeight));

        // Here [aa] and [/aa] wrap existing link text, so only the tags are swapped, and the href
        // comes from the ggp_personal_data_website resource.
        String web = getString(R.string.alert_collectable_information_line23)
                .replace("[aa]", "<a href=\""+getString(R.string.ggp_personal_data_website)+"\">")
                .replace("[/aa]", "</a>");
        layout.addView(createRow("    (1) ",true, web));
        layout.addView(createSpacer(spaceHeight));

        return binding.rootView;
    }
}
