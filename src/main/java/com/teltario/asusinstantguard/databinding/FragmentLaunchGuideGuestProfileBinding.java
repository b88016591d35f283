/*
 * Binds a LinearLayout root with two required TextViews, guest_profile_qr_code_layout and
 * guest_profile_ddns_layout. bind checks the QR code id first, then the DDNS id, and throws
 * NullPointerException naming the first one missing. inflate inflates detached, attaches on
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
 * Views of layout/fragment_launch_guide_guest_profile.xml.
 */
public final class FragmentLaunchGuideGuestProfileBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  /**
   * Despite Layout in its id and field name, this is a TextView, so it carries text itself rather
   * than child views; the DDNS field is the same.
   */
  public final TextView guestProfileQrCodeLayout;
  public final TextView guestProfileDdnsLayout;

  private FragmentLaunchGuideGuestProfileBinding(LinearLayout rootView, TextView guestProfileQrCodeLayout, TextView guestProfileDdnsLayout)
  {
    this.rootView = rootView;
    this.guestProfileQrCodeLayout = guestProfileQrCodeLayout;
    this.guestProfileDdnsLayout = guestProfileDdnsLayout;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLaunchGuideGuestProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_launch_guide_guest_profile, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLaunchGuideGuestProfileBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.guest_profile_qr_code_layout;
      TextView guestProfileQrCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (guestProfileQrCodeLayout == null)
      {
        break missingId;
      }
      id = R.id.guest_profile_ddns_layout;
      TextView guestProfileDdnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (guestProfileDdnsLayout == null)
      {
        break missingId;
      }
      // Both arguments are TextViews in constructor order, QR code first; swapping them would
      // compile and bind the views the wrong way round.
      return new FragmentLaunchGuideGuestProfileBinding((LinearLayout) rootView, guestProfileQrCodeLayout, guestProfileDdnsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
