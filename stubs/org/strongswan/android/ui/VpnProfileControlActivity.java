// Stand-in for strongSwan's VpnProfileControlActivity: on START_PROFILE it loads the profile
// named by EXTRA_VPN_PROFILE_ID (a UUID string), hands it to the bound VpnStateService and
// finishes with RESULT_OK.
package org.strongswan.android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

/**
 * Loads the profile whose id a START_PROFILE intent carries, starts it on the bound
 * VpnStateService and finishes with RESULT_OK; any other action just finishes.
 */
public class VpnProfileControlActivity extends Activity
{
    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!START_PROFILE.equals(getIntent().getAction()))
        {
            finish();
            return;
        }
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        VpnProfile profile = dataSource.getVpnProfile(getIntent().getStringExtra(EXTRA_VPN_PROFILE_ID));
        dataSource.close();

        bindService(new Intent(this, VpnStateService.class), new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                ((VpnStateService.LocalBinder) service).getService().connect(profile);
                unbindService(this);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
