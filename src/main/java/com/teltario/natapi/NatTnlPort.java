package com.teltario.natapi;

/**
 * One port of a tunnel: local port, remote port and its QoS priority.
 */
public class NatTnlPort {
    public String lport = "";
    public String rport = "";
    public int qos_priority;
}
