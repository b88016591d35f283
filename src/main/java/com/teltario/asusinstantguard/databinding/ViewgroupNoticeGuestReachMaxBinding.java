/*
 * Exposes the message text and icon of a notice layout whose root is a LinearLayout. inflate
 * builds the layout detached, attaches it to the parent when asked, then calls bind. bind finds
 * each view by ID in order and returns a holder, or throws naming the first ID that was not found.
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
 * Views of layout/viewgroup_notice_guest_reach_max.xml.
 */
public final class ViewgroupNoticeGuestReachMaxBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView message;
  public final ImageView icon;

  private ViewgroupNoticeGuestReachMaxBinding(LinearLayout rootView, TextView message, ImageView icon)
  {
    this.rootView = rootView;
    this.message = message;
    this.icon = icon;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ViewgroupNoticeGuestReachMaxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflating detached and then calling addView makes bind receive the layout root itself;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.viewgroup_notice_guest_reach_max, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewgroupNoticeGuestReachMaxBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    // message is looked up before icon, so if both are missing the exception names message.
    missingId:
    {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null)
      {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null)
      {
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewgroupNoticeGuestReachMaxBinding((LinearLayout) rootView, message, icon);
    }
    // getResourceName converts the ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
