package com.teltario.asusinstantguard.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Typed binding for its layout; adds nothing beyond the ViewBinding interface.
 */
public final class TemplateEdittextIconLightStyleBinding implements ViewBinding {
}
