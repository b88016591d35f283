package com.teltario.asusinstantguard.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding with no fields; the app has no layout of this name, so it only wraps a root view.
 */
public final class AppBarMainBinding
  implements ViewBinding
{
  private final View rootView;

  private AppBarMainBinding(View rootView)
  {
    this.rootView = rootView;
  }

  @Override
  public View getRoot()
  {
    return rootView;
  }

  public static AppBarMainBinding bind(View rootView)
  {
    return new AppBarMainBinding(rootView);
  }
}
