/*
 * Runnable whose run always throws NullPointerException and does nothing else.
 */
package com.teltario.engine;

class ASDevice$261 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
