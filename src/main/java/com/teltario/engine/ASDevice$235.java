/*
 * Each run of this Runnable throws NullPointerException, with no other effect.
 */
package com.teltario.engine;

class ASDevice$235 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
