/*
 * Holds a flag, a port count and a fixed array of eight UserPort slots, which the constructor
 * fills so that no slot is null.
 */
package com.teltario.natapi;

public class UpnpCfg {
    public int flag;
    public int user_port_count;
    /**
     * The length comes from the constant declared below; as a compile-time constant it is already
     * 8 at this point, and every slot starts out null until the constructor runs.
     */
    public UserPort[] usr_port = new UserPort[MAX_USER_PORT_COUNT];
    
    public static final int MAX_USER_PORT_COUNT = 8;
    
    public UpnpCfg() {
        for (int i = 0; i < MAX_USER_PORT_COUNT; i++) {
        	usr_port[i] = new UserPort();
        }
    }
    
}
