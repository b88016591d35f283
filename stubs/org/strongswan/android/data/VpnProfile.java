// Stand-in for strongSwan's VpnProfile: the settings of one VPN connection, as
// VpnProfileDataSource stores them; two profiles are equal when their UUIDs are.
package org.strongswan.android.data;

import java.util.Objects;
import java.util.TreeSet;
import java.util.UUID;

public class VpnProfile
{
    /**
     * Only the setting that turns app selection off is defined here, unlike strongSwan, whose enum
     * also has values that exclude the chosen apps or route only them.
     */
    public enum SelectedAppsHandling
    {
        SELECTED_APPS_DISABLE
    }

    String mName, mGateway, mUsername, mPassword, mCertificate, mRemoteId, mLocalId;
    String mIncludedSubnets, mExcludedSubnets, mIkeProposal, mEspProposal, mDnsServers;
    Integer mMTU, mPort, mNATKeepAlive, mSplitTunneling;
    int mFlags;
    VpnType mVpnType;
    SelectedAppsHandling mSelectedAppsHandling;
    TreeSet<String> mSelectedApps = new TreeSet<>();
    /**
     * No row id is kept beside the UUID, unlike strongSwan's profile, which holds the database id
     * its data source assigns on insert.
     */
    UUID mUUID;

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public String getGateway()
    {
        return mGateway;
    }

    public void setGateway(String gateway)
    {
        mGateway = gateway;
    }

    public void setVpnType(VpnType type)
    {
        mVpnType = type;
    }

    public String getUsername()
    {
        return mUsername;
    }

    public void setUsername(String username)
    {
        mUsername = username;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String password)
    {
        mPassword = password;
    }

    public void setCertificateAlias(String alias)
    {
        mCertificate = alias;
    }

    public void setRemoteId(String remoteId)
    {
        mRemoteId = remoteId;
    }

    public void setLocalId(String localId)
    {
        mLocalId = localId;
    }

    public void setMTU(Integer mtu)
    {
        mMTU = mtu;
    }

    public void setPort(Integer port)
    {
        mPort = port;
    }

    public void setNATKeepAlive(Integer keepAlive)
    {
        mNATKeepAlive = keepAlive;
    }

    public void setFlags(int flags)
    {
        mFlags = flags;
    }

    public void setIncludedSubnets(String subnets)
    {
        mIncludedSubnets = subnets;
    }

    public void setExcludedSubnets(String subnets)
    {
        mExcludedSubnets = subnets;
    }

    public void setSplitTunneling(Integer splitTunneling)
    {
        mSplitTunneling = splitTunneling;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling handling)
    {
        mSelectedAppsHandling = handling;
    }

    public void setSelectedApps(TreeSet<String> apps)
    {
        mSelectedApps = apps;
    }

    public void setIkeProposal(String proposal)
    {
        mIkeProposal = proposal;
    }

    public void setEspProposal(String proposal)
    {
        mEspProposal = proposal;
    }

    public void setDnsServers(String servers)
    {
        mDnsServers = servers;
    }

    public UUID getUUID()
    {
        return mUUID;
    }

    public void setUUID(UUID uuid)
    {
        mUUID = uuid;
    }

    @Override
    public boolean equals(Object o)
    {
        return o == this || o instanceof VpnProfile && mUUID != null && mUUID.equals(((VpnProfile) o).mUUID);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(mUUID);
    }
}
