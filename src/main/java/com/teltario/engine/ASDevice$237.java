/*
 * Task that ends every run by throwing a NullPointerException immediately.
 */
package com.teltario.engine;

class ASDevice$237 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
