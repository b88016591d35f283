/*
 * Handles the two buttons of the CA update dialog: cancel dismisses it, while update shows the
 * progress bar, dims and disables both buttons and starts the update on the current device.
 */
package com.teltario.asusinstantguard.dialog;

import android.view.View;

public final class CAUpdateClickListener implements View.OnClickListener {
    public final int action;
    public final CAUpdateDialog dialog;

    // 0 = Cancel, any other value = Update
    public CAUpdateClickListener(CAUpdateDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CAUpdateDialog d = dialog;
        switch (action) {
            case 0: // Cancel
                d.dismiss();
                break;
            default: // Update
                d.progressBar.setVisibility(View.VISIBLE);
                d.negativeButton.setEnabled(false);
                d.negativeButton.setAlpha(0.5f);
                d.positiveButton.setEnabled(false);
                d.positiveButton.setAlpha(0.5f);
                // Both buttons are disabled before the update starts, so another tap cannot start
                // a second update from this dialog.
                d.renewCommit = d.engine.currentDevice.startCaUpdate();
                break;
        }
    }
}
