package com.teltario.engine;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their value's timeStamp, read as a decimal long and compared as unsigned.
 */
class ASDevice$210 implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ASIGVpnClient client = (ASIGVpnClient) ((Map.Entry) first).getValue();
        ASIGVpnClient client2 = (ASIGVpnClient) ((Map.Entry) second).getValue();
        // Negative keys sort after every non-negative one: "-1" compares as 2^64-1. A null, empty
        // or non-numeric key, or one above Long.MAX_VALUE, makes parseLong throw
        // NumberFormatException and aborts the sort.
        return Long.compareUnsigned(Long.parseLong(client.timeStamp), Long.parseLong(client2.timeStamp));
    }

    public ASDevice$210() {}
}
