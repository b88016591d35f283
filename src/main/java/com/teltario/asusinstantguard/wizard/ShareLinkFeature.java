/*
 * Builds a guest share link for a device on a background thread and returns it through a
 * CompletableFuture. While holding the lock on the device's dutUtil, the supplier starts an
 * ASCommit and checks router type, connection state and feature level. It then asks dutUtil for a
 * JSON reply that holds statusCode and slink. A failed check, a non-zero return code or an empty
 * link completes the future exceptionally with a RuntimeException. When the device uses port
 * forwarding, the link's query is rebuilt: domain becomes URL-safe Base64 of the DDNS host and
 * HTTPS port, ticket is kept, and the old domain moves to remoteid. The future yields the final
 * link string.
 */
package com.teltario.asusinstantguard.wizard;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.valvibex.DUTUtil.DUTUtil;

import java.nio.charset.StandardCharsets;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkFeature {

    public static CompletableFuture createShareLinkFuture(ASDevice asDevice) {
        // A RuntimeException thrown by get completes the returned future exceptionally instead of
        // reaching the caller's thread.
        CompletableFuture future = CompletableFuture.supplyAsync(new Supplier<String>() {
            @Override
            public String get() {
                ASCommit slink = new ASCommit();
                boolean res = false;
                // Holding the dutUtil lock serializes this request with other code synchronized on
                // the same object. The lock is released before the link is checked and rewritten.
                synchronized (asDevice.dutUtil) {
                    slink.addLog("getVPNServIGShareLink", "");
                    slink.start();

                    // Only the last branch sets res, so routerType 1, a device not "Connected" or
                    // featureLevel below 3 all end in the exception below, whatever status
                    // they record.
                    if (asDevice.routerType == 1) {
                        slink.setResult(2, 1);
                    } else if (!asDevice.connectionState.equals("Connected")) {
                        slink.setResult(2, -1001);
                    } else if (asDevice.featureLevel < 3) {
                        slink.setResult(2, -1004);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        // The reply text is appended to builder; 0 means success, and any other
                        // value is an error code.
                        int ret = asDevice.dutUtil.RT_getVPNServ_IGShareLink(builder);
                        if (ret != 0) {
                            String errorText = DUTUtil.strError(ret);
                            Log.i("ASDevice", "RT_getVPNServ_IGShareLink = " + ret);
                            Log.i("ASDevice", "RT_getVPNServ_IGShareLink = " + errorText);
                            // The device handles the error code before the commit records -1.
                            asDevice.handleError(ret);
                            slink.setResult(2, -1);
                        } else {
                            Log.d("ASDevice", "RT_getVPNServ_IGShareLink string :  <hidden>");
                            try {
                                // If parsing or either key lookup fails, only a log follows and
                                // res still becomes true, so slink.link keeps whatever it held
                                // before.
                                JSONObject jsonObject = new JSONObject(builder.toString());
                                String statusCode = jsonObject.getString("statusCode");
                                slink.link = jsonObject.getString("slink");
                                Log.d("ASDevice", "RT_getVPNServ_IGShareLink - statusCode : " + statusCode);
                                Log.d("ASDevice", "RT_getVPNServ_IGShareLink - sLink : <hidden>");
                            } catch (JSONException e) {
                                Log.d("ASDevice", "RT_getVPNServ_IGShareLink parse JSON exception. ", e);
                            }
                            slink.setResult(2, 1);
                            res = true;
                        }
                    }
                }

                Log.d("InstantGuard", "Get guest share link!");
                if (!res) {
                    throw new RuntimeException("getVPNServIGShareLink exception");
                }

                // Reached only with res true, so this rejects an empty link taken from the reply.
                if (slink.link.isEmpty()) {
                    throw new RuntimeException("Share link empty exception");
                }

                Log.d("k99", "dataEngine.router.mFlagIGUsingPortForwarding " + asDevice.igIsUsingPortForwarding);
                Log.d("k99", "dataEngine.router.mIGRootAPDDNSName " + asDevice.igRootApDdnsHostName);
                Log.d("k99", "dataEngine.router.mIGRootAPDDNSName " + asDevice.igRootApHttpsPort);

                // Without port forwarding, the link from the reply is returned unchanged.
                if (asDevice.igIsUsingPortForwarding) {
                    String papService = asDevice.igRootApDdnsHostName;
                    int mPapPort = asDevice.igRootApHttpsPort;

                    Uri sLinkUri = Uri.parse(slink.link);
                    String domain = sLinkUri.getQueryParameter("domain");
                    String ticket = sLinkUri.getQueryParameter("ticket");

                    Log.d("k99", "domain : " + domain);
                    Log.d("k99", "ticket : <hidden>");

                    // Example: host h and port 8443 give the text "h:8443", which is then UTF-8
                    // encoded and Base64-encoded without line breaks.
                    String papString = papService + ":" + mPapPort;
                    byte[] papBytes = papString.getBytes(StandardCharsets.UTF_8);
                    String encodePAPDomain = Base64.encodeToString(papBytes, Base64.URL_SAFE | Base64.NO_WRAP);
                    Log.d("k99", "encodePAPDomain: " + encodePAPDomain + "/End");

                    // encodedQuery takes this text as already escaped, so ticket and domain,
                    // which getQueryParameter decoded, are escaped again. URL-safe Base64 keeps
                    // '+' and '/' out of the new domain value; '=' padding stays.
                    StringBuilder papQuery = new StringBuilder();
                    papQuery.append("domain=");
                    papQuery.append(encodePAPDomain);
                    papQuery.append("&ticket=");
                    papQuery.append(Uri.encode(ticket));
                    // The link's original domain value moves to remoteid, while the domain slot
                    // gets the encoded host and port. Query parameters other than domain and
                    // ticket are dropped.
                    papQuery.append("&remoteid=");
                    papQuery.append(Uri.encode(domain));
                    Log.d("k99", "StringBuilder: <hidden>");

                    Uri.Builder uriBuilder = new Uri.Builder();

                    // Scheme, authority and path are copied unchanged, so only the query differs;
                    // the authority is copied encoded, so its ":port" stays. Any fragment of the
                    // original link is not carried over.
                    uriBuilder.scheme(sLinkUri.getScheme())
                            .encodedAuthority(sLinkUri.getEncodedAuthority())
                            .path(sLinkUri.getPath())
                            .encodedQuery(papQuery.toString());

                    Log.d("k99", "uriBuilder: <hidden>");

                    // Example: a link ending "?domain=d&ticket=t" becomes "?domain=<encoded
                    // h:8443>&ticket=t&remoteid=d" on the same scheme, authority and path.
                    slink.link = uriBuilder.build().toString();
                }

                Log.d("InstantGuard", "ShareLinkFeature - SLink json string : <hidden>");

                return slink.link;
            }
        });

        return future;
    }
}
