/*
 * Running this task always throws a NullPointerException, doing nothing else.
 */
package com.teltario.engine;

class ASDevice$89 implements Runnable
{
    @Override
    public final void run() {
        throw null;
    }
}
