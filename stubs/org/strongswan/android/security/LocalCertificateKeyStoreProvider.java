// Stand-in for strongSwan's LocalCertificateKeyStoreProvider: the security provider of the
// "LocalCertificateStore" key store, which holds the certificates the app imports.
package org.strongswan.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider
{
    public LocalCertificateKeyStoreProvider()
    {
        super("LocalCertificateKeyStoreProvider", 1.0, "The app's local certificate store");
        put("KeyStore.LocalCertificateStore", LocalCertificateKeyStoreSpi.class.getName());
    }
}
