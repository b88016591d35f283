package com.teltario.natnl;

import java.util.ArrayList;

class AAEInfo {
  public String userId = "";
  public String cusId = "";
  /**
   * The list references are final and never replaced, but their contents can still change.
   */
  public final ArrayList profiles = new ArrayList();
  public final ArrayList devices = new ArrayList();
  public final ArrayList services = new ArrayList();
  public boolean enabled = false;

  public AAEInfo() {}
}
