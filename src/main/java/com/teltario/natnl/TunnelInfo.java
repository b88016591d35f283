/*
 * Holds one tracked tunnel: its callee, native call id and watcher thread.
 */
package com.teltario.natnl;

class TunnelInfo
{
  public CalleeInfo callee;
  public int callId;
  public Thread thread;
}
