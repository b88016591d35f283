/*
 * Adapts a ClientComparator's settings into a raw Comparator over ASClient objects. It reads
 * sortKey and ascending from the shared comparator on every call, so a change to those fields
 * applies to the next comparison.
 */
package com.teltario.engine;

import java.util.Comparator;

public final class ClientSortComparator implements Comparator {

    public final ClientComparator comparator;

    public ClientSortComparator(ClientComparator clientComparator) {
        this.comparator = clientComparator;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ASClient left = (ASClient) lhs;
        ASClient right = (ASClient) rhs;
        int sortKey = this.comparator.sortKey;
        if (sortKey == 1) {
            // This sort key always fails with a NullPointerException
            throw null;
        } else if (sortKey == 2) {
            // Descending order swaps the two arguments instead of negating the result.
            if (this.comparator.ascending) {
                return ClientComparator.compare(left, right);
            }
            return ClientComparator.compare(right, left);
        } else if (sortKey == 3) {
            // This sort key always fails with a NullPointerException
            throw null;
        } else {
            // Any other key treats all clients as equal, so a stable sort keeps their existing
            // order.
            return 0;
        }
    }
}
