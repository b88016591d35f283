// Stand-in for strongSwan's VpnStateService: the bound service that holds the VPN's state and
// tells its listeners of each change. It sets up no tunnel: a started profile talks to the VPN
// server of the router stand-in (com.valvibex.DUTUtil.Router) and is CONNECTED when its gateway is
// one of the router's names (LOOKUP_FAILED otherwise), the local store holds the router's current
// CA certificate (PEER_AUTH_FAILED otherwise) and its EAP name and password are an active account
// or guest of the router (AUTH_FAILED otherwise); the router lists it as connected until it ends.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valvibex.DUTUtil.Router;

import org.strongswan.android.data.VpnProfile;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service
{
    private final List<VpnStateListener> mListeners = new ArrayList<>();
    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private State mState = State.DISABLED;
    private ErrorState mError = ErrorState.NO_ERROR;
    private VpnProfile mProfile;
    private long mConnectionID;

    public enum State
    {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState
    {
        NO_ERROR,
        GENERIC_ERROR,
        PEER_AUTH_FAILED,
        AUTH_FAILED,
        LOOKUP_FAILED
    }

    public interface VpnStateListener
    {
        void stateChanged();
    }

    public class LocalBinder extends Binder
    {
        public VpnStateService getService()
        {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public void registerListener(VpnStateListener listener)
    {
        mListeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener)
    {
        mListeners.remove(listener);
    }

    public State getState()
    {
        return mState;
    }

    public ErrorState getErrorState()
    {
        return mError;
    }

    public VpnProfile getProfile()
    {
        return mProfile;
    }

    /** Counts the connections started so far */
    public long getConnectionID()
    {
        return mConnectionID;
    }

    /** Starts the profile: CONNECTING now, then CONNECTED or an error; null is a profile that can't be used */
    public void connect(VpnProfile profile)
    {
        mHandler.removeCallbacksAndMessages(null);
        leaveRouter();
        mProfile = profile;
        mConnectionID++;
        change(State.CONNECTING, ErrorState.NO_ERROR);
        mHandler.post(() -> {
            if (profile == null)
            {
                change(State.DISABLED, ErrorState.GENERIC_ERROR);
            }
            else if (!Router.isHost(profile.getGateway()))
            {
                change(State.DISABLED, ErrorState.LOOKUP_FAILED);
            }
            else if (!trusted(Router.certPem()))
            {
                change(State.DISABLED, ErrorState.PEER_AUTH_FAILED);
            }
            else if (!Router.connectVpn(profile.getUsername(), profile.getPassword()))
            {
                change(State.DISABLED, ErrorState.AUTH_FAILED);
            }
            else
            {
                change(State.CONNECTED, ErrorState.NO_ERROR);
            }
        });
    }

    /** Whether the local store holds this CA certificate (PEM) */
    private static boolean trusted(String pem)
    {
        try
        {
            return TrustedCertificateManager.getInstance().getCACertificates().containsValue(CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII))));
        }
        catch (CertificateException e)
        {
            return false;
        }
    }

    /** A connected profile leaves the router's VPN server */
    private void leaveRouter()
    {
        if (mState == State.CONNECTED)
        {
            Router.disconnectVpn(mProfile.getUsername());
        }
    }

    /** DISCONNECTING now, then DISABLED */
    public void disconnect()
    {
        mHandler.removeCallbacksAndMessages(null);
        leaveRouter();
        change(State.DISCONNECTING, ErrorState.NO_ERROR);
        mHandler.post(() -> change(State.DISABLED, ErrorState.NO_ERROR));
    }

    private void change(State state, ErrorState error)
    {
        mState = state;
        mError = error;
        for (VpnStateListener listener : mListeners)
        {
            listener.stateChanged();
        }
    }
}
