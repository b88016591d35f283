package com.teltario.natapi;

/**
 * A call to open a tunnel to one callee.
 */
public class CallInfo {
    public String CalleeID = "";
    public int instance_id;
    public int timeout;
    public String caller_device_pwd = "";
    public int tnl_port_cnt;
    public NatTnlPort[] tnl_ports = new NatTnlPort[0];
    public int use_sctp;
    public int use_dtls;
}
