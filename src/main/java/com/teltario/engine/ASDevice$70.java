/*
 * Its run method always throws NullPointerException and does nothing else.
 */
package com.teltario.engine;

class ASDevice$70 implements Runnable
{
    @Override
    public final void run() {
        throw null;
    }
}
