/*
 * Each run of this Runnable throws NullPointerException, with no other effect.
 */
package com.teltario.engine;

class ASDevice$42 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
