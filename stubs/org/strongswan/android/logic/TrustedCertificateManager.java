// Stand-in for strongSwan's TrustedCertificateManager: the CA certificates of the local store,
// read once and read again after reset().
package org.strongswan.android.logic;

import android.util.Log;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrustedCertificateManager
{
    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();
    private Map<String, X509Certificate> mCACerts;

    public static TrustedCertificateManager getInstance()
    {
        return INSTANCE;
    }

    /** Drops the certificates read so far, so the next lookup reads the store again */
    public synchronized void reset()
    {
        mCACerts = null;
    }

    /** The certificates of the local store by alias */
    public synchronized Map<String, X509Certificate> getCACertificates()
    {
        if (mCACerts == null)
        {
            mCACerts = new HashMap<>();
            try
            {
                KeyStore store = KeyStore.getInstance("LocalCertificateStore");
                store.load(null, null);
                for (String alias : Collections.list(store.aliases()))
                {
                    mCACerts.put(alias, (X509Certificate) store.getCertificate(alias));
                }
            }
            catch (GeneralSecurityException | IOException e)
            {
                Log.e("TrustedCertificateManager", "could not read the local store", e);
            }
        }
        return mCACerts;
    }
}
