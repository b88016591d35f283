/*
 * Binds the EULA page, a ConstraintLayout root with one required eula_text view. When eula_text is
 * absent, bind throws NullPointerException naming it. inflate inflates detached, adds to parent
 * when asked, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * The EULA page; AppEULAFragment checks all its views and builds this itself. bind() checks
 * only the text view it keeps.
 */
public final class FragmentEulaBinding
  implements ViewBinding
{
  private final ConstraintLayout rootView;
  public final TextView eulaText;

  /**
   * Public and takes both views as given, with no null check of its own.
   */
  public FragmentEulaBinding(ConstraintLayout rootView, TextView eulaText)
  {
    this.rootView = rootView;
    this.eulaText = eulaText;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  public static FragmentEulaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_eula, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEulaBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.eula_text;
      TextView eulaText = ViewBindings.findChildViewById(rootView, id);
      if (eulaText == null)
      {
        break missingId;
      }
      // A root other than ConstraintLayout throws ClassCastException here.
      return new FragmentEulaBinding((ConstraintLayout) rootView, eulaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
