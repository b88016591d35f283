/*
 * Keeps the app-wide record of which protection profile is active, as a lazily created singleton.
 * A profile is either a router (identity 0, keyed by its MAC) or a guest (identity 1, keyed by
 * label and timestamp). Both switch methods store the key, VPN profile UUID and id, then push the
 * id to the profile-switch subject. getCurrentVpnProfile turns the stored UUID back into a saved
 * VPN profile.
 */
package com.teltario.asusinstantguard.wizard;

import android.content.Context;
import android.util.Log;

import com.teltario.asusinstantguard.GuestProfile;
import com.teltario.asusinstantguard.subject.ProfileSwitchSubject;
import com.teltario.engine.ASDevice;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;

public class StateManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully initialised
     * instance.
     */
    public static volatile StateManager sInstance;

    public String currentProfileKey;
    public String currentProfileName;
    public String currentProfileVpnUuid;
    public final String getCurrentProfileKey() {
        Log.d("InstantGuard","StateManager - getCurrentProfileKey : "+ currentProfileKey);
        return currentProfileKey;
    }

    public String currentProfileId;

    public int currentIdentity;

    public String phoneUuid;

    public String connectedVpnUuid = "";

    public String currentProfileTitle;

    public ProfileSwitchSubject profileSwitchSubject;

    public static StateManager getInstance() {
        if (sInstance == null) {
            // The lock is taken on another class's Class object, so it is shared with any other
            // code that locks on it.
            synchronized (IGFeature.class) {
                if (sInstance == null) {
                    StateManager manager = new StateManager();
                    // A freshly obtained instance has empty strings here rather than null.
                    manager.currentProfileKey = "";
                    manager.currentProfileName = "";
                    manager.currentProfileVpnUuid = "";
                    manager.currentIdentity = 0;
                    manager.currentProfileId = "";
                    sInstance = manager;
                }
            }
        }
        return sInstance;
    }

    public final VpnProfile getCurrentVpnProfile(Context context) {
        Log.d("InstantGuard", "StateManager - getCurrentVPNProfile");
        VpnProfile mCurrentProfile = null;
        // An empty UUID returns null without opening the data source.
        if (!currentProfileVpnUuid.isEmpty()) {
            VpnProfileDataSource dataSource = new VpnProfileDataSource(context);
            // The data source is opened only for this one lookup and closed before the result is
            // checked.
            dataSource.open();
            mCurrentProfile = dataSource.getVpnProfile(currentProfileVpnUuid);
            Log.d("InstantGuard", "StateManager - mCurrentProfile null ? " + (mCurrentProfile == null));
            dataSource.close();
            if (mCurrentProfile != null) {
                Log.d("InstantGuard", "StateManager - Get VPN profile by UUID!");
                Log.d("InstantGuard", "StateManager - mCurrentProfile name : " + mCurrentProfile.getName());
                Log.d("InstantGuard", "StateManager - mCurrentProfile uuid : " + mCurrentProfile.getUUID());
                Log.d("InstantGuard", "StateManager - mCurrentProfile username : " + mCurrentProfile.getUsername());
            }
        } else {
            Log.d("InstantGuard", "mCurrentProfileVPNUUID is empty!");
        }
        return mCurrentProfile;
    }

    public final void setCurrentProfileVpnUuid(String val) {
        Log.d("InstantGuard", "StateManager - setCurrentProfileVPNUUID : " + val);
        this.currentProfileVpnUuid = val;
    }

    /**
     * currentProfileId is not set here; the switch methods assign it afterwards.
     */
    public final void setCurrentProfile(int identity, String profileKey, String vpnUuid) {
        this.currentIdentity = identity;
        this.currentProfileKey = profileKey;
        this.currentProfileVpnUuid = vpnUuid;
        Log.d("InstantGuard", "mCurrentIdentity : " + this.currentIdentity);
        Log.d("InstantGuard", "mCurrentProfileKey : " + this.currentProfileKey);
        Log.d("InstantGuard", "mCurrentProfileVPNUUID : " + this.currentProfileVpnUuid);
    }

    public final void switchToGuestProfile(GuestProfile guestProfile) {
        Log.d("InstantGuard", "StateManager - switchToProfile - guest");
        // For a guest with macLabel "Kitchen" and timestamp 42, the key becomes "Kitchen/42".
        setCurrentProfile(1, guestProfile.macLabel + "/" + guestProfile.timestamp, guestProfile.vpnProfileUuid);
        currentProfileId = guestProfile.pid;
        if (profileSwitchSubject != null)
            profileSwitchSubject.setState(currentProfileId);
    }

    public final void switchToRouterProfile(ASDevice device) {
        Log.d("InstantGuard", "StateManager - switchToProfile - router");

        setCurrentProfile(0, device.macAddress, device.vpnProfileUuid);
        currentProfileId = device.profileId;
        // Subscribers receive the profile id, not the key.
        if (profileSwitchSubject != null)
            profileSwitchSubject.setState(currentProfileId);
    }
}
