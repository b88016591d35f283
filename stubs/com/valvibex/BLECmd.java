// Stands in for the router's Bluetooth command codec (the vendor's native BLECmd): it gathers the
// notification chunks it is given; the code only unpacks and names its error codes.
package com.valvibex;

import java.io.ByteArrayOutputStream;

public class BLECmd {
    public interface OnDataPackCompleteListener {
        void onDataPackComplete(byte[] data, byte command, int status, int length, Object userData);
    }

    public interface OnDataUnpackCompleteListener {
        void onDataUnpackComplete(String json, byte command, int status, int length, Object userData);
    }

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public static String libVersionText() {
        return "BLECmd stand-in 1.0";
    }

    public static String strError(int code) {
        switch (code) {
            case 0:
                return "OK";
            case -1:
                return "no data";
            default:
                return "error " + code;
        }
    }

    /** Adds one received chunk; 0 when taken, -1 when there is nothing in it. */
    public int dataUnpack(byte[] data) {
        if (data == null || data.length == 0) {
            return -1;
        }
        received.write(data, 0, data.length);
        return 0;
    }
}
