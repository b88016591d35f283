/*
 * Reaches the engine through the enclosing AiHomeEngine$25 listener on each run, so it sends
 * whatever packedData holds at that moment. When either the characteristic or the GATT connection
 * is null, nothing is written.
 */
package com.teltario.engine;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Pushes engine.packedData to the device through the notify characteristic, on a thread of its
 * own.
 */
class AiHomeEngine$25$1 extends Thread
{
    public final AiHomeEngine$25 listener;

    public AiHomeEngine$25$1(final AiHomeEngine$25 listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        super.run();
        final AiHomeEngine engine = this.listener.engine;
        final BluetoothGattCharacteristic characteristic = engine.bleCharacteristic;
        if (characteristic != null && engine.bluetoothGatt != null)
        {
            // No-response write type: the peripheral sends no acknowledgement for this write.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            engine.bleCharacteristic.setValue(engine.packedData);
            engine.bluetoothGatt.writeCharacteristic(engine.bleCharacteristic);
        }
    }
}
