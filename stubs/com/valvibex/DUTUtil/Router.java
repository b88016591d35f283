// Stands in for the router itself: the one device on the LAN that the stand-in bridge DUTUtil
// talks to. One per process (static state, shared by every DUTUtil). Its starting state is read
// from the class-path resource /router.properties (stubs/router.properties). It listens at its https
// port on its LAN address, where a tunnel's far end (the stand-in natnl) connects. Its VPN server
// answers the stand-in VPN stack (org.strongswan.android.logic.VpnStateService).
package com.valvibex.DUTUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class Router {
    /** settings by name (model, firmware, lan_address, admin_password, vpn_server, ddns, ...) */
    static final Properties settings = new Properties();
    /** VPN server accounts and guests: name -> {passwd, desc, ts, active, lan_access} */
    static JSONObject clients;
    static JSONObject guests;
    /** share links issued: ticket -> {time_stamp, aes_key, label_mac, kind, index, used} */
    static final Map<String, JSONObject> links = new LinkedHashMap<>();
    /** feedback mails taken by the router */
    static final JSONObject feedback = new JSONObject();
    static final StringBuilder syslog = new StringBuilder();
    /** VPN clients connected now: name -> {ip, since (ms)} */
    static final JSONObject connected = new JSONObject();
    /** restarts done, by service name */
    static final JSONObject restarts = new JSONObject();
    /** wrong passwords in a row, and the time the login lock ends (ms) */
    static int loginFailures;
    static long lockedUntil;
    static final SecureRandom random = new SecureRandom();

    static {
        try (InputStream in = Router.class.getResourceAsStream("/router.properties")) {
            settings.load(in);
            clients = new JSONObject(settings.getProperty("clients", "{}"));
            guests = new JSONObject(settings.getProperty("guests", "{}"));
            syslog.append(settings.getProperty("syslog", "")).append('\n');
            JSONObject now = new JSONObject(settings.getProperty("vpn_connected", "{}"));
            for (Iterator<String> names = now.keys(); names.hasNext(); ) {
                String name = names.next();
                connected.put(name, new JSONObject().put("ip", now.getString(name)).put("since", System.currentTimeMillis()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("router.properties unreadable", e);
        }
        Thread web = new Thread(Router::serveWebPort, "router web port");
        web.setDaemon(true);
        web.start();
    }

    // Its https port at its LAN address, where a tunnel's far end connects: it names itself by its MAC
    private static void serveWebPort() {
        try (ServerSocket server = new ServerSocket(number("https_port"), 50, InetAddress.getByName(get("lan_address")))) {
            while (true) {
                try (Socket client = server.accept()) {
                    client.getOutputStream().write((get("mac") + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            System.err.println("router stand-in: no web port: " + e);
        }
    }

    private Router() {
    }

    static String get(String key) {
        return settings.getProperty(key, "");
    }

    static void set(String key, String value) {
        settings.setProperty(key, value);
    }

    static boolean on(String key) {
        return "1".equals(get(key));
    }

    static int number(String key) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void log(String line) {
        syslog.append(new SimpleDateFormat("MMM dd HH:mm:ss", Locale.US).format(new Date()))
                .append(' ').append(line).append('\n');
    }

    static String seconds() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    static String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    /** the names the router answers to: its LAN address, and its DDNS name while DDNS is on */
    public static boolean isHost(String host) {
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase(get("lan_address"))
                || (on("ddns") && !get("ddns_hostname").isEmpty() && host.equalsIgnoreCase(get("ddns_hostname")));
    }

    /**
     * Whether the router answers at host:port (its https or http port): its own port at one of its
     * names, or another port at its address that leads to its web port, a tunnel's local end.
     */
    static boolean answers(String host, int port, int https) {
        if (!isHost(host)) {
            return false;
        }
        if (port == number(https == 1 ? "https_port" : "http_port")) {
            return true;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 1000);
            socket.setSoTimeout(2000);
            return get("mac").equals(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine());
        } catch (IOException e) {
            return false;
        }
    }

    /** the router's address as a number, first byte highest */
    static long ip() {
        String[] parts = get("lan_address").split("\\.");
        long value = 0L;
        for (String part : parts) {
            value = (value << 8) | (Long.parseLong(part) & 0xff);
        }
        return value;
    }

    /** the host and port a share link points at: the DDNS name when on, else the LAN address */
    static String linkHost() {
        String host = on("ddns") && !get("ddns_hostname").isEmpty() ? get("ddns_hostname") : get("lan_address");
        return host + ":" + get("https_port");
    }

    public static String certPem() {
        String body = get("cert");
        StringBuilder pem = new StringBuilder("-----BEGIN CERTIFICATE-----\n");
        for (int i = 0; i < body.length(); i += 64) {
            pem.append(body, i, Math.min(body.length(), i + 64)).append('\n');
        }
        return pem.append("-----END CERTIFICATE-----\n").toString();
    }

    /**
     * A VPN client signs in to the VPN server as name with password: an active account or guest
     * of that name and password is listed as connected, at the first free address of the pool.
     */
    public static synchronized boolean connectVpn(String name, String password) {
        JSONObject account = clients.has(name) ? clients.optJSONObject(name) : guests.optJSONObject(name);
        if (account == null || !"1".equals(account.optString("active")) || !account.optString("passwd").equals(password)) {
            log("vpn_server: " + name + " refused");
            return false;
        }
        connected.remove(name);
        int n = 2;
        while (connected.toString().contains("\"10.10.10." + n + "\"")) {
            n++;
        }
        try {
            connected.put(name, new JSONObject().put("ip", "10.10.10." + n).put("since", System.currentTimeMillis()));
        } catch (Exception e) {
            return false;
        }
        log("vpn_server: " + name + " connected as 10.10.10." + n);
        return true;
    }

    /** The VPN client of this name disconnects. */
    public static synchronized void disconnectVpn(String name) {
        connected.remove(name);
        log("vpn_server: " + name + " disconnected");
    }

    /** Issues a share link of the given kind; its ticket carries what the guest needs to join. */
    static String issueLink(String kind, int index) throws Exception {
        JSONObject entry = new JSONObject();
        entry.put("time_stamp", seconds());
        entry.put("aes_key", secret(16));
        entry.put("label_mac", get("label_mac"));
        entry.put("kind", kind);
        entry.put("index", index);
        String ticket = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(entry.toString().getBytes("UTF-8"));
        entry.put("used", false);
        links.put(ticket, entry);
        String domain = Base64.getUrlEncoder().encodeToString(linkHost().getBytes("UTF-8"));
        log("vpn_server: " + kind + " share link issued");
        return "https://" + linkHost() + "/" + kind + ".html?domain=" + domain + "&ticket=" + ticket;
    }

    /** The link issued with these values, if it is not redeemed yet. */
    static JSONObject openLink(String timeStamp, String aesKey) {
        for (JSONObject entry : links.values()) {
            if (!entry.optBoolean("used") && entry.optString("time_stamp").equals(timeStamp)
                    && entry.optString("aes_key").equals(aesKey)) {
                return entry;
            }
        }
        return null;
    }

    /** Adds a guest account (name guestN) and returns its name. */
    static String addGuest(String desc) throws Exception {
        int n = guests.length() + 1;
        while (guests.has("guest" + n)) {
            n++;
        }
        String name = "guest" + n;
        JSONObject guest = new JSONObject();
        guest.put("passwd", secret(6));
        guest.put("desc", desc);
        guest.put("ts", seconds());
        guest.put("active", "1");
        guest.put("lan_access", "0");
        guests.put(name, guest);
        log("vpn_server: guest " + name + " added");
        return name;
    }
}
