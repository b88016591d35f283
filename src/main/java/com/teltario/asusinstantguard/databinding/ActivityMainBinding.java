/*
 * Binds the main activity layout, whose DrawerLayout root also fills the drawerLayout field. bind
 * looks up five views below the root in a fixed order (toolbar, container, nav_view,
 * recycler_view, sidebar_menu). It stops at the first one missing and throws NullPointerException
 * naming it. inflate creates the tree without attaching it, adds it to parent when asked, and
 * binds it. getRoot() and drawerLayout return the same object.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;

import org.strongswan.android.R;

/**
 * Views of layout/main_activity.xml.
 */
public final class ActivityMainBinding
  implements ViewBinding
{
  private final DrawerLayout rootView;
  /**
   * Set to the root itself rather than found by id, so it needs no lookup and is non-null whenever
   * bind succeeds.
   */
  public final DrawerLayout drawerLayout;
  public final Toolbar toolbar;
  public final FrameLayout container;
  public final NavigationView navView;
  public final RecyclerView recyclerView;
  public final LinearLayout sidebarMenu;

  private ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawerLayout, Toolbar toolbar, FrameLayout container, NavigationView navView, RecyclerView recyclerView, LinearLayout sidebarMenu)
  {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
    this.container = container;
    this.navView = navView;
    this.recyclerView = recyclerView;
    this.sidebarMenu = sidebarMenu;
  }

  @Override
  public DrawerLayout getRoot()
  {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView)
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
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null)
      {
        break missingId;
      }
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null)
      {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null)
      {
        break missingId;
      }
      id = R.id.sidebar_menu;
      LinearLayout sidebarMenu = ViewBindings.findChildViewById(rootView, id);
      if (sidebarMenu == null)
      {
        break missingId;
      }
      // rootView is cast to DrawerLayout twice, once for the private root and once for
      // drawerLayout. A root of another type throws ClassCastException here.
      return new ActivityMainBinding((DrawerLayout) rootView, (DrawerLayout) rootView, toolbar, container, navView, recyclerView, sidebarMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
