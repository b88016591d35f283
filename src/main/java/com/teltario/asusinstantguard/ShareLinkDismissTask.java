/*
 * Runnable that closes a ShareLinkFragment's progress dialog, if one is showing, and shows a
 * network-unavailable toast. Mode 0 and every other mode take identical steps.
 */
package com.teltario.asusinstantguard;

import android.widget.Toast;

public final class ShareLinkDismissTask implements Runnable {
    public final int mode;
    public final ShareLinkFragment fragment;

    public ShareLinkDismissTask(ShareLinkFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The null check lets several runs happen without error, and nulling the field
                // tells the fragment that no dialog remains.
                if (this.fragment.progressDialog != null) {
                    this.fragment.progressDialog.dismiss();
                    this.fragment.progressDialog = null;
                }
                Toast.makeText(this.fragment.hostActivity, R.string.text_network_unavailable, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                if (this.fragment.progressDialog != null) {
                    this.fragment.progressDialog.dismiss();
                    this.fragment.progressDialog = null;
                }
                Toast.makeText(this.fragment.hostActivity, R.string.text_network_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
