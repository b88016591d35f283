package com.teltario.asusinstantguard;

import android.content.Intent;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;

/**
 * Closes the fragment's progress dialog and opens the system share chooser for a plain-text link.
 * The fragment's progress dialog is dismissed if present and its reference set to null. Then a
 * SEND intent with type text/plain is built, with a fixed title and a text made of a string
 * resource, a blank line and the link, and it is started through a chooser. Mode 0 uses
 * share_link_message; every other mode uses share_link_message_with_owner. The two branches differ
 * only in that resource.
 */
public final class ShareLinkRunnable implements Runnable {
    public final int mode;
    public final ShareLinkFragment fragment;
    public final String link;

    public ShareLinkRunnable(ShareLinkFragment shareLinkFragment, String link, int mode) {
        this.mode = mode;
        this.fragment = shareLinkFragment;
        this.link = link;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final ShareLinkFragment shareLinkFragment = this.fragment;
                final CommonProgressDialog2 commonProgressDialog2 = shareLinkFragment.progressDialog;
                // The null check and the reset let a second run skip the dismiss instead of
                // dismissing the same dialog again.
                if (commonProgressDialog2 != null) {
                    commonProgressDialog2.dismiss();
                    shareLinkFragment.progressDialog = null;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TITLE", "Sample Shield app");
                // The shared text is the message, "\n\n", then the link, so the link always sits
                // on its own line after one blank line.
                intent.putExtra("android.intent.extra.TEXT", (shareLinkFragment.getString(R.string.share_link_message) + "\n\n") + link);
                // A null chooser title leaves the system's default chooser heading.
                shareLinkFragment.startActivity(Intent.createChooser(intent, null));
                return;
            }
            // Covers every mode other than 0.
            default: {
                ShareLinkFragment shareLinkFragment = this.fragment;
                CommonProgressDialog2 commonProgressDialog2 = shareLinkFragment.progressDialog;
                if (commonProgressDialog2 != null) {
                    commonProgressDialog2.dismiss();
                    shareLinkFragment.progressDialog = null;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TITLE", "Sample Shield app");
                intent.putExtra("android.intent.extra.TEXT", (shareLinkFragment.getString(R.string.share_link_message_with_owner) + "\n\n") + link);
                shareLinkFragment.startActivity(Intent.createChooser(intent, null));
                return;
            }
        }
    }
}
