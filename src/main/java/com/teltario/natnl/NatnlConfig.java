/*
 * Process-wide server names and port lists; AppGlobalNatnlInstance rewrites the server fields
 * during server selection and login.
 */
package com.teltario.natnl;

public class NatnlConfig {
    public static final String[] defaultPorts = new String[]{"4000", "81"};
    public static final String[] backupDefaultPorts = new String[]{"4000", "81"};
    public static final String[] alternatePorts = new String[]{"4001", "82"};
    public static final String[] backupAlternatePorts = new String[]{"4001", "82"};
    public static String spWebServer = "portal.global.example";
    /**
     * Emptied by initCalleeInfo to force a new service-area lookup.
     */
    public static String sgWebServer = "area1.global.example";
    public static String webStorageServer = "storage.global.example";
    public static String ddnsServer = "ns1.global.example";
}
