// Stand-in for strongSwan's local certificate key store: one DER file per certificate in the
// app's files folder, named by the certificate's SHA-1; it holds certificates, no keys.
package org.strongswan.android.security;

import org.strongswan.android.logic.ModuleApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 * Keeps each certificate as a DER file in a certificates folder under the app's files folder,
 * named "local:" plus the certificate's hex SHA-1, so the alias passed when storing is ignored.
 * engineLoad has to run before any other call, since it is what sets the folder. Entries hold
 * certificates only, so key lookups give nothing and writing keys or the whole store is not
 * supported.
 */
public class LocalCertificateKeyStoreSpi extends KeyStoreSpi
{
    private File mDir;

    @Override
    public void engineLoad(InputStream stream, char[] password)
    {
        mDir = new File(ModuleApplication.getContext().getFilesDir(), "certificates");
        mDir.mkdirs();
    }

    /** Stores the certificate under its own alias; the alias given is not used */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException
    {
        try (OutputStream out = new FileOutputStream(new File(mDir, aliasOf(cert))))
        {
            out.write(cert.getEncoded());
        }
        catch (Exception e)
        {
            throw new KeyStoreException(e);
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias)
    {
        File file = new File(mDir, alias);
        if (!file.isFile())
        {
            return null;
        }
        try (InputStream in = new FileInputStream(file))
        {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        catch (IOException | CertificateException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Enumeration<String> engineAliases()
    {
        return Collections.enumeration(Arrays.asList(mDir.list()));
    }

    @Override
    public boolean engineContainsAlias(String alias)
    {
        return new File(mDir, alias).isFile();
    }

    @Override
    public int engineSize()
    {
        return mDir.list().length;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias)
    {
        return engineContainsAlias(alias);
    }

    @Override
    public boolean engineIsKeyEntry(String alias)
    {
        return false;
    }

    @Override
    public void engineDeleteEntry(String alias)
    {
        new File(mDir, alias).delete();
    }

    /** "local:" and the hex SHA-1 of the certificate */
    private static String aliasOf(Certificate cert) throws Exception
    {
        StringBuilder alias = new StringBuilder("local:");
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getEncoded()))
        {
            alias.append(String.format("%02x", b));
        }
        return alias.toString();
    }

    // this store holds no keys and is not written to a stream; the rest is not used

    @Override
    public Key engineGetKey(String alias, char[] password)
    {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias)
    {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineStore(OutputStream stream, char[] password)
    {
        throw new UnsupportedOperationException();
    }
}
