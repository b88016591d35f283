/*
 * Binds the policy page: a ConstraintLayout root with policy text and group, agree, decline, and
 * accept buttons, a checkbox, a content layout, body text, a scroll view, and a title. inflate
 * inflates the layout detached and checks thirteen ids through nested ifs. It builds the binding
 * only when every lookup succeeds; otherwise it falls through and throws NullPointerException
 * naming the id that failed. Unlike the other bindings, it has no bind method and no attach flag,
 * and its title id comes from a library's R class.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

public final class FragmentPolicyBinding
  implements ViewBinding
{
  public final AppCompatButton acceptButton;
  public final AppCompatButton agreeButton;
  public final TextView bodyText;
  public final CheckBox checkBox;
  public final LinearLayout contentLayout;
  public final AppCompatButton declineButton;
  public final TextView policyText;
  public final Group policyGroup;
  public final ScrollView scrollView;
  public final TextView titleText;
  /**
   * Public here, unlike the private root in the other bindings; getRoot returns this same object.
   */
  public final ConstraintLayout rootView;

  /**
   * Public and unchecked, so a binding can be built from any views; inflate is the path that
   * verifies them.
   */
  public FragmentPolicyBinding(ConstraintLayout rootView, TextView policyText, Group policyGroup,
                                AppCompatButton agreeButton, CheckBox checkbox, LinearLayout content, AppCompatButton declineButton,
                                AppCompatButton acceptButton, TextView bodyText, ScrollView scrollView, TextView titleText)
  {
    this.rootView = rootView;
    this.policyText = policyText;
    this.policyGroup = policyGroup;
    this.agreeButton = agreeButton;
    this.checkBox = checkbox;
    this.contentLayout = content;
    this.declineButton = declineButton;
    this.acceptButton = acceptButton;
    this.bodyText = bodyText;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  public static FragmentPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent)
  {
    View localView = inflater.inflate(R.layout.fragment_policy, parent, false);
    // Each nested if sets id before its lookup, so when a lookup returns null, control falls past
    // every closing brace with id naming that view.
    int id = R.id.policy_text;
    // Explicit casts here, where the other bindings rely on type inference; a view of the wrong
    // class at an id throws ClassCastException.
    TextView policyText = (TextView) ViewBindings.findChildViewById(localView, id);
    if (policyText != null)
    {
      id = R.id.policy_group;
      Group policyGroup = (Group) ViewBindings.findChildViewById(localView, id);
      if (policyGroup != null)
      {
        id = R.id.agree_button;
        AppCompatButton agreeButton = (AppCompatButton) ViewBindings.findChildViewById(localView, id);
        if (agreeButton != null)
        {
          id = R.id.checkbox;
          CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(localView, id);
          if (checkbox != null)
          {
            id = R.id.content;
            LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(localView, id);
            if (content != null)
            {
              // Only its presence is checked and no field keeps it, yet its absence still makes
              // inflate throw; policy_separator below is handled the same way.
              id = R.id.policy_divider;
              if (ViewBindings.findChildViewById(localView, id) != null)
              {
                id = R.id.decline_button;
                AppCompatButton declineButton = (AppCompatButton) ViewBindings.findChildViewById(localView, id);
                if (declineButton != null)
                {
                  id = R.id.policy_separator;
                  if (ViewBindings.findChildViewById(localView, id) != null)
                  {
                    id = R.id.policy_guideline;
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(localView, id);
                    if (guideline != null)
                    {
                      id = R.id.accept_button;
                      AppCompatButton accpetButton = (AppCompatButton) ViewBindings.findChildViewById(localView, id);
                      if (accpetButton != null)
                      {
                        id = R.id.policy_body_text;
                        TextView bodyText = (TextView) ViewBindings.findChildViewById(localView, id);
                        if (bodyText != null)
                        {
                          id = R.id.policy_scroll_view;
                          ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(localView, id);
                          if (scrollView != null)
                          {
                            // This id is taken from a library's R class rather than the app R used
                            // for every other id here.
                            id = com.valvibex.aiwizardlibrary.R.id.title;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(localView, id);
                            if (titleText != null)
                            {
                              // Constructor order differs from field declaration order, with
                              // acceptButton after declineButton. The three AppCompatButtons share
                              // a type, so a swap here would compile unnoticed.
                              return new FragmentPolicyBinding((ConstraintLayout) localView, policyText, policyGroup,
                                      agreeButton, checkbox, content, declineButton, accpetButton, bodyText, scrollView, titleText);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Example: with every view up to policy_separator present and policy_guideline missing, id
    // holds R.id.policy_guideline and the message names it.
    String resourceName = localView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
