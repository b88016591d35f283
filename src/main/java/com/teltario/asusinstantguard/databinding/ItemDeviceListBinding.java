/*
 * Binds one row of the device list under a ConstraintLayout root. It covers the row container,
 * icon, name, indicator, checkbox image, time, MAC and traffic texts, plus the online and LAN-info
 * groups. bind checks eleven ids in field order and throws NullPointerException naming the first
 * missing one. inflate inflates detached, attaches when asked, and binds. As a RecyclerView row,
 * the root has to be created with attachToParent false, because the RecyclerView attaches rows
 * itself.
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
 * Views of layout/item_device_list.xml.
 */
public final class ItemDeviceListBinding
  implements ViewBinding
{
  private final ConstraintLayout rootView;
  public final LinearLayout itemClientRow;
  public final ImageView itemClientIcon;
  public final TextView itemClientName;
  public final ImageView itemClientIndicator;
  /**
   * An ImageView with the id checkbox; unlike a CheckBox, it has no checked state of its own.
   */
  public final ImageView checkbox;
  public final TextView itemClientTime;
  public final TextView itemClientMac;
  public final TextView uploadText;
  public final TextView downloadText;
  /**
   * onlineGroup and lanInfoGroup are ConstraintLayout Groups, so one visibility call shows or
   * hides every view each one lists.
   */
  public final Group onlineGroup;
  public final Group lanInfoGroup;

  private ItemDeviceListBinding(ConstraintLayout rootView, LinearLayout itemClientRow, ImageView itemClientIcon, TextView itemClientName, ImageView itemClientIndicator, ImageView checkbox, TextView itemClientTime, TextView itemClientMac, TextView uploadText, TextView downloadText, Group onlineGroup, Group lanInfoGroup)
  {
    this.rootView = rootView;
    this.itemClientRow = itemClientRow;
    this.itemClientIcon = itemClientIcon;
    this.itemClientName = itemClientName;
    this.itemClientIndicator = itemClientIndicator;
    this.checkbox = checkbox;
    this.itemClientTime = itemClientTime;
    this.itemClientMac = itemClientMac;
    this.uploadText = uploadText;
    this.downloadText = downloadText;
    this.onlineGroup = onlineGroup;
    this.lanInfoGroup = lanInfoGroup;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  public static ItemDeviceListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.item_device_list, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceListBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.item_client_row;
      LinearLayout itemClientRow = ViewBindings.findChildViewById(rootView, id);
      if (itemClientRow == null)
      {
        break missingId;
      }
      id = R.id.item_client_icon;
      ImageView itemClientIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemClientIcon == null)
      {
        break missingId;
      }
      id = R.id.item_client_name;
      TextView itemClientName = ViewBindings.findChildViewById(rootView, id);
      if (itemClientName == null)
      {
        break missingId;
      }
      id = R.id.item_client_indicator;
      ImageView itemClientIndicator = ViewBindings.findChildViewById(rootView, id);
      if (itemClientIndicator == null)
      {
        break missingId;
      }
      // The generic id checkbox is matched as the first view with that id below the root.
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null)
      {
        break missingId;
      }
      id = R.id.item_client_time;
      TextView itemClientTime = ViewBindings.findChildViewById(rootView, id);
      if (itemClientTime == null)
      {
        break missingId;
      }
      id = R.id.item_client_mac;
      TextView itemClientMac = ViewBindings.findChildViewById(rootView, id);
      if (itemClientMac == null)
      {
        break missingId;
      }
      id = R.id.upload_text;
      TextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null)
      {
        break missingId;
      }
      id = R.id.download_text;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null)
      {
        break missingId;
      }
      id = R.id.online_group;
      Group onlineGroup = ViewBindings.findChildViewById(rootView, id);
      if (onlineGroup == null)
      {
        break missingId;
      }
      id = R.id.lan_info_group;
      Group lanInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (lanInfoGroup == null)
      {
        break missingId;
      }
      // Several TextViews and ImageViews share types, so this argument order alone ties each id to
      // its field, and a swap would compile.
      return new ItemDeviceListBinding((ConstraintLayout) rootView, itemClientRow, itemClientIcon, itemClientName, itemClientIndicator, checkbox, itemClientTime, itemClientMac, uploadText, downloadText, onlineGroup, lanInfoGroup);
    }
    // Example: with item_client_mac found and upload_text missing, id is R.id.upload_text at the
    // break and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
