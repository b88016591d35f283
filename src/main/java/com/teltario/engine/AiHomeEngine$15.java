/*
 * Legacy BluetoothAdapter LE scan callback: onLeScan receives the device, RSSI and raw scan
 * record, then throws a NullPointerException.
 */
package com.teltario.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class AiHomeEngine$15 implements BluetoothAdapter.LeScanCallback
{
    @Override
    public final void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
    {
        throw null;
    }
}
