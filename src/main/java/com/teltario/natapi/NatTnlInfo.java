/*
 * Plain holder of one tunnel's numeric state and status codes next to their text forms. String
 * fields start empty rather than null, and nothing here ties a code to its text.
 */
package com.teltario.natapi;

/**
 * State of one tunnel, filled by the natnl library.
 */
public class NatTnlInfo {
    public int inst_id;
    public int call_id;
    public int state;
    public int status_code;
    public int ua_type;
    public String session_id = "";
    public int tnl_type;
    public String app_data = "";
    public String turn_mapped_address = "";
    public int tnl_build_spent_sec;
    public String state_text = "";
    public String status_text = "";
    public int stun_last_status;
    public String stun_status_text = "";
    public int turn_last_status;
    public String turn_status_text = "";
    public int inv_state;
    public int inv_tsx_state;
    public int tcp_turn_state;
    public int udp_turn_state;
}
