/*
 * Sets tab titles for TabLayoutMediator on the client list host: position 0 gets the admin clients
 * title, and every other position gets the guest clients title.
 */
package com.teltario.asusinstantguard.clientlist;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.teltario.asusinstantguard.R;

public final class ClientListTabStrategy
  implements TabLayoutMediator.TabConfigurationStrategy
{
  public final ClientListHostFragment hostFragment;

  public ClientListTabStrategy(ClientListHostFragment hostFragment)
  {
    this.hostFragment = hostFragment;
  }

  @Override
  public final void onConfigureTab(TabLayout.Tab tab, int i)
  {
    // Example: with a two-page pager, tab 0 reads admin and tab 1 reads guest.
    if (i == 0)
      tab.setText(R.string.tab_admin_clients);
    else
      tab.setText(R.string.tab_guest_clients);
  }
}
