package com.teltario.asusinstantguard.launch;

/**
 * A router profile of the router app, as the launch flow lists and returns it. Strings start
 * empty, so an unset hostname marks a placeholder row.
 */
public class RouterProfile
{
    public String pid;
    public String username;
    public String password;
    public String mac;
    public String ssid = "";
    public String hostname = "";
    public String ddnsHostname = "";
    public int protocol;
    public int port;
    // Bit 1: not a guest profile; bit 2: the router app's auth flag is "1"
    public int flags;
    public boolean supported;

    public RouterProfile(String pid, String username, String password, String mac)
    {
        this.pid = pid;
        this.username = username;
        this.password = password;
        this.mac = mac;
    }
}
