/*
 * Calling run always throws NullPointerException and performs no other work.
 */
package com.teltario.engine;

class ASDevice$75 implements Runnable
{
    @Override
    public final void run() {
        throw null;
    }
}
