package com.teltario.asusinstantguard;

import com.teltario.asusinstantguard.dialog.AddRouterProfileDialog;
import com.teltario.asusinstantguard.wizard.StateManager;

/**
 * A router added by hand and signed in becomes the current profile, and the drawer shows it.
 */
class MainActivity2$1 implements AddRouterProfileDialog.Callback {
    public final MainActivity2 activity;

    public MainActivity2$1(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        StateManager.getInstance().switchToRouterProfile(this.activity.engine.currentDevice);
        this.activity.refreshProfileList();
        this.activity.updateMenuVisibility();
    }
}
