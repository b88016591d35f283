/*
 * Exposes the icon, title and description views of a guide-message layout whose root is a
 * LinearLayout. inflate builds the layout detached, adds it to the parent when asked, and passes
 * the root to bind. bind looks each view up by ID in a fixed order and either returns a holder or
 * throws naming the first missing one.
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
 * Views of layout/viewgroup_guide_message.xml.
 */
public final class ViewgroupGuideMessageBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final ImageView icon;
  public final TextView title;
  public final TextView description;

  private ViewgroupGuideMessageBinding(LinearLayout rootView, ImageView icon, TextView title, TextView description)
  {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.description = description;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ViewgroupGuideMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Passing false and then calling addView keeps the returned root equal to the inflated layout;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.viewgroup_guide_message, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewgroupGuideMessageBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    // Lookups run icon, title, description. If, say, title is missing, id still holds R.id.title
    // when the break reaches the throw, so the message names title even though icon was found.
    missingId:
    {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null)
      {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null)
      {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null)
      {
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewgroupGuideMessageBinding((LinearLayout) rootView, icon, title, description);
    }
    // getResourceName turns the numeric ID into a readable package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
