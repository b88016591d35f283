/*
 * Handler bound to the Looper given at construction that logs details of the device's worker
 * thread when it receives message code 1001.
 */
package com.teltario.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class ASDevice$1 extends Handler {
    public final ASDevice device;

    public ASDevice$1(ASDevice device, Looper looper) {
        super(looper);
        this.device = device;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Only code 1001 is handled; the id, name and priority are read fresh on each message, so
        // they show the worker thread as it is at that moment.
        if (message.what == 1001) {
            int threadId = this.device.workerThread.getThreadId();
            String threadName = this.device.workerThread.getName();
            int priority = this.device.workerThread.getPriority();
            Log.i("ASDevice", "worker threadID " + threadId);
            Log.i("ASDevice", "worker threadName " + threadName);
            Log.i("ASDevice", "worker priority " + priority);
            Log.i("ASDevice", "worker handleMessage " + message.what);
        }
    }
}
