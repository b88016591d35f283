/*
 * Running this task always throws a NullPointerException, doing nothing else.
 */
package com.teltario.engine;

class ASDevice$65 implements Runnable
{
    @Override
    public final void run() {
        throw null;
    }
}
