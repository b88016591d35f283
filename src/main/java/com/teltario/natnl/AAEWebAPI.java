/*
 * Static client for an XML web service. Each call checks its required arguments, sends them
 * through ParseFunction.transmitXMLDocumentWithRetry to an /aae path on the given host, flattens
 * the reply into a map and returns the numeric status it carries; most of them also log a masked
 * copy of the reply. The static appId is shared state: login, listProfile and getServiceArea may
 * overwrite it, and getAwsCertificate and getServiceArea read it. The id that gets sent therefore
 * depends on the order of earlier calls.
 */
package com.teltario.natnl;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AAEWebAPI {
  /**
   * Sent as the application id; changed as a side effect of login, listProfile and getServiceArea.
   */
  public static String appId = "1001";
  public static String appVersion = "";

  /**
   * Copies every field parsed from the login reply into ret and returns its status; ret can hold
   * fields even when the status stays 99.
   */
  public static int login(String server, String userid, String passwd, String cusid, String userticket, String devicemd5mac, HashMap ret) {
    // 99 is the fallback result. It is kept when the input check fails, when no document comes
    // back, or when any step inside the try throws, including parseInt on a missing status.
    int status = 99;
    // These checks run outside the try, so a null server or devicemd5mac throws instead of
    // returning 99.
    if (server.isEmpty() || devicemd5mac.isEmpty()) {
      return status;
    }
    String reqURL = "https://" + server + "/aae/login";
    HashMap args = new HashMap();
    args.put("userid", userid);
    args.put("passwd", passwd);
    args.put("cusid", cusid);
    args.put("userticket", userticket);
    args.put("devicemd5mac", devicemd5mac);
    args.put("devicename", "android-app");
    args.put("deviceservice", "0001");
    args.put("devicetype", "13");
    args.put("permission", "1");
    // Id 1001 is used when either credential is empty or cusid carries the fixed domain suffix,
    // otherwise 1004; the choice stays in appId for later calls.
    if (cusid.isEmpty() || userticket.isEmpty() || cusid.contains("@asuscomm.com")) {
      appId = "1001";
    } else {
      appId = "1004";
    }

    // exe the request
    try {
      HashMap response = new HashMap();
      Document doc = ParseFunction.transmitXMLDocumentWithRetry(reqURL, "login", appId, appVersion, args);
      if (doc != null) {
        String outStr = ParseFunction.documentToString(doc);
        Log.d("AAEWebAPI", "reqURL=" + reqURL);
        Log.d("AAEWebAPI", "login, HTTP response is " + maskSensitiveXml(outStr));
        ParseFunction.fillParamsFromXml("login", doc, response);
        Iterator it = response.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry pair = (Map.Entry)it.next();
          ret.put(pair.getKey(), pair.getValue());
        }
        // Replaces the expiry string with epoch seconds as text; a missing or unparsable value
        // becomes "0".
        ret.put("deviceticketexpiretime", String.valueOf(parseDateToEpochSeconds((String)ret.getOrDefault("deviceticketexpiretime", ""))));
        // A reply without a status makes parseInt throw; the catch below then leaves status at 99
        // while ret keeps the fields already copied.
        status = Integer.parseInt((String)response.get("status"));
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("AAEWebAPI", "exception", e);
    }

    return status;
  }

  /**
   * Unlike the other calls, each required argument is checked for null as well as empty, and each
   * failure is logged before 99 is returned.
   */
  public static int listProfile(String server, String cusid, String userticket, String deviceticket, ArrayList ret) {
    int status = 99;
    if (server == null || server.isEmpty()) {
      Log.d("AAEWebAPI", "Listprofile server input fail");
      return status;
    }
    if (cusid == null || cusid.isEmpty()) {
      Log.d("AAEWebAPI", "Listprofile cusid input fail");
      return status;
    }
    if (deviceticket == null || deviceticket.isEmpty()) {
      Log.d("AAEWebAPI", "Listprofile deviceticket input fail");
      return status;
    }
    String reqURL = "https://" + server + "/aae/listprofile";
    HashMap args = new HashMap();
    args.put("cusid", cusid);
    args.put("userticket", userticket);
    args.put("deviceticket", deviceticket);
    args.put("friendid", "");
    if (cusid.isEmpty() || userticket.isEmpty() || cusid.contains("@asuscomm.com")) {
      appId = "1001";
    } else {
      appId = "1004";
    }
    // exe the request
    try {
      HashMap response = new HashMap();
      Document doc = ParseFunction.transmitXMLDocumentWithRetry(reqURL, "listprofile", appId, appVersion, args);
      if (doc != null) {
        String outStr = ParseFunction.documentToString(doc);
        Log.d("AAEWebAPI", "listprofile, HTTP response is " + maskSensitiveXml(outStr));
        ParseFunction.fillParamsFromXml("listprofile", doc, response);
        status = Integer.parseInt((String)response.get("status"));
        // Only the status is read from the flattened map; the device list is taken from the
        // document itself, and only when the status is 0.
        response.clear();
        if (status == 0) ParseFunction.collectDevices(doc, ret);
      }
    } catch (Exception e) {
      Log.d("AAEWebAPI", "Listprofile exception", e);
    }

    return status;
  }

  /**
   * Always sends app id 1004 and leaves appId untouched.
   */
  public static int getUserTicketByRefresh(String server, String cusid, String devicemd5mac, String userrefreshticket, HashMap ret) {
    int status = 99;
    if (server.isEmpty() || cusid.isEmpty() || userrefreshticket.isEmpty()) {
      return status;
    }
    String reqURL = "https://" + server + "/aae/getuserticketbyrefresh";
    HashMap args = new HashMap();
    args.put("cusid", cusid);
    // devicemd5mac is optional: when it is empty the argument is left out entirely rather than
    // sent blank.
    if (!devicemd5mac.equals("")) {
      args.put("devicemd5mac", devicemd5mac);
    }
    args.put("userrefreshticket", userrefreshticket);
    try {
      HashMap response = new HashMap();
      Document doc = ParseFunction.transmitXMLDocumentWithRetry(reqURL, "getuserticketbyrefresh", "1004", appVersion, args);
      if (doc != null) {
        String outStr = ParseFunction.documentToString(doc);
        Log.d("AAEWebAPI", "getuserticketbyrefresh, HTTP response is " + maskSensitiveXml(outStr));

        ParseFunction.fillParamsFromXml("getuserticketbyrefresh", doc, response);
        Iterator it = response.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry pair = (Map.Entry)it.next();
          ret.put(pair.getKey(), pair.getValue());
        }
        // Same conversion as in login, applied to the user ticket expiry.
        ret.put("userticketexpiretime", String.valueOf(parseDateToEpochSeconds((String)ret.getOrDefault("userticketexpiretime", ""))));
        status = Integer.parseInt((String)response.get("status"));
      }
    } catch (Exception e) {
      Log.d("AAEWebAPI", "queryDMUserTicketByRefreshTicket exception", e);
    }

    return status;
  }

  /**
   * Reads appId without changing it, switching to 1004 only for this request; newcert is sent only
   * when newCert is true.
   */
  public static int getAwsCertificate(String server, String cusid, String userticket, String deviceid, String deviceticket, boolean newCert, HashMap ret) {
    int status = 99;
    if (server.isEmpty() || cusid.isEmpty() || userticket.isEmpty() || deviceid.isEmpty() || deviceticket.isEmpty()) {
      return status;
    }
    String reqURL = "https://" + server + "/aae/getawscertificate";
    HashMap args = new HashMap();
    args.put("cusid", cusid);
    args.put("userticket", userticket);
    args.put("deviceid", deviceid);
    args.put("deviceticket", deviceticket);
    if (newCert) {
      args.put("newcert", "1");
    }
    String currentAppId = appId;
    if (!cusid.isEmpty() && !userticket.isEmpty() && !cusid.contains("@asuscomm.com")) {
      currentAppId = "1004";
    }
    try {
      HashMap response = new HashMap();
      Document doc = ParseFunction.transmitXMLDocumentWithRetry(reqURL, "getawscertificate", currentAppId, appVersion, args);
      if (doc != null) {
        // The serialized reply is discarded, so unlike the other calls this one writes no response
        // to the log.
        ParseFunction.documentToString(doc);
        ParseFunction.fillParamsFromXml("getawscertificate", doc, response);
        Iterator it = response.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry pair = (Map.Entry)it.next();
          ret.put(pair.getKey(), pair.getValue());
        }
        status = Integer.parseInt((String)response.get("status"));
      }
    } catch (Exception e) {
      Log.d("AAEWebAPI", "getAWSCertificate exception", e);
    }
    return status;
  }

  /**
   * Parses the reply, replaces the text of every element named in the list with asterisks, and
   * reserializes it with indentation for logging; a parse or transform failure returns the input
   * string as given.
   */
  public static String maskSensitiveXml(String xml) {
    try {
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
      // Never resolve external entities while parsing
      documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
      Document document = documentBuilder.parse(new InputSource(new StringReader(xml)));
      List<String> sensitiveTags = Arrays.asList("userrefreshticket", "deviceticket", "userticket", "newcreated_userrefreshticket");
      for (String tag : sensitiveTags) {
        NodeList nodes = document.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
          Node node = nodes.item(i);
          node.setTextContent("*********");
        }
      }
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      DOMSource source = new DOMSource(document);
      StringWriter stringWriter = new StringWriter();
      StreamResult result = new StreamResult(stringWriter);
      transformer.transform(source, result);
      return stringWriter.toString();
    } catch (Exception e) {
      Log.d("AAEWebAPI", "Error while masking XML", e);
      return xml;
    }
  }

  /**
   * Reads the text as yyyy-MM-dd HH:mm:ss in the default time zone and divides the milliseconds by
   * 1000, truncating, so 1999 ms becomes 1. Empty or unparsable input yields 0, and null throws
   * because equals is called on it.
   */
  public static long parseDateToEpochSeconds(String inputDate) {
    if (!inputDate.equals("")) {
      try {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = inputFormat.parse(inputDate);
        return date.getTime() / 1000;
      } catch (Exception e) {
        return 0;
      }
    }
    return 0;
  }

  /**
   * Unlike the other calls, the host comes from NatnlConfig.spWebServer and no argument is
   * validated. appId switches to 1004 only when cusid and ut are both non-empty; otherwise the id
   * left by the previous call is sent.
   */
  public static int getServiceArea(String user, String pwd, String cusid, String ut, HashMap ret) {
    String envAppId = appId;
    if (!cusid.isEmpty() && !ut.isEmpty()) {
      appId = "1004";
      envAppId = appId;
    }
    String reqURL = "https://" + NatnlConfig.spWebServer + "/aae/getservicearea";
    HashMap args = new HashMap();
    args.put("userid", user);
    args.put("passwd", pwd);
    args.put("cusid", cusid);
    args.put("userticket", ut);

    int status = 99;
    // exe the request
    try {
      HashMap response = new HashMap();
      Document doc = ParseFunction.transmitXMLDocumentWithRetry(reqURL, "getservicearea", envAppId, appVersion, args);
      if (doc != null) {
        String outStr = ParseFunction.documentToString(doc);
        Log.d("AAEWebAPI", "getservicearea, HTTP response is " + maskSensitiveXml(outStr));

        ParseFunction.fillParamsFromXml("getservicearea", doc, response);
        Iterator it = response.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry pair = (Map.Entry)it.next();
          ret.put(pair.getKey(), pair.getValue());
        }
        status = Integer.parseInt((String)response.get("status"));
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("AAEWebAPI", "exception", e);
    }

    return status;
  }
}
