/*
 * Binds one photo tile of the feedback photo list: a FrameLayout root with a photo image and a
 * remove image. bind needs photo_image, then photo_remove, and throws NullPointerException naming
 * the first missing id. inflate inflates detached, attaches on request, and binds.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/list_item_feedback_photo.xml.
 */
public final class ListItemFeedbackPhotoBinding
  implements ViewBinding
{
  private final FrameLayout rootView;
  public final ImageView photoImage;
  /**
   * Both fields are ImageViews, so only their ids tell the photo and the remove control apart, and
   * the argument order in bind matters.
   */
  public final ImageView photoRemove;

  private ListItemFeedbackPhotoBinding(FrameLayout rootView, ImageView photoImage, ImageView photoRemove)
  {
    this.rootView = rootView;
    this.photoImage = photoImage;
    this.photoRemove = photoRemove;
  }

  @Override
  public FrameLayout getRoot()
  {
    return rootView;
  }

  public static ListItemFeedbackPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.list_item_feedback_photo, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemFeedbackPhotoBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.photo_image;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null)
      {
        break missingId;
      }
      id = R.id.photo_remove;
      ImageView photoRemove = ViewBindings.findChildViewById(rootView, id);
      if (photoRemove == null)
      {
        break missingId;
      }
      // Cast to FrameLayout; any other root type throws ClassCastException here.
      return new ListItemFeedbackPhotoBinding((FrameLayout) rootView, photoImage, photoRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
