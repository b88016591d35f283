/*
 * Binds the launch activity layout: a FrameLayout root holding a container and a progress bar.
 * bind looks them up in order, container first, and builds the binding only when both exist.
 * Otherwise it names the first missing one in a NullPointerException. inflate inflates without
 * attaching, adds the root to parent when attachToParent is set, then binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/activity_launch_main.xml.
 */
public final class ActivityLaunchMainBinding
  implements ViewBinding
{
  private final FrameLayout rootView;
  public final FrameLayout container;
  public final ProgressBar progressBar;

  private ActivityLaunchMainBinding(FrameLayout rootView, FrameLayout container, ProgressBar progressBar)
  {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
  }

  @Override
  public FrameLayout getRoot()
  {
    return rootView;
  }

  public static ActivityLaunchMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.activity_launch_main, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLaunchMainBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // id is reassigned before each lookup, so on break it still holds the id that failed.
      // Example: with container present and progressBar absent, the message ends with
      // progressBar's resource name, of the form package:id/progressBar.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null)
      {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null)
      {
        break missingId;
      }
      return new ActivityLaunchMainBinding((FrameLayout) rootView, container, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
