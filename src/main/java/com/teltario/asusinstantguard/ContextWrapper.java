/*
 * Adds nothing to the platform ContextWrapper; each call goes to the base context.
 */
package com.teltario.asusinstantguard;

import android.content.Context;

public class ContextWrapper extends android.content.ContextWrapper {
    public ContextWrapper(Context base) {
        super(base);
    }
}
