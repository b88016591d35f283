/*
 * Binds the client detail page: a toolbar, the device icon, the name row and its texts, address,
 * traffic and timestamp texts, a guest LAN switch, a disconnect button, and three ConstraintLayout
 * groups. bind checks fifteen ids in field order and throws NullPointerException naming the first
 * missing one. inflate inflates detached, attaches to parent when asked, and binds. Each group
 * lets one visibility call show or hide a whole set of referenced views.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_client_detail.xml.
 */
public final class FragmentClientDetailBinding
  implements ViewBinding
{
  private final ConstraintLayout rootView;
  public final Toolbar toolbar;
  public final ImageView deviceIcon;
  public final LinearLayout clientNameRow;
  public final TextView clientTitleText;
  public final TextView clientNameText;
  public final TextView ipAddressText;
  public final TextView macAddressText;
  public final TextView uploadText;
  public final TextView downloadText;
  public final TextView timestampText;
  public final SwitchCompat guestLanSwitch;
  public final Button disconnectButton;
  /**
   * A Group is a ConstraintLayout helper: setting its visibility applies to every view it
   * references, so onlineGroup switches a whole set at once.
   */
  public final Group onlineGroup;
  /**
   * Works the same way as onlineGroup, for its own set of referenced views; guestLanGroup below
   * does too.
   */
  public final Group lanInfoGroup;
  public final Group guestLanGroup;

  private FragmentClientDetailBinding(ConstraintLayout rootView, Toolbar toolbar, ImageView deviceIcon, LinearLayout clientNameRow, TextView clientTitleText, TextView clientNameText, TextView ipAddressText, TextView macAddressText, TextView uploadText, TextView downloadText, TextView timestampText, SwitchCompat guestLanSwitch, Button disconnectButton, Group onlineGroup, Group lanInfoGroup, Group guestLanGroup)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.deviceIcon = deviceIcon;
    this.clientNameRow = clientNameRow;
    this.clientTitleText = clientTitleText;
    this.clientNameText = clientNameText;
    this.ipAddressText = ipAddressText;
    this.macAddressText = macAddressText;
    this.uploadText = uploadText;
    this.downloadText = downloadText;
    this.timestampText = timestampText;
    this.guestLanSwitch = guestLanSwitch;
    this.disconnectButton = disconnectButton;
    this.onlineGroup = onlineGroup;
    this.lanInfoGroup = lanInfoGroup;
    this.guestLanGroup = guestLanGroup;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  public static FragmentClientDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflating with parent but attach false resolves the root's layout params against parent; the
    // flag then decides attachment.
    View root = inflater.inflate(R.layout.fragment_client_detail, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClientDetailBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The toolbar comes first, so a layout missing several views reports toolbar whenever it is
      // one of them.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null)
      {
        break missingId;
      }
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null)
      {
        break missingId;
      }
      id = R.id.client_name_row;
      LinearLayout clientNameRow = ViewBindings.findChildViewById(rootView, id);
      if (clientNameRow == null)
      {
        break missingId;
      }
      id = R.id.client_title_text;
      TextView clientTitleText = ViewBindings.findChildViewById(rootView, id);
      if (clientTitleText == null)
      {
        break missingId;
      }
      id = R.id.client_name_text;
      TextView clientNameText = ViewBindings.findChildViewById(rootView, id);
      if (clientNameText == null)
      {
        break missingId;
      }
      id = R.id.ip_address_text;
      TextView ipAddressText = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressText == null)
      {
        break missingId;
      }
      id = R.id.mac_address_text;
      TextView macAddressText = ViewBindings.findChildViewById(rootView, id);
      if (macAddressText == null)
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
      id = R.id.timestamp_text;
      TextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null)
      {
        break missingId;
      }
      id = R.id.guest_lan_switch;
      SwitchCompat guestLanSwitch = ViewBindings.findChildViewById(rootView, id);
      if (guestLanSwitch == null)
      {
        break missingId;
      }
      id = R.id.disconnect_button;
      Button disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null)
      {
        break missingId;
      }
      // The groups are looked up last, after all twelve plain views, so a missing group is
      // reported only when every earlier view exists.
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
      id = R.id.guest_lan_group;
      Group guestLanGroup = ViewBindings.findChildViewById(rootView, id);
      if (guestLanGroup == null)
      {
        break missingId;
      }
      // Sixteen arguments in constructor order. Many TextViews share a type, so swapped arguments
      // would compile and, for instance, put the upload figure in the download field.
      return new FragmentClientDetailBinding((ConstraintLayout) rootView, toolbar, deviceIcon, clientNameRow, clientTitleText, clientNameText, ipAddressText, macAddressText, uploadText, downloadText, timestampText, guestLanSwitch, disconnectButton, onlineGroup, lanInfoGroup, guestLanGroup);
    }
    // Example: with ip_address_text present and mac_address_text missing, id holds
    // R.id.mac_address_text at the break and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
