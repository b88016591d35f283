/*
 * Binds a FrameLayout root holding a toolbar2 toolbar, a recycler view, and a progress bar. bind
 * checks toolbar2, recycler_view, and progressBar in that order and throws NullPointerException
 * naming the first absent id. inflate inflates detached, attaches on request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/recycler_view.xml.
 */
public final class FragmentLanguageSettingBinding
  implements ViewBinding
{
  private final FrameLayout rootView;
  /**
   * Looked up by id toolbar2, not toolbar, so a layout whose toolbar uses the plain toolbar id
   * fails bind at this step.
   */
  public final Toolbar toolbar2;
  /**
   * Shows nothing until an adapter and a layout manager are set on it.
   */
  public final RecyclerView recyclerView;
  public final ProgressBar progressBar;

  private FragmentLanguageSettingBinding(FrameLayout rootView, Toolbar toolbar2, RecyclerView recyclerView, ProgressBar progressBar)
  {
    this.rootView = rootView;
    this.toolbar2 = toolbar2;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  public FrameLayout getRoot()
  {
    return rootView;
  }

  public static FragmentLanguageSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.recycler_view, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLanguageSettingBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.toolbar2;
      Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null)
      {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null)
      {
        break missingId;
      }
      // The progress bar is checked last, so its absence is reported only when toolbar2 and
      // recycler_view were found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null)
      {
        break missingId;
      }
      return new FragmentLanguageSettingBinding((FrameLayout) rootView, toolbar2, recyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
