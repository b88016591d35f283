package com.teltario.natnl;

/**
 * A router to reach through a tunnel: its ids, tickets, addresses and the ports to open.
 */
public class CalleeInfo {
    public String calleeId = "";
    public String callerDevicePwd = "";
    public String deviceId = "";
    public String deviceIp = "";
    public String macAddress = "";
    public String coordinate = "";
    public String ddnsName = "";
    public String httpsPort = "";
    public String cusId = "";
    public String userTicket = "";
    public String deviceTicket = "";
    public long deviceTicketExpireTime;
    public int useDtls;
    public int[] localPorts = new int[0];
    public int[] remotePorts = new int[0];
    public int[] qosPriorities = new int[0];
}
