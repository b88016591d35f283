/*
 * Builds the native NAT tunnel library's configuration, starts the library and opens tunnels to
 * callees. initConfig must succeed first: it fills the static natConfig from the device id, the
 * ticket and the comma-separated relay, STUN and TURN lists, then calls NatSetCfg and NatLibInit.
 * The static aaeInfo.enabled flag stops a later call from configuring again. makeCall records each
 * successful call in tunnelList, and hasTunnel searches that list by callee id so makeCall skips a
 * callee already listed. A watcher thread per call drops the entry when the tunnel status it reads
 * is not 200.
 */
package com.teltario.natnl;

import android.util.Log;

import com.teltario.natapi.CallInfo;
import com.teltario.natapi.NatNativeAPI;
import com.teltario.natapi.NatTnlInfo;
import com.teltario.natapi.NatTnlPort;
import com.teltario.natapi.UserPort;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class NatnlHelper
{

  public interface EventListener
  {
  }

  /**
   * Reflects only the last NatLibInit outcome; it is left unchanged when initConfig returns early
   * because aaeInfo is already enabled or because NatSetCfg failed.
   */
  public boolean initSuccess;
  /**
   * Raw list of TunnelInfo. makeCall adds to it under this object's lock, and a watcher thread
   * removes from it while locking the global helper, so the two share a lock only when that global
   * helper is this instance.
   */
  public ArrayList tunnelList;
	/**
	 * Static, so the enabled flag and the server lists are shared by every NatnlHelper.
	 */
	public static AAEInfo aaeInfo = new AAEInfo();
  /**
   * Must be assigned before initConfig or makeCall runs, because both dereference it without a
   * null check.
   */
  public static NatnlCfg natConfig;
  public static NatNativeAPI natNativeApi;


  /**
   * Maps the native SDK error codes 60000000 to 60000016, and 70010, to English text; any other
   * code yields an empty string.
   */
  public static String getErrorMessage(int code)
  {
    String str = "";
    switch (code)
    {
    case 60000000:
      str = "Failed to create list.";
      return str;

    case 60000001:
      str = "Failed to create socket, lport of tunnel port may be already in use.";
      return str;

    case 60000002:
      str = "Failed to add object to list.";
      return str;

    case 60000003:
      str = "UAC already called other UAS.";
      return str;

    case 60000004:
      str = "SDK is already initialized, please do de-initialization first.";
      return str;

    case 60000005:
      str = "SDK is not initialized, please do initialization first.";
      return str;

    case 60000006:
      str = "SDK doesn't finish making call process in timeout(defined in natnl_make_call's timeout_sec) period.";
      return str;

    case 60000007:
      str = "IP has changed, must do deinit and init again.";
      return str;

    case 60000008:
      str = "Allocate too many instances.";
      return str;

    case 60000009:
      str = "tunnel timeout.";
      return str;

    case 60000010:
      str = "idle tiemout.";
      return str;

    case 60000011:
      str = "the SDK is de-initializing.";
      return str;

    case 60000012:
      str = "the SDK is initializing.";
      return str;

    case 60000013:
      str = "SDK fails to connect to SIP server with connection timeout.";
      return str;

    case 60000014:
      str = "the instant message is too long. The maximum length is 1024 bytes.";
      return str;

    case 60000015:
      str = "UDT connect failed.";
      return str;

    case 60000016:
      str = "SCTP connect failed.";
      return str;

    }
    // 70010 is not among the switch cases, so it falls through with str still empty and gets its
    // text here.
    if (code == 70010)
      str = "Too many objects of the specified type.";
    return str;
  }

  /**
   * Linear scan of tunnelList that compares each entry's callee id with equals, so an empty list
   * returns false and a null name matches nothing.
   */
  public final boolean hasTunnel(String name)
  {

    Iterator iterator = tunnelList.iterator();
    boolean result = false;
    while (iterator.hasNext())
      if (((TunnelInfo) iterator.next()).callee.calleeId.equals(name))
      {
        result = true;
        break;
      }
    return result;
  }

  /**
   * Returns 0 when aaeInfo is already enabled, without touching natConfig; otherwise it returns 0
   * or -1 from the native setup. On -1 the enabled flag is reset, so a later call repeats the
   * whole setup. It expects the keys deviceid, deviceticket, relayinfo, stuninfo and turninfo, and
   * a missing list key makes split throw on null.
   */
  public final int initConfig(HashMap<String, String> aaeHttpParams)
  {
    int ret = 0;


    Log.d("NatnlHelper", "aaeInfo.isEnabled " + aaeInfo.enabled);
    if (aaeInfo.enabled)
    {
      return 0;
    }
        aaeInfo.deviceId = aaeHttpParams.get("deviceid");
        aaeInfo.deviceTicket = aaeHttpParams.get("deviceticket");
        String relayInfo = aaeHttpParams.get("relayinfo");
        // split keeps an empty input as one element, so an empty relayinfo still yields a server
        // count of 1 below. The lists are cleared first, so a call after a failed one starts over.
        aaeInfo.relayServers.clear();
        aaeInfo.relayServers.addAll(Arrays.asList(relayInfo.split(",")));
        String stunInfo = aaeHttpParams.get("stuninfo");
        aaeInfo.stunServers.clear();
        aaeInfo.stunServers.addAll(Arrays.asList(stunInfo.split(",")));
        String turnInfo = aaeHttpParams.get("turninfo");
        aaeInfo.turnServers.clear();
        aaeInfo.turnServers.addAll(Arrays.asList(turnInfo.split(",")));
    
    // Set before the native calls, so it marks the attempt in progress; both failure paths below
    // clear it again.
    aaeInfo.enabled = true;
    // NATConfig
    boolean success = false;
    natConfig.mUpnpCfg.flag = 1;
    natConfig.force_to_use_ice = 1;
    natConfig.mLogCfg.log_file_flags = 0;
    natConfig.mLogCfg.log_filename = "";
    natConfig.mLogCfg.log_level = 0;
    natConfig.max_calls = 5;
    natConfig.device_id = (aaeInfo.deviceId + "@relay.example");
    natConfig.device_pwd = aaeInfo.deviceTicket;

    // Each server list is copied into an array sized by its count; for example relayinfo "a,b"
    // gives sip_srv_cnt 2 and sip_srv {"a","b"}.
    natConfig.sip_srv_cnt = aaeInfo.relayServers.size();
    natConfig.sip_srv = new String[natConfig.sip_srv_cnt];
    for (int j = 0; j < natConfig.sip_srv_cnt; j++)
      natConfig.sip_srv[j] = ((String) aaeInfo.relayServers.get(j));
    natConfig.stun_srv_cnt = aaeInfo.stunServers.size();
    natConfig.stun_srv = new String[aaeInfo.stunServers.size()];
    for (int j = 0; j < natConfig.stun_srv_cnt; j++)
      natConfig.stun_srv[j] = ((String) aaeInfo.stunServers.get(j));
    // For stuninfo "," split drops the trailing empty strings and leaves no entries, so the count
    // is 0 and use_stun is 0.
    natConfig.use_stun = (natConfig.stun_srv_cnt > 0 ? 1 : 0);
    natConfig.turn_srv_cnt = aaeInfo.turnServers.size();
    natConfig.turn_srv = new String[natConfig.turn_srv_cnt];
    for (int j = 0; j < natConfig.turn_srv_cnt; j++)
      natConfig.turn_srv[j] = ((String) aaeInfo.turnServers.get(j));
    natConfig.use_turn = ((natConfig.turn_srv_cnt > 0) ? 2 : 0);

    natConfig.use_tls = 1;
    natConfig.verify_server = 1;
    natConfig.mUpnpCfg.user_port_count = 2;
    natConfig.tnl_timeout_sec = 30;
    natConfig.disable_sdp_compress = 0;
    natConfig.bandwidth_KBs_limit = 0;
    natConfig.fast_init = 1;

    natConfig.idle_timeout_sec = 300;

    // Fills two user ports from indexes 0 and 1 of the NatnlConfig port tables, so each table
    // needs at least two entries; data ports come from the default tables and control ports from
    // the alternate ones.
    for (int i = 0; i < natConfig.mUpnpCfg.user_port_count; ++i)
    {
      UserPort usr_port = natConfig.mUpnpCfg.usr_port[i];

      usr_port.local_data = NatnlConfig.defaultPorts[i];
      usr_port.external_data = NatnlConfig.backupDefaultPorts[i];

      usr_port.local_ctl = NatnlConfig.alternatePorts[i];
      usr_port.external_ctl = NatnlConfig.backupAlternatePorts[i];
    }

    Log.d("NatnlHelper", "initConfig = 0");
    // Initialize the library and NAT
    ret = NatNativeAPI.NatSetCfg(natConfig);
    
    Log.d("NatnlHelper", "setConfig = " + ret);
    // A non-zero NatSetCfg result returns -1 before NatLibInit, so the library is never started.
    if (ret != 0)
    {
      aaeInfo.enabled = false;
      return -1;
    }


  ret = natNativeApi.NatLibInit(natConfig);
  // 60000004 means the SDK is already initialized and counts as success, so it returns 0 too.
  success = (ret == 0) || (ret == 60000004);
  initSuccess = success;
  Log.d("NatnlHelper", "initLib = " + ret + ", initSuccess = " + initSuccess);
  if (!success)
  {
    aaeInfo.enabled = false;
    return -1;
  }
  return 0;

  }

  /**
   * Returns the upper-cased hex MD5 of the text's bytes in the platform default charset. Adding
   * 0x100 forces three hex digits so that substring(1) keeps a leading zero: byte 0x0A gives
   * "10a", then "0a", and finally "0A".
   */
  public static String md5Hex(String text)
  {
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.reset();
      digest.update(text.getBytes());
      byte[] hash = digest.digest();
      StringBuffer hex = new StringBuffer();
      for (int i = 0; i < hash.length; i++)
        hex.append(Integer.toString(0x100 + (0xFF & hash[i]), 16).substring(1));
      return hex.toString().toUpperCase();
    }
    catch (NoSuchAlgorithmException e)
    {
      // The compiler does not treat System.exit as ending the method, so the endless loop lets it
      // compile without a return; the process exits on the first pass.
      while (true)
      {
        System.out.println("NoSuchAlgorithmException caught!");
        System.exit(-1);
      }
    }
  }

  /**
   * Joins the tunnel info fields as name=value pairs, one per line, for the log in makeCall.
   */
  public static String tnlInfoToString(NatTnlInfo info) 
  {
    return "inst_id=" + info.inst_id + "\ncall_id=" + info.call_id + "\nstate=" + info.state + "\nstatus_code=" + info.status_code 
      + "\nua_type=" + info.ua_type + "\nsession_id=" + info.session_id + "\nsession_id=" + info.tnl_type + "\napp_data=" + info.app_data
      + "\nturn_mapped_address=" + info.turn_mapped_address + "\ntnl_build_spent_sec=" + info.tnl_build_spent_sec + "\nstate_text=" + info.state_text + "\nstatus_text=" + info.status_text
      + "\nstun_last_status=" + info.stun_last_status + "\nstun_status_text=" + info.stun_status_text + "\nturn_last_status=" + info.turn_last_status + "\nturn_status_text=" + info.turn_status_text + "\ntnl_type=" + info.tnl_type
      + "\ninv_state=" + info.inv_state + "\ninv_tsx_state=" + info.inv_tsx_state + "\ntcp_turn_state=" + info.tcp_turn_state + "\nudp_turn_state=" + info.udp_turn_state;
  }

  /**
   * Synchronized together with its hasTunnel check, so two calls for the same callee on one helper
   * run one after the other. Returns 0 without a native call when the callee is already listed;
   * otherwise it returns the NatMakeCall result, and only a 0 result adds a TunnelInfo and starts
   * its watcher.
   */
  public final synchronized int makeCall(CalleeInfo calleeinfo)
  {
    int ret = 0;
    if (!hasTunnel(calleeinfo.calleeId))
    {
      Log.d("NatnlHelper", "Try to make call to callee " + calleeinfo.calleeId);
      CallInfo callinfo = new CallInfo();
      // The port count is fixed at two, so the callee's localPorts, remotePorts and qosPriorities
      // each need at least two entries.
      callinfo.tnl_port_cnt = 2;
      callinfo.use_sctp = 0;
      callinfo.use_dtls = calleeinfo.useDtls;
      NatTnlPort[] natTnlPorts = new NatTnlPort[2];
      for (int j = 0; j < callinfo.tnl_port_cnt; j++)
      {
        String lport = String.valueOf(calleeinfo.localPorts[j]);
        String rport = String.valueOf(calleeinfo.remotePorts[j]);
        int qos_priority = calleeinfo.qosPriorities[j];
        NatTnlPort natTnlPort = new NatTnlPort();
        natTnlPorts[j] = natTnlPort;
        natTnlPort.lport = lport;
        natTnlPort.rport = rport;
        natTnlPort.qos_priority = qos_priority;
        Log.d("NatnlHelper", "lport=" + lport + ", rport=" + rport + ", qos_priority=" + String.valueOf(qos_priority));
      }
      callinfo.tnl_ports = natTnlPorts;

      callinfo.CalleeID = calleeinfo.calleeId;
      callinfo.instance_id = natConfig.instance_id;
      callinfo.timeout = 100;
      callinfo.caller_device_pwd = calleeinfo.callerDevicePwd;

      NatTnlInfo aNatTnlInfo = new NatTnlInfo();

      ret = natNativeApi.NatMakeCall(callinfo, aNatTnlInfo);

      Log.d("NatnlHelper", "Finish make call and the struct of return NatTnlInfo is " + tnlInfoToString(aNatTnlInfo));
      if (ret == 0)
      {
        TunnelInfo localTunnelInfo = new TunnelInfo();
        // Hangs up the tunnel if its status is not 200
        Thread localThread = new Thread()
        {
          @Override
          public final void run()
          {

            NatnlHelper helper = AppGlobalNatnlInstance.instance.helper;
            if (helper != null)
            {
              // Reads the status once, right after the thread starts; a 200 status leaves the
              // tunnel listed and the thread ends with no further checks.
              int ret=natNativeApi.NatReadTnlStatus(localTunnelInfo.callId);
              if (ret != 200)
              {
                // under makeCall's lock, so no call adds to the list meanwhile
                synchronized (helper)
                {
                  Iterator iterator = helper.tunnelList.iterator();
                  while (iterator.hasNext())
                  {
                    TunnelInfo tunnelInfo = (TunnelInfo) iterator.next();
                    // Matches by callee id rather than call id, and removes only the first match.
                    // It then returns at once, so the iterator is never used after the list
                    // changes.
                    if (tunnelInfo.callee.calleeId.equals(localTunnelInfo.callee.calleeId))
                    {
                      natNativeApi.NatHangupcall(tunnelInfo.callId);
                      // When the match is this watcher's own entry, the interrupt only sets the
                      // running thread's interrupt flag.
                      tunnelInfo.thread.interrupt();
                      helper.tunnelList.remove(tunnelInfo);
                      return;
                    }
                  }
                }
              }
            }
          }
        };
        // Every field is set and the entry is listed before start(), so the watcher sees the call
        // id and can find its entry in tunnelList.
        localTunnelInfo.thread = localThread;

        localTunnelInfo.callId = aNatTnlInfo.call_id;
        localTunnelInfo.callee = calleeinfo;
        tunnelList.add(localTunnelInfo);
        localThread.start();
      }
    }
    else
    {
      Log.d("NatnlHelper", "The tunnel " + calleeinfo.calleeId + " already existed in tunnelList");
      ret = 0;
    }
    return ret;
  }
}
