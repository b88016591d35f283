/*
 * Runnable that delivers onEvent to every AiHomeEngine.Callback in engine.callbacks, walking the
 * list from last to first.
 */
package com.teltario.engine;

class AiHomeEngine$3 implements Runnable
{
    public final AiHomeEngine engine;

    public AiHomeEngine$3(final AiHomeEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public final void run()
    {
        System.currentTimeMillis();
        final AiHomeEngine engine = this.engine;
        // Counting down means a callback that removes itself only shifts entries that were already
        // visited.
        for (int i = engine.callbacks.size() - 1; i >= 0; --i)
        {
            ((AiHomeEngine.Callback)engine.callbacks.get(i)).onEvent();
        }
    }
}
