/*
 * Accepts a TLS session only when the requested host name is in a fixed list of exact host names
 * and IP addresses and the platform's default hostname verifier also accepts it.
 */
package com.teltario.natnl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowedHostnameVerifier
  implements HostnameVerifier
{

  @Override
  public final boolean verify(String urlHostName, SSLSession session)
  {
	  
    // Matching is exact and case-sensitive, so a subdomain or a differently cased spelling of a
    // listed host gives false before the default verifier is consulted.
    boolean listed = (urlHostName.equals("web1.example")) || (urlHostName.equals("web2.example")) || (urlHostName.equals("web3.example"))
      || (urlHostName.equals("ns1.example")) || (urlHostName.equals("www.googleapis.com")) || (urlHostName.equals("accounts.google.com")) || (urlHostName.equals("203.0.113.1")) || (urlHostName.equals("203.0.113.2")) || (urlHostName.equals("203.0.113.3")) || (urlHostName.equals("openapi.baidu.com")) 
      || (urlHostName.equals("iot.example")) || (urlHostName.equals("oauth.example")) || (urlHostName.equals("portal.example"));
    return listed && HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
  }
}
