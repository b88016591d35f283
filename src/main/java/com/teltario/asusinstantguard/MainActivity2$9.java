package com.teltario.asusinstantguard;

/**
 * First settings check before a share link is made; it passes on to the next one.
 */
class MainActivity2$9 extends MainActivity2.PermissionChecker {
    public MainActivity2$9(MainActivity2 activity) {
        super(activity);
    }
}
