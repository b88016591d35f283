/*
 * Thread subclass whose run always throws NullPointerException when the thread executes.
 */
package com.teltario.engine;

class ASDevice$43 extends Thread {
    @Override
    public final void run() {
        throw null;
    }
}
