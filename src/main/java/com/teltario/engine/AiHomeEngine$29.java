package com.teltario.engine;

class AiHomeEngine$29 implements Runnable
{
    @Override
    public final void run()
    {
        throw null;
    }
}
