/*
 * Keeps one shared instance that sets up the native tunnel helper and app identifiers, chooses
 * which portal and service-area servers the static NatnlConfig fields point to, and drives the
 * login and profile lookup done through AAEWebAPI before a tunnel is built. initialize must run
 * first: it sets context, macAddress and helper, which getMacKey, buildTunnel and findCalleeInfo
 * read. NatnlConfig.sgWebServer is the shared state between the web methods: fetchServiceArea
 * fills it only while it is empty, and login, getAwsCertificate and queryDmUserTicket stop when it
 * is empty. The instance methods that talk to the web API are synchronized on this object, so they
 * do not interleave with each other.
 */
package com.teltario.natnl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.teltario.natapi.NatNativeAPI;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class AppGlobalNatnlInstance {
    /**
     * Single shared instance built in the static block, with helper and context null and an empty
     * MAC address until initialize runs.
     */
    public static final AppGlobalNatnlInstance instance;
    /**
     * OAuth login types that keep the global servers in the CN region; changeServerByOAuthType
     * treats an empty type the same way.
     */
    public static final List oauthTypes;
    /**
     * Wi-Fi MAC address set by initialize, either from saved settings or read from the wlan0
     * interface; getMacKey hashes it for login.
     */
    public String macAddress;
    /**
     * Returned by getWifiMacAddress when no wlan0 interface is found or listing fails; initialize
     * treats a stored copy of it like a missing value, so the address is read again on the next
     * run.
     */
    public static final String defaultMacAddress = "02:00:00:00:00:00";
    public Context context;
    public NatnlHelper helper;

    static {
        oauthTypes = Arrays.asList(new String[]{"GOOGLE", "FACEBOOK", "ASUS"});
        AppGlobalNatnlInstance appGlobalNatnlInstance = new AppGlobalNatnlInstance();
        appGlobalNatnlInstance.helper = null;
        appGlobalNatnlInstance.context = null;
        appGlobalNatnlInstance.macAddress = "";
        instance = appGlobalNatnlInstance;
    }

    /**
     * Uppercases the first letter after each run of whitespace and leaves everything else
     * unchanged; the flag waits for the next letter, so digits do not use it up, e.g. "pixel 7a"
     * becomes "Pixel 7A". Null or empty input is returned as is.
     */
    public static String capitalizeWords(String input) {
        if(TextUtils.isEmpty(input))
            return input;

        char[] data = input.toCharArray();
        String output = "";
        boolean nextTitleCase = true;

        for (char c : data) {
            if (nextTitleCase && Character.isLetter(c)) {
                c = Character.toUpperCase(c);
                nextTitleCase = false;
            }
            if (Character.isWhitespace(c)) {
                nextTitleCase = true;
            }
            output += c;
        }
        return output;
    }

    /**
     * Selects the servers by region and OAuth login type; in the CN region only the listed OAuth types keep the global servers
     * @param oauthType oauth login type
     * @return Whether the server is updated
     */
    public static boolean changeServerByOAuthType(String oauthType) {
        String spServer;
        String sgServer;
        // The region is decided only by the default locale's country code.
        boolean isChinaRegion = Locale.getDefault().getCountry().equals("CN");
        if(isChinaRegion) {
            Log.i("AppGlobalNatnlInstance","changeServerByOAuthType: Detected CN region");
            // An empty type or one in oauthTypes keeps the global pair, and any other type in CN
            // switches to the CN pair; oauthType must be non-null.
            boolean isOAuthNotRequired = oauthType.isEmpty() || oauthTypes.contains(oauthType);
            if(isOAuthNotRequired) {
                Log.i("AppGlobalNatnlInstance","changeServerByOAuthType: Using Global server for Google/Facebook/Acme OAuth");
                spServer = "portal.global.example";
                sgServer = "area1.global.example";
            } else {
                Log.i("AppGlobalNatnlInstance","changeServerByOAuthType: Using CN server for other OAuth types");
                spServer = "portal.cn-region.example";
                sgServer = "area86.cn-region.example";
            }
        } else {
            Log.i("AppGlobalNatnlInstance","changeServerByOAuthType: Using Global server for non-CN region");
            spServer = "portal.global.example";
            sgServer = "area1.global.example";
        }
        // The static fields are written only when either differs, so the result tells callers
        // whether the servers actually changed; e.g. a CN user with an unlisted type returns true
        // on the first call and false on a repeat call.
        if (!NatnlConfig.spWebServer.equals(spServer) || !NatnlConfig.sgWebServer.equals(sgServer)) {
            NatnlConfig.spWebServer = spServer;
            NatnlConfig.sgWebServer = sgServer;
            Log.i("AppGlobalNatnlInstance","changeServerByOAuthType: Server updated!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks a random start port in 30000..65534 and counts upward until a bind on all interfaces
     * succeeds, then closes the socket and returns that port; the port is known free only at the
     * moment of the check.
     */
    public static int findFreePort() {
        NatnlCfg config = NatnlHelper.natConfig;
        ServerSocket s = null;
        int port = 0;
        // The NatnlHelper class lock serializes calls to this method.
        synchronized (NatnlHelper.class) {
            port = 30000 + new Random().nextInt(65535 - 30000);
            while(true) {
                try {
                    // A fresh socket is made for each attempt, because the one whose bind failed
                    // is closed before the next port is tried.
                    s = new ServerSocket();
                    s.bind(new InetSocketAddress("0.0.0.0", port));
                    break;
                } catch(IOException e) {
                    e.printStackTrace();
                    try {
                        s.close();
                    } catch(IOException ex) {
                        ex.printStackTrace();
                    }
                    port++;
                }
            }

            try {
                s.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        return port;
    }

    /**
     * Formats the hardware address of the interface named wlan0 as uppercase colon-separated hex,
     * e.g. bytes 0x0A and 0xFF give "0A:FF". Returns an empty string when that interface has no
     * address, and defaultMacAddress when it is absent or listing throws.
     */
    public static String getWifiMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // Drops the trailing colon left by the loop; the check keeps an empty address from
                // deleting out of an empty buffer.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return defaultMacAddress;
    }

    /**
     * Queries the service area only while NatnlConfig.sgWebServer is empty and stores the returned
     * "servicearea" value there; returns 0 with no request when a server is already set, and -101
     * when the query returns non-zero. Since NatnlConfig starts with a non-empty value, a lookup
     * happens only after a caller clears the field, as initCalleeInfo does.
     */
    public final synchronized int fetchServiceArea(String email, String password, String cusId, String userTicket) {
        String serviceAreaLocal = NatnlConfig.sgWebServer;
        int ret = 0;
        HashMap resultget = new HashMap();

        if (!serviceAreaLocal.isEmpty()) {
            return 0;
        }

        ret = AAEWebAPI.getServiceArea(email, password, cusId, userTicket, resultget);
        Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "getServiceArea res = " + ret);
        if (ret != 0) {
            return -101;
        } else {
            NatnlConfig.sgWebServer = (String)resultget.get("servicearea");
            Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "getServiceArea mServicearea = " + NatnlConfig.sgWebServer);
            return ret;
        }
    }

    /**
     * Logs in against the current service area with the hashed MAC as device key, filling
     * resultget, and retries a result of 99 once after one second. Returns 10 unchanged so
     * initCalleeInfo can look the service area up again, maps an empty service area and other
     * non-zero results to -102, and on success copies non-empty storage and DDNS servers from the
     * response into NatnlConfig.
     */
    public final synchronized int login(String email, String password, String cusId, String userTicket, HashMap resultget) {
        String serviceAreaLocal = NatnlConfig.sgWebServer;
        int res = 0;
        if (serviceAreaLocal.equals("")) {
            Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "Fail to login because mServicearea is empty");
            return -102;
        } else {
            String macAddr = this.getMacKey();
            // Cleared before each attempt so keys from the first call do not mix with the retry's
            // response.
            resultget.clear();
            res = AAEWebAPI.login(serviceAreaLocal, email, password, cusId, userTicket, macAddr, resultget);
            if (res == 99) {
                Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "Fail to login and will try again");
                try {
                    Thread.sleep(1000L);
                } catch(Exception exception) {}

                resultget.clear();
                res = AAEWebAPI.login(serviceAreaLocal, email, password, cusId, userTicket, macAddr, resultget);
            }

            Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "login res = " + res);
            if (res == 10) {
                return res;
            } else if (res != 0) {
                return -102;
            } else {
                // Missing or empty entries keep the values already in NatnlConfig.
                if (resultget.get("webstorageinfo") != null && !resultget.get("webstorageinfo").equals("")) {
                    NatnlConfig.webStorageServer = (String)resultget.get("webstorageinfo");
                }

                if (resultget.get("ddnsinfo") != null && !resultget.get("ddnsinfo").equals("")) {
                    NatnlConfig.ddnsServer = (String)resultget.get("ddnsinfo");
                }

                return res;
            }
        }
    }

    /**
     * Resolves a callee: derives the account email and password from its MAC, logs in unless a
     * cached device ticket is still valid, then lists profiles and matches the callee by MAC or
     * device id, updating callee fields as it goes. Returns -101 for a failed service-area lookup,
     * -102 for login, -103 for listing, -104 for an exception while reading profiles, -105 for
     * helper setup, 3 when no profile matches, 11 for a public device, 16 when devicestatus is not
     * 2, and 0 otherwise.
     */
    public final synchronized int initCalleeInfo(CalleeInfo callee) {
        long currentTs = System.currentTimeMillis() / 1000L;
        int ret = 0;
        String email = callee.macAddress.toUpperCase() + "@global.example";
        String password = NatnlHelper.md5Hex(callee.macAddress).toUpperCase();
        String serviceAreaLocal = NatnlConfig.sgWebServer;
        String cusId = callee.cusId;
        String userTicket = callee.userTicket;
        String deviceticket = callee.deviceTicket;
        long deviceticketexpiretime = callee.deviceTicketExpireTime;
        ret = this.fetchServiceArea(email, password, cusId, userTicket);
        if (ret != 0) {
            return -101;
        } else {
            HashMap resultget = new HashMap();
            boolean needLogin = true;
            // the cached device ticket is reused only while allowed, present and not expired
            if (NatnlHelper.aaeInfo.enabled && !deviceticket.equals("") && deviceticketexpiretime != 0L && deviceticketexpiretime >= currentTs) {
                needLogin = false;
            }

            if (needLogin) {
                ret = this.login(email, password, cusId, userTicket, resultget);
                // on 10 the service area is looked up again before logging in once more
                if (ret == 10) {
                    // Emptying the field makes fetchServiceArea query instead of returning early.
                    NatnlConfig.sgWebServer = "";
                    ret = this.fetchServiceArea(email, password, cusId, userTicket);
                    if (ret != 0) {
                        return -101;
                    }

                    ret = this.login(email, password, cusId, userTicket, resultget);
                    if (ret != 0) {
                        return -102;
                    }
                } else if (ret != 0) {
                    return -102;
                }

                ret = 0;

                try {
                    // initConfig consumes the login response; an exception or a non-zero result
                    // ends with -105 before any ticket is stored on the callee.
                    ret = this.helper.initConfig(resultget);
                    Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "initAAEInfo = " + ret);
                } catch(Exception exception) {
                    return -105;
                }

                if (ret != 0) {
                    return -105;
                }

                // The new ticket and expiry are saved on the callee so a later call before expiry
                // skips login; a missing expiry becomes 0, which forces login next time.
                deviceticket = (String)resultget.getOrDefault("deviceticket", "");
                deviceticketexpiretime = Long.parseLong((String)resultget.getOrDefault("deviceticketexpiretime", "0"));
                callee.deviceTicket = deviceticket;
                callee.deviceTicketExpireTime = deviceticketexpiretime;
            }

            resultget.clear();
            // the service area may have been looked up above
            serviceAreaLocal = NatnlConfig.sgWebServer;
            ArrayList resultlist = new ArrayList();
            // A non-empty cusId replaces the derived email as the account for the profile
            // list.
            if (!cusId.equals("")) {
                email = cusId;
            }

            // A result of 99 gets one retry after one second, and 3 is let through like 0, after
            // which the list is scanned as is.
            ret = AAEWebAPI.listProfile(serviceAreaLocal, email, "", deviceticket, resultlist);
            if (ret == 99) {
                Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "AAEWebAPI.Listprofile = " + ret + " and will try again");

                try {
                    Thread.sleep(1000L);
                } catch(Exception exception) {}

                ret = AAEWebAPI.listProfile(serviceAreaLocal, email, "", deviceticket, resultlist);
            }

            Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "AAEWebAPI.Listprofile = " + ret);
            if (ret != 0 && ret != 3) {
                return -103;
            } else {
                JSONObject deviceinfo;
                try {
                    // Profiles without a description are skipped; a description carrying a MAC is
                    // matched against callee.macAddress and then supplies the device id, while one
                    // without a MAC is matched by callee.deviceId. The first match wins, and
                    // resultget is replaced by that profile's map.
                    boolean deviceFound = false;
                    deviceinfo = null;
                    Iterator it = resultlist.iterator();

                    while(it.hasNext()) {
                        HashMap profileObj = (HashMap)it.next();
                        String deviceId = (String)profileObj.getOrDefault("deviceid", "");
                        String deviceDescription = (String)profileObj.getOrDefault("devicedesc", "");
                        String ip = (String)profileObj.getOrDefault("deviceip", "");
                        if (!deviceDescription.isEmpty()) {
                            deviceinfo = new JSONObject(deviceDescription);
                            String remoteMac = deviceinfo.optString("mac", "");
                            String coordinate = deviceinfo.optString("coordinate", "");
                            if (remoteMac.isEmpty()) {
                                if (callee.deviceId.equals(deviceId)) {
                                    callee.deviceIp = ip;
                                    callee.coordinate = coordinate;
                                    deviceFound = true;
                                    resultget = profileObj;
                                    break;
                                }
                            } else if (callee.macAddress.equals(remoteMac)) {
                                callee.deviceId = deviceId;
                                callee.deviceIp = ip;
                                callee.coordinate = coordinate;
                                deviceFound = true;
                                resultget = profileObj;
                                break;
                            }
                        }
                    }

                    if (!deviceFound) {
                        return 3;
                    }

                    // A profile with public set to 1 returns 11 after copying any DDNS name and
                    // HTTPS port, before the online check.
                    if (deviceinfo.has("public") && deviceinfo.getInt("public") == 1) {
                        if (deviceinfo.has("ddns_name")) {
                            callee.ddnsName = deviceinfo.getString("ddns_name");
                        }

                        if (deviceinfo.has("https_port")) {
                            callee.httpsPort = deviceinfo.getString("https_port");
                        }

                        return 11;
                    }

                    // Status defaults to "0", so a profile without one counts as offline; a
                    // non-numeric value throws and ends in -104.
                    String devicestatus = (String)resultget.getOrDefault("devicestatus", "0");
                    if (Integer.valueOf(devicestatus) != 2 && devicestatus != "2") {
                        Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "Device is offline, devicestatus = " + devicestatus);
                        return 16;
                    }

                    try {
                        // The checks below only decide whether callee.deviceId is refreshed for
                        // profiles with this one device name; every path returns 0, and errors
                        // here are caught locally so they never become -104.
                        String devicename = (String)resultget.getOrDefault("devicename", "");
                        if (!devicename.equals("ASUS-Router")) {
                            return 0;
                        }

                        int aaeenable;
                        if (deviceinfo.has("aae_enable")) {
                            aaeenable = deviceinfo.getInt("aae_enable");
                            // Bit value 2 of aae_enable must be set when the field exists, e.g. 3
                            // passes and 1 returns early.
                            if ((aaeenable & 2) <= 0) {
                                Log.i(AppGlobalNatnlInstance.class.getSimpleName(), "AAEWebAPI check aae_enable = " + aaeenable + " and skip");
                                return 0;
                            }
                        }

                        String tnlver = deviceinfo.has("tnlver") ? deviceinfo.getString("tnlver") : "";
                        if (tnlver == "") {
                            return 0;
                        }

                        String remoteDeviceId = (String)resultget.getOrDefault("deviceid", "");
                        if (!remoteDeviceId.equals("")) {
                            callee.deviceId = remoteDeviceId;
                        }

                        return 0;
                    } catch(Exception exception) {
                        exception.printStackTrace();
                        return 0;
                    }
                } catch(Exception exception) {
                    Log.e(AppGlobalNatnlInstance.class.getSimpleName(), "exception=" + exception.getMessage());
                    exception.printStackTrace();
                    return -104;
                }
            }
        }
    }

    /**
     * Returns the callee of the first tunnel in helper.tunnelList whose deviceId equals profileId,
     * or null when the helper is missing, not initialized, or no tunnel matches.
     */
    public final synchronized CalleeInfo findCalleeInfo(String profileId) {
        if (this.helper == null) {
            return null;
        } else if (!this.helper.initSuccess) {
            return null;
        } else {
            Iterator it = this.helper.tunnelList.iterator();

            CalleeInfo callee;
            do {
                if (!it.hasNext()) {
                    return null;
                }

                TunnelInfo tunnel = (TunnelInfo)it.next();
                callee = tunnel.callee;
            } while(!callee.deviceId.equals(profileId));

            return callee;
        }
    }

    /**
     * Needs a service area, logs in with empty email and password using cusId and userTicket, then
     * requests the certificate with the device id and ticket from that login response, using
     * resultget for both calls. When login fails, its result (10 or -102) is returned and no
     * certificate is requested.
     */
    public final synchronized int getAwsCertificate(String cusId, String userTicket, boolean forceget, HashMap resultget) {
        String serviceAreaLocal = NatnlConfig.sgWebServer;
        int ret = 0;
        if (serviceAreaLocal.equals("")) {
            Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "Fail to getAWSCertificate because mServicearea is empty");
            return -102;
        } else {
            resultget.clear();
            ret = instance.login("", "", cusId, userTicket, resultget);
            if (ret == 0) {
                ret = AAEWebAPI.getAwsCertificate(serviceAreaLocal, cusId, userTicket, resultget.get("deviceid") != null ? (String)resultget.get("deviceid") : "", resultget.get("deviceticket") != null ? (String)resultget.get("deviceticket") : "", forceget, resultget);
                Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "getAWSCertificate res = " + ret);
            }

            return ret;
        }
    }

    /**
     * Looks up the service area if unset, then exchanges refreshTicket and macKey for a new user
     * ticket placed in resultget; returns the lookup error, -102 when the area is still empty, or
     * the web call's result.
     */
    public final synchronized int queryDmUserTicket(String cusId, String userTicket, String refreshTicket, String macKey, HashMap resultget) {
        String serviceAreaLocal;
        int ret = 0;
        int res = this.fetchServiceArea("", "", cusId, userTicket);
        if (res != 0) {
            return res;
        } else {
            serviceAreaLocal = NatnlConfig.sgWebServer;
            if (serviceAreaLocal.equals("")) {
                Log.d(AppGlobalNatnlInstance.class.getSimpleName(), "Fail to query DM user ticket because mServicearea is empty");
                return -102;
            } else {
                ret = AAEWebAPI.getUserTicketByRefresh(serviceAreaLocal, cusId, macKey, refreshTicket, resultget);
                if (ret != 0) {
                    return ret;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Returns -1 until initialize has created a helper with initSuccess set, 0 without a call when
     * a tunnel for the device id already exists, and otherwise the makeCall result, logging its
     * error text when non-zero.
     */
    public final synchronized int buildTunnel(CalleeInfo callee) {
        if (this.helper == null) {
            return -1;
        } else if (!this.helper.initSuccess) {
            return -1;
        } else {
            if (this.helper.hasTunnel(callee.deviceId)) {
                return 0;
            } else {
                int ret = this.helper.makeCall(callee);
                if (ret == 0) {
                    Log.e(AppGlobalNatnlInstance.class.getSimpleName(), "tunnelBuild " + callee.deviceId + " success");
                } else {
                    Log.e(AppGlobalNatnlInstance.class.getSimpleName(), "tunnelBuild " + callee.deviceId + " fail with " + NatnlHelper.getErrorMessage(ret) + "(" + ret + ")");
                }

                return ret;
            }
        }
    }

    /**
     * Stores the context, reuses or reads and saves the Wi-Fi MAC, creates a new helper and native
     * API objects, loads the native library, and sets the app id and version used by web calls.
     * Each run replaces the static NatnlHelper configuration, so a second call drops the old
     * helper and its tunnel list.
     */
    public final void initialize(Context context, String appVersion, String appName) {
        this.context = context;
        String mac = "";

        String localMacAddr;
        try {
            SharedPreferences settings = this.context.getSharedPreferences("settings", 0);
            localMacAddr = settings.getString("WifiMacAddr", "");
            // A missing or placeholder stored MAC is read again from wlan0 and saved; an exception
            // while reading settings leaves macAddress empty, which makes getMacKey return an
            // empty key.
            if (localMacAddr.equals("") || localMacAddr.equals(defaultMacAddress)) {
                WifiManager wifiManager = (WifiManager)this.context.getSystemService("wifi");
                if (wifiManager != null) {
                    mac = getWifiMacAddress();
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("WifiMacAddr", mac);
                    editor.commit();
                }
            } else {
                mac = localMacAddr;
            }
        } catch(Exception exception) {}

        this.macAddress = mac;

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            capitalizeWords(model);
        } else {
            capitalizeWords(manufacturer);
        }

        NatnlHelper helperTmp = new NatnlHelper();
        helperTmp.initSuccess = false;
        helperTmp.tunnelList = new ArrayList();

        NatnlHelper.natConfig = new NatnlCfg();
        NatnlHelper.natNativeApi = new NatNativeAPI();
        NatnlHelper.aaeInfo = new AAEInfo();
        this.helper = helperTmp;
        // The helper was just marked not initialized and the API object was just created, so this
        // branch runs on every call and loads the native library.
        if (!this.helper.initSuccess) {
            NatNativeAPI tmpAPI = NatnlHelper.natNativeApi;
            if (tmpAPI != null) {
                tmpAPI.LoadAndroidNatLib();
            }
        }

        // The first substring found in appName decides the app id; names matching neither get the
        // base id.
        if (appName.contains("ASUSLyra")) {
            AAEWebAPI.appId = "1001.04";
        } else if (appName.contains("AiCloud")) {
            AAEWebAPI.appId = "1001.01";
        } else {
            AAEWebAPI.appId = "1001";
        }

        AAEWebAPI.appVersion = appVersion;
        Log.i(AppGlobalNatnlInstance.class.getSimpleName(), "AAEWebAPI.mAPPCookieSID = " + AAEWebAPI.appId);
        Log.i(AppGlobalNatnlInstance.class.getSimpleName(), "AAEWebAPI.mAPPVersion = " + AAEWebAPI.appVersion);
    }

    /**
     * Uppercased NatnlHelper.md5Hex of macAddress, or an empty string when no MAC is known;
     * macAddress is non-null after the static block or initialize.
     */
    public final String getMacKey() {
        return this.macAddress.equals("") ? "" : NatnlHelper.md5Hex(this.macAddress).toUpperCase();
    }
}
