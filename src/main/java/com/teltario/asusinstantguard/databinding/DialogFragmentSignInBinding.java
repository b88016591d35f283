/*
 * Binds the sign-in dialog layout: a title, a loading area with its progress bar, a content area
 * with host, password, and port inputs, error texts, a network switch, protocol radio buttons, an
 * advanced footer, and cancel and sign-in buttons. bind walks eighteen ids in field order and
 * throws NullPointerException naming the first one not found, so every field is non-null in a
 * built binding. inflate inflates detached, attaches to parent only when asked, then binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/dialog_fragment_sign_in.xml.
 */
public final class DialogFragmentSignInBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView signInTitle;
  /**
   * A separate container from dialogContentContainer; both are required, so the layout must
   * contain the loading area and the content area together.
   */
  public final LinearLayout dialogLoadingContainer;
  public final ProgressBar signInProgressBar;
  public final LinearLayout dialogContentContainer;
  public final EditText hostInput;
  /**
   * Row container for the password entry; passwordInput and icon are looked up as fields of their
   * own.
   */
  public final LinearLayout passwordIconLayout;
  public final EditText passwordInput;
  public final ImageView icon;
  public final TextView signInErrorMsg;
  public final TextView signInErrorDetail;
  /**
   * The framework android.widget.Switch, not AppCompat's SwitchCompat.
   */
  public final Switch networkRelated;
  public final LinearLayout advancedPanel;
  public final EditText portInput;
  public final RadioButton httpRadio;
  public final RadioButton httpsRadio;
  public final LinearLayout dialogFooterAdvanced;
  public final Button cancelButton;
  public final Button dialogButtonSignIn;

  private DialogFragmentSignInBinding(LinearLayout rootView, TextView signInTitle, LinearLayout dialogLoadingContainer, ProgressBar signInProgressBar, LinearLayout dialogContentContainer, EditText hostInput, LinearLayout passwordIconLayout, EditText passwordInput, ImageView icon, TextView signInErrorMsg, TextView signInErrorDetail, Switch networkRelated, LinearLayout advancedPanel, EditText portInput, RadioButton httpRadio, RadioButton httpsRadio, LinearLayout dialogFooterAdvanced, Button cancelButton, Button dialogButtonSignIn)
  {
    this.rootView = rootView;
    this.signInTitle = signInTitle;
    this.dialogLoadingContainer = dialogLoadingContainer;
    this.signInProgressBar = signInProgressBar;
    this.dialogContentContainer = dialogContentContainer;
    this.hostInput = hostInput;
    this.passwordIconLayout = passwordIconLayout;
    this.passwordInput = passwordInput;
    this.icon = icon;
    this.signInErrorMsg = signInErrorMsg;
    this.signInErrorDetail = signInErrorDetail;
    this.networkRelated = networkRelated;
    this.advancedPanel = advancedPanel;
    this.portInput = portInput;
    this.httpRadio = httpRadio;
    this.httpsRadio = httpsRadio;
    this.dialogFooterAdvanced = dialogFooterAdvanced;
    this.cancelButton = cancelButton;
    this.dialogButtonSignIn = dialogButtonSignIn;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static DialogFragmentSignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflated against parent for layout params but not attached here; the flag below decides
    // attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_sign_in, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentSignInBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The title is checked first, so whenever sign_in_title is among several missing views, it
      // is the one reported.
      id = R.id.sign_in_title;
      TextView signInTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInTitle == null)
      {
        break missingId;
      }
      id = R.id.dialog_loading_container;
      LinearLayout dialogLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoadingContainer == null)
      {
        break missingId;
      }
      id = R.id.sign_in_progress_bar;
      ProgressBar signInProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signInProgressBar == null)
      {
        break missingId;
      }
      id = R.id.dialog_content_container;
      LinearLayout dialogContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentContainer == null)
      {
        break missingId;
      }
      id = R.id.host_input;
      EditText hostInput = ViewBindings.findChildViewById(rootView, id);
      if (hostInput == null)
      {
        break missingId;
      }
      id = R.id.password_icon_layout;
      LinearLayout passwordIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordIconLayout == null)
      {
        break missingId;
      }
      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null)
      {
        break missingId;
      }
      // The generic id icon is matched as the first view with that id below the root; a later view
      // reusing the id is not bound.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null)
      {
        break missingId;
      }
      id = R.id.sign_in_error_msg;
      TextView signInErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (signInErrorMsg == null)
      {
        break missingId;
      }
      id = R.id.sign_in_error_detail;
      TextView signInErrorDetail = ViewBindings.findChildViewById(rootView, id);
      if (signInErrorDetail == null)
      {
        break missingId;
      }
      id = R.id.network_related;
      Switch networkRelated = ViewBindings.findChildViewById(rootView, id);
      if (networkRelated == null)
      {
        break missingId;
      }
      id = R.id.advanced_panel;
      LinearLayout advancedPanel = ViewBindings.findChildViewById(rootView, id);
      if (advancedPanel == null)
      {
        break missingId;
      }
      id = R.id.port_input;
      EditText portInput = ViewBindings.findChildViewById(rootView, id);
      if (portInput == null)
      {
        break missingId;
      }
      id = R.id.http_radio;
      RadioButton httpRadio = ViewBindings.findChildViewById(rootView, id);
      if (httpRadio == null)
      {
        break missingId;
      }
      id = R.id.https_radio;
      RadioButton httpsRadio = ViewBindings.findChildViewById(rootView, id);
      if (httpsRadio == null)
      {
        break missingId;
      }
      id = R.id.dialog_footer_advanced;
      LinearLayout dialogFooterAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (dialogFooterAdvanced == null)
      {
        break missingId;
      }
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null)
      {
        break missingId;
      }
      id = R.id.dialog_button_sign_in;
      Button dialogButtonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonSignIn == null)
      {
        break missingId;
      }
      // Eighteen views plus the root are passed in constructor order. The two RadioButtons, the
      // two Buttons, and the several EditTexts share types, so a swapped argument would compile
      // and bind the wrong view.
      return new DialogFragmentSignInBinding((LinearLayout) rootView, signInTitle, dialogLoadingContainer, signInProgressBar, dialogContentContainer, hostInput, passwordIconLayout, passwordInput, icon, signInErrorMsg, signInErrorDetail, networkRelated, advancedPanel, portInput, httpRadio, httpsRadio, dialogFooterAdvanced, cancelButton, dialogButtonSignIn);
    }
    // Example: if port_input is missing, every lookup through advanced_panel succeeded. id is
    // R.id.port_input at the break, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
