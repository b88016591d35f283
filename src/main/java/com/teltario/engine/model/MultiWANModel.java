/*
 * Gson model for a multi-WAN setting: an enable flag, then a group and a port set, each split into
 * primary and secondary string lists under the JSON names in the annotations.
 */
package com.teltario.engine.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiWANModel {
    @SerializedName("mtwan1_enable")
    private String mtwan1Enable;

    @SerializedName("mtwan1_mt_group")
    private MtGroup mtwan1MtGroup;

    @SerializedName("wans_mt_ioport")
    private IoPort wansMtIoport;

    /**
     * Both nested holders are static, so Gson can build them without an enclosing MultiWANModel
     * instance.
     */
    public static class MtGroup {
        @SerializedName("primary")
        private List<String> primary;
        @SerializedName("secondary")
        private List<String> secondary;
    }

    public static class IoPort {
        @SerializedName("primary")
        private List<String> primary;
        @SerializedName("secondary")
        private List<String> secondary;
    }
}
