/*
 * Scan callback for the Bluetooth LE scanner. onScanFailed passes the error code to the superclass
 * and logs it at info level. onBatchScanResults and onScanResult forward to the superclass and
 * then throw a NullPointerException.
 */
package com.teltario.engine;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;

class AiHomeEngine$17 extends ScanCallback
{
    @Override
    public final void onBatchScanResults(final List list)
    {
        super.onBatchScanResults(list);
        throw null;
    }

    @Override
    public final void onScanFailed(final int n)
    {
        super.onScanFailed(n);
        Log.i("AiHomeEngine", "bleScanCallback.onBatchScanResults " + n);
    }

    @Override
    public final void onScanResult(final int n, final ScanResult scanResult)
    {
        super.onScanResult(n, scanResult);
        throw null;
    }
}
