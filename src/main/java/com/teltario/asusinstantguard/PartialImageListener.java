/*
 * Logs an incomplete or failed image decode and returns true, which tells ImageDecoder to keep the
 * partly decoded image instead of throwing.
 */
package com.teltario.asusinstantguard;

import android.graphics.ImageDecoder;
import android.util.Log;

public final class PartialImageListener implements ImageDecoder.OnPartialImageListener {

    @Override
    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        Log.d("AiHome", "ManualSignInFeature - ImageDecoder exception.", decodeException);
        return true;
    }
}
