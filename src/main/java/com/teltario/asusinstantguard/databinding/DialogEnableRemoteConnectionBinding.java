/*
 * Binds a two-button dialog layout: a title, a message, and negative and positive buttons under a
 * LinearLayout root. bind finds tv_title, tv_message, btn_negative, and btn_positive in order and
 * throws NullPointerException naming the first missing id. inflate inflates detached, attaches to
 * parent when asked, and binds. The feedback EULA dialog binding looks up the same four ids, so
 * each of its layouts has to carry all of them.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/dialog_enable_remote_connection.xml.
 */
public final class DialogEnableRemoteConnectionBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView tvTitle;
  public final TextView tvMessage;
  public final Button btnNegative;
  public final Button btnPositive;

  private DialogEnableRemoteConnectionBinding(LinearLayout rootView, TextView tvTitle, TextView tvMessage, Button btnNegative, Button btnPositive)
  {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static DialogEnableRemoteConnectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.dialog_enable_remote_connection, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogEnableRemoteConnectionBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null)
      {
        break missingId;
      }
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null)
      {
        break missingId;
      }
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null)
      {
        break missingId;
      }
      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null)
      {
        break missingId;
      }
      // Arguments follow the constructor order, btnNegative before btnPositive. Swapping the two
      // Button arguments would still compile but give each field the other button.
      return new DialogEnableRemoteConnectionBinding((LinearLayout) rootView, tvTitle, tvMessage, btnNegative, btnPositive);
    }
    // id still holds the failed lookup, and getResourceName turns it into a readable name. For
    // example, if only the title was found, the message names package:id/tv_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
