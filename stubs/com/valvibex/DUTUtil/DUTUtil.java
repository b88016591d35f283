// Stands in for the router's native bridge (the vendor's DUTUtil): every call goes to the one
// in-memory router of this process (Router), which answers at this machine's loopback address.
// Calls return 0 on success and a negative code on error (strError names them); text answers
// come back through the StringBuilder given.
package com.valvibex.DUTUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public class DUTUtil {
    public interface LogFunction {
        void fptask(int level, String tag, String msg);
    }

    public interface OnLogCallbackFunctionListener {
        void onLogCallbackFunction(String msg);
    }

    public interface OnConfigDownloadProgressListener {
        void onConfigDownloadPorgress(double done, double total, Object what);
    }

    public static final int ERR_LOGIN = -1;
    public static final int ERR_SESSION = -2;
    public static final int ERR_HOST = -3;
    public static final int ERR_PARAM = -4;
    public static final int ERR_NOT_FOUND = -5;
    public static final int ERR_FILE = -6;
    public static final int ERR_LINK = -7;
    public static final int ERR_VPN_OFF = -201;
    public static final int ERR_MAIL = -206;
    public static final int ERR_SERVICE_NO = -209;

    private static boolean debugOn;
    private static LogFunction logFunction;
    /** feedback sent straight to the vendor's feedback server (FRS) */
    static final ArrayList<String> frsOutbox = new ArrayList<>();

    private String deviceId = "";
    private int timeoutSeconds = 20;
    private int lastError;
    private int errorCount;

    public static String libVersionText() {
        return "DUTUtil stand-in 1.0";
    }

    public static void debug(boolean on) {
        debugOn = on;
    }

    public static void setLogCallbackFunction(LogFunction function) {
        logFunction = function;
    }

    private static int log(String call, int code) {
        if (logFunction != null && (debugOn || code != 0)) {
            logFunction.fptask(code == 0 ? 4 : 6, "DUTUtil", call + " = " + code + " " + strError(code));
        }
        return code;
    }

    public static String strError(int code) {
        switch (code) {
            case 0:
                return "OK";
            case ERR_LOGIN:
                return "wrong user name or password";
            case ERR_SESSION:
                return "not signed in";
            case ERR_HOST:
                return "no answer from host";
            case ERR_PARAM:
                return "bad parameter";
            case ERR_NOT_FOUND:
                return "no such entry";
            case ERR_FILE:
                return "cannot write file";
            case ERR_LINK:
                return "share link unknown or already used";
            case ERR_VPN_OFF:
                return "VPN server is off";
            case ERR_MAIL:
                return "bad e-mail address";
            case ERR_SERVICE_NO:
                return "bad service number";
            default:
                return "error " + code;
        }
    }

    /** The address in dotted text; the first byte is the highest. */
    public static String inetNtoA(long address) {
        return ((address >> 24) & 0xff) + "." + ((address >> 16) & 0xff) + "."
                + ((address >> 8) & 0xff) + "." + (address & 0xff);
    }

    private static void fill(DUT_PKT_GET_INFO info) {
        info.OperationMode = DUT_PKT_GET_INFO.OPERATION_MODE_ROUTER;
        info.ProductID = Router.get("model");
        info.FirmwareVersion = Router.get("firmware");
        info.SSID = Router.get("ssid");
        info.NetMask = Router.get("netmask");
        info.MacAddress = Router.get("mac");
        info.Label_MacAddress = Router.get("label_mac");
        info.sw_mode = 1;
        info.IPAddress = Router.ip();
        info.ExtendCap = DUT_PKT_GET_INFO.EXTEND_CAP_SWCTRL;
        info.SWCtrlInfo.AiHOMEAPILevel = (byte) Router.number("api_level");
        info.WebdavInfo.isNotDefault = 1;
        info.WebdavInfo.EnableDDNS = (byte) Router.number("ddns");
        info.WebdavInfo.HostName = Router.get("ddns_hostname");
        info.WebdavInfo.HttpPort = Router.number("http_port");
        info.WebdavInfo.HttpsPort = Router.number("https_port");
        info.ToAppInfo.ProductID = Router.get("model");
        info.ToAppInfo.LabelMac = Router.get("label_mac");
        info.ToAppInfo.AppHttpPort = Router.number("http_port");
    }

    /** Finds the routers on the LAN: here the one router. */
    public static int deviceDiscover(int timeoutMs, ArrayList<DUT_PKT_GET_INFO> found) {
        synchronized (Router.class) {
            DUT_PKT_GET_INFO info = new DUT_PKT_GET_INFO();
            fill(info);
            found.add(info);
            return log("deviceDiscover", 0);
        }
    }

    /** Asks the router at host:port (https 1 or http 0) for its info; mac, when given, must be its own. */
    public static int RT_getInfo(String host, int port, int https, int retries, String mac, APP_GET_INFO out) {
        synchronized (Router.class) {
            int routerPort = Router.number(https == 1 ? "https_port" : "http_port");
            if (!Router.isHost(host) || port != routerPort) {
                return log("RT_getInfo", ERR_HOST);
            }
            if (mac != null && !mac.isEmpty() && !mac.equalsIgnoreCase(Router.get("mac"))
                    && !mac.equalsIgnoreCase(Router.get("label_mac"))) {
                return log("RT_getInfo", ERR_NOT_FOUND);
            }
            fill(out.DutPktGetInfo);
            return log("RT_getInfo", 0);
        }
    }

    private static int checkFeedback(String json) {
        try {
            JSONObject mail = new JSONObject(json);
            if (!mail.optString("fb_email").matches("[^@\\s:]+@[^@\\s:]+\\.[^@\\s:]+")) {
                return ERR_MAIL;
            }
            if (!mail.optString("fb_serviceno").matches("[0-9]*")) {
                return ERR_SERVICE_NO;
            }
            return 0;
        } catch (JSONException e) {
            return ERR_PARAM;
        }
    }

    /** Sends a feedback mail straight to the vendor's feedback server. */
    public static int RT_sendFeedbackMailToFRS(String json) {
        synchronized (Router.class) {
            int code = checkFeedback(json);
            if (code == 0) {
                frsOutbox.add(json);
            }
            return log("RT_sendFeedbackMailToFRS", code);
        }
    }

    /** Reads a share-link ticket: {time_stamp, aes_key, label_mac}. */
    public static int RT_getVPNServ_DecodeIGShareLink(String ticket, StringBuilder out) {
        try {
            JSONObject entry = new JSONObject(new String(Base64.getUrlDecoder().decode(ticket), StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject();
            answer.put("time_stamp", entry.getString("time_stamp"));
            answer.put("aes_key", entry.getString("aes_key"));
            answer.put("label_mac", entry.getString("label_mac"));
            out.append(answer);
            return log("RT_getVPNServ_DecodeIGShareLink", 0);
        } catch (IllegalArgumentException | JSONException | NullPointerException e) {
            return log("RT_getVPNServ_DecodeIGShareLink", ERR_LINK);
        }
    }

    /**
     * Redeems a share link at the router named by remote_serv_host/remote_serv_port: adds a guest
     * and answers {name, passwd, cert_pem, Model_Name}.
     */
    public static int RT_setVPNServ_EnableIGGuest(String json, StringBuilder out) {
        synchronized (Router.class) {
            try {
                JSONObject request = new JSONObject(json);
                if (!Router.isHost(request.getString("remote_serv_host"))
                        || !request.getString("remote_serv_port").equals(Router.get("https_port"))) {
                    return log("RT_setVPNServ_EnableIGGuest", ERR_HOST);
                }
                if (!Router.on("vpn_server")) {
                    return log("RT_setVPNServ_EnableIGGuest", ERR_VPN_OFF);
                }
                JSONObject link = Router.openLink(request.getString("time_stamp"), request.getString("aes_key"));
                if (link == null || !request.getString("label_mac").equalsIgnoreCase(Router.get("label_mac"))) {
                    return log("RT_setVPNServ_EnableIGGuest", ERR_LINK);
                }
                link.put("used", true);
                String name = Router.addGuest(request.optString("client_desc"));
                JSONObject answer = new JSONObject();
                answer.put("name", name);
                answer.put("passwd", Router.guests.getJSONObject(name).getString("passwd"));
                answer.put("cert_pem", Router.certPem());
                answer.put("Model_Name", Router.get("model"));
                out.append(answer);
                return log("RT_setVPNServ_EnableIGGuest", 0);
            } catch (Exception e) {
                return log("RT_setVPNServ_EnableIGGuest", ERR_PARAM);
            }
        }
    }

    public void init(String deviceId) {
        this.deviceId = deviceId;
        lastError = 0;
        errorCount = 0;
    }

    public void connectTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    /** The last error code, the number of failed calls and the connect timeout in seconds. */
    public void getLastError(DUTUtilInteger code, DUTUtilInteger failures, DUTUtilInteger timeout) {
        code.value = lastError;
        failures.value = errorCount;
        timeout.value = timeoutSeconds;
    }

    private int done(String call, int code) {
        if (code != 0) {
            lastError = code;
            errorCount++;
        }
        return log(call, code);
    }

    /** Hands a feedback mail to the router, which sends it on. */
    public int RT_setFeedbackMail(String json) {
        synchronized (Router.class) {
            int code = checkFeedback(json);
            if (code == 0) {
                try {
                    Router.feedback.put(Router.seconds() + "-" + Router.feedback.length(), new JSONObject(json));
                } catch (JSONException e) {
                    code = ERR_PARAM;
                }
                Router.log("feedback: mail from " + deviceId + " taken");
            }
            return done("RT_setFeedbackMail", code);
        }
    }

    private int write(String call, String path, String text, OnConfigDownloadProgressListener progress) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try (OutputStream file = new FileOutputStream(path)) {
            file.write(bytes);
        } catch (IOException e) {
            return done(call, ERR_FILE);
        }
        if (progress != null) {
            progress.onConfigDownloadPorgress(bytes.length, bytes.length, path);
        }
        return done(call, 0);
    }

    /** Writes the router's system log to path. */
    public int RT_syslog_Download(String path, OnConfigDownloadProgressListener progress) {
        synchronized (Router.class) {
            return write("RT_syslog_Download", path, Router.syslog.toString(), progress);
        }
    }

    /** Writes the feedback log (the feedback taken, then the system log) to path. */
    public int RT_getFeedbackLog_Download(String path, OnConfigDownloadProgressListener progress) {
        synchronized (Router.class) {
            return write("RT_getFeedbackLog_Download", path,
                    "feedback: " + Router.feedback + "\n" + Router.syslog, progress);
        }
    }

    public int RT_getWirelessLog(StringBuilder out) {
        synchronized (Router.class) {
            out.append("ssid: ").append(Router.get("ssid")).append('\n')
                    .append("mac: ").append(Router.get("mac")).append('\n')
                    .append("vpn clients: ").append(Router.clients.length() + Router.guests.length()).append('\n');
            return done("RT_getWirelessLog", 0);
        }
    }

    public int RT_getVPNIGPreShareKey(StringBuilder out) {
        synchronized (Router.class) {
            if (!Router.on("vpn_server")) {
                return done("RT_getVPNIGPreShareKey", ERR_VPN_OFF);
            }
            out.append(Router.get("vpn_psk"));
            return done("RT_getVPNIGPreShareKey", 0);
        }
    }

    /** The guests: {"ig_client_list":{name:{passwd, desc, ts, active, lan_access}}}. */
    public int RT_getVPNServ_IGGuestConfig(StringBuilder out) {
        synchronized (Router.class) {
            try {
                out.append(new JSONObject().put("ig_client_list", Router.guests));
            } catch (JSONException e) {
                return done("RT_getVPNServ_IGGuestConfig", ERR_PARAM);
            }
            return done("RT_getVPNServ_IGGuestConfig", 0);
        }
    }

    private int shareLink(String call, String kind, int index, StringBuilder out) {
        synchronized (Router.class) {
            if (!Router.on("vpn_server")) {
                return done(call, ERR_VPN_OFF);
            }
            try {
                out.append(new JSONObject().put("statusCode", "200").put("slink", Router.issueLink(kind, index)));
            } catch (Exception e) {
                return done(call, ERR_PARAM);
            }
            return done(call, 0);
        }
    }

    /** Issues a guest invitation: {"statusCode", "slink"}. */
    public int RT_getVPNServ_IGShareLink(StringBuilder out) {
        return shareLink("RT_getVPNServ_IGShareLink", "ig", 0, out);
    }

    /** Issues a site-to-site invitation for the given site-to-site profile: {"statusCode", "slink"}. */
    public int RT_getVPNServ_SiteToSiteSharelink(int index, StringBuilder out) {
        return shareLink("RT_getVPNServ_SiteToSiteSharelink", "s2s", index, out);
    }

    /** Signs the privacy policy: {"force_version", "ASUS_privacy_policy"}. */
    public int RT_set_ASUS_PP(String json) {
        synchronized (Router.class) {
            try {
                JSONObject policy = new JSONObject(json);
                Router.set("privacy_policy", policy.getString("ASUS_privacy_policy"));
                Router.log("privacy policy version " + Router.get("privacy_policy") + " signed");
            } catch (JSONException e) {
                return done("RT_set_ASUS_PP", ERR_PARAM);
            }
            return done("RT_set_ASUS_PP", 0);
        }
    }
}
