/*
 * Binds a LinearLayout root with one text view and one button, found by guide_text and then
 * guide_button. bind throws NullPointerException naming the first missing id. inflate inflates
 * detached, attaches on request, and binds. The public constructor also accepts views directly,
 * with no null check.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * The install guide; its fragment looks up both views and builds this itself. guide_text is the
 * title here.
 */
public final class FragmentLaunchGuideInstallRouterAppBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView title;
  public final Button installButton;

  public FragmentLaunchGuideInstallRouterAppBinding(LinearLayout rootView, TextView title, Button installButton)
  {
    this.rootView = rootView;
    this.title = title;
    this.installButton = installButton;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLaunchGuideInstallRouterAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_launch_guide_install_router_app, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLaunchGuideInstallRouterAppBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.guide_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null)
      {
        break missingId;
      }
      id = R.id.guide_button;
      // The field name differs from the id: guide_button becomes installButton here, while the
      // sign-in guide binding exposes the same id as signInButton.
      Button installButton = ViewBindings.findChildViewById(rootView, id);
      if (installButton == null)
      {
        break missingId;
      }
      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new FragmentLaunchGuideInstallRouterAppBinding((LinearLayout) rootView, title, installButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
