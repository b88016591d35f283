// Stand-in for strongSwan's ModuleApplication: keeps the app's context for the other VPN stand-ins.
package org.strongswan.android.logic;

import android.app.Application;
import android.content.Context;

public class ModuleApplication
{
    private static Context sContext;

    /** Keeps the app's context; a new app reads the certificates of its own store */
    public static void init(Application app)
    {
        sContext = app.getApplicationContext();
        TrustedCertificateManager.getInstance().reset();
    }

    public static Context getContext()
    {
        return sContext;
    }
}
