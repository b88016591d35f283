package com.teltario.asusinstantguard;

/**
 * Holds six string fields describing one guest entry. Builder requires the mac label and timestamp
 * in its constructor, and its other four fields are assigned directly. build copies all six into a
 * new GuestProfile.
 */
public class GuestProfile {

    public String macLabel;
    public String timestamp;
    public String vpnProfileUuid;
    public String pid;
    public String hostName;
    public String extraInfo;

    /**
     * Starts with a newline and covers five fields but leaves out extraInfo; a null field prints
     * as "null", e.g. "Host name: null".
     */
    public final String describe() {
        String description = "\nLabel mac: " + this.macLabel + " / Timestamp: " + this.timestamp +
                            " / VPN profile UUID: " + this.vpnProfileUuid + " / PID: " + this.pid +
                            " / Host name: " + this.hostName;

    return description;
    }

    public static class Builder {
        public final String macLabel;
        public final String timestamp;
        public String vpnProfileUuid;
        public String pid;
        public String hostName;
        public String extraInfo;

        public Builder(String macLabel, String timestamp) {
            this.macLabel = macLabel;
            this.timestamp = timestamp;
        }

        /**
         * Each call creates a new GuestProfile, so one builder can produce several profiles.
         */
        public final GuestProfile build() {
            GuestProfile guestProfile = new GuestProfile();
            guestProfile.macLabel = this.macLabel;
            guestProfile.timestamp = this.timestamp;
            guestProfile.vpnProfileUuid = this.vpnProfileUuid;
            guestProfile.pid = this.pid;
            guestProfile.hostName = this.hostName;
            guestProfile.extraInfo = this.extraInfo;
            return guestProfile;
        }
    }
}
