/*
 * Runnable whose run always throws NullPointerException and does nothing else.
 */
package com.teltario.engine;

class ASDevice$259 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
