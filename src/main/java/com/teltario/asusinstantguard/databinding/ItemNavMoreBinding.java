/*
 * Binds one sidebar menu item: a LinearLayout root holding a tv_name TextView. If tv_name is
 * absent, bind throws NullPointerException naming it. inflate inflates detached, attaches on
 * request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/item_menu_sidebar.xml.
 */
public final class ItemNavMoreBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView tvName;

  private ItemNavMoreBinding(LinearLayout rootView, TextView tvName)
  {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ItemNavMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.item_menu_sidebar, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNavMoreBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // This is the only lookup, so tv_name is the only id the missing-view message can carry.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null)
      {
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException rather than the missing-view
      // error.
      return new ItemNavMoreBinding((LinearLayout) rootView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
