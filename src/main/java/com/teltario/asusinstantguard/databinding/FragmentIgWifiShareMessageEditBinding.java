/*
 * Binds the share message editor: a toolbar, a Material TextInputLayout, a link text, and a send
 * button under a LinearLayout root. bind checks these four ids in order and throws
 * NullPointerException naming the first missing one. inflate inflates detached, attaches when
 * asked, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_share_message_edit.xml.
 */
public final class FragmentIgWifiShareMessageEditBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  /**
   * This field is the TextInputLayout wrapper, not the text field; the inner EditText is reached
   * through getEditText() on this layout.
   */
  public final TextInputLayout shareMessageEdit;
  public final TextView shareMessageLink;
  public final Button shareMessageSend;

  private FragmentIgWifiShareMessageEditBinding(LinearLayout rootView, Toolbar toolbar, TextInputLayout shareMessageEdit, TextView shareMessageLink, Button shareMessageSend)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.shareMessageEdit = shareMessageEdit;
    this.shareMessageLink = shareMessageLink;
    this.shareMessageSend = shareMessageSend;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentIgWifiShareMessageEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_share_message_edit, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentIgWifiShareMessageEditBinding bind(View rootView)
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
      // The wrapper is found by share_message_edit; the inner text field has no lookup of its own
      // here.
      id = R.id.share_message_edit;
      TextInputLayout shareMessageEdit = ViewBindings.findChildViewById(rootView, id);
      if (shareMessageEdit == null)
      {
        break missingId;
      }
      id = R.id.share_message_link;
      TextView shareMessageLink = ViewBindings.findChildViewById(rootView, id);
      if (shareMessageLink == null)
      {
        break missingId;
      }
      id = R.id.share_message_send;
      Button shareMessageSend = ViewBindings.findChildViewById(rootView, id);
      if (shareMessageSend == null)
      {
        break missingId;
      }
      // A root other than LinearLayout throws ClassCastException here.
      return new FragmentIgWifiShareMessageEditBinding((LinearLayout) rootView, toolbar, shareMessageEdit, shareMessageLink, shareMessageSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
