package com.teltario.asusinstantguard.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentLaunchGuideSignInRouterBinding
  implements ViewBinding
{
  public final TextView description;
  public final ImageView icon;
  public final Button signInButton;

  /**
   * Arguments run icon, description, button; the root layout is accepted but not stored.
   */
  public FragmentLaunchGuideSignInRouterBinding(LinearLayout linearlayout, ImageView imageview, TextView textview, Button button)
  {
    this.icon = imageview;
    this.description = textview;
    this.signInButton = button;
  }
}
