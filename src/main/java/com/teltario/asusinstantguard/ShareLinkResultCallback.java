/*
 * Receives the outcome of a share link request, clears the engine's commit-running flag and posts
 * the follow-up to the UI thread. On error it posts ShareLinkDismissTask; on success it posts
 * ShareLinkRunnable with the returned link.
 */
package com.teltario.asusinstantguard;

import android.util.Log;

import java9.util.function.BiConsumer;

public final class ShareLinkResultCallback implements BiConsumer {
    public final int mode;
    public final ShareLinkFragment fragment;

    public ShareLinkResultCallback(ShareLinkFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * May be called on the thread that completed the future, so all view work goes through
     * runOnUiThread.
     */
    @Override
    public final void accept(Object value, Object error) {
        // Both branches differ only in the mode handed to the runnables, which tells them which
        // request finished.
        // The future's value must be a String or null, or this cast throws.
        String link = (String) value;
        Throwable throwable = (Throwable) error;
        switch (mode) {
            // Mode 0 answers the DeviceTaskSupplier request, and the default answers the
            // ShareLinkFeature one.
            case 0:
                // Cleared whatever the outcome, ending the busy state set by
                // ShareLinkClickListener.
                fragment.engine.setCommitRunning = false;
                // A non-null throwable takes precedence, so a failed request never reaches
                // ShareLinkRunnable with its null link.
                if (throwable != null) {
                    Log.d("InstantGuard", "ShareLinkFragment - throwable : " + throwable);
                    fragment.hostActivity.runOnUiThread(new ShareLinkDismissTask(fragment, 1));
                } else {
                    fragment.hostActivity.runOnUiThread(new ShareLinkRunnable(fragment, link, 1));
                }

                return;
            default:
                fragment.engine.setCommitRunning = false;
                if (throwable != null) {
                    Log.d("InstantGuard", "ShareLinkFragment - throwable : " + throwable);
                    fragment.hostActivity.runOnUiThread(new ShareLinkDismissTask(fragment, 0));
                } else {
                    fragment.hostActivity.runOnUiThread(new ShareLinkRunnable(fragment, link, 0));
                }
        }
    }
}
