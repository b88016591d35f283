package com.teltario.natapi;

/**
 * One UPnP port pair: data and control ports, local and external.
 */
public class UserPort {
    public String local_data = "";
    public String external_data = "";
    public String local_ctl = "";
    public String external_ctl = "";
}
