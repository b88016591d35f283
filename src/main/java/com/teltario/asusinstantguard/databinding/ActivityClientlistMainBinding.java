/*
 * Binds the client-list activity layout, whose FrameLayout root holds one required container view.
 * inflate builds the tree without attaching it, adds it to parent only when asked, and hands it to
 * bind. bind throws NullPointerException carrying the id's resource name when the container is
 * absent.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/activity_clientlist_main.xml.
 */
public final class ActivityClientlistMainBinding
  implements ViewBinding
{
  private final FrameLayout rootView;
  public final FrameLayout container;

  private ActivityClientlistMainBinding(FrameLayout rootView, FrameLayout container)
  {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public FrameLayout getRoot()
  {
    return rootView;
  }

  public static ActivityClientlistMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Passing parent with attach false lets the inflater build layout params for parent while
    // attachment stays under the caller's flag. A true flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_clientlist_main, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityClientlistMainBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null)
      {
        break missingId;
      }
      // The root is cast to FrameLayout, so a layout whose root has another type fails here with
      // ClassCastException, not through the missing-id path.
      return new ActivityClientlistMainBinding((FrameLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
