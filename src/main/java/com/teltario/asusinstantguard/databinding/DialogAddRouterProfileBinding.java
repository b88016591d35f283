/*
 * Binds the add-router-profile dialog: its text inputs, error lines, protocol and port-forwarding
 * controls, progress bar, and cancel and login buttons, under a LinearLayout root. bind checks
 * sixteen ids in the same order the fields are declared and throws NullPointerException naming the
 * first missing one. A layout change that drops a view therefore fails at bind, not later at use.
 * inflate inflates detached, attaches to parent when asked, and binds. The constructor is private
 * and called only after every check passes, so each field is non-null in a built binding.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/dialog_add_router_profile.xml.
 */
public final class DialogAddRouterProfileBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final ProgressBar progressBar;
  public final EditText hostnameField;
  public final EditText usernameField;
  /**
   * A LinearLayout, not an EditText: the binding holds the password row container rather than a
   * text field.
   */
  public final LinearLayout passwordField;
  public final TextView errorLine1;
  public final TextView errorLine2;
  public final SwitchCompat advancedSettingSwitch;
  public final LinearLayout protocolSelection;
  public final RadioButton radioHttp;
  public final RadioButton radioHttps;
  public final LinearLayout forwardPort;
  public final EditText portField;
  public final LinearLayout forwardHostname;
  public final SwitchCompat enablePortForward;
  public final Button btnCancel;
  public final Button btnLogin;

  private DialogAddRouterProfileBinding(LinearLayout rootView, ProgressBar progressBar, EditText hostnameField, EditText usernameField, LinearLayout passwordField, TextView errorLine1, TextView errorLine2, SwitchCompat advancedSettingSwitch, LinearLayout protocolSelection, RadioButton radioHttp, RadioButton radioHttps, LinearLayout forwardPort, EditText portField, LinearLayout forwardHostname, SwitchCompat enablePortForward, Button btnCancel, Button btnLogin)
  {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.hostnameField = hostnameField;
    this.usernameField = usernameField;
    this.passwordField = passwordField;
    this.errorLine1 = errorLine1;
    this.errorLine2 = errorLine2;
    this.advancedSettingSwitch = advancedSettingSwitch;
    this.protocolSelection = protocolSelection;
    this.radioHttp = radioHttp;
    this.radioHttps = radioHttps;
    this.forwardPort = forwardPort;
    this.portField = portField;
    this.forwardHostname = forwardHostname;
    this.enablePortForward = enablePortForward;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static DialogAddRouterProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflated against parent so the root gets layout params suited to it, but not attached; the
    // flag below decides attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_router_profile, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAddRouterProfileBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The progress bar is checked first, so a layout missing several views reports progressBar
      // before any input.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null)
      {
        break missingId;
      }
      id = R.id.hostname_field;
      EditText hostnameField = ViewBindings.findChildViewById(rootView, id);
      if (hostnameField == null)
      {
        break missingId;
      }
      id = R.id.username_field;
      EditText usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null)
      {
        break missingId;
      }
      id = R.id.password_field;
      LinearLayout passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null)
      {
        break missingId;
      }
      id = R.id.error_line1;
      TextView errorLine1 = ViewBindings.findChildViewById(rootView, id);
      if (errorLine1 == null)
      {
        break missingId;
      }
      id = R.id.error_line2;
      TextView errorLine2 = ViewBindings.findChildViewById(rootView, id);
      if (errorLine2 == null)
      {
        break missingId;
      }
      id = R.id.advanced_setting_switch;
      SwitchCompat advancedSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingSwitch == null)
      {
        break missingId;
      }
      id = R.id.protocol_selection;
      LinearLayout protocolSelection = ViewBindings.findChildViewById(rootView, id);
      if (protocolSelection == null)
      {
        break missingId;
      }
      id = R.id.radio_http;
      RadioButton radioHttp = ViewBindings.findChildViewById(rootView, id);
      if (radioHttp == null)
      {
        break missingId;
      }
      id = R.id.radio_https;
      RadioButton radioHttps = ViewBindings.findChildViewById(rootView, id);
      if (radioHttps == null)
      {
        break missingId;
      }
      id = R.id.forward_port;
      LinearLayout forwardPort = ViewBindings.findChildViewById(rootView, id);
      if (forwardPort == null)
      {
        break missingId;
      }
      id = R.id.port_field;
      EditText portField = ViewBindings.findChildViewById(rootView, id);
      if (portField == null)
      {
        break missingId;
      }
      id = R.id.forward_hostname;
      LinearLayout forwardHostname = ViewBindings.findChildViewById(rootView, id);
      if (forwardHostname == null)
      {
        break missingId;
      }
      // A second SwitchCompat after advanced_setting_switch; both switches are required views.
      id = R.id.enable_port_forward;
      SwitchCompat enablePortForward = ViewBindings.findChildViewById(rootView, id);
      if (enablePortForward == null)
      {
        break missingId;
      }
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null)
      {
        break missingId;
      }
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null)
      {
        break missingId;
      }
      // The argument order matches the constructor's parameter list. Swapping two views of the
      // same type, such as radioHttp and radioHttps or btnCancel and btnLogin, would still compile
      // but wire each field to the wrong view.
      return new DialogAddRouterProfileBinding((LinearLayout) rootView, progressBar, hostnameField, usernameField, passwordField, errorLine1, errorLine2, advancedSettingSwitch, protocolSelection, radioHttp, radioHttps, forwardPort, portField, forwardHostname, enablePortForward, btnCancel, btnLogin);
    }
    // Reached only through a break, with id holding the last id assigned. Example: if error_line1
    // is found and error_line2 is not, id equals R.id.error_line2 and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
