package com.teltario.asusinstantguard.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentEulaBinding
  implements ViewBinding
{
  public final TextView eulaText;

  /**
   * The root layout is accepted but not kept; only the text view is stored.
   */
  public FragmentEulaBinding(ConstraintLayout constraintlayout, TextView textview)
  {
    this.eulaText = textview;
  }
}
