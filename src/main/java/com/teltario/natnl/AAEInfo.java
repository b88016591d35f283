/*
 * Plain holder for a device id and ticket, three server lists and an enabled flag; the lists are
 * final raw ArrayLists, so callers fill them in place rather than replace them.
 */
package com.teltario.natnl;

import java.util.ArrayList;

class AAEInfo {
  public String deviceId = "";
  public String deviceTicket = "";
  public final ArrayList relayServers = new ArrayList();
  public final ArrayList stunServers = new ArrayList();
  public final ArrayList turnServers = new ArrayList();
  public boolean enabled = false;

  public AAEInfo() {}
}
