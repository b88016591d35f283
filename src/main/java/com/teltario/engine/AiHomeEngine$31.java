/*
 * Stateless Runnable whose run always exits by throwing a NullPointerException.
 */
package com.teltario.engine;

class AiHomeEngine$31 implements Runnable
{
    @Override
    public final void run()
    {
        throw null;
    }
}
