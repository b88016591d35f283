package com.teltario.asusinstantguard.utils;

import android.util.Log;

import com.teltario.engine.ASDevice;

public class EULAHelper {
    /**
     * Nonzero asusPpSupport decides by asusPpValue alone; otherwise zero legacyPpStatus gives
     * false, else eulaAgreed or eulaTime decide. Null strings throw.
     */
    public static boolean isPPSigned(ASDevice device) {
        if (device.asusPpSupport == 0) {
            if (device.legacyPpStatus == 0) {
                Log.i("AiHome", "EULAHelper isPPSigned: Case 1 - EULA support is 0");
                return false;
            }
            Log.i("AiHome", "EULAHelper isPPSigned: Case 2 - ASUS PP support is 0");
            return device.eulaAgreed.equals("0") || device.eulaTime.equals("");
        }
        Log.i("AiHome", "EULAHelper isPPSigned: Case 3 - ASUS PP support is 1");
        return device.asusPpValue.isEmpty() || device.asusPpValue.equals("0");
    }
}
