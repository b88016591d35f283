/*
 * Plain settings holder with public fields and no behaviour. Array fields start empty rather than
 * null, and nothing here keeps each _cnt int in step with the length of its server array. Logging
 * and UPnP settings sit in nested objects that are created along with the config.
 */
package com.teltario.natapi;

/**
 * Settings handed to the natnl library: servers, ports, timeouts and logging.
 */
public class NatConfig {
    public int instance_id;
    public String device_id = "";
    public String device_pwd = "";
    public int max_calls;
    public int force_to_use_ice;
    public int sip_srv_cnt;
    public String[] sip_srv = new String[0];
    public int stun_srv_cnt;
    public String[] stun_srv = new String[0];
    public int use_stun;
    public int turn_srv_cnt;
    public String[] turn_srv = new String[0];
    public int use_turn;
    public int use_tls;
    public int verify_server;
    public int tnl_timeout_sec;
    public int disable_sdp_compress;
    public int bandwidth_KBs_limit;
    public int fast_init;
    public int idle_timeout_sec;
    public LogCfg mLogCfg = new LogCfg();
    public UpnpCfg mUpnpCfg = new UpnpCfg();

    public static class LogCfg {
        public int log_file_flags;
        public String log_filename = "";
        public int log_level;
    }
}
