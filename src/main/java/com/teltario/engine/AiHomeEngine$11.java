/*
 * Comparator over ASScanResult objects: it casts both arguments, throws NullPointerException
 * through getClass on a null one, and otherwise always returns 0.
 */
package com.teltario.engine;

import java.util.Comparator;

class AiHomeEngine$11 implements Comparator
{
    @Override
    public final int compare(final Object lhs, final Object rhs)
    {
        final ASScanResult left = (ASScanResult)lhs;
        final ASScanResult right = (ASScanResult)rhs;
        left.getClass();
        right.getClass();
        return 0;
    }
}
