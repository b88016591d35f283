/*
 * Holds the root ConstraintLayout of the fragment_pp layout and nine child views looked up by id,
 * so callers reach them as typed fields. inflate() always inflates without attaching, adds the
 * root to parent only when asked, and hands the result to bind(). bind() looks up each id in a
 * fixed order and either returns a filled binding or throws NullPointerException naming the first
 * id it could not find.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * The router privacy notice; PrivacyPolicyLegacyFragment checks all its views and builds this
 * itself. bind() checks only the views it keeps.
 */
public final class FragmentPpBinding
  implements ViewBinding
{
  /**
   * Private and reached through getRoot(), unlike the child views, which are public final fields.
   */
  private final ConstraintLayout rootView;
  public final TextView listText;
  public final TextView extraText;
  /**
   * A ConstraintLayout Group, whose visibility applies to all the views it references.
   */
  public final Group extraGroup;
  public final TextView noticeText;
  public final TextView titleText;
  public final TextView linkText;
  public final TextView descriptionText;
  public final TextView detailText;
  public final TextView policyLinkText;

  public FragmentPpBinding(ConstraintLayout rootView, TextView listText, TextView extraText, Group extraGroup, TextView noticeText, TextView titleText, TextView linkText, TextView descriptionText, TextView detailText, TextView policyLinkText)
  {
    this.rootView = rootView;
    this.listText = listText;
    this.extraText = extraText;
    this.extraGroup = extraGroup;
    this.noticeText = noticeText;
    this.titleText = titleText;
    this.linkText = linkText;
    this.descriptionText = descriptionText;
    this.detailText = detailText;
    this.policyLinkText = policyLinkText;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  public static FragmentPpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflating with attach false makes inflate return the layout root itself rather than parent,
    // which bind() then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_pp, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPpBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    // Each failed lookup breaks out of this block to the single throw below, with id still set to
    // the id that failed; if pp_extra_group is absent, id is R.id.pp_extra_group and the six
    // lookups after it never run.
    missingId:
    {
      id = R.id.pp_list_text;
      TextView listText = ViewBindings.findChildViewById(rootView, id);
      if (listText == null)
      {
        break missingId;
      }
      id = R.id.pp_extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null)
      {
        break missingId;
      }
      id = R.id.pp_extra_group;
      Group extraGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraGroup == null)
      {
        break missingId;
      }
      id = R.id.pp_notice_text;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null)
      {
        break missingId;
      }
      id = R.id.pp_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null)
      {
        break missingId;
      }
      id = R.id.pp_link_text;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null)
      {
        break missingId;
      }
      id = R.id.pp_description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null)
      {
        break missingId;
      }
      id = R.id.pp_detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null)
      {
        break missingId;
      }
      id = R.id.pp_policy_link_text;
      TextView policyLinkText = ViewBindings.findChildViewById(rootView, id);
      if (policyLinkText == null)
      {
        break missingId;
      }
      // Reached only when all nine views were found; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new FragmentPpBinding((ConstraintLayout) rootView, listText, extraText, extraGroup, noticeText, titleText, linkText, descriptionText, detailText, policyLinkText);
    }
    // getResourceName gives the full "package:id/entry" form of the name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
