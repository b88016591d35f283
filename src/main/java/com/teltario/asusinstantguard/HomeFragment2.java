/*
 * Drives the home screen's connect control, animations and elapsed-time display from two inputs:
 * sign-in and profile events, which choose currentProfile, and VPN state passed to showVpnState,
 * which sets state, errorState and the timer. Under MainActivity the button hands connect and
 * disconnect to that activity; otherwise connectRouterVpn starts an engine commit, and
 * engineCallback carries it only under MainActivity2 through onVpnConfigRead, the CA file and
 * startVpn to strongSwan's VpnProfileControlActivity. The start time is kept in the "TIME"
 * preferences, so a recreated view keeps counting. Updates wait while stopped, and onStart replays
 * profile and VPN state.
 */
package com.teltario.asusinstantguard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.teltario.asusinstantguard.dialog.CAUpdateDialog;
import com.teltario.asusinstantguard.policy.PrivacyPolicyFragment;
import com.teltario.asusinstantguard.subject.Observer;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.utils.EULAHelper;
import com.teltario.asusinstantguard.utils.VPNHelper;
import com.teltario.asusinstantguard.wizard.IGFeature;
import com.teltario.asusinstantguard.wizard.SignIn;
import com.teltario.asusinstantguard.wizard.StateManager;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.ASProductDatabase;
import com.teltario.engine.AiHomeEngine;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

/**
 * Home screen with the VPN connect button, the elapsed-time counter and the router name. It gets
 * VPN state from MainActivity or MainActivity2 and sign-in results from SignIn or the sign-in
 * subject, and binds the router's VPN profile by its UUID.
 */
public class HomeFragment2 extends BaseFragment implements MainActivity.VpnStateCallback, SignIn.SignInCallback, Observer
{
    /**
     * Target of the "sign_dut_pp" result listener: after the router's privacy policy is agreed,
     * the VPN of the router profile starts.
     */
    public static class PolicyResultHandler
    {
        public final HomeFragment2 host;

        public PolicyResultHandler(HomeFragment2 host)
        {
            this.host = host;
        }
    }

    public TextView timerText;
    public Button connectButton;
    public TextView statusText;
    public TextView deviceNameText;

    public LottieAnimationView idleAnimation;
    public LottieAnimationView connectAnimation;
    public LottieAnimationView rippleAnimation;
    public LottieAnimationView loadingAnimation;

    /**
     * Latest ripple progress animator made by animateConnection; setAnimationState cancels it if
     * it is still running.
     */
    public ValueAnimator animator;

    public AiHomeEngine engine;
    /**
     * Open from onViewCreated until onDestroyView; every profile lookup, insert and update in this
     * class goes through it.
     */
    public VpnProfileDataSource dataSource;
    public SignInSubject signInSubject;
    /**
     * Last service passed to showVpnState, stored even while stopped so showProfile can replay its
     * state; used for disconnect when the host is not MainActivity.
     */
    public VpnStateService vpnService;
    public GuestProfile selectedProfile;

    /**
     * Profile of the router or guest now shown; null when none is stored, which sends connect into
     * creating one or into the sign-in prompt.
     */
    public VpnProfile currentProfile;
    /**
     * Profile whose tunnel started the running timer; resetViewStatus compares it with
     * currentProfile so that switching back to that profile shows it connected again.
     */
    public VpnProfile lastProfile;

    /**
     * This view's copy of the VPN state, forced to DISABLED when the tunnel belongs to another
     * profile; the click listener picks connect or disconnect by it.
     */
    public VpnStateService.State state;
    public VpnStateService.ErrorState errorState;

    public boolean visible;
    public Handler handler;
    /**
     * Connect time in epoch milliseconds, 0 when no connection is being timed; updateTimestamp
     * keeps it equal to the stored preference.
     */
    public long startTimestamp = 0;

    /**
     * True from the first CONNECTED seen by showVpnState until it sees the tunnel end, so the
     * start work runs once per connection.
     */
    public boolean timerActive;

    /**
     * Redraws the time since startTimestamp as hours : minutes : seconds. Example: 3,725,000 ms
     * gives 1 h, the 125,000 ms left gives 2 min and 5,000 ms gives 5 s, so "01 : 02 : 05"; hours
     * do not wrap at 24, so 25 hours shows as 25.
     */
    public final Runnable timerRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            long elapsedMillis = System.currentTimeMillis() - startTimestamp;
            long hours = elapsedMillis / 3600000;
            long minutes = (elapsedMillis % 3600000) / 60000;
            long seconds = (elapsedMillis % 60000) / 1000;
            String timerString = String.format("%02d : %02d : %02d", hours, minutes, seconds);
            timerText.setText(timerString);

