/*
 * Sets up process-wide state once: the static block registers strongSwan's local certificate
 * keystore provider, loads the native androidbridge library and records the default locale, and
 * onCreate initialises strongSwan's ModuleApplication.
 */
package com.teltario.asusinstantguard;

import android.app.Application;
import android.util.Log;

import com.teltario.engine.BuildConfigProvider;

import java.security.Security;
import java.util.Locale;

import org.strongswan.android.logic.ModuleApplication;
import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public class InstantGuardApplication extends Application implements BuildConfigProvider
{
    /**
     * Captured when the class loads; later changes to the default Locale do not alter it.
     */
    public static final Locale mSystemLocale;

    static
    {
        Security.addProvider(new LocalCertificateKeyStoreProvider());
        System.loadLibrary("androidbridge");
        mSystemLocale = Locale.getDefault();
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        ModuleApplication.init(this);
        Log.d("k99", "mSystemLocale : "+ mSystemLocale);

    }

}
