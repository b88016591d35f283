/*
 * Checks the VPN profile store and service through the same entry points the app uses. Profiles
 * are written with VpnProfileDataSource and VPNHelper. A connection starts by launching
 * VpnProfileControlActivity with START_PROFILE and the profile's UUID string. setUp binds
 * VpnStateService before each test and registers a listener that records every notification as
 * "STATE/ERROR". That lets the tests compare the whole order of transitions. Each step is followed
 * by idling the main looper, so posted work runs before the assertions.
 */
package org.strongswan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.teltario.asusinstantguard.utils.VPNHelper;
import com.valvibex.DUTUtil.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;
import org.strongswan.android.ui.VpnProfileControlActivity;

/** The VPN stand-ins: profiles kept in SQLite, and a started profile taking the service to CONNECTED. */
@RunWith(RobolectricTestRunner.class)
public class VpnStackTest
{
    private Application app;
    /**
     * This stays null until the bind's connection callback runs during setUp's idle.
     */
    private VpnStateService service;
    /**
     * These are the notifications in arrival order, such as "CONNECTING/NO_ERROR".
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // bound as the app binds it
        app.bindService(new Intent(app, VpnStateService.class), new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                service = ((VpnStateService.LocalBinder) binder).getService();
                // The listener reads the state when it is notified, so each entry is the state at
                // that moment, not the state at the end.
                service.registerListener(() -> told.add(service.getState() + "/" + service.getErrorState()));
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
        }, Context.BIND_AUTO_CREATE);
        // Binding completes asynchronously, so the looper is idled here to make service usable
        // once setUp returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VpnProfile saveProfile()
    {
        // The arguments are the name, gateway, username and password, in that order, as the
        // read-back in the first test shows.
        VpnProfile profile = VPNHelper.createNewVPNProfile("RT-TX100-127.0.0.1", "127.0.0.1", "alice", "alice-pw");
        VpnProfileDataSource dataSource = new VpnProfileDataSource(app);
        dataSource.open();
        dataSource.insertProfile(profile);
        // The source is closed after the insert, so each later use opens it again.
        dataSource.close();
        return profile;
    }

    private Activity start(VpnProfile profile)
    {
        Intent intent = new Intent(app, VpnProfileControlActivity.class);
        intent.setAction(VpnProfileControlActivity.START_PROFILE);
        // The profile is passed as its UUID in string form.
        intent.putExtra(VpnProfileControlActivity.EXTRA_VPN_PROFILE_ID, profile.getUUID().toString());
        // setup() carries the activity through create, start and resume, which is where it acts on
        // the intent.
        Activity activity = Robolectric.buildActivity(VpnProfileControlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void savedProfileReadsBackAfterReopening()
    {
        VpnProfile saved = saveProfile();

        VpnProfileDataSource dataSource = new VpnProfileDataSource(app);
        dataSource.open();
        VpnProfile read = dataSource.getVpnProfile(saved.getUUID());
        // The field checks below confirm what the equality covers for this profile.
        assertEquals(saved, read);
        assertEquals("RT-TX100-127.0.0.1", read.getName());
        assertEquals("127.0.0.1", read.getGateway());
        assertEquals("alice", read.getUsername());
        assertEquals("alice-pw", read.getPassword());
        read.setPassword("changed");
        // The update is followed by closing the source and reopening it, to show the change
        // persists past the close.
        dataSource.updateVpnProfile(read);
        dataSource.close();

        dataSource.open();
        // A lookup by UUID string finds the same profile as a lookup by UUID.
        assertEquals("changed", dataSource.getVpnProfile(saved.getUUID().toString()).getPassword());
        assertEquals(1, dataSource.getAllVpnProfiles().size());
        dataSource.close();

        // After VPNHelper removes the profile by UUID string, the store is empty, since this
        // profile was its only entry.
        VPNHelper.removeVpnProfile(app, saved.getUUID().toString());
        dataSource.open();
        assertTrue(dataSource.getAllVpnProfiles().isEmpty());
        dataSource.close();
    }

    @Test
    public void startedProfileConnectsAndDisconnectDisables()
    {
        // the router stand-in's CA certificate, as the router hands it over
        VPNHelper.importCertificateString(Router.certPem());
        // The certificate is imported before the profile is saved and started.
        VpnProfile profile = saveProfile();

        Activity activity = start(profile);
        // Once the activity has started the profile, it finishes itself with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly two notifications arrive, with no error at either step.
        assertEquals(List.of("CONNECTING/NO_ERROR", "CONNECTED/NO_ERROR"), told);
        assertEquals(profile, service.getProfile());

        // Disconnecting adds DISCONNECTING and then DISABLED to the same list.
        service.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.DISABLED, service.getState());
        assertEquals(List.of("CONNECTING/NO_ERROR", "CONNECTED/NO_ERROR", "DISCONNECTING/NO_ERROR", "DISABLED/NO_ERROR"), told);
    }

    @Test
    public void profileThatCannotBeUsedEndsInAnError()
    {
        // no CA to check the router with
        start(saveProfile());
        // Without the imported certificate, the same profile ends DISABLED with PEER_AUTH_FAILED.
        assertEquals(State.DISABLED, service.getState());
        assertEquals(ErrorState.PEER_AUTH_FAILED, service.getErrorState());

        // a profile that is not stored
        VpnProfile unknown = new VpnProfile();
        // A fresh random UUID matches no stored profile.
        unknown.setUUID(UUID.randomUUID());
        start(unknown);
        assertEquals(ErrorState.GENERIC_ERROR, service.getErrorState());
        // A start that fails leaves the service with no current profile.
        assertNull(service.getProfile());
    }
}
