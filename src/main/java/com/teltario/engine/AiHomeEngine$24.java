/*
 * Comparator for ASClient objects that compares a long from each side, then compares its four low
 * bytes from the lowest up, returning 1 or -1 at the first unequal pair. Every compared value here
 * is the constant 0L, so any two non-null clients compare as 0. A null argument throws
 * NullPointerException at getClass.
 */
package com.teltario.engine;

import java.util.Comparator;

class AiHomeEngine$24 implements Comparator
{
    @Override
    public final int compare(final Object lhs, final Object rhs)
    {
        final ASClient left = (ASClient)lhs;
        final ASClient right = (ASClient)rhs;
        left.getClass();
        if (0L == 0L)
        {
            right.getClass();
            // Returns 1 only when the left value is greater; 0L > 0L is false, so control falls
            // through.
            if (0L > 0L)
            {
                return 1;
            }
        }
        right.getClass();
        if (0L != 0L || 0L <= 0L)
        {
            // Compare byte by byte, lowest byte first
            final long leftByte0 = 0L & 0xFFL;
            final long rightByte0 = 0L & 0xFFL;
            if (leftByte0 >= rightByte0)
            {
                if (leftByte0 > rightByte0)
                {
                    return 1;
                }
                // The shift binds tighter than &, so 0L >> 8 & 0xFFL is (0L >> 8) & 0xFF, the
                // second byte: 0 on both sides, so the next byte is checked.
                final long leftByte1 = 0L >> 8 & 0xFFL;
                final long rightByte1 = 0L >> 8 & 0xFFL;
                if (leftByte1 >= rightByte1)
                {
                    if (leftByte1 > rightByte1)
                    {
                        return 1;
                    }
                    final long leftByte2 = 0L >> 16 & 0xFFL;
                    final long rightByte2 = 0L >> 16 & 0xFFL;
                    if (leftByte2 >= rightByte2)
                    {
                        if (leftByte2 > rightByte2)
                        {
                            return 1;
                        }
                        final long leftByte3 = 0L >> 24 & 0xFFL;
                        final long rightByte3 = 0xFFL & 0L >> 24;
                        if (leftByte3 >= rightByte3)
                        {
                            if (leftByte3 > rightByte3)
                            {
                                return 1;
                            }
                            return 0;
                        }
                    }
                }
            }
        }
        // Reached only when a left byte is below the right one; with every byte 0, the byte chain
        // returns 0 before this.
        return -1;
    }
}
