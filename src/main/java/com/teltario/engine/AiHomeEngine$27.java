package com.teltario.engine;

class AiHomeEngine$27 implements Runnable
{
    @Override
    public final void run()
    {
        throw null;
    }
}
