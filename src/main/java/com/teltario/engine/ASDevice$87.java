/*
 * Calling run always throws NullPointerException and performs no other work.
 */
package com.teltario.engine;

class ASDevice$87 implements Runnable
{
    @Override
    public final void run() {
        throw null;
    }
}
