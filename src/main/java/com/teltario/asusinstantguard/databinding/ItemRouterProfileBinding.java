/*
 * Binds one router profile row: an icon, first and second texts, and an action icon under a
 * LinearLayout root that also fills the container field. bind looks up icon, first_txt,
 * second_txt, and action_icon in order and throws NullPointerException naming the first missing
 * one. inflate inflates detached, attaches when asked, and binds.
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
 * Views of layout/item_router_profile.xml.
 */
public final class ItemRouterProfileBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  /**
   * Not found by id: bind passes the root itself, so container and getRoot() return the same
   * object.
   */
  public final LinearLayout container;
  public final ImageView icon;
  public final TextView firstTxt;
  public final TextView secondTxt;
  public final ImageView actionIcon;

  private ItemRouterProfileBinding(LinearLayout rootView, LinearLayout container, ImageView icon, TextView firstTxt, TextView secondTxt, ImageView actionIcon)
  {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.firstTxt = firstTxt;
    this.secondTxt = secondTxt;
    this.actionIcon = actionIcon;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ItemRouterProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.item_router_profile, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRouterProfileBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The lookup of the generic id icon takes the first view with that id below the root.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null)
      {
        break missingId;
      }
      id = R.id.first_txt;
      TextView firstTxt = ViewBindings.findChildViewById(rootView, id);
      if (firstTxt == null)
      {
        break missingId;
      }
      id = R.id.second_txt;
      TextView secondTxt = ViewBindings.findChildViewById(rootView, id);
      if (secondTxt == null)
      {
        break missingId;
      }
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null)
      {
        break missingId;
      }
      // icon and actionIcon are both ImageViews, and firstTxt and secondTxt are both TextViews, so
      // swapping either pair here would compile.
      return new ItemRouterProfileBinding((LinearLayout) rootView, (LinearLayout) rootView, icon, firstTxt, secondTxt, actionIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
