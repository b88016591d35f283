/*
 * Forwards each log message from the DUTUtil library callback to Android logcat at info level,
 * prefixed DUTUtilLog, under tag AiHomeEngine.
 */
package com.teltario.engine;

import android.util.Log;

import com.valvibex.DUTUtil.DUTUtil;

class AiHomeEngine$1 implements DUTUtil.OnLogCallbackFunctionListener
{
    @Override
    public final void onLogCallbackFunction(final String msg)
    {
        Log.i("AiHomeEngine", "DUTUtilLog " + msg);
    }

    public AiHomeEngine$1()
    {
    }
}
