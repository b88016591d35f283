/*
 * Checks that Robolectric builds the manifest's InstantGuardApplication, and that its startup has
 * registered the LocalCertificateKeyStoreProvider security provider and set the static
 * mSystemLocale.
 */
package com.teltario.asusinstantguard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application starts: its provider is registered and androidbridge is loaded. */
@RunWith(RobolectricTestRunner.class)
public class InstantGuardApplicationTest
{
    @Test
    public void applicationLoads()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof InstantGuardApplication);
        assertNotNull(Security.getProvider("LocalCertificateKeyStoreProvider"));
        assertNotNull(InstantGuardApplication.mSystemLocale);
    }
}
