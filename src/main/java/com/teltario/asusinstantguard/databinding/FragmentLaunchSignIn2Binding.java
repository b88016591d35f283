/*
 * Binds the manual sign-in page under a ConstraintLayout root. It covers the account and password
 * inputs with their error texts and password_toggle image, the captcha image, refresh and input, a
 * router switch, a port input, and the sign-in button with its progress bar. Four ConstraintLayout
 * groups are also bound. bind checks seventeen ids in field order and throws NullPointerException
 * naming the first missing one. inflate inflates detached, attaches on request, and binds. A
 * visibility change on a group reaches every view it references.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_manual_sign_in.xml.
 */
public final class FragmentLaunchSignIn2Binding
  implements ViewBinding
{
  private final ConstraintLayout rootView;
  public final Toolbar toolbar;
  public final EditText accountEdit;
  public final TextView accountErrorText;
  public final EditText passwordEdit;
  public final ImageView passwordToggle;
  public final TextView passwordErrorText;
  public final ImageView captchaImage;
  /**
   * captchaImage and captchaRefresh are both ImageViews, told apart only by their ids.
   */
  public final ImageView captchaRefresh;
  public final EditText captchaEdit;
  /**
   * The framework android.widget.Switch, not SwitchCompat.
   */
  public final Switch routerSwitch;
  public final EditText portEdit;
  public final Button signInButton;
  public final ProgressBar signInProgressBar;
  /**
   * formGroup, lockHintGroup, captchaGroup, and processingGroup are ConstraintLayout Groups; one
   * visibility call on any of them reaches all the views it lists.
   */
  public final Group formGroup;
  public final Group lockHintGroup;
  public final Group captchaGroup;
  public final Group processingGroup;

  private FragmentLaunchSignIn2Binding(ConstraintLayout rootView, Toolbar toolbar, EditText accountEdit, TextView accountErrorText, EditText passwordEdit, ImageView passwordToggle, TextView passwordErrorText, ImageView captchaImage, ImageView captchaRefresh, EditText captchaEdit, Switch routerSwitch, EditText portEdit, Button signInButton, ProgressBar signInProgressBar, Group formGroup, Group lockHintGroup, Group captchaGroup, Group processingGroup)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.accountEdit = accountEdit;
    this.accountErrorText = accountErrorText;
    this.passwordEdit = passwordEdit;
    this.passwordToggle = passwordToggle;
    this.passwordErrorText = passwordErrorText;
    this.captchaImage = captchaImage;
    this.captchaRefresh = captchaRefresh;
    this.captchaEdit = captchaEdit;
    this.routerSwitch = routerSwitch;
    this.portEdit = portEdit;
    this.signInButton = signInButton;
    this.signInProgressBar = signInProgressBar;
    this.formGroup = formGroup;
    this.lockHintGroup = lockHintGroup;
    this.captchaGroup = captchaGroup;
    this.processingGroup = processingGroup;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLaunchSignIn2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflated against parent for layout params but not attached; a true attachToParent needs
    // parent non-null.
    View root = inflater.inflate(R.layout.fragment_manual_sign_in, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLaunchSignIn2Binding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The toolbar comes first, so whenever toolbar is among several missing views, the message
      // names it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null)
      {
        break missingId;
      }
      id = R.id.account_edit;
      EditText accountEdit = ViewBindings.findChildViewById(rootView, id);
      if (accountEdit == null)
      {
        break missingId;
      }
      id = R.id.account_error_text;
      TextView accountErrorText = ViewBindings.findChildViewById(rootView, id);
      if (accountErrorText == null)
      {
        break missingId;
      }
      id = R.id.password_edit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null)
      {
        break missingId;
      }
      id = R.id.password_toggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null)
      {
        break missingId;
      }
      id = R.id.password_error_text;
      TextView passwordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorText == null)
      {
        break missingId;
      }
      id = R.id.captcha_image;
      ImageView captchaImage = ViewBindings.findChildViewById(rootView, id);
      if (captchaImage == null)
      {
        break missingId;
      }
      id = R.id.captcha_refresh;
      ImageView captchaRefresh = ViewBindings.findChildViewById(rootView, id);
      if (captchaRefresh == null)
      {
        break missingId;
      }
      id = R.id.captcha_edit;
      EditText captchaEdit = ViewBindings.findChildViewById(rootView, id);
      if (captchaEdit == null)
      {
        break missingId;
      }
      id = R.id.router_switch;
      Switch routerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (routerSwitch == null)
      {
        break missingId;
      }
      id = R.id.port_edit;
      EditText portEdit = ViewBindings.findChildViewById(rootView, id);
      if (portEdit == null)
      {
        break missingId;
      }
      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null)
      {
        break missingId;
      }
      id = R.id.sign_in_progress_bar;
      ProgressBar signInProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signInProgressBar == null)
      {
        break missingId;
      }
      // The groups are checked after all thirteen plain views, so a missing group is reported only
      // in a layout that has every other view.
      id = R.id.form_group;
      Group formGroup = ViewBindings.findChildViewById(rootView, id);
      if (formGroup == null)
      {
        break missingId;
      }
      id = R.id.lock_hint_group;
      Group lockHintGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockHintGroup == null)
      {
        break missingId;
      }
      id = R.id.captcha_group;
      Group captchaGroup = ViewBindings.findChildViewById(rootView, id);
      if (captchaGroup == null)
      {
        break missingId;
      }
      id = R.id.processing_group;
      Group processingGroup = ViewBindings.findChildViewById(rootView, id);
      if (processingGroup == null)
      {
        break missingId;
      }
      // Same-typed arguments, such as accountEdit, passwordEdit, captchaEdit, and portEdit, or the
      // four groups, would compile in any order, so this order alone ties each id to its field.
      return new FragmentLaunchSignIn2Binding((ConstraintLayout) rootView, toolbar, accountEdit, accountErrorText, passwordEdit, passwordToggle, passwordErrorText, captchaImage, captchaRefresh, captchaEdit, routerSwitch, portEdit, signInButton, signInProgressBar, formGroup, lockHintGroup, captchaGroup, processingGroup);
    }
    // Example: with password_edit found and password_toggle missing, id is R.id.password_toggle at
    // the break and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
