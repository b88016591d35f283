package com.teltario.asusinstantguard.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * View binding with no fields; it exposes no views of its layout.
 */
public final class DialogFeedbackEulaBinding
  implements ViewBinding
{
}
