/*
 * Holds a static instance slot and ascending and sortKey fields, but the static compare ignores
 * both fields.
 */
package com.teltario.engine;

public class ClientComparator {

    public static ClientComparator INSTANCE;

    public boolean ascending;
    public int sortKey;

    public static int compare(ASClient a, ASClient b) {
        // Always throws a NullPointerException.
        throw null;
    }

}
