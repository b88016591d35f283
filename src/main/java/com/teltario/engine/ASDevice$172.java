/*
 * Runnable that constructs a DUTUtilInteger with 0, then throws a NullPointerException.
 */
package com.teltario.engine;

import com.valvibex.DUTUtil.DUTUtilInteger;

class ASDevice$172 implements Runnable {
    @Override
    public final void run() {
        new DUTUtilInteger(0);
        throw null;
    }
}