            // Reposts itself each second until removeCallbacks; posting it twice without a removal
            // would run two loops writing the same text.
            handler.postDelayed(this, 1000);
        }
    };


    /**
     * Shows a placeholder name, dimmed, for a router whose login status is empty, as showProfile
     * chooses; the bound profile and VPN display are left as they are.
     */
    @Override
    public final void onSignInReset()
    {
        Log.d("InstantGuard", "HomeFragment - onSignInReset");
        deviceNameText.setText(R.string.get_device_name);
        deviceNameText.setAlpha(0.5f);
    }

    /**
     * Shows the router name at full strength and rebinds currentProfile to the stored profile
     * whose UUID the router holds. The view is reset only when the bound profile changes or none
     * exists, so a repeated success with the same profile leaves a running timer alone.
     */
    @Override
    public final void onSignInSucceeded()
    {
        Log.d("InstantGuard", "HomeFragment - onSignInSucceeded");
        deviceNameText.setText(ASProductDatabase.getDisplayName(engine.currentDevice.modelName, engine.currentDevice.productId));
        deviceNameText.setAlpha(1.0f);

        List<VpnProfile> vpnProfiles = dataSource.getAllVpnProfiles();
        Log.d("k99", "VPN profile list size : " + vpnProfiles.size());

        if (!vpnProfiles.isEmpty())
        {
            Log.d("k99", "Has VPN profile");

            Log.d("k99", "mVPNProfileUUIDString" + engine.currentDevice.vpnProfileUuid);
            if (!engine.currentDevice.vpnProfileUuid.isEmpty()) // VPN profile UUID not empty
            {
                Log.d("InstantGuard", "mVPNProfileUUIDString is not empty");
                // UUID.fromString throws IllegalArgumentException on a string that is not in UUID
                // form.
                UUID uuid = UUID.fromString(engine.currentDevice.vpnProfileUuid);
                VpnProfile profile = dataSource.getVpnProfile(uuid);
                if (profile == null)
                {
                    Log.d("InstantGuard", "This router do not have vpn profile");
                    currentProfile = null;
                    resetViewStatus(); // reset
                }
                else
                {
                    if (!profile.equals(currentProfile))
                    {
                        Log.d("InstantGuard", "profile not match!");
                        currentProfile = profile; // 更新
                        Log.d("InstantGuard", "Switch to new profile");
                        resetViewStatus(); // reset
                    }
                    Log.d("InstantGuard", "mCurrentProfile name : " + currentProfile.getName());
                    Log.d("InstantGuard", "mCurrentProfile uuid : " + currentProfile.getUUID());
                }
            }
            else // VPN profile UUID is empty
            {
                Log.d("InstantGuard", "mVPNProfileUUIDString is empty");
                Log.d("InstantGuard", "This router do not have vpn profile");
                currentProfile = null;
                resetViewStatus(); // reset
            }
        }
        else
        {
            Log.d("InstantGuard", "VPN profile list empty");
            Log.d("InstantGuard", "This router do not have vpn profile");
            currentProfile = null;
            resetViewStatus(); // reset
        }
        Log.d("InstantGuard", "mCurrentProfile null ? " + (currentProfile == null));
    }
    /**
     * Name shown but dimmed; currentProfile and the VPN display stay as they were.
     */
    @Override
    public final void onSignInFailed()
    {
        Log.d("InstantGuard", "HomeFragment - onSignInFailed");
        deviceNameText.setText(ASProductDatabase.getDisplayName(engine.currentDevice.modelName, engine.currentDevice.productId));
        deviceNameText.setAlpha(0.5f);
    }

    /**
     * Returns the controls to idle after a connect that did not go ahead: button enabled, loading
     * animation swapped back for the idle one, timer loop stopped and its text cleared. state,
     * timerActive and the stored start time are not changed.
     */
    public final void onCancel()
    {
        Log.d("InstantGuard", "HomeFragment - onCancel");
        if (!visible)
        {
            Log.d("InstantGuard", "Not visible. Skip");
            return;
        }
        if (!connectButton.isEnabled())
        {
            connectButton.setEnabled(true);
        }

        statusText.setText(R.string.disconnected);

        if (loadingAnimation.isAnimating())
        {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
        }
        if(idleAnimation.getVisibility() == View.GONE)
        {
            idleAnimation.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(timerRunnable);
        timerText.setText("");

    }

    public final void setAnimationState(boolean isConnected)
    {
       if (connectAnimation.isAnimating())
       {
           connectAnimation.cancelAnimation();
       }
       if (idleAnimation.isAnimating())
       {
           idleAnimation.cancelAnimation();
       }
       if (rippleAnimation.isAnimating())
       {
           rippleAnimation.cancelAnimation();
       }
       if (animator != null && animator.isRunning())
       {
           animator.cancel();
       }

        connectAnimation.setProgress(isConnected ? 1.0f : 0.0f);
        idleAnimation.setProgress(isConnected ? 1.0f : 0.0f);
        rippleAnimation.setProgress(isConnected ? 0.5f : 0.0f);
    }

    public final void animateConnection(boolean isProgressing)
    {
        if(idleAnimation.getVisibility() == View.GONE)
        {
            idleAnimation.setVisibility(View.VISIBLE);
        }
        // A negative speed makes Lottie play the animation backwards.
        float playSpeed = (isProgressing) ? 1.0f : -1.0f;
        connectAnimation.setSpeed(playSpeed);
        connectAnimation.playAnimation();
        idleAnimation.setSpeed(playSpeed);
        idleAnimation.playAnimation();

        if(isProgressing)
        {
            animator = ValueAnimator.ofFloat(0.0f, 0.5f);
        }
        else
        {
            animator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }

        if(animator != null)
        {
            // Each frame's value goes to ProgressAnimationListener, built with this fragment.
            animator.addUpdateListener(new ProgressAnimationListener(this));
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    Log.d("k99", "onAnimationEnd");
                    if (!connectButton.isEnabled())
                    {
                        connectButton.setEnabled(true);
                    }
                }
            });
            animator.setDuration(2000);
            animator.start();
        }
    }

    /**
     * One button with three outcomes by the last known state. With an error set it only
     * disconnects and leaves the button enabled; when CONNECTED it disables the button and
     * disconnects; otherwise it disables the button, swaps the idle animation for the loading one
     * and connects. Under MainActivity both directions go through setVpnConnection; elsewhere
     * disconnect goes to vpnService and connect to connectRouterVpn.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View v)
        {
            if (v == connectButton)
            {
                // Checked before state, so an error takes this branch whatever the state is.
                if (errorState != VpnStateService.ErrorState.NO_ERROR)
                {
                    if (hostActivity instanceof MainActivity)
                    {
                        ((MainActivity) hostActivity).setVpnConnection(false, currentProfile);
                        // 不刷新 UI
                    }
                    else if (vpnService != null)
                    {
                        vpnService.disconnect();
                    }
                }
                else if (state == VpnStateService.State.CONNECTED)
                {
                    // Stays disabled until animateConnection's end, onCancel or resetViewStatus
                    // enables it again.
                    v.setEnabled(false);
                    if (hostActivity instanceof MainActivity)
                    {
                        ((MainActivity) hostActivity).setVpnConnection(false, currentProfile);
                    }
                    else if (vpnService != null)
                    {
                        vpnService.disconnect();
                    }
                }
                else
                {
                    v.setEnabled(false);
                    idleAnimation.setVisibility(View.GONE);
                    loadingAnimation.setVisibility(View.VISIBLE);
                    loadingAnimation.playAnimation(); // 播動畫

                    statusText.setText(R.string.connecting);
                    if (hostActivity instanceof MainActivity)
                    {
                        ((MainActivity) hostActivity).setVpnConnection(true, currentProfile);
                    }
                    else
                    {
                        connectRouterVpn();
                    }
                }
            }
        }
    };


    /**
     * Starts from DISABLED and NO_ERROR, so the first click takes the connect branch. The Handler
     * uses the looper of the thread running onCreate, the main thread, where timerRunnable writes
     * to the text view.
     */
    @Override
    public final void onCreate(Bundle inState)
    {
        super.onCreate(inState);
        engine = AiHomeEngine.instance;
        state = VpnStateService.State.DISABLED;
        errorState = VpnStateService.ErrorState.NO_ERROR;
        handler = new Handler();

        if (inState != null)
        {
            Log.d("k99", "HomeFragment onCreate savedInstanceState not null");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState)
    {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with open() in onViewCreated; dataSource must not be used after this point.
        // onSignInSucceeded is safe only because the callback is unregistered in onPause, which runs
        // first.
        dataSource.close();
    }

    /**
     * Stops the timer loop and drops the sign-in and engine callbacks while not resumed; onResume
     * restores all three.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        Log.d("k99", "HomeFragment onpause");
        handler.removeCallbacks(timerRunnable);
        SignIn.getInstance(hostActivity).unregisterCallback(this);
        engine.removeCallback(engineCallback);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if (startTimestamp != 0 && timerActive) // 原本有計時
        {
            // Half a second, then once a second; the time is computed from startTimestamp, so the
            // paused gap is counted.
            handler.postDelayed(timerRunnable, 500);
        }
        SignIn.getInstance(hostActivity).registerCallback(this);
        engine.addCallback(engineCallback);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // visible tracks onStart/onStop for onCancel; what changed while stopped is shown now.
        visible = true;
        showProfile(StateManager.getInstance().currentProfileId);
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        visible = false;
    }

    /**
     * Opens the profile database and resolves currentProfile from the router's stored VPN profile
     * UUID before the views are bound; an empty list, empty UUID or unknown UUID leaves it null.
     * It also reads back the start time written by updateTimestamp, so a recreated view keeps
     * timing the same connection.
     */
    @Override
    public final void onViewCreated(View view, Bundle inState)
    {
        super.onViewCreated(view, inState);
        Log.d("InstantGuard", "HomeFragment - onViewCreated");
        dataSource = new VpnProfileDataSource(hostActivity);
        dataSource.open();

        timerText = view.findViewById(R.id.timerText);
        connectButton = view.findViewById(R.id.connectButton);
        connectButton.setOnClickListener(clickListener);

        List<VpnProfile> list = dataSource.getAllVpnProfiles();
        Log.d("InstantGuard", "HomeFragment - vpnProfiles size : " + list.size());
        currentProfile = null;
        if (!list.isEmpty())
        {
            Log.d("k99", "Has VPN profile");
            if(!engine.currentDevice.vpnProfileUuid.isEmpty())
            {
                Log.d("InstantGuard", "HomeFragment - mVPNProfileUUIDString" + engine.currentDevice.vpnProfileUuid);
                // UUID.fromString throws IllegalArgumentException on a string that is not in UUID
                // form.
                UUID uuid = UUID.fromString(engine.currentDevice.vpnProfileUuid);

                if (dataSource.getVpnProfile(uuid) != null)
                {
                    currentProfile = dataSource.getVpnProfile(uuid);

                    Log.d("InstantGuard", "HomeFragment - Get VPN profile by UUID!");
                    Log.d("InstantGuard", "HomeFragment - mCurrentProfile name : " + currentProfile.getName());
                    Log.d("InstantGuard", "HomeFragment - mCurrentProfile uuid : " + currentProfile.getUUID());
                }
            }
        }

        Log.d("InstantGuard", "HomeFragment - mCurrentProfile null ? " + (currentProfile == null));

        connectAnimation = view.findViewById(R.id.connect_animation);
        idleAnimation = view.findViewById(R.id.idle_animation);
        rippleAnimation = view.findViewById(R.id.ripple_animation);
        loadingAnimation = view.findViewById(R.id.loading_animation);

        statusText = view.findViewById(R.id.statusText);
        // 0 when the key has never been written.
        startTimestamp = hostActivity.getSharedPreferences("TIME", Context.MODE_PRIVATE).getLong("vpn_start_timestamp", 0);
        Log.d("k99", "onViewCreated mStartTimestamp : " + startTimestamp);

        deviceNameText = view.findViewById(R.id.deviceMsg); // 淡化
        // Stays dimmed until onSignInSucceeded or the showProfile branch for currentIdentity 1
        // sets the alpha to 1.
        deviceNameText.setAlpha(0.5f);
    }

    /**
     * Redraws after the bound profile changed and clears any error. If state was CONNECTED, the
     * old tunnel now shows as disconnected; if not, but lastProfile equals the new currentProfile,
     * that profile's tunnel is shown CONNECTED and the timer resumes; otherwise the view shows
     * idle.
     */
    public final void resetViewStatus()
    {
        Log.d("InstantGuard", "HomeFragment - resetViewStatus");

        connectButton.setEnabled(true);
        if(loadingAnimation.isAnimating())
        {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
        }
        errorState = VpnStateService.ErrorState.NO_ERROR;
        if (state == VpnStateService.State.CONNECTED)
        {
            Log.d("InstantGuard", "HomeFragment - CONNECTED --> DISABLED");

            state = VpnStateService.State.DISABLED;
            statusText.setText(R.string.disconnected);

            if(idleAnimation.getVisibility() == View.GONE)
            {
                idleAnimation.setVisibility(View.VISIBLE);
            }
            timerActive = false;
            handler.removeCallbacks(timerRunnable); // deactivate this slot timer
            timerText.setText(""); // 顯示時間字樣不見
            // Jumps straight to the disconnected frames; no transition plays for a profile switch.
            setAnimationState(false);
        }
        else if(lastProfile != null && lastProfile.equals(currentProfile))
        {
            Log.d("InstantGuard", "HomeFragment - Switch to connected profile!");

            state = VpnStateService.State.CONNECTED;
            statusText.setText(R.string.connected);

            timerActive = true; // keep active
            // The shown time still counts from startTimestamp, not from this switch.
            handler.postDelayed(timerRunnable, 1000);
            setAnimationState(true);
        }
        else
        {
            Log.d("InstantGuard", "HomeFragment - DEFAULT --> DEFAULT");

            if (!connectButton.isEnabled())
            {
                connectButton.setEnabled(true); // 回復connectButton的可用性
            }
            statusText.setText(R.string.disconnected);

            if(idleAnimation.getVisibility() == View.GONE)
            {
                idleAnimation.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(timerRunnable); // deactivate this slot timer
            timerText.setText(""); // 顯示時間字樣不見
        }
    }

    /**
     * Keeps the field and the "vpn_start_timestamp" key in the "TIME" preferences equal; 0 marks
     * no connection being timed. apply() writes in the background, while the in-memory preferences
     * change at once.
     */
    public final void updateTimestamp(long timestamp)
    {
        Log.d("k99", "updateTimestamp : " + timestamp);
        startTimestamp = timestamp;
        SharedPreferences.Editor editor = hostActivity.getSharedPreferences("TIME", Context.MODE_PRIVATE).edit();
        editor.putLong("vpn_start_timestamp", startTimestamp);
        editor.apply();
    }


    /**
     * Sign-in states come from the sign-in subject, PROFILE_SWITCH from the profile switch subject
     * of MainActivity2. Nothing is shown while stopped; onStart shows the current profile.
     */
    @Override
    public final void onStateChanged(String what, String msg)
    {
        if (!visible)
        {
            return;
        }
        if (what.equals("SIGN_IN_SUCCESS"))
        {
            onSignInSucceeded();
        }
        else if (what.startsWith("SIGN_IN_FAILED"))
        {
            onSignInFailed();
        }
        else if (what.equals("PROFILE_SWITCH"))
        {
            showProfile(msg);
        }
    }

    /**
     * Shows the current profile: a guest by its product id with its VPN profile, a router by the
     * state of its sign-in. The result holds whatever order the subjects notify in.
     */
    public final void showProfile(String pid)
    {
        // currentIdentity 1 takes the branch that shows pid as the name and binds the profile from
        // StateManager's currentProfileVpnUuid; any other value shows the router by its connection
        // and login status.
        if (StateManager.getInstance().currentIdentity == 1)
        {
            deviceNameText.setText(ASProductDatabase.getDisplayName(pid, ""));
            deviceNameText.setAlpha(1.0f);
            VpnProfile profile = dataSource.getVpnProfile(StateManager.getInstance().currentProfileVpnUuid);
            // A null profile always resets, so moving to an entry without a profile clears what
            // the last one showed.
            if (profile == null || !profile.equals(currentProfile))
            {
                currentProfile = profile;
                resetViewStatus();
            }
        }
        else if (engine.currentDevice.connectionState.equals("Connected"))
        {
            onSignInSucceeded();
        }
        else if (engine.currentDevice.loginStatus.isEmpty())
        {
            onSignInReset();
        }
        else
        {
            onSignInFailed();
        }
        // Replayed last because resetViewStatus may have changed state; the service's state,
        // checked against the new profile, is what stays.
        if (vpnService != null)
        {
            showVpnState(vpnService);
        }
    }

    /**
     * Shows the state of MainActivity2's VPN service: the status text, and the timer and
     * animation, which start on CONNECTED and stop when it ends. A tunnel up on another profile
     * shows as disconnected; a connect that ends in an error shows the VPN error.
     */
    public final void showVpnState(VpnStateService service)
    {
        // Stored before the visibility check so a stopped view can still replay it from onStart.
        vpnService = service;
        if (!visible)
        {
            return;
        }
        VpnProfile profile = service.getProfile();
        // Example: service CONNECTED on profile B while A is bound gives DISABLED, so the default
        // branch runs and stops any timer.
        state = profile != null && profile.equals(currentProfile) ? service.getState() : VpnStateService.State.DISABLED;
        errorState = service.getErrorState();
        switch (state)
        {
            case CONNECTING:
                statusText.setText(R.string.connecting);
                break;
            case CONNECTED:
                statusText.setText(R.string.connected);
                if (!timerActive)
                {
                    // Keeps an earlier start time, so the clock runs on across a restart.
                    timerActive = true;
                    // Kept so resetViewStatus can show this profile connected again after a switch
                    // away and back.
                    lastProfile = profile;
                    if (startTimestamp == 0)
                    {
                        updateTimestamp(System.currentTimeMillis());
                    }
                    if (loadingAnimation.isAnimating())
                    {
                        loadingAnimation.cancelAnimation();
                        loadingAnimation.setVisibility(View.GONE);
                    }
                    handler.postDelayed(timerRunnable, 1000);
                    animateConnection(true);
                }
                break;
            default:
                statusText.setText(R.string.disconnected);
                // End of a timed connection: the timer and the stored start time are cleared and
                // the disconnect transition plays.
                if (timerActive)
                {
                    timerActive = false;
                    lastProfile = null;
                    updateTimestamp(0);
                    handler.removeCallbacks(timerRunnable);
                    timerText.setText("");
                    animateConnection(false);
                }
                else if (errorState != VpnStateService.ErrorState.NO_ERROR)
                {
                    onCancel();
                    statusText.setText(R.string.vpn_error);
                }
                break;
        }
    }

    // One connect under MainActivity2, a commit at a time: IG config read, IG config set, CA file.
    public ASCommit igConfigCommit;
    public ASCommit setIgConfigCommit;
    public ASCommit caFileCommit;
    /**
     * Kept so showCaUpdateSnackbar does not stack a second bar.
     */
    public Snackbar caSnackbar;
    /**
     * True from showing CAUpdateDialog until its callback runs; engineCallback offers no update
     * meanwhile.
     */
    public boolean caDialogShowing;

    /**
     * Connects the current router's VPN under MainActivity2. Signed in, it reads the router's VPN
     * server config first (engineCallback goes on); otherwise a stored profile is started as it is.
     */
    public final void connectRouterVpn()
    {
        if (engine.currentDevice.connectionState.equals("Connected"))
        {
            // Only started here; engineCallback picks up its result.
            igConfigCommit = engine.currentDevice.getVpnIgConfig();
        }
        else if (currentProfile != null)
        {
            startVpn();
        }
        else
        {
            // Neither signed in nor holding a profile: the loading state started by the click is
            // undone before the prompt.
            onCancel();
            new AlertDialog.Builder(hostActivity).setTitle(R.string.warning).setMessage(R.string.msg_sign_in_prompt)
                    .setPositiveButton(R.string.dialog_ok, null).show();
        }
    }

    /**
     * With the VPN server config read: turns the server on and adds this phone's account (named
     * and keyed by the phone UUID) when missing, or else creates or updates the strongSwan profile.
     * A new profile gets the router's CA first.
     */
    public final void onVpnConfigRead()
    {
        ASDevice device = engine.currentDevice;
        String phoneUuid = StateManager.getInstance().phoneUuid;
        // Only missing pieces are sent; when both are present the profile branch below runs.
        if (!device.igEnabled || !device.igClients.containsKey(phoneUuid))
        {
            // Example: with the server off and no account, ENABLE_IG and the five account keys go
            // in one commit; after it succeeds, engineCallback reads the config again and this
            // method runs once more, now reaching the profile branch.
            JSONObject config = new JSONObject();
            try
            {
                if (!device.igEnabled)
                {
                    config.put("ENABLE_IG", true);
                }
                if (!device.igClients.containsKey(phoneUuid))
                {
                    config.put("USER_NAME", phoneUuid);
                    config.put("USER_PWD", phoneUuid);
                    config.put("DESC", Build.MODEL);
                    config.put("TIMESTAMP", System.currentTimeMillis());
                    config.put("ACTIVE", "1");
                }
            }
            catch (JSONException e)
            {
                // A failed put is only logged; the commit is still sent with the keys added so
                // far.
                Log.d("InstantGuard", "JSONException", e);
            }
            setIgConfigCommit = device.setVpnIgConfig(config);
            return;
        }

        // The gateway is the router's DDNS host name.
        ASIGVpnClient client = (ASIGVpnClient) device.igClients.get(phoneUuid);
        // Taken before currentProfile is assigned, since both the insert and the CA step depend on
        // it.
        boolean newProfile = currentProfile == null;
        if (newProfile)
        {
            currentProfile = VPNHelper.createNewVPNProfile(device.productId + "-" + device.routerDdnsHostname, device.routerDdnsHostname, client.account, client.password);
            dataSource.insertProfile(currentProfile);
        }
        else
        {
            currentProfile.setGateway(device.routerDdnsHostname);
            currentProfile.setUsername(client.account);
            currentProfile.setPassword(client.password);
            dataSource.updateVpnProfile(currentProfile);
        }
        // Stored on the device and saved with the router list, so onViewCreated and
        // onSignInSucceeded find this profile by UUID later.
        device.vpnProfileUuid = currentProfile.getUUID().toString();
        engine.saveRouterList();

        if (newProfile)
        {
            // For a new profile the CA file is fetched first; engineCallback imports it and then
            // calls startVpn.
            caFileCommit = device.getVpnIkev2CaFile();
        }
        else
        {
            startVpn();
        }
    }

    /**
     * Runs the settings checks and starts the router profile's VPN; a failed check cancels.
     */
    public final void startVpn()
    {
        // The router's privacy policy comes first: home waits idle, agreeing carries on (PolicyResultHandler).
        if (showPrivacyPolicy())
        {
            onCancel();
            return;
        }
        if (runSettingsChecks())
        {
            startRouterProfileVPN();
        }
        else
        {
            onCancel();
        }
    }

    /**
     * Follows the commits of a connect under MainActivity2, and offers a CA update when the
     * router's certificate info asks for one (not while connected or while the dialog is open).
     */
    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback()
    {
        @Override
        public void onEvent()
        {
            // Only a MainActivity2 host follows these commits; events under other hosts are
            // ignored.
            if (!(hostActivity instanceof MainActivity2))
            {
                return;
            }
            // A status of 2 or more ends the wait; the field is cleared before acting so each
            // result is handled once, and only a result of 1 leads to onVpnConfigRead.
            if (igConfigCommit != null && igConfigCommit.status >= 2)
            {
                boolean read = igConfigCommit.result == 1;
                igConfigCommit = null;
                if (read)
                {
                    onVpnConfigRead();
                }
                else
                {
                    onCancel();
                }
            }
            if (setIgConfigCommit != null && setIgConfigCommit.status >= 2)
            {
                int result = setIgConfigCommit.result;
                // Cleared first; the igConfigCommit assigned below is picked up on a later event,
                // because its check above has already run for this one.
                setIgConfigCommit = null;
                if (result == 1)
                {
                    // Read back, so the new account is in igClients.
                    igConfigCommit = engine.currentDevice.getVpnIgConfig();
                }
                else
                {
                    onCancel();
                    // -201: the router holds no more accounts.
                    if (result == -201)
                    {
                        new AlertDialog.Builder(hostActivity).setTitle(R.string.warning).setMessage(R.string.account_over_max_limit)
                                .setPositiveButton(R.string.dialog_ok, null).show();
                    }
                }
            }
            // Any finished status leads on: the certificate at engine.vpnDir + "/vpnCert.pem" is
            // imported and startVpn runs.
            if (caFileCommit != null && caFileCommit.status >= 2)
            {
                caFileCommit = null;
                VPNHelper.importCertificateFile(new File(engine.vpnDir + "/vpnCert.pem"));
                startVpn();
            }

            // Read from the device's per-action commits; this callback does not start it.
            ASCommit certInfoCommit = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNServIPSECCertInfo);
            if (!caDialogShowing && state != VpnStateService.State.CONNECTED && certInfoCommit != null && certInfoCommit.status == 2
                    && certInfoCommit.result == 1)
            {
                // Marked 3 so the same response, which needs status 2 here, is not offered again
                // on later events.
                certInfoCommit.status = 3;
                try
                {
                    JSONObject certInfo = new JSONObject(certInfoCommit.response).getJSONObject("ipsec_cert_info");
                    // getString throws JSONException when a key is missing; that is caught below
                    // and no bar is shown.
                    if (!certInfo.getString("issueTo").isEmpty() && certInfo.getString("update_state").equals("1"))
                    {
                        showCaUpdateSnackbar();
                    }
                }
                catch (JSONException e)
                {
                    Log.d("InstantGuard", "HomeFragment - cert info JSON exception.", e);
                }
            }
        }
    };

    /**
     * Offers the router's new CA certificate. Update opens CAUpdateDialog, which has the router
     * renew it; the certificate fetched with it is imported again.
     */
    public final void showCaUpdateSnackbar()
    {
        // One bar at a time while it is on screen.
        if (caSnackbar != null && caSnackbar.isShown())
        {
            return;
        }
        // LENGTH_INDEFINITE keeps the bar until its action is taken or it is dismissed.
        caSnackbar = Snackbar.make(getView(), R.string.message_new_CA_file, Snackbar.LENGTH_INDEFINITE);
        caSnackbar.setAction(R.string.update_now, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CAUpdateDialog dialog = new CAUpdateDialog();
                dialog.callback = new CAUpdateDialog.Callback()
                {
                    @Override
                    public void onResult(boolean success)
                    {
                        // Cleared on any result, so a later cert info response can offer an update
                        // again.
                        caDialogShowing = false;
                        if (success)
                        {
                            VPNHelper.importCertificateFile(new File(engine.vpnDir + "/vpnCert.pem"));
                        }
                    }
                };
                dialog.show(hostActivity.getSupportFragmentManager(), "ca_update_fragment_tag");
                // Set once the dialog is shown, so engineCallback makes no new offer while it is
                // up.
                caDialogShowing = true;
            }
        });
        caSnackbar.show();
    }

    /**
     * The checks MainActivity2 runs before a VPN starts: permission, firmware, then VPN permission.
     */
    public final boolean runSettingsChecks()
    {
        MainActivity2 activity = (MainActivity2) hostActivity;
        IGFeature.SettingsChecker permissionChecker = new MainActivity2.PermissionChecker(activity);
        IGFeature.SettingsChecker firmwareChecker = new MainActivity2.FirmwareChecker(activity);
        // Linked head to tail; check() is called on the permission checker alone and its result is
        // returned.
        permissionChecker.nextChecker = firmwareChecker;
        firmwareChecker.nextChecker = new MainActivity2.VPNPermissionChecker(activity);
        return permissionChecker.check();
    }

    /**
     * Opens the router's privacy policy when the router asks for it; its "sign_dut_pp" result goes
     * to PolicyResultHandler. Returns false when there is nothing to sign.
     */
    public final boolean showPrivacyPolicy()
    {
        // When EULAHelper.isPPSigned is false for the current device, no policy is shown and false
        // is returned.
        if (!EULAHelper.isPPSigned(engine.currentDevice))
        {
            return false;
        }
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        // With this fragment as lifecycle owner, the result is delivered only while it is started,
        // and the listener goes away when it is destroyed.
        fragmentManager.setFragmentResultListener("sign_dut_pp", this, new ResultCallbackListener(0, new PolicyResultHandler(this)));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The policy pops this back stack entry when it is agreed or declined.
        transaction.addToBackStack("PrivacyPolicyFragment");
        // show(transaction, tag) adds the dialog fragment and commits the transaction.
        new PrivacyPolicyFragment().show(transaction, "PrivacyPolicyFragment");
        return true;
    }

    /**
     * Starts the router profile's VPN through strongSwan's control activity (request 421).
     */
    public final void startRouterProfileVPN()
    {
        // currentProfile must be non-null here, since its UUID is read; the outcome reaches the
        // host activity's onActivityResult with request code 421.
        Intent intent = new Intent(hostActivity, VpnProfileControlActivity.class);
        intent.setAction(VpnProfileControlActivity.START_PROFILE);
        intent.putExtra(VpnProfileControlActivity.EXTRA_VPN_PROFILE_ID, currentProfile.getUUID().toString());
        hostActivity.startActivityForResult(intent, 421);
    }

    /**
     * Starts the selected guest profile's VPN the same way.
     */
    public final void enableGuestProfile()
    {
        // selectedProfile must be set first; its vpnProfileUuid string is passed as it is.
        Intent intent = new Intent(hostActivity, VpnProfileControlActivity.class);
        intent.setAction(VpnProfileControlActivity.START_PROFILE);
        intent.putExtra(VpnProfileControlActivity.EXTRA_VPN_PROFILE_ID, selectedProfile.vpnProfileUuid);
        hostActivity.startActivityForResult(intent, 421);
    }
}
