/*
 * Binds the device location setup layout: a LinearLayout root with a toolbar and a recycler view.
 * bind finds the toolbar, then the recycler view, and throws NullPointerException naming the first
 * id that is absent. inflate inflates detached, attaches to parent only if asked, and calls bind.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/device_location_setup.xml.
 */
public final class DeviceLocationSetupBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final RecyclerView recyclerView;

  private DeviceLocationSetupBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView recyclerView)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static DeviceLocationSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.device_location_setup, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceLocationSetupBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null)
      {
        break missingId;
      }
      // Reached only after the toolbar was found; if both views are missing, the message names
      // toolbar because it is checked first.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null)
      {
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here.
      return new DeviceLocationSetupBinding((LinearLayout) rootView, toolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
