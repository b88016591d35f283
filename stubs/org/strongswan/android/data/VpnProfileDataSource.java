// Stand-in for strongSwan's VpnProfileDataSource: keeps VPN profiles in the app's SQLite
// database, one row per profile, found by its UUID.
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class VpnProfileDataSource
{
    private static final String TABLE = "vpnprofile";
    private static final String[] COLUMNS = {"_uuid", "name", "gateway", "vpn_type", "username",
            "password", "certificate", "remote_id", "local_id", "mtu", "port", "nat_keepalive",
            "flags", "included_subnets", "excluded_subnets", "split_tunneling",
            "selected_apps_handling", "selected_apps", "ike_proposal", "esp_proposal", "dns_servers"};

    private final Helper mHelper;
    private SQLiteDatabase mDatabase;

    private static class Helper extends SQLiteOpenHelper
    {
        Helper(Context context)
        {
            super(context, "strongswan.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TextUtils.join(", ", COLUMNS) + ")");
        }

        /**
         * Nothing is migrated here, unlike strongSwan's helper, which alters older tables step by
         * step up to its current schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }

    public VpnProfileDataSource(Context context)
    {
        mHelper = new Helper(context);
    }

    public void open()
    {
        mDatabase = mHelper.getWritableDatabase();
    }

    public void close()
    {
        mHelper.close();
        mDatabase = null;
    }

    /** Saves a new profile; one without a UUID gets a random one */
    public void insertProfile(VpnProfile profile)
    {
        if (profile.mUUID == null)
        {
            profile.mUUID = UUID.randomUUID();
        }
        // The insert result is dropped and nothing is returned, unlike strongSwan, whose
        // insertProfile gives back the profile with its new row id, or null when the insert fails.
        mDatabase.insert(TABLE, null, valuesOf(profile));
    }

    public void updateVpnProfile(VpnProfile profile)
    {
        // The updated-row count is ignored, unlike strongSwan, which returns whether the update
        // succeeded.
        mDatabase.update(TABLE, valuesOf(profile), "_uuid = ?", new String[]{profile.mUUID.toString()});
    }

    public boolean deleteVpnProfile(VpnProfile profile)
    {
        return mDatabase.delete(TABLE, "_uuid = ?", new String[]{profile.mUUID.toString()}) > 0;
    }

    /** The profile with this UUID, or null */
    public VpnProfile getVpnProfile(UUID uuid)
    {
        List<VpnProfile> found = query("_uuid = ?", new String[]{uuid.toString()});
        return found.isEmpty() ? null : found.get(0);
    }

    /** The profile with this UUID string, or null when there is none or it is no UUID */
    public VpnProfile getVpnProfile(String uuid)
    {
        try
        {
            return getVpnProfile(UUID.fromString(uuid));
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    public List<VpnProfile> getAllVpnProfiles()
    {
        return query(null, null);
    }

    private List<VpnProfile> query(String selection, String[] args)
    {
        List<VpnProfile> profiles = new ArrayList<>();
        try (Cursor c = mDatabase.query(TABLE, COLUMNS, selection, args, null, null, "_id"))
        {
            while (c.moveToNext())
            {
                VpnProfile p = new VpnProfile();
                p.mUUID = UUID.fromString(c.getString(0));
                p.mName = c.getString(1);
                p.mGateway = c.getString(2);
                p.mVpnType = c.isNull(3) ? null : VpnType.valueOf(c.getString(3));
                p.mUsername = c.getString(4);
                p.mPassword = c.getString(5);
                p.mCertificate = c.getString(6);
                p.mRemoteId = c.getString(7);
                p.mLocalId = c.getString(8);
                p.mMTU = integer(c, 9);
                p.mPort = integer(c, 10);
                p.mNATKeepAlive = integer(c, 11);
                p.mFlags = c.getInt(12);
                p.mIncludedSubnets = c.getString(13);
                p.mExcludedSubnets = c.getString(14);
                p.mSplitTunneling = integer(c, 15);
                p.mSelectedAppsHandling = c.isNull(16) ? null : VpnProfile.SelectedAppsHandling.valueOf(c.getString(16));
                if (!c.getString(17).isEmpty())
                {
                    Collections.addAll(p.mSelectedApps, c.getString(17).split(" "));
                }
                p.mIkeProposal = c.getString(18);
                p.mEspProposal = c.getString(19);
                p.mDnsServers = c.getString(20);
                profiles.add(p);
            }
        }
        return profiles;
    }

    private static Integer integer(Cursor c, int column)
    {
        return c.isNull(column) ? null : c.getInt(column);
    }

    private static ContentValues valuesOf(VpnProfile p)
    {
        ContentValues v = new ContentValues();
        v.put("_uuid", p.mUUID.toString());
        v.put("name", p.mName);
        v.put("gateway", p.mGateway);
        v.put("vpn_type", p.mVpnType == null ? null : p.mVpnType.name());
        v.put("username", p.mUsername);
        v.put("password", p.mPassword);
        v.put("certificate", p.mCertificate);
        v.put("remote_id", p.mRemoteId);
        v.put("local_id", p.mLocalId);
        v.put("mtu", p.mMTU);
        v.put("port", p.mPort);
        v.put("nat_keepalive", p.mNATKeepAlive);
        v.put("flags", p.mFlags);
        v.put("included_subnets", p.mIncludedSubnets);
        v.put("excluded_subnets", p.mExcludedSubnets);
        v.put("split_tunneling", p.mSplitTunneling);
        v.put("selected_apps_handling", p.mSelectedAppsHandling == null ? null : p.mSelectedAppsHandling.name());
        v.put("selected_apps", TextUtils.join(" ", p.mSelectedApps));
        v.put("ike_proposal", p.mIkeProposal);
        v.put("esp_proposal", p.mEspProposal);
        v.put("dns_servers", p.mDnsServers);
        return v;
    }
}
