/*
 * Dispatches the share link screen's buttons by mode. Mode 0 goes back. Mode 1 and any other value
 * show a progress dialog, flag a commit as running and start an asynchronous request whose result
 * ShareLinkResultCallback posts back. Mode 1 creates a share link through ShareLinkFeature, and
 * the default runs DeviceTaskSupplier with mode 2 on the current device.
 */
package com.teltario.asusinstantguard;

import android.view.View;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.wizard.ShareLinkFeature;
import com.teltario.engine.ASDevice;

import java9.util.concurrent.CompletableFuture;

import asus.privacy.tasks.DeviceTaskSupplier;

public final class ShareLinkClickListener implements View.OnClickListener{
    public final int mode;
    public final ShareLinkFragment fragment;

    public ShareLinkClickListener(ShareLinkFragment fragment, int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                fragment.hostActivity.onBackPressed();
                return;
            case 1:
                final CommonProgressDialog2 dialog = CommonProgressDialog2.newInstance("");
                fragment.progressDialog = dialog;
                dialog.show(fragment.hostActivity.getSupportFragmentManager().beginTransaction(), "common_progress_dialog_tag");
                // setCommitRunning stays true until ShareLinkResultCallback clears it, on success
                // or failure.
                fragment.engine.setCommitRunning = true;
                // Callback mode 1 takes its default branch, which passes mode 0 to the UI
                // runnables.
                ShareLinkFeature.createShareLinkFuture(fragment.engine.currentDevice).whenComplete(new ShareLinkResultCallback(fragment, 1));
                return;
            default:
                CommonProgressDialog2 progressDialog2 = CommonProgressDialog2.newInstance("");
                fragment.progressDialog = progressDialog2;
                progressDialog2.show(fragment.hostActivity.getSupportFragmentManager().beginTransaction(), "common_progress_dialog_tag");
                fragment.engine.setCommitRunning = true;

                ASDevice device = fragment.engine.currentDevice;
                // supplyAsync runs the supplier off the calling thread; callback mode 0 passes
                // mode 1 to the UI runnables, so the two requests are told apart there.
                CompletableFuture.supplyAsync(new DeviceTaskSupplier(device, 2)).whenComplete(new ShareLinkResultCallback(fragment,0));
        }
    }
}
