/*
 * Binds one router list item under a ConstraintLayout root: a card container, status and action
 * icons, title and subtitle texts, a router profile text control, an edit text control, and a
 * Group. bind checks eight ids in field order and throws NullPointerException naming the first
 * missing one. inflate inflates detached, attaches on request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/layout_router_list_item.xml.
 */
public final class ItemNavRouterBinding
  implements ViewBinding
{
  private final ConstraintLayout rootView;
  public final LinearLayout cardviewContainer;
  public final ImageView statusIcon;
  public final TextView titleText;
  public final TextView subtitleText;
  public final ImageView actionIcon;
  /**
   * routerprofileButton and editRouterBtn are TextViews, not Buttons.
   */
  public final TextView routerprofileButton;
  public final TextView editRouterBtn;
  /**
   * A ConstraintLayout Group; its visibility applies to every view it references.
   */
  public final Group group;

  private ItemNavRouterBinding(ConstraintLayout rootView, LinearLayout cardviewContainer, ImageView statusIcon, TextView titleText, TextView subtitleText, ImageView actionIcon, TextView routerprofileButton, TextView editRouterBtn, Group group)
  {
    this.rootView = rootView;
    this.cardviewContainer = cardviewContainer;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionIcon = actionIcon;
    this.routerprofileButton = routerprofileButton;
    this.editRouterBtn = editRouterBtn;
    this.group = group;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  public static ItemNavRouterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.layout_router_list_item, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNavRouterBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // Unlike the guest list item binding, this container is found by id rather than taken from
      // the root.
      id = R.id.cardview_container;
      LinearLayout cardviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardviewContainer == null)
      {
        break missingId;
      }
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
      id = R.id.routerprofile_button;
      TextView routerprofileButton = ViewBindings.findChildViewById(rootView, id);
      if (routerprofileButton == null)
      {
        break missingId;
      }
      id = R.id.edit_router_btn;
      TextView editRouterBtn = ViewBindings.findChildViewById(rootView, id);
      if (editRouterBtn == null)
      {
        break missingId;
      }
      // The generic id group is matched as the first view with that id below the root; it is
      // checked last.
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null)
      {
        break missingId;
      }
      // statusIcon and actionIcon share a type, as do the four TextViews, so a swap here would
      // compile and wire a field to the wrong view.
      return new ItemNavRouterBinding((ConstraintLayout) rootView, cardviewContainer, statusIcon, titleText, subtitleText, actionIcon, routerprofileButton, editRouterBtn, group);
    }
    // Example: with title_text present and subtitle_text missing, id is R.id.subtitle_text at the
    // break and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
