/*
 * Binds the EULA dialog layout, a LinearLayout root with an error line, a decline text, and an
 * accept button. bind looks up error_line1, txtDecline, and btnAccept in that order. It stops at
 * the first missing one and throws NullPointerException with its resource name. inflate inflates
 * detached, adds to parent only when attachToParent is true, and binds.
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
 * Views of layout/dialog_eula.xml.
 */
public final class DialogAsusEulaBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView errorLine1;
  /**
   * Typed as a TextView, unlike the accept control, which is a Button.
   */
  public final TextView txtDecline;
  public final Button btnAccept;

  private DialogAsusEulaBinding(LinearLayout rootView, TextView errorLine1, TextView txtDecline, Button btnAccept)
  {
    this.rootView = rootView;
    this.errorLine1 = errorLine1;
    this.txtDecline = txtDecline;
    this.btnAccept = btnAccept;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static DialogAsusEulaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.dialog_eula, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAsusEulaBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.error_line1;
      TextView errorLine1 = ViewBindings.findChildViewById(rootView, id);
      if (errorLine1 == null)
      {
        break missingId;
      }
      id = R.id.txtDecline;
      TextView txtDecline = ViewBindings.findChildViewById(rootView, id);
      if (txtDecline == null)
      {
        break missingId;
      }
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null)
      {
        break missingId;
      }
      // The root is cast to LinearLayout, which throws ClassCastException if the layout's root
      // changes type.
      return new DialogAsusEulaBinding((LinearLayout) rootView, errorLine1, txtDecline, btnAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
