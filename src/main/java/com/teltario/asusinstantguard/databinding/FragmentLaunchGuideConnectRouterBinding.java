/*
 * Binds the connect-to-router guide page: three LinearLayout sections and one action button under
 * a LinearLayout root. bind looks up guide_connect_to_router_no_router, no_router_found,
 * router_found, and the action button in that order, and throws NullPointerException naming the
 * first missing id. inflate inflates detached, adds to parent when asked, and binds. All three
 * sections are required views; which of them is visible is not set by this class.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_launch_guide_connect_router.xml.
 */
public final class FragmentLaunchGuideConnectRouterBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  /**
   * guideConnectToRouterNoRouter, noRouterFound, and routerFound share the LinearLayout type, so
   * only the ids in bind tell them apart.
   */
  public final LinearLayout guideConnectToRouterNoRouter;
  public final LinearLayout noRouterFound;
  public final LinearLayout routerFound;
  public final Button guideConnectToRouterActionBtn;

  private FragmentLaunchGuideConnectRouterBinding(LinearLayout rootView, LinearLayout guideConnectToRouterNoRouter, LinearLayout noRouterFound, LinearLayout routerFound, Button guideConnectToRouterActionBtn)
  {
    this.rootView = rootView;
    this.guideConnectToRouterNoRouter = guideConnectToRouterNoRouter;
    this.noRouterFound = noRouterFound;
    this.routerFound = routerFound;
    this.guideConnectToRouterActionBtn = guideConnectToRouterActionBtn;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLaunchGuideConnectRouterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_launch_guide_connect_router, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLaunchGuideConnectRouterBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.guide_connect_to_router_no_router;
      LinearLayout guideConnectToRouterNoRouter = ViewBindings.findChildViewById(rootView, id);
      if (guideConnectToRouterNoRouter == null)
      {
        break missingId;
      }
      id = R.id.no_router_found;
      LinearLayout noRouterFound = ViewBindings.findChildViewById(rootView, id);
      if (noRouterFound == null)
      {
        break missingId;
      }
      id = R.id.router_found;
      LinearLayout routerFound = ViewBindings.findChildViewById(rootView, id);
      if (routerFound == null)
      {
        break missingId;
      }
      id = R.id.guide_connect_to_router_action_btn;
      Button guideConnectToRouterActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideConnectToRouterActionBtn == null)
      {
        break missingId;
      }
      // Swapping any two of the three LinearLayout arguments would compile and wire one section to
      // another's field.
      return new FragmentLaunchGuideConnectRouterBinding((LinearLayout) rootView, guideConnectToRouterNoRouter, noRouterFound, routerFound, guideConnectToRouterActionBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
