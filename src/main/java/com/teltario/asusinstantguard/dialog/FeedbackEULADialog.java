/*
 * Shows a consent dialog whose message carries one hyperlink, and reports the user's choice to
 * callback as POSITIVE or NEGATIVE. The link text is marked in a string resource with [aa] and
 * [/aa]; these markers are removed, and their positions become the URLSpan bounds. The two buttons
 * and cancelling each call callback and then set it to null, so a set callback receives at most
 * one result.
 */
package com.teltario.asusinstantguard.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltario.asusinstantguard.R;

public class FeedbackEULADialog extends DialogFragment {

    public static final int NEGATIVE = 0;
    public static final int POSITIVE = 1;

    public TextView messageView = null;

    /**
     * Set by the caller before showing; if it is null, choices are not reported.
     */
    public Callback callback = null;
    public interface Callback {
        void onResult(int which);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling reports NEGATIVE; clearing callback afterwards stops any later path from
        // reporting a second result.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onResult(NEGATIVE);
            callback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoTitleDialog);
        Bundle args = getArguments();
        // An arguments Bundle must be set before creation; the value read is not used.
        args.getInt("section_number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dialog_feedback_eula, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView alertTitleView =  (TextView)rootView.findViewById(R.id.tv_title);
        alertTitleView.setText(R.string.be_an_alpha_tester);
        String layerStr = getString(R.string.in_order_to_conduct);
        String linkURL = getString(R.string.about_asus_alpha_and_beta_tester);
        // Find the link bounds while stripping the [aa] markers
        int startIndex = layerStr.indexOf("[aa]");
        layerStr = layerStr.replace("[aa]", "");
        int endIndex = layerStr.indexOf("[/aa]");
        layerStr = layerStr.replace("[/aa]", "");
        SpannableString ss = SpannableString.valueOf(layerStr);
        //Setting the hyperlink
        ss.setSpan(new URLSpan(linkURL), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView = (TextView)rootView.findViewById(R.id.tv_message);
        messageView.setText(ss);
        // LinkMovementMethod makes the span respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        Button negativeButton = (Button) rootView.findViewById(R.id.btn_negative);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the result is reported, and callback is cleared
                // so the choice is delivered once.
                dismiss();
                if (callback != null) {
                    callback.onResult(NEGATIVE);
                    callback = null;
                }
            }
        });

        Button positiveButton = (Button) rootView.findViewById(R.id.btn_positive);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onResult(POSITIVE);
                    callback = null;
                }
            }
        });

        return rootView;
    }
}
