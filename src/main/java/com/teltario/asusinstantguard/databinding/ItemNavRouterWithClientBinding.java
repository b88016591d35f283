/*
 * Binds one guest list item: a LinearLayout root with status and action icons and title and
 * subtitle texts. bind checks four ids in order and throws NullPointerException naming the first
 * missing one. The root itself fills both rootView and cardviewContainer, so the container needs
 * no id. inflate inflates detached, attaches on request, and binds.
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
 * Views of layout/layout_guest_list_item.xml.
 */
public final class ItemNavRouterWithClientBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  /**
   * The same object as the root, set in bind without a lookup.
   */
  public final LinearLayout cardviewContainer;
  public final ImageView statusIcon;
  public final TextView titleText;
  public final TextView subtitleText;
  public final ImageView actionIcon;

  private ItemNavRouterWithClientBinding(LinearLayout rootView, LinearLayout cardviewContainer, ImageView statusIcon, TextView titleText, TextView subtitleText, ImageView actionIcon)
  {
    this.rootView = rootView;
    this.cardviewContainer = cardviewContainer;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionIcon = actionIcon;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ItemNavRouterWithClientBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.layout_guest_list_item, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNavRouterWithClientBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // status_icon comes first, so whenever it is among several missing views, the message names
      // it.
      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null)
      {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null)
      {
        break missingId;
      }
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null)
      {
        break missingId;
      }
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null)
      {
        break missingId;
      }
      // rootView is cast to LinearLayout twice; a root of another type throws ClassCastException
      // before any binding is built.
      return new ItemNavRouterWithClientBinding((LinearLayout) rootView, (LinearLayout) rootView, statusIcon, titleText, subtitleText, actionIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
