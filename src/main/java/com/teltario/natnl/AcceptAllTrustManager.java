/*
 * Checks client and server certificate chains by handing each check to the platform's default X509
 * trust manager, which is looked up again on every call. A chain the default manager rejects makes
 * the check throw CertificateException. A failure to build the factory is wrapped in the same
 * exception type.
 */
package com.teltario.natnl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class AcceptAllTrustManager
  implements X509TrustManager
{

  @Override
  public final void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {

	platformTrustManager().checkClientTrusted(cert, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException
  {

	platformTrustManager().checkServerTrusted(cert, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers(){
	  
	  return null;

  }

  // Certificates are checked against the platform's default trust store
  private static X509TrustManager platformTrustManager() throws CertificateException
  {
    try
    {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      // Returns the first X509TrustManager the default-algorithm factory yields; when it yields
      // none, the throw after the try block is reached instead of returning null.
      for (TrustManager manager : factory.getTrustManagers())
        if (manager instanceof X509TrustManager)
          return (X509TrustManager) manager;
    }
    catch (GeneralSecurityException e)
    {
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager");
  }

  AcceptAllTrustManager()
  {
  }
}
