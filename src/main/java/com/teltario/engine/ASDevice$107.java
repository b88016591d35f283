/*
 * Comparator that casts both arguments to ASAmeshScanResult, so other types fail with
 * ClassCastException, then throws a NullPointerException.
 */
package com.teltario.engine;

import java.util.Comparator;

class ASDevice$107 implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ASAmeshScanResult firstResult = (ASAmeshScanResult) first;
        ASAmeshScanResult secondResult = (ASAmeshScanResult) second;
        throw null;
    }
}
