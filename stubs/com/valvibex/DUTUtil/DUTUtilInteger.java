// Stands in for the router bridge's integer holder: an int that a DUTUtil call fills in
// (see DUTUtil.getLastError).
package com.valvibex.DUTUtil;

public class DUTUtilInteger {
    int value;

    public DUTUtilInteger(int value) {
        this.value = value;
    }

    public int getIntvalue() {
        return value;
    }
}
