/*
 * Takes the outcome of an asynchronous step as a BiConsumer and moves its handling onto the UI
 * thread. The second argument is cast to Throwable and, together with the notify flag, is handed
 * to a ClientDetailUpdateRunnable run through the host activity.
 */
package com.teltario.asusinstantguard.clientlist;

import java9.util.function.BiConsumer;

public final class UiResultConsumer
  implements BiConsumer
{
  public final ClientDetailFragment fragment;
  public final boolean notify;

  public UiResultConsumer(ClientDetailFragment fragment, boolean notify)
  {
    this.fragment = fragment;
    this.notify = notify;
  }

  @Override
  public final void accept(Object result, Object error)
  {
    Throwable throwable = (Throwable)error;
    ClientDetailFragment fragment = this.fragment;
    fragment.hostActivity.runOnUiThread(new ClientDetailUpdateRunnable(fragment, throwable, this.notify));
  }
}
