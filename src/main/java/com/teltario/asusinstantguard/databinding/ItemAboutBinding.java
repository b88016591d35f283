/*
 * Binds one about-list row: a LinearLayout root with title and summary TextViews. bind needs both,
 * title first, and throws NullPointerException naming the first missing id. inflate inflates
 * detached and attaches only on request, so a RecyclerView adapter can pass false and let the
 * RecyclerView attach the row.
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
 * Views of layout/list_item_2_plus.xml.
 */
public final class ItemAboutBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView title;
  public final TextView summary;

  private ItemAboutBinding(LinearLayout rootView, TextView title, TextView summary)
  {
    this.rootView = rootView;
    this.title = title;
    this.summary = summary;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static ItemAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.list_item_2_plus, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAboutBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null)
      {
        break missingId;
      }
      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null)
      {
        break missingId;
      }
      // title and summary are both TextViews; this argument order is what keeps each field on its
      // own id.
      return new ItemAboutBinding((LinearLayout) rootView, title, summary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
