/*
 * Binds the about page layout: a LinearLayout root with a toolbar and a settings_list container.
 * bind requires both, toolbar first, and throws NullPointerException naming the first missing id.
 * inflate inflates detached, attaches only on request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_about.xml.
 */
public final class FragmentAboutBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  /**
   * A plain LinearLayout, not a RecyclerView, so it has no adapter of its own.
   */
  public final LinearLayout settingsList;

  private FragmentAboutBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout settingsList)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.settingsList = settingsList;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAboutBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // If both views are missing, the message names toolbar, since it is checked first.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null)
      {
        break missingId;
      }
      id = R.id.settings_list;
      LinearLayout settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null)
      {
        break missingId;
      }
      return new FragmentAboutBinding((LinearLayout) rootView, toolbar, settingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
