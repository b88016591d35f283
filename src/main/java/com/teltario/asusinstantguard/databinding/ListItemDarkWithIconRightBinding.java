/*
 * Binds a list row with a title and an icon under a LinearLayout root. bind looks up title, then
 * icon, and throws NullPointerException naming the first missing id. inflate inflates detached,
 * adds to parent when asked, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/list_item_dark_with_icon_right.xml.
 */
public final class ListItemDarkWithIconRightBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView title;
  public final ImageView icon;

  private ListItemDarkWithIconRightBinding(LinearLayout rootView, TextView title, ImageView icon)
  {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ListItemDarkWithIconRightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.list_item_dark_with_icon_right, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemDarkWithIconRightBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null)
      {
        break missingId;
      }
      // The generic id icon matches the first view with that id below the root.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null)
      {
        break missingId;
      }
      // A root other than LinearLayout throws ClassCastException here, not the missing-view error.
      return new ListItemDarkWithIconRightBinding((LinearLayout) rootView, title, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
