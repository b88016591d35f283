/*
 * Sets up strongSwan VPN data. The two import methods parse an X.509 certificate, from a file or
 * from text, store it in the LocalCertificateStore keystore and reset TrustedCertificateManager.
 * The two create methods build an in-memory IKEv2 EAP profile, and removeVpnProfile deletes a
 * stored profile by UUID through VpnProfileDataSource. The create methods only build objects;
 * nothing here saves them.
 */
package com.teltario.asusinstantguard.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TreeSet;
import java.util.UUID;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.TrustedCertificateManager;

public class VPNHelper {
    /**
     * Every failure is logged and swallowed, so callers get no signal that the import failed.
     */
    public static void importCertificateFile(File file){
        Log.d("InstantGuard", "createMyCertificate");
        // try-with-resources closes the file stream whether parsing succeeds or throws.
        try (InputStream is = new FileInputStream(file)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate)cf.generateCertificate(is);

            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            // The keystore must be loaded before setCertificateEntry is called, otherwise KeyStore
            // throws KeyStoreException.
            store.load(null, null);
            store.setCertificateEntry(null, cert);
            // Resetting after storing makes the trusted-certificate manager reload its
            // certificates, so later lookups see the new one.
            TrustedCertificateManager.getInstance().reset();
            Log.d("InstantGuard", "createMyCertificate success");
        }
        catch(CertificateException e)
        {
            Log.d("InstantGuard", "CertificateException", e);
        }
        catch(FileNotFoundException e)
        {
            Log.d("InstantGuard", "FileNotFoundException", e);
        }
        catch(Exception e){
            Log.d("InstantGuard", "createMyCertificate exception", e);
        }
    }

    /**
     * Follows the same steps as importCertificateFile but reads the certificate from a string such
     * as PEM text; failures are likewise logged and dropped.
     */
    public static void importCertificateString(String certString){
        Log.d("InstantGuard", "createMyCertificate");
        try {

            // PEM text is ASCII, so the platform default charset used by getBytes does not change
            // its bytes.
            byte[] certArray = certString.getBytes();
            ByteArrayInputStream is = new ByteArrayInputStream(certArray);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate)cf.generateCertificate(is);

            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            store.setCertificateEntry(null, cert);
            TrustedCertificateManager.getInstance().reset();
            Log.d("InstantGuard", "createMyCertificate success");
        }
        catch(CertificateException e)
        {
            Log.d("InstantGuard", "CertificateException", e);
        }
        catch(FileNotFoundException e)
        {
            Log.d("InstantGuard", "FileNotFoundException", e);
        }
        catch(Exception e){
            Log.d("InstantGuard", "createMyCertificate exception", e);
        }
    }

    /**
     * IKEv2 with EAP authenticates by username and password, so no client certificate alias is
     * set. The optional settings passed as null are left unset.
     */
    public static VpnProfile createNewVPNProfile(String name, String remote_addr, String username, String password) {
        Log.d("InstantGuard", "createNewVPNProfile");

        VpnProfile profile = new VpnProfile();
        profile.setName(name);
        profile.setGateway(remote_addr);
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setUsername(username);
        profile.setPassword(password);
        profile.setCertificateAlias(null);
        profile.setRemoteId(null);
        profile.setLocalId(null);
        profile.setMTU(null);

        profile.setPort(null);
        profile.setNATKeepAlive(null);
        profile.setFlags(0);
        profile.setIncludedSubnets(null);
        profile.setExcludedSubnets(null);
        profile.setSplitTunneling(null);

        // Disabling selected-apps handling, with an empty app set, applies no per-app filtering to
        // the tunnel.
        profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE);
        profile.setSelectedApps(new TreeSet<String>());

        profile.setIkeProposal(null);
        profile.setEspProposal(null);

        profile.setDnsServers(null);

        return profile;
    }

    /**
     * Identical to createNewVPNProfile except that remoteId is set, naming the identity the
     * gateway is expected to present.
     */
    public static VpnProfile createNewVPNProfileWithRemoteId(String name, String remote_addr, String remoteId, String username, String password) {
        Log.d("InstantGuard", "createNewVPNProfile");

        VpnProfile profile = new VpnProfile();
        profile.setName(name);
        profile.setGateway(remote_addr);
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setUsername(username);
        profile.setPassword(password);
        profile.setCertificateAlias(null);
        profile.setRemoteId(remoteId);
        profile.setLocalId(null);
        profile.setMTU(null);

        profile.setPort(null);
        profile.setNATKeepAlive(null);
        profile.setFlags(0);
        profile.setIncludedSubnets(null);
        profile.setExcludedSubnets(null);
        profile.setSplitTunneling(null);

        profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE);
        profile.setSelectedApps(new TreeSet<String>());

        profile.setIkeProposal(null);
        profile.setEspProposal(null);

        profile.setDnsServers(null);

        return profile;
    }

    /**
     * Does nothing for an empty uuid. Otherwise uuid must be a valid UUID string, since
     * UUID.fromString throws IllegalArgumentException; a null uuid throws from isEmpty.
     */
    public static void removeVpnProfile(Context context, String uuid){
        Log.d("InstantGuard", "MainActivity - removeVpnProfile");
        if( !uuid.isEmpty()){
            VpnProfileDataSource ds = new VpnProfileDataSource(context);
            // The data source must be opened before the lookup and delete, and it is closed
            // afterwards.
            ds.open();
            Log.d("k99", "uuid is not empty");

            VpnProfile vp = ds.getVpnProfile(UUID.fromString(uuid));
            if( vp != null){
                Log.d("k99", "Found match VPN profile");
                // The boolean result is only logged, so callers are not told whether a profile was
                // deleted.
                boolean result = ds.deleteVpnProfile(vp);
                Log.d("k99","Remove profile success : " + result);
            }
            else{
                Log.d("k99", "No VPN profile ?!?");
            }

            ds.close();
        }
        else{
            Log.d("k99", "No VPN profile");
        }
    }
}
