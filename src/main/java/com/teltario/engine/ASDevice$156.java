/*
 * Runnable whose run method immediately throws a NullPointerException when executed.
 */
package com.teltario.engine;

class ASDevice$156 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
