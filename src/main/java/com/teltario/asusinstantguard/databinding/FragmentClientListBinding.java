/*
 * Binds the client list page: a notice container, a client count text, edit, cancel, and delete
 * text controls, the recycler view of clients, and an edit Group. bind requires all seven ids in
 * field order and throws NullPointerException with the first missing id's name. inflate inflates
 * detached, attaches when asked, then binds. The root is a ConstraintLayout, which the Group
 * helper works within.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_client_list.xml.
 */
public final class FragmentClientListBinding
  implements ViewBinding
{
  private final ConstraintLayout rootView;
  /**
   * A FrameLayout slot that holds whatever child is placed in it; the binding adds no child
   * itself.
   */
  public final FrameLayout noticeContainer;
  public final TextView clientCountText;
  public final TextView clientListEdit;
  public final TextView clientListCancel;
  public final TextView clientListDelete;
  public final RecyclerView recyclerView;
  /**
   * Setting this Group's visibility shows or hides every view it references in one call.
   */
  public final Group editGroup;

  private FragmentClientListBinding(ConstraintLayout rootView, FrameLayout noticeContainer, TextView clientCountText, TextView clientListEdit, TextView clientListCancel, TextView clientListDelete, RecyclerView recyclerView, Group editGroup)
  {
    this.rootView = rootView;
    this.noticeContainer = noticeContainer;
    this.clientCountText = clientCountText;
    this.clientListEdit = clientListEdit;
    this.clientListCancel = clientListCancel;
    this.clientListDelete = clientListDelete;
    this.recyclerView = recyclerView;
    this.editGroup = editGroup;
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  public static FragmentClientListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    View root = inflater.inflate(R.layout.fragment_client_list, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClientListBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // Checked first, so notice_container is reported whenever it is among several missing ids.
      id = R.id.notice_container;
      FrameLayout noticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticeContainer == null)
      {
        break missingId;
      }
      id = R.id.client_count_text;
      TextView clientCountText = ViewBindings.findChildViewById(rootView, id);
      if (clientCountText == null)
      {
        break missingId;
      }
      id = R.id.client_list_edit;
      TextView clientListEdit = ViewBindings.findChildViewById(rootView, id);
      if (clientListEdit == null)
      {
        break missingId;
      }
      id = R.id.client_list_cancel;
      TextView clientListCancel = ViewBindings.findChildViewById(rootView, id);
      if (clientListCancel == null)
      {
        break missingId;
      }
      id = R.id.client_list_delete;
      TextView clientListDelete = ViewBindings.findChildViewById(rootView, id);
      if (clientListDelete == null)
      {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null)
      {
        break missingId;
      }
      id = R.id.edit_group;
      Group editGroup = ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null)
      {
        break missingId;
      }
      // The edit, cancel, and delete controls are all TextViews. Swapping them in this argument
      // list would compile yet attach each field to another control.
      return new FragmentClientListBinding((ConstraintLayout) rootView, noticeContainer, clientCountText, clientListEdit, clientListCancel, clientListDelete, recyclerView, editGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
