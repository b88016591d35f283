/*
 * Thread subclass whose run calls Thread.run, then throws a NullPointerException.
 */
package com.teltario.engine;

class AiHomeEngine$21 extends Thread
{
    @Override
    public final void run()
    {
        super.run();
        throw null;
    }
}
