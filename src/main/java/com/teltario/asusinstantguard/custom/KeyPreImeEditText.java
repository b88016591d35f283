/*
 * An edit text that reports the Back key to a listener before the input method sees it.
 * onKeyPreIme fires the callback only on the key-up of Back, then still returns the standard
 * handling's result, so the event is not consumed here.
 */
package com.teltario.asusinstantguard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class KeyPreImeEditText extends AppCompatEditText
{
  /**
   * Null until setBackKeyCallback is called; with no callback, Back passes through untouched.
   */
  public BackKeyPressedCallback backKeyCallback;

  public KeyPreImeEditText(Context context, AttributeSet attributeset)
  {
    super(context, attributeset, 0);
  }

  @Override
  public final boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // Reacting only to ACTION_UP gives one callback per press rather than one on down and another
    // on up.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
    {
      if (this.backKeyCallback != null)
      {
        this.backKeyCallback.onBackKeyPressed();
      }

    }

    return super.onKeyPreIme(keyCode, event);
  }

  public void setBackKeyCallback(BackKeyPressedCallback backkeypressedcallback)
  {
    this.backKeyCallback = backkeypressedcallback;
  }

  public interface BackKeyPressedCallback
  {
    /**
     * Method Name: onBackKeyPressed
     * description: called when the back key is released before the IME handles it
     */
    void onBackKeyPressed();
  }
}
