/*
 * Binds the home screen: a device message, four Lottie animation views, status and timer texts,
 * and a connect button, under a LinearLayout root. bind checks eight ids in field order and throws
 * NullPointerException naming the first missing one. inflate inflates detached, attaches to parent
 * when asked, and binds. All four animation views are required, so the layout has to contain each
 * of them.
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
import com.airbnb.lottie.LottieAnimationView;

import org.strongswan.android.R;

/**
 * Views of layout/fragment_home.xml.
 */
public final class FragmentHomeBinding
  implements ViewBinding
{
  private final LinearLayout rootView;
  public final TextView deviceMsg;
  /**
   * LottieAnimationView from the Lottie library; the four animation fields share this type.
   */
  public final LottieAnimationView idleAnimation;
  public final LottieAnimationView connectAnimation;
  public final LottieAnimationView rippleAnimation;
  public final LottieAnimationView loadingAnimation;
  public final TextView statusText;
  public final TextView timerText;
  public final Button connectButton;

  private FragmentHomeBinding(LinearLayout rootView, TextView deviceMsg, LottieAnimationView idleAnimation, LottieAnimationView connectAnimation, LottieAnimationView rippleAnimation, LottieAnimationView loadingAnimation, TextView statusText, TextView timerText, Button connectButton)
  {
    this.rootView = rootView;
    this.deviceMsg = deviceMsg;
    this.idleAnimation = idleAnimation;
    this.connectAnimation = connectAnimation;
    this.rippleAnimation = rippleAnimation;
    this.loadingAnimation = loadingAnimation;
    this.statusText = statusText;
    this.timerText = timerText;
    this.connectButton = connectButton;
  }

  @Override
  public LinearLayout getRoot()
  {
    return rootView;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflated with parent for layout params but not attached; a true attachToParent needs parent
    // non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent)
    {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeBinding bind(View rootView)
  {
    // the first view not found is named in the exception
    int id;
    missingId:
    {
      id = R.id.deviceMsg;
      TextView deviceMsg = ViewBindings.findChildViewById(rootView, id);
      if (deviceMsg == null)
      {
        break missingId;
      }
      // The four animation lookups run back to back; if several are missing, the first in idle,
      // connect, ripple, loading order is named.
      id = R.id.idle_animation;
      LottieAnimationView idleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (idleAnimation == null)
      {
        break missingId;
      }
      id = R.id.connect_animation;
      LottieAnimationView connectAnimation = ViewBindings.findChildViewById(rootView, id);
      if (connectAnimation == null)
      {
        break missingId;
      }
      id = R.id.ripple_animation;
      LottieAnimationView rippleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rippleAnimation == null)
      {
        break missingId;
      }
      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null)
      {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null)
      {
        break missingId;
      }
      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null)
      {
        break missingId;
      }
      id = R.id.connectButton;
      Button connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null)
      {
        break missingId;
      }
      // The four LottieAnimationView arguments share a type, so this order alone ties each id to
      // its field; swapping two would compile and play the wrong animation in that slot.
      return new FragmentHomeBinding((LinearLayout) rootView, deviceMsg, idleAnimation, connectAnimation, rippleAnimation, loadingAnimation, statusText, timerText, connectButton);
    }
    // Example: if statusText exists but timerText does not, id was last set to R.id.timerText and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
