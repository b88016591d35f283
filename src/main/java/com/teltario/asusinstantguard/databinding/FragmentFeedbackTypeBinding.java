/*
 * Binds the feedback type page: a toolbar, a recycler view, the when row, a row label, and a
 * title, under a LinearLayout root. bind finds them in that order and throws NullPointerException
 * naming the first absent id. inflate inflates detached, attaches when asked, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_feedback_type.xml.
 */
public final class FragmentFeedbackTypeBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final RecyclerView recyclerView;
  /**
   * Bound to id when, as a LinearLayout row; it is required like every other view here.
   */
  public final LinearLayout when;
  public final TextView rowLabel;
  public final TextView title;

  private FragmentFeedbackTypeBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView recyclerView, LinearLayout when, TextView rowLabel, TextView title)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.when = when;
    this.rowLabel = rowLabel;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentFeedbackTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_feedback_type, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFeedbackTypeBinding bind(View rootView)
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
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null)
      {
        break missingId;
      }
      id = R.id.when;
      LinearLayout when = ViewBindings.findChildViewById(rootView, id);
      if (when == null)
      {
        break missingId;
      }
      id = R.id.row_label;
      TextView rowLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null)
      {
        break missingId;
      }
      // title is a generic id; the lookup takes the first view with that id below the root, so a
      // nested view reusing it could be matched instead.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null)
      {
        break missingId;
      }
      // rowLabel and title are both TextViews, so swapping them here would compile but show each
      // text in the other view.
      return new FragmentFeedbackTypeBinding((LinearLayout) rootView, toolbar, recyclerView, when, rowLabel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
