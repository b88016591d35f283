/*
 * Sizes the captcha image view from a decoded image header before the pixels are decoded. The
 * view's height is set to the captcha_image_height dimension and its width keeps the image's
 * aspect ratio, then PartialImageListener is registered for decode errors.
 */
package com.teltario.asusinstantguard;

import android.graphics.ImageDecoder;

public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ManualSignInFeature feature;

    public ImageHeaderListener(ManualSignInFeature owner) {
        feature = owner;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        final int height = imageInfo.getSize().getHeight();
        final int width = imageInfo.getSize().getWidth();
        final int targetHeight = feature.context.getResources().getDimensionPixelSize(R.dimen.captcha_image_height);
        // Scale the width by the same factor as the height to keep the aspect ratio
        final float scale = (float) targetHeight / height;
        // For example, a 100x40 image with an 80 px target gives scale 2.0 and width 200.
        final int scaledWidth = Math.round(width * scale);

        feature.captchaImage.getLayoutParams().height = targetHeight;
        feature.captchaImage.getLayoutParams().width = scaledWidth;
        feature.captchaImage.requestLayout();

        imageDecoder.setOnPartialImageListener(new PartialImageListener());
    }
}
