package com.teltario.asusinstantguard;

/**
 * Last settings check before a share link is made; it passes on to the next one.
 */
class MainActivity2$11 extends MainActivity2.PermissionChecker {
    public MainActivity2$11(MainActivity2 activity) {
        super(activity);
    }
}
