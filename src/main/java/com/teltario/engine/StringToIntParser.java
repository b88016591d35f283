/*
 * Parses each string as a signed decimal int, throwing NumberFormatException for anything else.
 */
package com.teltario.engine;

import java.util.function.ToIntFunction;

public final class StringToIntParser implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return Integer.parseInt((String) obj);
    }
}
