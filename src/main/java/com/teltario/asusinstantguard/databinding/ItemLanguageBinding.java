/*
 * Binds one language list row, a LinearLayout root with a single text1 TextView. When text1 is
 * missing, bind throws NullPointerException naming it. inflate inflates detached, adds to parent
 * when asked, and binds.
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
 * Views of layout/two_line_list_item.xml.
 */
public final class ItemLanguageBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView text1;

  private ItemLanguageBinding(LinearLayout rootView, TextView text1)
  {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // For a RecyclerView row, the flag must be false, since the RecyclerView attaches rows itself.
    View root = inflater.inflate(R.layout.two_line_list_item, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLanguageBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null)
      {
        break missingId;
      }
      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ItemLanguageBinding((LinearLayout) rootView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
