package com.teltario.asusinstantguard;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;

/**
 * Handles the two buttons of the share-message editor, selected by mode. Mode 0 only calls
 * onBackPressed on the fragment's host activity. Any other mode takes the text typed in the
 * fragment's input layout, appends a blank line and the fragment's shareLink, and shares the
 * result through a plain-text chooser. It then calls onBackPressed as well.
 */
public final class ShareMessageClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareMessageEditFragment fragment;

    public ShareMessageClickListener(ShareMessageEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.hostActivity.onBackPressed();
                break;
            default:
                ShareMessageEditFragment shareMessageEditFragment = this.fragment;
                EditText editText = shareMessageEditFragment.inputLayout.getEditText();
                // getEditText can return null; requireNonNull turns that into an immediate
                // NullPointerException here.
                Objects.requireNonNull(editText);
                String message = editText.getText().toString();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TITLE", "Sample Shield app");
                intent.putExtra("android.intent.extra.TEXT", message + "\n\n" + shareMessageEditFragment.shareLink);
                shareMessageEditFragment.startActivity(Intent.createChooser(intent, null));
                // The chooser is started before onBackPressed is called on the host, so both
                // actions happen on one click.
                shareMessageEditFragment.hostActivity.onBackPressed();
                break;
        }
    }
}
