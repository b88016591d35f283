/*
 * Binds the client list host page: a toolbar, a TabLayout, and a ViewPager2 under a LinearLayout
 * root. bind finds them in that order and throws NullPointerException naming the first missing id.
 * inflate inflates detached, attaches on request, and binds. The tab layout and the pager are
 * separate fields, so they can be paired by TabLayoutMediator with a configuration strategy such
 * as ClientListTabStrategy.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_client_list_host.xml.
 */
public final class FragmentClientListHostBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final TabLayout tabLayout;
  public final ViewPager2 pager;

  private FragmentClientListHostBinding(LinearLayout rootView, Toolbar toolbar, TabLayout tabLayout, ViewPager2 pager)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentClientListHostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_client_list_host, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClientListHostBinding bind(View rootView)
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
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null)
      {
        break missingId;
      }
      // The pager is looked up last, so its absence is reported only if the toolbar and the tab
      // layout were both found.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null)
      {
        break missingId;
      }
      return new FragmentClientListHostBinding((LinearLayout) rootView, toolbar, tabLayout, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
