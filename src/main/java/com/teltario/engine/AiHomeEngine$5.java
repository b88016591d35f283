/*
 * Handler on the given Looper. For message code 1001 it logs, at info level, the BLE worker
 * thread's id, name and priority and the message code. Any other code only reaches the base
 * handleMessage.
 */
package com.teltario.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class AiHomeEngine$5 extends Handler
{
    public final AiHomeEngine engine;

    public AiHomeEngine$5(final AiHomeEngine engine, final Looper looper)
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
            final int threadId = this.engine.bleThread.getThreadId();
            final String name = this.engine.bleThread.getName();
            final int priority = this.engine.bleThread.getPriority();
            Log.i("AiHomeEngine", "BLE worker threadID " + threadId);
            Log.i("AiHomeEngine", "BLE worker threadName " + name);
            Log.i("AiHomeEngine", "BLE worker priority " + priority);
            Log.i("AiHomeEngine", "BLE worker handleMessage " + message.what);
        }
    }
}
