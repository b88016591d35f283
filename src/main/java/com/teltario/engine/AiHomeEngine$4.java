/*
 * Handler on the given Looper. For message code 1001 it logs, at info level, the engine worker
 * thread's id, name and priority and the message code. Any other code only reaches the base
 * handleMessage.
 */
package com.teltario.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class AiHomeEngine$4 extends Handler
{
    public final AiHomeEngine engine;

    public AiHomeEngine$4(final AiHomeEngine engine, final Looper looper)
    {
        super(looper);
        this.engine = engine;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        // The base Handler.handleMessage does nothing, so this call has no effect on the message.
        super.handleMessage(message);
        if (message.what == 1001)
        {
            final int threadId = this.engine.engineThread.getThreadId();
            final String name = this.engine.engineThread.getName();
            final int priority = this.engine.engineThread.getPriority();
            Log.i("AiHomeEngine", "worker threadID " + threadId);
            Log.i("AiHomeEngine", "worker threadName " + name);
            Log.i("AiHomeEngine", "worker priority " + priority);
            Log.i("AiHomeEngine", "worker handleMessage " + message.what);
        }
    }
}
