/*
 * Binds a LinearLayout root holding an icon, a text, and a button, found by guide_icon,
 * guide_text, and guide_button. bind checks them in that order and throws NullPointerException
 * naming the first missing id. inflate inflates detached, attaches on request, and binds. The
 * constructor is public and takes its views unchecked.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * The sign-in guide; its fragment looks up the views and builds this itself. guide_text is the
 * description here.
 */
public final class FragmentLaunchGuideSignInRouterBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final ImageView icon;
  public final TextView description;
  public final Button signInButton;

  public FragmentLaunchGuideSignInRouterBinding(LinearLayout rootView, ImageView icon, TextView description, Button signInButton)
  {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.signInButton = signInButton;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLaunchGuideSignInRouterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_launch_guide_sign_in_router, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLaunchGuideSignInRouterBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The icon comes first, so a layout missing both the icon and the text reports guide_icon.
      id = R.id.guide_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null)
      {
        break missingId;
      }
      id = R.id.guide_text;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null)
      {
        break missingId;
      }
      // guide_button is shared with the install guide binding, which exposes it under another
      // field name, so both layouts need this id.
      id = R.id.guide_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null)
      {
        break missingId;
      }
      return new FragmentLaunchGuideSignInRouterBinding((LinearLayout) rootView, icon, description, signInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
