/*
 * Exposes the edit text and icon of a template layout whose root is a LinearLayout. inflate builds
 * the layout detached, adds it to the parent if asked, then hands the root to bind. bind finds
 * each child by ID and returns a holder, or throws naming the first ID it could not find.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/template_edittext_icon_light_style.xml.
 */
public final class TemplateEdittextIconLightStyleBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final EditText edittext;
  public final ImageView icon;

  private TemplateEdittextIconLightStyleBinding(LinearLayout rootView, EditText edittext, ImageView icon)
  {
    this.rootView = rootView;
    this.edittext = edittext;
    this.icon = icon;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static TemplateEdittextIconLightStyleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflating with attach set to false and then calling addView means bind always receives the
    // inflated root, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.template_edittext_icon_light_style, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemplateEdittextIconLightStyleBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the ID that was not
    // found, so the throw below names it.
    missingId:
    {
      id = R.id.edittext;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null)
      {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null)
      {
        break missingId;
      }
      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TemplateEdittextIconLightStyleBinding((LinearLayout) rootView, edittext, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
