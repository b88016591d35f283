/*
 * Gson model for a client list in which each entry carries a MAC, a papmlo string and an
 * mlo_status map; the LinkedHashMap keeps the keys in their JSON order.
 */
package com.teltario.engine.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

public class TopologyMLOModel {
    @SerializedName("get_cfg_clientlist")
    private List<TopologyRouter> topologyRouters;

    public class TopologyRouter {

        @SerializedName("papmlo")
        private String papmlo;

        @SerializedName("mlo_status")
        private LinkedHashMap<String, String> mloStatus;

        @SerializedName("mac")
        private String mac;
    }
}
