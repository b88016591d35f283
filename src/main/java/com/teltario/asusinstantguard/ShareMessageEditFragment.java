/*
 * Screen for editing an invitation message before it is sent with a share link. The link arrives
 * in the "arg_share_link" argument during onCreate. onViewCreated then prefills the editable
 * message, limits it to 500 characters, and shows the link in grey under an "Invitation link"
 * heading. ShareMessageClickListener handles back as kind 0 and send as kind 1, and the activity
 * toolbar is hidden while this screen is resumed.
 */
package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public class ShareMessageEditFragment extends BaseFragment {

    /**
     * Stays null when the fragment has no arguments; a missing key gives "".
     */
    public String shareLink;
    /**
     * Public field that exposes the message input once onViewCreated has run.
     */
    public TextInputLayout inputLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shareLink = getArguments().getString("arg_share_link", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_message_edit, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses onPause and onResume rather than onStop and onStart, so the activity toolbar
        // reappears as soon as this screen loses focus.
        if (hostActivity instanceof MainActivity2) {
            ((MainActivity2) hostActivity).setToolbarVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hostActivity instanceof MainActivity2) {
            ((MainActivity2) hostActivity).setToolbarVisible(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar is looked up in this fragment's own layout; if it is absent, only the back
        // navigation and title are skipped.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(new ShareMessageClickListener(this, 0)
            );
            toolbar.setTitle(R.string.share_title);
        }

        inputLayout = view.findViewById(R.id.share_message_edit);
        // requireNonNull throws at once if the layout has no EditText. The LengthFilter caps typed
        // or pasted text at 500 characters and drops the excess, and the default message set next
        // passes through the same filter.
        Objects.requireNonNull(inputLayout.getEditText()).setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(500)
        });
        inputLayout.getEditText().setText(R.string.share_message_default);
        TextView messageLinkTextView = view.findViewById(R.id.share_message_link);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("Invitation link");
        stringBuilder.append("\n");
        // The grey span covers the whole link, from index 0 to its length, and nothing else.
        SpannableString linkSpan = new SpannableString(shareLink);
        linkSpan.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.middleGrey)),
                0/*start*/,
                linkSpan.length(),
                0/*flags*/
        );
        // Appending a SpannableString keeps its span, so the heading keeps the default colour and
        // only the link shows grey.
        stringBuilder.append(linkSpan);
        messageLinkTextView.setText(stringBuilder);

        Button okView = view.findViewById(R.id.share_message_send);
        okView.setOnClickListener(new ShareMessageClickListener(this, 1)
        );
    }
}
