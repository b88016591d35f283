/*
 * Rejects any edit whose inserted text has a character outside printable ASCII or an angle
 * bracket, so pasting "a<b" is dropped whole; accepted text passes unchanged.
 */
package com.teltario.asusinstantguard.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class AllowedCharsFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String string = source.toString();
        
        Pattern pattern = Pattern.compile("^[ -~&&[^<>]]*$");

        if (!pattern.matcher(string).matches()) {
            return "";
        }

        return null;
    }
}
