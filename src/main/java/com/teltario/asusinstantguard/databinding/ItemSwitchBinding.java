/*
 * Binds a list row with a title and a switch under a LinearLayout root. bind needs title, then
 * item_switch, and throws NullPointerException naming the first missing id. inflate inflates
 * detached, attaches on request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/list_item_2_plus_switch.xml.
 */
public final class ItemSwitchBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView title;
  /**
   * The framework android.widget.Switch, not SwitchCompat.
   */
  public final Switch itemSwitch;

  private ItemSwitchBinding(LinearLayout rootView, TextView title, Switch itemSwitch)
  {
    this.rootView = rootView;
    this.title = title;
    this.itemSwitch = itemSwitch;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ItemSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.list_item_2_plus_switch, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSwitchBinding bind(View rootView)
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
      // Checked only after title was found; if both are missing, the message names title.
      id = R.id.item_switch;
      Switch itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null)
      {
        break missingId;
      }
      return new ItemSwitchBinding((LinearLayout) rootView, title, itemSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
