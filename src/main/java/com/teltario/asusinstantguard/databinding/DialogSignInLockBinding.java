/*
 * Binds the sign-in lock dialog, a LinearLayout root with one required countdown text view.
 * inflate inflates detached, adds the root to parent if attachToParent is set, and calls bind.
 * bind throws NullPointerException naming lock_countdown_text when it is absent.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/dialog_sign_in_lock.xml.
 */
public final class DialogSignInLockBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView lockCountdownText;

  private DialogSignInLockBinding(LinearLayout rootView, TextView lockCountdownText)
  {
    this.rootView = rootView;
    this.lockCountdownText = lockCountdownText;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static DialogSignInLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.dialog_sign_in_lock, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSignInLockBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // This is the only lookup, so lock_countdown_text is the only id the missing-view message
      // can name.
      id = R.id.lock_countdown_text;
      TextView lockCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (lockCountdownText == null)
      {
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here instead.
      return new DialogSignInLockBinding((LinearLayout) rootView, lockCountdownText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
