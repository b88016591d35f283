/*
 * Sends XML requests over HTTPS POST and turns the XML replies into DOM documents and string maps.
 * transmitXMLDocument builds a request whose root element is the method name, with one child per
 * argument. It posts the request with a header from buildCookie, parses a 200 reply and leaves any
 * other status in the static lastErrorCode. transmitXMLDocumentWithRetry reads that field after
 * each attempt to decide whether to try again. fillParamsFromXml and collectDevices pull parameter
 * maps and device entries out of a reply; the first one builds the comma-joined server lists that
 * initConfig splits.
 */
package com.teltario.natnl;

import android.os.Build;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParseFunction {
	
	public ParseFunction() {
	}
	/**
	 * Shared by all callers and reset by every transmitXMLDocument, so it holds the outcome of the
	 * most recent call from any thread; 0 means no HTTP error status was recorded.
	 */
	public static int lastErrorCode =  0;	

    /**
     * Transform document to string
     */
    public static String documentToString(Document xmlDoc) {
        String s = null;
        try {
            DOMSource dom = new DOMSource(xmlDoc);
            StringWriter sw = new StringWriter();
            StreamResult sr = new StreamResult(sw);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.transform(dom, sr);
            s = sw.toString();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        // Stays null when the transform fails, because s is assigned only after transform
        // completes.
        return s;
    }

    /**
     * Copies the text of each child element under the first element named paramName into params,
     * keyed by the child's tag. An empty name, a missing element or childless children add
     * nothing. A later value for a tag replaces the earlier one, except for the three server-list
     * tags, which are appended.
     */
    public static void fillParamsFromXml(String paramName, Document xmlResult, HashMap<String, String> params) {

        if (!paramName.isEmpty()) {

            NodeList paramNodes = xmlResult.getElementsByTagName(paramName);
            if (paramNodes.getLength() > 0) {
                Element paramElement = (Element) paramNodes.item(0);
                NodeList child = paramElement.getChildNodes();

                for (int i = 0; i < child.getLength(); i++)
                    if (child.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        Element childElement = (Element) child.item(i);
                        if (childElement.hasChildNodes() && childElement.getChildNodes().getLength() > 0) {
                            String tag = child.item(i).getNodeName();
                            // Only the first child node's value is taken, so for a child whose
                            // first node is itself an element the stored value is null.
                            String value = childElement.getChildNodes().item(0).getNodeValue();
                            // Server lists accumulate across calls: when params already holds
                            // relayinfo "a", a new value "b" is stored as "a,b", and a first value
                            // is stored with no comma.
                            if (tag.equals("relayinfo")) {
                                String relayInfo = params.get(tag) == null ? "" : params.get(tag);
                                value = relayInfo+ (relayInfo.equals("") ? "" : ",") + value;
                            }
                            else if (tag.equals("stuninfo")) {
                                String relayInfo = params.get(tag) == null ? "" : params.get(tag);
                                value = relayInfo+ (relayInfo.equals("") ? "" : ",") + value;
                            }
                            else if (tag.equals("turninfo")) {
                                String relayInfo = params.get(tag) == null ? "" : params.get(tag);
                                value = relayInfo+ (relayInfo.equals("") ? "" : ",") + value;
                            }
                            params.put(tag, value);
                        }
                    }
            }

        }


    }

	/**
	 * Adds one map per profile whose devicename matches a fixed name, ignoring case, and skips
	 * profiles whose deviceid is already in deviceList; a null list does nothing. Each matching
	 * profile must contain all seven tags, since item(0) is null for a missing tag and
	 * getTextContent then throws.
	 */
	public static void collectDevices(Document xmlResult, ArrayList<HashMap<String, String>> deviceList) {

		if (deviceList != null) {
			NodeList profile = xmlResult.getElementsByTagName("profile");
			for (int i = 0; i < profile.getLength(); i++) {
				Node currentNode = profile.item(i);
				if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
					Element currentElement = (Element) currentNode;
					String deviceName = currentElement.getElementsByTagName("devicename").item(0).getTextContent();
					// The empty branch falls through to the copy below, while any other name
					// continues with the next profile.
					if (deviceName.equalsIgnoreCase("ASUS-Router")) {

					}

					else {

						continue;
					}
					String devicekey = currentElement.getElementsByTagName("deviceid").item(0).getTextContent();
				
						boolean isNewDevice = true;
						// The search covers entries added earlier in the same reply, so a device
						// repeated within one reply is added only once.
						for (HashMap<String, String> device : deviceList) {
							if (devicekey.equals(device.get("deviceid"))) {
								isNewDevice = false;
								break;
							}
						}
						if (isNewDevice) {
							HashMap<String, String> deviceInfo = new HashMap<String, String>();
							deviceInfo.put("deviceid", devicekey);
							deviceInfo.put("devicestatus", currentElement.getElementsByTagName("devicestatus").item(0)
									.getTextContent());
							deviceInfo.put("devicename", currentElement.getElementsByTagName("devicename").item(0)
									.getTextContent());
							deviceInfo.put("deviceservice", currentElement.getElementsByTagName("deviceservice").item(
									0).getTextContent());
							deviceInfo.put("devicenat", currentElement.getElementsByTagName("devicenat").item(0)
									.getTextContent());
							deviceInfo.put("devicedesc", currentElement.getElementsByTagName("devicedesc").item(0)
									.getTextContent());

							deviceInfo.put("deviceip", currentElement.getElementsByTagName("deviceip").item(0)
									.getTextContent());
							deviceList.add(deviceInfo);
						}
					
				}
			}
		}
	}
	
	
	/**
     * Send request and parse the response
     *
     * @return xml content
     */

	
	public static Document transmitXMLDocument(String urlString, String methodName, String sid, String appver,
			HashMap<String, String> argumentList) {		
		StringBuilder httpResponse = new StringBuilder();
		
		// Cleared first so that a status from an earlier request cannot drive the retry loop; a
		// null return with 0 means bad input or an exception rather than an HTTP status.
		lastErrorCode = 0;
	    	   
	       	if ((urlString.isEmpty()) || (methodName.isEmpty()) || (argumentList.size() <= 0)) {
	    	   return null;
	       	}
	    	
	    Document xmlContent = null;
		HttpsURLConnection urlConnection = null;
		
		try {
			
			URL url = new URL(urlString);
				urlConnection = (HttpsURLConnection) url.openConnection();
			
			
			urlConnection.setReadTimeout(20000);
		
			urlConnection.setConnectTimeout(20000);
			urlConnection.setRequestMethod("POST");
			// setting cookie header with sid
			String headerValue = buildCookie(sid, appver);

			Log.d("ParseFunction", "cookie1 " + headerValue);
			urlConnection.setRequestProperty("Set-Cookie", headerValue);
		
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			
		
			// XML document allocation
			Document reqDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			
			// The root element is named after methodName, so a name that is not a valid XML
			// element name makes createElement throw; the catch below then returns null.
			Element method = reqDoc.createElement(methodName);
			
			reqDoc.appendChild(method);
			
			
			// XML document filling-in
			for (Map.Entry<String, String> Value : argumentList.entrySet()) {
				Element node = reqDoc.createElement(Value.getKey().toString());
				
				if (Value.getValue() != null) {
					node.appendChild(reqDoc.createTextNode(Value.getValue().toString()));
				} else {
					// Do nothing for null value
					continue;
				}
				method.appendChild(node);
			}
		
			// Sending
			Properties p = new Properties();
			p.setProperty(OutputKeys.MEDIA_TYPE, "xml");
			p.setProperty(OutputKeys.VERSION, "1.0");
			p.setProperty(OutputKeys.ENCODING, "utf-8");
			Transformer tf = TransformerFactory.newInstance().newTransformer();
			tf.setOutputProperties(p);
			DOMSource doms = new DOMSource(reqDoc.getDocumentElement());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(out);
			tf.transform(doms, result);

			BufferedOutputStream buffout = new BufferedOutputStream(urlConnection.getOutputStream());

			buffout.write(out.toString().getBytes());
				
			buffout.flush();
			int httpStatusCode = urlConnection.getResponseCode();
			Log.d("ParseFunction", "transmitXMLDocument, methodName is "+methodName+", httpStatusCode is " + String.valueOf(httpStatusCode));
			if (httpStatusCode == 200) {
				
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
				String line;
				
				// readLine strips line endings, so each line is joined again with a newline before
				// parsing.
				while ((line = in.readLine()) != null) {
					
					httpResponse.append(line);
					httpResponse.append("\n");
				}

				in.close();

				// change xml string to document, without resolving a DOCTYPE or its entities
				DocumentBuilderFactory responseFactory = DocumentBuilderFactory.newInstance();
				try {
					responseFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// the platform parser does not offer this feature
				}
				responseFactory.setExpandEntityReferences(false);
				xmlContent = responseFactory.newDocumentBuilder()
						.parse(new InputSource(new StringReader(httpResponse.toString())));
						
			} else {
				// Kept so transmitXMLDocumentWithRetry can tell retryable server errors from other
				// failures; the finally block still disconnects.
				lastErrorCode =httpStatusCode;
				Log.d("AiHome", "ParseFunction connection fail, methodName is "+methodName+", httpStatusCode is " + String.valueOf(httpStatusCode));
				return null;
			}

		} catch (Exception e) {
			// Any failure in the try block, such as malformed XML or a network error, returns null
			// with lastErrorCode left at 0.
			Log.d("AiHome", "ParseFunction exception ", e);
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path out of the try block, including the early returns, so each opened
			// connection is disconnected.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return xmlContent;
	}
	
	
	/**
	 * Makes up to five attempts, and retries only when an attempt returns null with status 500,
	 * 502 or 504, sleeping 500 ms first; success or any other failure returns at once. For example
	 * 502, 502 and then 200 returns the third document, while five 504 replies return null.
	 */
	public static Document transmitXMLDocumentWithRetry(String urlString, String methodName, String sid, String appver,
			HashMap<String, String> argumentList) {	
        
		Document xmlContent = null;
        try {
        	for (int i = 0;i < 5; i++) {
        	xmlContent = transmitXMLDocument(urlString,methodName,sid,appver,argumentList);
        		if (xmlContent == null) {
        			if (lastErrorCode ==500 || lastErrorCode == 502 || lastErrorCode == 504) {
        	            Thread.sleep(500);
        	            Log.d("ParseFunction", "transmitXMLDocumentWithRetry, retry connection(retryCount="+(i+1)+") because errorCode is " + String.valueOf(lastErrorCode));
        	            continue;
        			}
          		}
				return xmlContent;
           }
        	// Reached only after the fifth attempt was also retryable, so xmlContent is null here.
        	return xmlContent;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	Log.d("ParseFunction", "exception",e);
        	return null;
        }
       
	}
	
	 /**
     * Append the information of the user
     *
     * @param sid
     * @param appver
     * @return cookie
     */
    public static String buildCookie(String sid, String appver) {
        // Builds a semicolon-separated cookie from fixed fields, the device brand and Android
        // release, and sid and appver when they are non-empty. For sid "abc" and appver "" the
        // string ends "; sid=abc; devicetype=13". A null sid or appver throws, since equals is
        // called on them.
        String cookie = "ONE_VER=1_0; path=/; dmapilevel=22";
        cookie = cookie + "; modelname=" + Build.BRAND + ", android " + Build.VERSION.RELEASE;
        if (!sid.equals("")) {
            cookie += "; sid=" + sid;
        }
        cookie += "; devicetype=13";
        if (!appver.equals("")) {
            cookie += "; appver=" + appver;
        }
        return cookie;
    }
	

}
