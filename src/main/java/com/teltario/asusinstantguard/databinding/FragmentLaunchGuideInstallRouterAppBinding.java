package com.teltario.asusinstantguard.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentLaunchGuideInstallRouterAppBinding
  implements ViewBinding
{
  public final Button installButton;
  public final TextView title;

  /**
   * The root LinearLayout is accepted but not kept; only the title and install button are stored.
   */
  public FragmentLaunchGuideInstallRouterAppBinding(LinearLayout linearlayout, TextView textview, Button button)
  {
    this.title = textview;
    this.installButton = button;
  }
}
