/*
 * Binds the router profile list page: a recycler view and an import button under a LinearLayout
 * root. bind requires recycler_view, then import_button, and throws NullPointerException naming
 * the first one missing. inflate inflates detached, attaches when asked, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_launch_router_list.xml.
 */
public final class FragmentLaunchRouterProfileListBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  /**
   * Empty on screen until an adapter and a layout manager are set.
   */
  public final RecyclerView recyclerView;
  public final Button importButton;

  private FragmentLaunchRouterProfileListBinding(LinearLayout rootView, RecyclerView recyclerView, Button importButton)
  {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.importButton = importButton;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLaunchRouterProfileListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_launch_router_list, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLaunchRouterProfileListBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null)
      {
        break missingId;
      }
      // Reached only if the recycler view was found; if both are absent, the message names
      // recycler_view.
      id = R.id.import_button;
      Button importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null)
      {
        break missingId;
      }
      return new FragmentLaunchRouterProfileListBinding((LinearLayout) rootView, recyclerView, importButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
