/*
 * Binds the in-app feedback form: problem type and description rows, six text inputs, five clear
 * ImageViews, a comment count, a photo picker list, and a call-center block, under a LinearLayout
 * root. bind checks twenty-four ids in field order and throws NullPointerException with the first
 * missing id's name, so every field is set in a built binding. The inputs are KeyPreImeEditText,
 * which can report Back before the keyboard handles it. inflate inflates detached, attaches to
 * parent on request, and calls bind.
 */
package com.teltario.asusinstantguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.teltario.asusinstantguard.custom.KeyPreImeEditText;

import org.strongswan.android.R;

/**
 * Views of layout/feedback_adaptive_list.xml.
 */
public final class FragmentFeedbackInAppBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final LinearLayout rowProblemType;
  public final TextView subTitle;
  public final LinearLayout rowProblemDescription;
  public final TextView textProblemDesc;
  public final ImageView iconArrow;
  /**
   * KeyPreImeEditText rather than a plain EditText, so a Back callback can be set on it with
   * setBackKeyCallback; the other five inputs are the same type.
   */
  public final KeyPreImeEditText editRegion;
  public final ImageView btnClearRegion;
  public final KeyPreImeEditText editEmail;
  public final ImageView btnClearEmail;
  /**
   * A row container bound as a required view of its own, apart from editPhone; accountId below is
   * the same kind of row.
   */
  public final LinearLayout usePhoneNumber;
  public final KeyPreImeEditText editPhone;
  public final ImageView btnClearPhone;
  public final KeyPreImeEditText editServiceNum;
  public final ImageView btnClearService;
  public final LinearLayout accountId;
  /**
   * Bound to id edt; a KeyPreImeEditText like the other inputs.
   */
  public final KeyPreImeEditText edt;
  public final ImageView btnClearAccountId;
  public final KeyPreImeEditText editComment;
  public final TextView textCommentCount;
  /**
   * A RecyclerView shows nothing until it has both an adapter and a layout manager.
   */
  public final RecyclerView photoPickerView;
  public final LinearLayout callCenter;
  public final TextView descCallCenter;
  /**
   * A TextView, separate from the editable editPhone, so the two ids must stay distinct.
   */
  public final TextView phoneNumber;

  private FragmentFeedbackInAppBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout rowProblemType, TextView subTitle, LinearLayout rowProblemDescription, TextView textProblemDesc, ImageView iconArrow, KeyPreImeEditText editRegion, ImageView btnClearRegion, KeyPreImeEditText editEmail, ImageView btnClearEmail, LinearLayout usePhoneNumber, KeyPreImeEditText editPhone, ImageView btnClearPhone, KeyPreImeEditText editServiceNum, ImageView btnClearService, LinearLayout accountId, KeyPreImeEditText edt, ImageView btnClearAccountId, KeyPreImeEditText editComment, TextView textCommentCount, RecyclerView photoPickerView, LinearLayout callCenter, TextView descCallCenter, TextView phoneNumber)
  {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.rowProblemType = rowProblemType;
    this.subTitle = subTitle;
    this.rowProblemDescription = rowProblemDescription;
    this.textProblemDesc = textProblemDesc;
    this.iconArrow = iconArrow;
    this.editRegion = editRegion;
    this.btnClearRegion = btnClearRegion;
    this.editEmail = editEmail;
    this.btnClearEmail = btnClearEmail;
    this.usePhoneNumber = usePhoneNumber;
    this.editPhone = editPhone;
    this.btnClearPhone = btnClearPhone;
    this.editServiceNum = editServiceNum;
    this.btnClearService = btnClearService;
    this.accountId = accountId;
    this.edt = edt;
    this.btnClearAccountId = btnClearAccountId;
    this.editComment = editComment;
    this.textCommentCount = textCommentCount;
    this.photoPickerView = photoPickerView;
    this.callCenter = callCenter;
    this.descCallCenter = descCallCenter;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentFeedbackInAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflated with parent for layout params but not attached; attachment is left to the flag,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_adaptive_list, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFeedbackInAppBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      // The toolbar comes first, so whenever several views are missing and toolbar is among them,
      // the message names it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null)
      {
        break missingId;
      }
      id = R.id.row_problem_type;
      LinearLayout rowProblemType = ViewBindings.findChildViewById(rootView, id);
      if (rowProblemType == null)
      {
        break missingId;
      }
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null)
      {
        break missingId;
      }
      id = R.id.row_problem_description;
      LinearLayout rowProblemDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowProblemDescription == null)
      {
        break missingId;
      }
      id = R.id.text_problem_desc;
      TextView textProblemDesc = ViewBindings.findChildViewById(rootView, id);
      if (textProblemDesc == null)
      {
        break missingId;
      }
      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null)
      {
        break missingId;
      }
      // Each input is checked just before its clear icon, so a missing icon is reported only after
      // its input was found.
      id = R.id.edit_region;
      KeyPreImeEditText editRegion = ViewBindings.findChildViewById(rootView, id);
      if (editRegion == null)
      {
        break missingId;
      }
      id = R.id.btn_clear_region;
      ImageView btnClearRegion = ViewBindings.findChildViewById(rootView, id);
      if (btnClearRegion == null)
      {
        break missingId;
      }
      id = R.id.edit_email;
      KeyPreImeEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null)
      {
        break missingId;
      }
      id = R.id.btn_clear_email;
      ImageView btnClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnClearEmail == null)
      {
        break missingId;
      }
      id = R.id.use_phone_number;
      LinearLayout usePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (usePhoneNumber == null)
      {
        break missingId;
      }
      id = R.id.edit_phone;
      KeyPreImeEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null)
      {
        break missingId;
      }
      id = R.id.btn_clear_phone;
      ImageView btnClearPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPhone == null)
      {
        break missingId;
      }
      id = R.id.edit_service_num;
      KeyPreImeEditText editServiceNum = ViewBindings.findChildViewById(rootView, id);
      if (editServiceNum == null)
      {
        break missingId;
      }
      id = R.id.btn_clear_service;
      ImageView btnClearService = ViewBindings.findChildViewById(rootView, id);
      if (btnClearService == null)
      {
        break missingId;
      }
      id = R.id.account_id;
      LinearLayout accountId = ViewBindings.findChildViewById(rootView, id);
      if (accountId == null)
      {
        break missingId;
      }
      id = R.id.edt;
      KeyPreImeEditText edt = ViewBindings.findChildViewById(rootView, id);
      if (edt == null)
      {
        break missingId;
      }
      id = R.id.btn_clear_account_id;
      ImageView btnClearAccountId = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAccountId == null)
      {
        break missingId;
      }
      // The comment input has no clear ImageView in this binding; its count text is checked right
      // after it.
      id = R.id.edit_comment;
      KeyPreImeEditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null)
      {
        break missingId;
      }
      id = R.id.text_comment_count;
      TextView textCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (textCommentCount == null)
      {
        break missingId;
      }
      id = R.id.photo_picker_view;
      RecyclerView photoPickerView = ViewBindings.findChildViewById(rootView, id);
      if (photoPickerView == null)
      {
        break missingId;
      }
      id = R.id.call_center;
      LinearLayout callCenter = ViewBindings.findChildViewById(rootView, id);
      if (callCenter == null)
      {
        break missingId;
      }
      id = R.id.desc_call_center;
      TextView descCallCenter = ViewBindings.findChildViewById(rootView, id);
      if (descCallCenter == null)
      {
        break missingId;
      }
      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null)
      {
        break missingId;
      }
      // Twenty-four views plus the root, in constructor order. The six KeyPreImeEditText and five
      // clear ImageViews share types, so a swapped argument would compile and attach one input's
      // view to another's field.
      return new FragmentFeedbackInAppBinding((LinearLayout) rootView, toolbar, rowProblemType, subTitle, rowProblemDescription, textProblemDesc, iconArrow, editRegion, btnClearRegion, editEmail, btnClearEmail, usePhoneNumber, editPhone, btnClearPhone, editServiceNum, btnClearService, accountId, edt, btnClearAccountId, editComment, textCommentCount, photoPickerView, callCenter, descCallCenter, phoneNumber);
    }
    // Example: with edit_phone found and btn_clear_phone missing, id is R.id.btn_clear_phone at
    // the break and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
