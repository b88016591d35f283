/*
 * Task that ends every run by throwing a NullPointerException immediately.
 */
package com.teltario.engine;

class ASDevice$229 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
