// Stands in for the router's native bridge (the vendor's DUTUtil): every call goes to the one
// in-memory router of this process (Router), which answers at this machine's loopback address.
// Calls return 0 on success and a negative code on error (strError names them); text answers
// come back through the StringBuilder given.
package com.valvibex.DUTUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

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
    private static final int ERR_PARAM = -4;
    private static final int ERR_NOT_FOUND = -5;
    private static final int ERR_FILE = -6;
    public static final int ERR_LINK = -7;
    private static final int ERR_VPN_OFF = -201;
    /** the router gives the same code when its VPN account list is full */
    private static final int ERR_OVER_MAX_LIMIT = -201;
    private static final int ERR_MAIL = -206;
    private static final int ERR_SERVICE_NO = -209;
    public static final int ERR_CAPTCHA = -302;
    public static final int ERR_LOGIN_LOCK = -303;

    private static boolean debugOn;
    private static LogFunction logFunction;
    /** what the vendor's feedback server (FRS) received: each feedback's files by name */
    public static final ArrayList<Map<String, byte[]>> frsOutbox = new ArrayList<>();

    private String deviceId = "";
    private int timeoutSeconds = 20;
    private int lastError;
    private int errorCount;
    private boolean signedIn;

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
                return "VPN server is off, or its account list is full";
            case ERR_MAIL:
                return "bad e-mail address";
            case ERR_SERVICE_NO:
                return "bad service number";
            case ERR_CAPTCHA:
                return "captcha needed";
            case ERR_LOGIN_LOCK:
                return "login locked";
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
        // bits 1 and 2: what the router supports (instant_guard, ipsec_srv), whether its VPN server is on or off
        try {
            JSONObject features = new JSONObject(Router.get("features"));
            info.ToAppInfo.RtInfo = (features.optInt("instant_guard") > 0 ? 1 : 0) | (features.optInt("ipsec_srv") > 0 ? 2 : 0);
        } catch (JSONException e) {
            info.ToAppInfo.RtInfo = 0;
        }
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
            if (!Router.answers(host, port, https)) {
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

    private static boolean checkMail(String address) {
        return address.matches("[^@\\s:]+@[^@\\s:]+\\.[^@\\s:]+");
    }

    private static int checkFeedback(String json) {
        try {
            JSONObject mail = new JSONObject(json);
            if (!checkMail(mail.optString("fb_email"))) {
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

    /**
     * Sends a feedback straight to the vendor's feedback server: user_email, the feedback_file and
     * the attached_files, which the server takes from their paths.
     */
    public static int RT_sendFeedbackMailToFRS(String json) {
        synchronized (Router.class) {
            try {
                JSONObject mail = new JSONObject(json);
                if (!checkMail(mail.optString("user_email"))) {
                    return log("RT_sendFeedbackMailToFRS", ERR_MAIL);
                }
                JSONArray files = mail.getJSONArray("attached_files").put(mail.getString("feedback_file"));
                Map<String, byte[]> received = new HashMap<>();
                for (int i = 0; i < files.length(); i++) {
                    File file = new File(files.getString(i));
                    if (!file.isFile()) {
                        return log("RT_sendFeedbackMailToFRS", ERR_FILE);
                    }
                    received.put(file.getName(), Files.readAllBytes(file.toPath()));
                }
                frsOutbox.add(received);
                return log("RT_sendFeedbackMailToFRS", 0);
            } catch (JSONException e) {
                return log("RT_sendFeedbackMailToFRS", ERR_PARAM);
            } catch (IOException e) {
                return log("RT_sendFeedbackMailToFRS", ERR_FILE);
            }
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
        signedIn = false;
        lastError = 0;
        errorCount = 0;
    }

    public void connectTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    /**
     * The last error code, the number of failed calls and a timeout in seconds: after a login
     * lock the seconds until the lock ends, else the connect timeout.
     */
    public void getLastError(DUTUtilInteger code, DUTUtilInteger failures, DUTUtilInteger timeout) {
        code.value = lastError;
        failures.value = errorCount;
        timeout.value = lastError == ERR_LOGIN_LOCK
                ? (int) Math.max(0, (Router.lockedUntil - System.currentTimeMillis() + 999) / 1000) : timeoutSeconds;
    }

    private int done(String call, int code) {
        if (code != 0) {
            lastError = code;
            errorCount++;
        }
        return log(call, code);
    }

    private interface Work {
        int run() throws Exception;
    }

    /** Runs a call that needs the router's lock and, when session is set, a signed-in DUTUtil. */
    private int call(String name, boolean session, Work work) {
        synchronized (Router.class) {
            if (session && !signedIn) {
                return done(name, ERR_SESSION);
            }
            int code;
            try {
                code = work.run();
            } catch (Exception e) {
                code = ERR_PARAM;
            }
            return done(name, code);
        }
    }

    private static boolean answers(String host, int port, int https) {
        return Router.answers(host, port, https);
    }

    /** Signs in to the router at host:port with its admin name and password (and captcha when it asks one). */
    public int RT_login(String host, int port, int https, String username, String password, String captcha) {
        return call("RT_login", false, () -> {
            if (!answers(host, port, https)) {
                return ERR_HOST;
            }
            long now = System.currentTimeMillis();
            if (Router.loginFailures >= 5) {
                if (now < Router.lockedUntil) {
                    return ERR_LOGIN_LOCK;
                }
                Router.loginFailures = 0;
            }
            if (Router.on("captcha_on") && (captcha == null || !captcha.equalsIgnoreCase(Router.get("captcha")))) {
                return ERR_CAPTCHA;
            }
            if (!Router.get("admin_name").equals(username) || !Router.get("admin_password").equals(password)) {
                Router.loginFailures++;
                Router.log("httpd: wrong password from " + deviceId);
                if (Router.loginFailures >= 5) {
                    Router.lockedUntil = now + Router.number("login_lock_seconds") * 1000L;
                    return ERR_LOGIN_LOCK;
                }
                return ERR_LOGIN;
            }
            Router.loginFailures = 0;
            signedIn = true;
            Router.log("httpd: " + username + " signed in from " + deviceId);
            return 0;
        });
    }

    /** What the sign-in page shows: {"captcha_on"}. */
    public int RT_getLoginHeaderInfo(String host, int port, int https, StringBuilder out) {
        return call("RT_getLoginHeaderInfo", false, () -> {
            if (!answers(host, port, https)) {
                return ERR_HOST;
            }
            out.append(new JSONObject().put("captcha_on", Router.get("captcha_on")));
            return 0;
        });
    }

    /** Writes the captcha image (a GIF) to path. */
    public int RT_getCaptchaGif(String host, int port, int https, String path) {
        return call("RT_getCaptchaGif", false, () -> {
            if (!answers(host, port, https)) {
                return ERR_HOST;
            }
            // the router's current captcha text, black on white
            BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_BYTE_BINARY);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, 120, 40);
            graphics.setColor(Color.BLACK);
            graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
            graphics.drawString(Router.get("captcha"), 10, 30);
            graphics.dispose();
            ByteArrayOutputStream gif = new ByteArrayOutputStream();
            ImageIO.write(image, "gif", gif);
            return write(path, gif.toByteArray(), null);
        });
    }

    /** The router's support levels: {"instant_guard", "ipsec_srv", ...}. */
    public int RT_getFeatureInfo(StringBuilder out) {
        return call("RT_getFeatureInfo", true, () -> {
            out.append(new JSONObject(Router.get("features")));
            return 0;
        });
    }

    /** Hands a feedback mail to the router, which sends it on. */
    public int RT_setFeedbackMail(String json) {
        return call("RT_setFeedbackMail", true, () -> {
            int code = checkFeedback(json);
            if (code == 0) {
                Router.feedback.put(Router.seconds() + "-" + Router.feedback.length(), new JSONObject(json));
                Router.log("feedback: mail from " + deviceId + " taken");
            }
            return code;
        });
    }

    private static int write(String path, byte[] bytes, OnConfigDownloadProgressListener progress) {
        try (OutputStream file = new FileOutputStream(path)) {
            file.write(bytes);
        } catch (IOException e) {
            return ERR_FILE;
        }
        if (progress != null) {
            progress.onConfigDownloadPorgress(bytes.length, bytes.length, path);
        }
        return 0;
    }

    /** Writes the router's system log to path. */
    public int RT_syslog_Download(String path, OnConfigDownloadProgressListener progress) {
        return call("RT_syslog_Download", true,
                () -> write(path, Router.syslog.toString().getBytes(StandardCharsets.UTF_8), progress));
    }

    /** Writes the feedback log (the feedback taken, then the system log) to path. */
    public int RT_getFeedbackLog_Download(String path, OnConfigDownloadProgressListener progress) {
        return call("RT_getFeedbackLog_Download", true, () -> write(path,
                ("feedback: " + Router.feedback + "\n" + Router.syslog).getBytes(StandardCharsets.UTF_8), progress));
    }

    public int RT_getWirelessLog(StringBuilder out) {
        return call("RT_getWirelessLog", true, () -> {
            out.append("ssid: ").append(Router.get("ssid")).append('\n')
                    .append("mac: ").append(Router.get("mac")).append('\n')
                    .append("vpn clients connected: ").append(Router.connected.length()).append('\n');
            return 0;
        });
    }

    public int RT_getVPNIGPreShareKey(StringBuilder out) {
        return call("RT_getVPNIGPreShareKey", true, () -> {
            if (!Router.on("vpn_server")) {
                return ERR_VPN_OFF;
            }
            out.append(Router.get("vpn_psk"));
            return 0;
        });
    }

    /** The VPN server accounts: {"ig_client_list":{name:{passwd, desc, ts, active, lan_access}}, "psk", "vpn_server"}. */
    public int RT_getVPNServ_IGConfig(StringBuilder out) {
        return call("RT_getVPNServ_IGConfig", true, () -> {
            out.append(new JSONObject().put("ig_client_list", Router.clients)
                    .put("psk", Router.get("vpn_psk")).put("vpn_server", Router.get("vpn_server")));
            return 0;
        });
    }

    /**
     * Replaces the VPN server accounts (and the pre-shared key when given), or turns the server on
     * (ENABLE_IG) and adds or changes one account (USER_NAME, USER_PWD, DESC, TIMESTAMP in ms,
     * ACTIVE); a new account beyond the 8 the server holds gives ERR_OVER_MAX_LIMIT.
     */
    public int RT_setVPNServ_IGConfig(String json) {
        return call("RT_setVPNServ_IGConfig", true, () -> {
            JSONObject config = new JSONObject(json);
            if (config.has("USER_NAME")) {
                String name = config.getString("USER_NAME");
                if (!Router.clients.has(name) && Router.clients.length() >= 8) {
                    return ERR_OVER_MAX_LIMIT;
                }
                JSONObject client = new JSONObject();
                client.put("passwd", config.getString("USER_PWD"));
                client.put("desc", config.optString("DESC"));
                client.put("ts", String.valueOf(config.optLong("TIMESTAMP") / 1000L));
                client.put("active", config.optString("ACTIVE", "1"));
                client.put("lan_access", "1");
                Router.clients.put(name, client);
            }
            if (config.optBoolean("ENABLE_IG")) {
                Router.set("vpn_server", "1");
            }
            if (config.has("ig_client_list")) {
                Router.clients = new JSONObject(config.getJSONObject("ig_client_list").toString());
            }
            if (config.has("psk")) {
                Router.set("vpn_psk", config.getString("psk"));
            }
            Router.log("vpn_server: client list set, " + Router.clients.length() + " clients");
            return 0;
        });
    }

    /** The guests: {"ig_client_list":{name:{passwd, desc, ts, active, lan_access}}}. */
    public int RT_getVPNServ_IGGuestConfig(StringBuilder out) {
        return call("RT_getVPNServ_IGGuestConfig", true, () -> {
            out.append(new JSONObject().put("ig_client_list", Router.guests));
            return 0;
        });
    }

    /** Replaces the guests. */
    public int RT_setVPNServ_IGGuestConfig(String json) {
        return call("RT_setVPNServ_IGGuestConfig", true, () -> {
            Router.guests = new JSONObject(new JSONObject(json).getJSONObject("ig_client_list").toString());
            Router.log("vpn_server: guest list set, " + Router.guests.length() + " guests");
            return 0;
        });
    }

    /**
     * The connections, one array per connected account, IG for the accounts and IG_GUEST for the
     * guests: [address, seconds connected, address, name, "", "", "", "", upload, download].
     */
    public int RT_getVPNServ_IPSECConnState(StringBuilder out) {
        return call("RT_getVPNServ_IPSECConnState", true, () -> {
            JSONObject state = new JSONObject();
            state.put("IG", connections(Router.clients));
            state.put("IG_GUEST", connections(Router.guests));
            out.append(new JSONObject().put("get_ipsec_conn_json", state));
            return 0;
        });
    }

    private static JSONArray connections(JSONObject accounts) throws JSONException {
        JSONArray entries = new JSONArray();
        for (String name : keys(accounts)) {
            JSONObject connection = Router.connected.optJSONObject(name);
            if (connection != null) {
                String ip = connection.getString("ip");
                long seconds = (System.currentTimeMillis() - connection.getLong("since")) / 1000L;
                entries.put(new JSONArray().put(ip).put(String.valueOf(seconds)).put(ip).put(name)
                        .put("").put("").put("").put("").put("0").put("0"));
            }
        }
        return entries;
    }

    /** Restarts a service; restart_ipsec drops the connections of accounts gone or made inactive. */
    public int RT_restartService(String service) {
        return call("RT_restartService", true, () -> {
            if (!service.equals("restart_ipsec") && !service.equals("restart_httpd") && !service.equals("restart_ddns")) {
                return ERR_PARAM;
            }
            if (service.equals("restart_ipsec")) {
                for (String name : new ArrayList<>(keys(Router.connected))) {
                    JSONObject account = Router.clients.has(name) ? Router.clients.optJSONObject(name) : Router.guests.optJSONObject(name);
                    if (account == null || !"1".equals(account.optString("active"))) {
                        Router.connected.remove(name);
                    }
                }
            }
            Router.restarts.put(service, Router.restarts.optInt(service) + 1);
            Router.log("rc_service: " + service);
            return 0;
        });
    }

    private static ArrayList<String> keys(JSONObject object) {
        ArrayList<String> names = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            names.add(it.next());
        }
        return names;
    }

    /** Writes the VPN server's CA certificate (PEM) to path. */
    public int RT_getVPNServ_IKEv2CAFile_Download(String path) {
        return call("RT_getVPNServ_IKEv2CAFile_Download", true,
                () -> write(path, Router.certPem().getBytes(StandardCharsets.UTF_8), null));
    }

    private static String commonName(String name) {
        for (String part : name.split(",")) {
            if (part.trim().startsWith("CN=")) {
                return part.trim().substring(3);
            }
        }
        return name;
    }

    /** The CA certificate: {"ipsec_cert_info":{issueTo, issueBy, expire, update_state}}. */
    public int RT_getVPNServ_IPSECCertInfo(StringBuilder out) {
        return call("RT_getVPNServ_IPSECCertInfo", true, () -> {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Router.certPem().getBytes(StandardCharsets.UTF_8)));
            JSONObject info = new JSONObject();
            info.put("issueTo", commonName(cert.getSubjectX500Principal().getName()));
            info.put("issueBy", commonName(cert.getIssuerX500Principal().getName()));
            info.put("expire", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cert.getNotAfter()));
            info.put("update_state", Router.get("cert_update"));
            out.append(new JSONObject().put("ipsec_cert_info", info));
            return 0;
        });
    }

    /** Renews the CA certificate: cert_next takes its place, and no update is wanted any more. */
    public int RT_renewVPNServ_IPSECCert() {
        return call("RT_renewVPNServ_IPSECCert", true, () -> {
            if (!Router.get("cert_next").isEmpty()) {
                Router.set("cert", Router.get("cert_next"));
                Router.set("cert_next", "");
            }
            Router.set("cert_update", "0");
            Router.log("vpn_server: CA certificate renewed");
            return 0;
        });
    }

    private int shareLink(String call, String kind, int index, StringBuilder out) {
        return call(call, true, () -> {
            if (!Router.on("vpn_server")) {
                return ERR_VPN_OFF;
            }
            out.append(new JSONObject().put("statusCode", "200").put("slink", Router.issueLink(kind, index)));
            return 0;
        });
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
        return call("RT_set_ASUS_PP", true, () -> {
            Router.set("privacy_policy", new JSONObject(json).getString("ASUS_privacy_policy"));
            Router.log("privacy policy version " + Router.get("privacy_policy") + " signed");
            return 0;
        });
    }

    /** The privacy policy version signed: {"ASUS_privacy_policy"}. */
    public int RT_get_ASUS_PP(StringBuilder out) {
        return call("RT_get_ASUS_PP", true, () -> {
            out.append(new JSONObject().put("ASUS_privacy_policy", Router.get("privacy_policy")));
            return 0;
        });
    }

    /** The router EULA: {"asusEulaValue", "asusEulaTime"}, as the app sets it. */
    public int RT_getASUSEULA(StringBuilder out) {
        return call("RT_getASUSEULA", true, () -> {
            out.append(new JSONObject().put("asusEulaValue", Router.get("eula")).put("asusEulaTime", Router.get("eula_time")));
            return 0;
        });
    }

    /** Agrees to the router EULA: {"asusEulaValue"}. */
    public int RT_setASUSEULA(String json) {
        return call("RT_setASUSEULA", true, () -> {
            Router.set("eula", new JSONObject(json).getString("asusEulaValue"));
            Router.set("eula_time", Router.seconds());
            Router.log("EULA set to " + Router.get("eula"));
            return 0;
        });
    }

    /** Remote connection: {"enableRemoteConnection", "ddns_hostname", "https_port"}. */
    public int RT_getRemoteConnection(StringBuilder out) {
        return call("RT_getRemoteConnection", true, () -> {
            out.append(new JSONObject().put("enableRemoteConnection", Router.get("remote_connection"))
                    .put("ddns_hostname", Router.get("ddns_hostname")).put("https_port", Router.get("https_port")));
            return 0;
        });
    }

    /** Turns remote connection on or off: {"enableRemoteConnection":"0|1"}. */
    public int RT_setRemoteConnection(String json) {
        return call("RT_setRemoteConnection", true, () -> {
            String value = new JSONObject(json).getString("enableRemoteConnection");
            if (!value.equals("0") && !value.equals("1")) {
                return ERR_PARAM;
            }
            Router.set("remote_connection", value);
            Router.log("remote connection " + (value.equals("1") ? "on" : "off"));
            return 0;
        });
    }

    /** Web access from the WAN: {"misc_http_x", "http_enable", "misc_httpsport_x"}. */
    public int RT_getHttpWANAccess(StringBuilder out) {
        return call("RT_getHttpWANAccess", true, () -> {
            out.append(new JSONObject().put("misc_http_x", Router.get("misc_http_x"))
                    .put("http_enable", Router.get("http_enable")).put("misc_httpsport_x", Router.get("https_port")));
            return 0;
        });
    }

    /** Stores the settings given (misc_http_x, http_enable, misc_httpsport_x); any other name is refused. */
    public int RT_applySettings(String json) {
        return call("RT_applySettings", true, () -> {
            JSONObject values = new JSONObject(json);
            for (String name : keys(values)) {
                if (!name.equals("misc_http_x") && !name.equals("http_enable") && !name.equals("misc_httpsport_x")) {
                    return ERR_PARAM;
                }
            }
            for (String name : keys(values)) {
                Router.set(name.equals("misc_httpsport_x") ? "https_port" : name, values.getString(name));
            }
            Router.log("httpd: settings applied " + values);
            return 0;
        });
    }

    /** DDNS: {"ddns_enable_x", "ddns_hostname_x", "ddns_server_x"}. */
    public int RT_getDDNSConfig(StringBuilder out) {
        return call("RT_getDDNSConfig", true, () -> {
            out.append(new JSONObject().put("ddns_enable_x", Router.get("ddns"))
                    .put("ddns_hostname_x", Router.get("ddns_hostname")).put("ddns_server_x", Router.get("ddns_server")));
            return 0;
        });
    }
}
