// Stands in for the vendor's cloud account servers (the XML calls under /aae/ over HTTPS, a
// sign-in service): one local server for all the host names in /cloud.properties
// (stubs/cloud.properties). It is an HTTPS proxy at this machine's loopback address; start()
// points the JVM's https.proxyHost and https.proxyPort at it and has HTTPS trust the certificate
// it makes for those names with the JDK's keytool. It answers from its own accounts and devices
// and the tickets it has handed out.
package com.teltario.cloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public class AccountServer {
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();
    private final Properties settings = new Properties();
    private final List<String> hosts;
    /** user accounts: cus id -> {refreshticket, devices}; devices: id -> {userid, passwd, mac, status, ip, devicename} */
    private final JSONObject accounts;
    private final JSONObject devices;
    /** tickets handed out: user ticket -> cus id, device ticket -> the account or device login it serves */
    private final Map<String, String> userTickets = new HashMap<>();
    private final Map<String, String> deviceTickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final SSLContext context;
    private final ServerSocket listener;

    public static AccountServer start() throws Exception {
        return new AccountServer();
    }

    private AccountServer() throws Exception {
        try (InputStream in = AccountServer.class.getResourceAsStream("/cloud.properties")) {
            settings.load(in);
        }
        hosts = Arrays.asList(settings.getProperty("hosts").split(","));
        accounts = new JSONObject(settings.getProperty("accounts"));
        devices = new JSONObject(settings.getProperty("devices"));
        // a key and a certificate naming every host, made by the JDK's keytool
        File store = File.createTempFile("cloud", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "cloud", "-keyalg", "EC", "-dname", "CN=cloud stand-in", "-ext", "SAN=dns:" + String.join(",dns:", hosts),
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(STORE_PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, STORE_PASSWORD);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, STORE_PASSWORD);
        context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        // HTTPS in this process trusts that certificate, and goes through this proxy
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("cloud", keys.getCertificate("cloud"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("https.proxyHost", listener.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
        Thread thread = new Thread(this::serve, "cloud stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        listener.close();
    }

    private void serve() {
        while (true) {
            try {
                Socket socket = listener.accept();
                new Thread(() -> answer(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // One client: the proxy's CONNECT to one of the hosts, then one request over TLS
    private void answer(Socket socket) {
        try (Socket plain = socket) {
            InputStream in = plain.getInputStream();
            String host = line(in).split(" ")[1].split(":")[0];
            while (!line(in).isEmpty()) {
            }
            OutputStream out = plain.getOutputStream();
            if (!hosts.contains(host)) {
                out.write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(plain, host, plain.getPort(), true);
            tls.setUseClientMode(false);
            in = tls.getInputStream();
            String path = line(in).split(" ")[1];
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            String reply = handle(path, in.readNBytes(length));
            byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            out = tls.getOutputStream();
            out.write(((reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: text/xml\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
            tls.close();
        } catch (Exception e) {
            System.err.println("cloud stand-in: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                bytes.write(b);
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    // The call named by the request's root element, at /aae/<name>; null for anything else
    synchronized String handle(String path, byte[] body) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        String method = root.getTagName();
        if (!path.equals("/aae/" + method)) {
            return null;
        }
        Map<String, String> args = new HashMap<>();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                args.put(node.getNodeName(), node.getTextContent());
            }
        }
        StringBuilder reply = new StringBuilder();
        int status;
        switch (method) {
            case "getservicearea":
                status = 0;
                put(reply, "servicearea", settings.getProperty("servicearea"));
                break;
            case "getuserticketbyrefresh":
                status = refresh(args, reply);
                break;
            case "login":
                status = login(args, reply);
                break;
            case "listprofile":
                status = listProfile(args, reply);
                break;
            default:
                return null;
        }
        return "<" + method + "><status>" + status + "</status>" + reply + "</" + method + ">";
    }

    // A new user ticket for the account whose refresh ticket is given; 1 when it is not the account's
    private int refresh(Map<String, String> args, StringBuilder reply) {
        String cusId = args.getOrDefault("cusid", "");
        JSONObject account = accounts.optJSONObject(cusId);
        if (account == null || !account.optString("refreshticket").equals(args.get("userrefreshticket"))) {
            return 1;
        }
        String ticket = ticket();
        userTickets.put(ticket, cusId);
        put(reply, "userticket", ticket);
        put(reply, "userticketexpiretime", expiry());
        return 0;
    }

    // A device ticket for a user (cusid with its user ticket) or a device (userid with passwd),
    // with the servers the tunnel goes through; 2 for wrong credentials
    private int login(Map<String, String> args, StringBuilder reply) throws Exception {
        String cusId = args.getOrDefault("cusid", "");
        String userTicket = args.getOrDefault("userticket", "");
        String owner = null;
        String deviceId = args.getOrDefault("devicemd5mac", "");
        if (!cusId.isEmpty() && !userTicket.isEmpty()) {
            owner = cusId.equals(userTickets.get(userTicket)) ? cusId : null;
        } else {
            for (Iterator<String> ids = devices.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject device = devices.getJSONObject(id);
                if (device.getString("userid").equals(args.get("userid")) && device.getString("passwd").equals(args.get("passwd"))) {
                    owner = device.getString("userid");
                    deviceId = id;
                }
            }
        }
        if (owner == null) {
            return 2;
        }
        String ticket = ticket();
        deviceTickets.put(ticket, owner);
        put(reply, "deviceid", deviceId);
        put(reply, "deviceticket", ticket);
        put(reply, "deviceticketexpiretime", expiry());
        for (String server : new String[] {"relayinfo", "stuninfo", "turninfo"}) {
            put(reply, server, settings.getProperty(server));
        }
        return 0;
    }

    // The devices that the device ticket's login may reach: a user's bound devices, or a device
    // itself; 3 when there are none, 2 for a ticket that is not the cusid's
    private int listProfile(Map<String, String> args, StringBuilder reply) throws Exception {
        String owner = deviceTickets.get(args.getOrDefault("deviceticket", ""));
        if (owner == null || !owner.equals(args.get("cusid"))) {
            return 2;
        }
        JSONObject account = accounts.optJSONObject(owner);
        JSONArray bound = account == null ? new JSONArray() : account.getJSONArray("devices");
        int count = 0;
        for (Iterator<String> ids = devices.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject device = devices.getJSONObject(id);
            boolean reachable = device.getString("userid").equals(owner);
            for (int i = 0; i < bound.length(); i++) {
                reachable |= bound.getString(i).equals(id);
            }
            if (reachable) {
                reply.append("<profile>");
                put(reply, "deviceid", id);
                put(reply, "devicestatus", device.getString("status"));
                put(reply, "devicename", device.getString("devicename"));
                put(reply, "deviceservice", "");
                put(reply, "devicenat", "");
                put(reply, "devicedesc", new JSONObject().put("mac", device.getString("mac")).toString());
                put(reply, "deviceip", device.getString("ip"));
                reply.append("</profile>");
                count++;
            }
        }
        return count == 0 ? 3 : 0;
    }

    private static void put(StringBuilder reply, String name, String value) {
        reply.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private String ticket() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder ticket = new StringBuilder();
        for (byte b : bytes) {
            ticket.append(String.format("%02x", b));
        }
        return ticket.toString();
    }

    // A day from now, as the servers write times
    private static String expiry() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
    }
}
