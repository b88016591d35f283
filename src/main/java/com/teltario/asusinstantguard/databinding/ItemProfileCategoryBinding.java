/*
 * Binds a router profile list category row: a LinearLayout root with one txt TextView. If txt is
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
 * Views of layout/item_router_profile_list_category.xml.
 */
public final class ItemProfileCategoryBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView txt;

  private ItemProfileCategoryBinding(LinearLayout rootView, TextView txt)
  {
    this.rootView = rootView;
    this.txt = txt;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ItemProfileCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.item_router_profile_list_category, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemProfileCategoryBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The only lookup; a layout without txt fails here.
      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null)
      {
        break missingId;
      }
      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ItemProfileCategoryBinding((LinearLayout) rootView, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
