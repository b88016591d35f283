/*
 * Binds the share link page: a toolbar and two TextViews, create_link and copy_link, under a
 * LinearLayout root. bind checks them in that order and throws NullPointerException naming the
 * first missing id. inflate inflates detached, attaches on request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_share_link.xml.
 */
public final class FragmentShareLinkMainBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  /**
   * Both link controls are TextViews rather than Buttons.
   */
  public final TextView createLink;
  public final TextView copyLink;

  private FragmentShareLinkMainBinding(LinearLayout rootView, Toolbar toolbar, TextView createLink, TextView copyLink)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.createLink = createLink;
    this.copyLink = copyLink;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentShareLinkMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_share_link, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentShareLinkMainBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null)
      {
        break missingId;
      }
      id = R.id.create_link;
      TextView createLink = ViewBindings.findChildViewById(rootView, id);
      if (createLink == null)
      {
        break missingId;
      }
      id = R.id.copy_link;
      TextView copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null)
      {
        break missingId;
      }
      // Swapping createLink and copyLink here would compile, since both are TextViews, and give
      // each field the other's view.
      return new FragmentShareLinkMainBinding((LinearLayout) rootView, toolbar, createLink, copyLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
