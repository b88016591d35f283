/*
 * Binds the welcome page, a LinearLayout root with a next button and a skip_find button. bind
 * finds next_button, then skip_find, and throws NullPointerException naming the first missing id.
 * inflate inflates detached, attaches on request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_launch_welcome.xml.
 */
public final class FragmentLaunchWelcomeBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Button nextButton;
  public final Button skipFind;

  private FragmentLaunchWelcomeBinding(LinearLayout rootView, Button nextButton, Button skipFind)
  {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.skipFind = skipFind;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLaunchWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_launch_welcome, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLaunchWelcomeBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null)
      {
        break missingId;
      }
      // Checked only after next_button was found; if both are missing, the message names
      // next_button.
      id = R.id.skip_find;
      Button skipFind = ViewBindings.findChildViewById(rootView, id);
      if (skipFind == null)
      {
        break missingId;
      }
      // Both are Buttons, so swapping the arguments would compile and attach each field to the
      // other button.
      return new FragmentLaunchWelcomeBinding((LinearLayout) rootView, nextButton, skipFind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
