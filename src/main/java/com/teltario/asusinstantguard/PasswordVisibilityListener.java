/*
 * Toggles whether the password field shows its text and switches the eye icon to match.
 */
package com.teltario.asusinstantguard;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

public final class PasswordVisibilityListener implements View.OnClickListener {
    public final ManualSignInFeature feature;
    public final ImageView visibilityIcon;

    public PasswordVisibilityListener(ManualSignInFeature feature, ImageView icon){
        this.feature = feature;
        visibilityIcon = icon;
    }
    @Override
    public final void onClick(final View view) {
        // A null transformation means the text is visible, so a click masks it and shows
        // show_password_icon; otherwise the mask is removed and hide_password_icon is shown.
        if (feature.passwordInput.getTransformationMethod() == null) {
            feature.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            visibilityIcon.setImageResource(R.drawable.show_password_icon);
        } else {
            feature.passwordInput.setTransformationMethod(null);
            visibilityIcon.setImageResource(R.drawable.hide_password_icon);
        }

        // Puts the caret after the last character, whichever state was chosen.
        feature.passwordInput.setSelection(feature.passwordInput.getText().length());
    }
}
