/*
 * Logs each packed command with its bytes as uppercase hex, then, when any bytes arrived, stores
 * them in the engine's packedData field before starting the worker thread built from this
 * listener.
 */
package com.teltario.engine;

import android.util.Log;

import com.valvibex.BLECmd;

/**
 * Receives each command packed by BLECmd and sends it to the router on a thread of its own.
 */
class AiHomeEngine$25 implements BLECmd.OnDataPackCompleteListener
{
    public final AiHomeEngine engine;

    public AiHomeEngine$25(final AiHomeEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public final void onDataPackComplete(byte[] data, byte command, int status, int length, Object userData) {
        Log.i("k99", "onDataPackComplete() ...");
        Log.i("k99", "command : " + Byte.toString(command));
        Log.i("k99", "data length : " + data.length);
        char[] hexDigits = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[data.length * 2];
        for (int index = 0; index < data.length; index++) {
            byte value = data[index];
            int position = index * 2;
            // Masking to 0xff makes the byte unsigned before the shift, so a byte 0x3A is logged
            // as "3A" and -1 as "FF".
            hexChars[position] = hexDigits[(value & 0xff) >>> 4];
            hexChars[position + 1] = hexDigits[value & 0xf];
        }
        Log.i("k99", "data : " + new String(hexChars));
        // An empty packet leaves the earlier packedData unchanged and starts no thread.
        if (data.length > 0) {
            this.engine.packedData = data;
            new AiHomeEngine$25$1(this).start();
        }
    }
}
