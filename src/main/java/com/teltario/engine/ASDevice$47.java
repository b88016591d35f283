/*
 * Runnable whose run always throws NullPointerException and does nothing else.
 */
package com.teltario.engine;

class ASDevice$47 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
