/*
 * Adapts an engine callback to the client list: each onEvent makes the fragment reload its list
 * through refreshList.
 */
package com.teltario.asusinstantguard.clientlist;

import com.teltario.engine.AiHomeEngine;

public final class ClientListRefreshCallback
  implements AiHomeEngine.Callback
{
  public final ClientListFragment fragment;

  public ClientListRefreshCallback(ClientListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onEvent()
  {
    this.fragment.refreshList();
  }
}
