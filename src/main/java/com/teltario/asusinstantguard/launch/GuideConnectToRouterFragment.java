/*
 * Looks for a usable router among the engine's discovered devices, asks it for its info, and then
 * offers either a Next button or a Retry button. Discovery and the info request are asynchronous
 * commits. The engine callback is registered only between onResume and onPause; on each event it
 * checks their status and hands off first to findCurrentDevice and then to the info branch. Four
 * fields (devicesLoaded, hasCurrentDevice, infoLoaded, routerFlags) carry progress between those
 * steps, and updateActionButton turns them into the button's state. On Next, routerFlags decides
 * which guide screen comes after.
 */
package com.teltario.asusinstantguard.launch;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;
import com.valvibex.DUTUtil.PKT_TOAPP_INFO;

import java.util.ArrayList;

import org.json.JSONObject;
import org.strongswan.android.R;

public class GuideConnectToRouterFragment extends LaunchBaseFragment
{
    /**
     * Set by findCurrentDevice to the first discovered device that is not excluded and whose
     * statusCode is not "0". The info callback reads its packet once the request succeeds.
     */
    public ASDevice currentDevice = null;
    public ASCommit discoverCommit;
    public ASCommit routerInfoCommit;
    public boolean hasCurrentDevice;
    /**
     * Bitmask taken from the router's RtInfo. Next leads toward sign-in or install only when both
     * bit 1 and bit 2 are set. For example 3 qualifies, while 1 or 2 leads to the not-supported
     * screen.
     */
    public int routerFlags = 0;

    /**
     * This is -1 while loading, and then a click only logs. It becomes ActionState_refresh or
     * ActionState_goNext once updateActionButton has settled the screen.
     */
    public int actionState;
    public boolean devicesLoaded;
    public boolean infoLoaded;
    public AiHomeEngine engine;
    public View noRouterView;
    public View routerFoundView;
    public Button actionButton;

    public static GuideConnectToRouterFragment newInstance()
    {
        GuideConnectToRouterFragment fragment = new GuideConnectToRouterFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_launch_guide_connect_router, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        activity.setProgressVisible(true);

        // Every view creation starts from a clean state, so a view rebuilt from the back stack
        // does not reuse flags from an earlier search.
        routerFlags = 0;
        actionState = -1;
        devicesLoaded = false;
        hasCurrentDevice = false;
        infoLoaded = false;

        LinearLayout noRouterLayout = view.findViewById(R.id.guide_connect_to_router_no_router);
        noRouterView = view.findViewById(R.id.no_router_found);
        ((ImageView) noRouterView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_guide_router);
        ((TextView) noRouterView.findViewById(R.id.title)).setText(R.string.guide_no_router_title);
        TextView description = noRouterView.findViewById(R.id.description);
        description.setText(R.string.guide_no_router_desc);
        description.setVisibility(View.VISIBLE);

        routerFoundView = view.findViewById(R.id.router_found);
        ((ImageView) routerFoundView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_guide_router);

        actionButton = view.findViewById(R.id.guide_connect_to_router_action_btn);
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (actionState == ActionState_goNext)
                {
                    Fragment nextFragment;

                    // Both capability bits must be set. An RtInfo of -1 was turned into 0 in the
                    // callback, so it always takes the not-supported branch.
                    if (((routerFlags & 1) != 0) && ((routerFlags & 2) != 0))
                    {
                        // The next screen depends on whether the router app has a launch intent on
                        // this device.
                        if (activity.isRouterAppInstalled())
                        {
                            // Go next : Sign in router
                            nextFragment = new GuideSignInRouterFragment();
                            Bundle args = new Bundle();
                            args.putInt("section_number", 1);
                            nextFragment.setArguments(args);
                            activity.goNextFragment(nextFragment, GuideSignInRouterFragment.class.getName());
                        }
                        else
                        {
                            // Go next : Install router app
                            nextFragment = new GuideInstallRouterAppFragment();
                            Bundle args = new Bundle();
                            args.putInt("section_number", 1);
                            nextFragment.setArguments(args);
                            activity.goNextFragment(nextFragment, GuideInstallRouterAppFragment.class.getName());

                        }
                    }
                    else
                    {
                        // Go next : Router not support IG
                        nextFragment = new GuideIGNotSupportFragment();
                        Bundle args = new Bundle();
                        // Unlike the other two screens, the not-supported screen receives the raw
                        // flags in its section_number argument, e.g. 2 when only bit 2 is set.
                        args.putInt("section_number", routerFlags);
                        nextFragment.setArguments(args);
                        activity.goNextFragment(nextFragment, GuideIGNotSupportFragment.class.getName());
                    }

                    routerFoundView.setVisibility(View.GONE);
                }
                else if (actionState == ActionState_refresh)
                {
                    // Retry resets the same fields as onViewCreated and starts a fresh discovery.
                    // updateActionButton then disables the button because devicesLoaded is false.
                    activity.setProgressVisible(true);

                    routerFlags = 0;
                    actionState = -1;
                    devicesLoaded = false;
                    hasCurrentDevice = false;
                    infoLoaded = false;

                    discoverCommit = engine.deviceDiscover();
                    updateActionButton();

                    noRouterView.setVisibility(View.GONE);
                }
                else
                {
                    Log.d("k99", "onClick - Action state : " + actionState);
                }
            }
        });

        actionButton.setEnabled(false);

        // Reuses a discovery the engine already has. A finished one (status 2 or more) is read at
        // once, and a running one is tracked so the callback sees its completion. Only when none
        // exists is a new one started.
        ASCommit commit = (ASCommit) engine.commitsByAction.get(AiHomeEngine.Action.DeviceDiscover);
        if (commit != null)
        {
            if (commit.status >= 2)
            {
                // Device discovery has already finished.
                findCurrentDevice();
            }
            else
            {
                discoverCommit = commit;
            }
        }
        else
        {
            discoverCommit = engine.deviceDiscover();
        }

        updateActionButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set here because onViewCreated, which runs later in the lifecycle, uses engine right
        // away.
        engine = AiHomeEngine.instance;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        engine.addCallback(engineCallback);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        engine.removeCallback(engineCallback);
    }

    /**
     * onEvent carries no data, so each call checks both pending commits. Moving status from 2 to 3
     * marks a completion as handled so later events do not process it again, and clearing the
     * field afterwards stops further checks.
     */
    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback()
    {
        @Override
        public void onEvent()
        {
            if (discoverCommit != null && discoverCommit.status == 2)
            {
                discoverCommit.status = 3;

                findCurrentDevice();

                updateActionButton();
                discoverCommit = null;
            }

            if (routerInfoCommit != null && routerInfoCommit.status == 2)
            {
                routerInfoCommit.status = 3;

                // A result of 1 is treated as success. On any other result routerFlags stays 0 and
                // infoLoaded still becomes true, so Next leads to the not-supported screen.
                if (routerInfoCommit.result == 1)
                {
                    PKT_TOAPP_INFO appInfo = currentDevice.dutPacket.DutPktGetInfo.ToAppInfo;
                    Log.d("k99", "APp info : " + appInfo.ProductID);
                    Log.d("k99", "APp info : " + appInfo.LabelMac);
                    Log.d("k99", "APp info bit : " + appInfo.RtInfo);

                    routerFlags = appInfo.RtInfo;

                    if (routerFlags == -1)
                    {
                        routerFlags = 0;
                    }

                    // The found-router title is a format string filled with the device's model
                    // name.
                    String description = String.format(getString(R.string.guide_router_found_title), currentDevice.modelName);
                    ((TextView) routerFoundView.findViewById(R.id.title)).setText(description);
                }
                else
                {
                    Log.d("InstantGuard", "LaunchMainActivity - mDeviceGetInfoCommit failed!");
                }

                infoLoaded = true;
                updateActionButton();
                routerInfoCommit = null;
            }
        }
    };

    /**
     * Copies the engine's list before scanning it and picks the first eligible device. If one is
     * found, it requests that device's info using its hostname and port with protocol 0.
     * devicesLoaded becomes true even when the list is empty, so the caller shows the no-router
     * view.
     */
    public void findCurrentDevice()
    {
        ArrayList<ASDevice> devices = new ArrayList(engine.discoveredDevices);

        if (!devices.isEmpty())
        {
            for (int index = 0; index < devices.size(); ++index)
            {
                ASDevice currentDevice = devices.get(index);

                if (!currentDevice.excluded &&
                    !currentDevice.statusCode.equals("0"))
                {
                    // Found it!
                    hasCurrentDevice = true;
                    this.currentDevice = currentDevice;
                    break;
                }
            }

            if (hasCurrentDevice)
            {
                try
                {
                    Log.d("k99", "mCurrentDevice info : " + currentDevice.modelName);
                    Log.d("k99", "mCurrentDevice info : " + currentDevice.hostname);
                    Log.d("k99", "mCurrentDevice info : " + currentDevice.port);

                    JSONObject props = new JSONObject();
                    props.put("targetHostname", this.currentDevice.hostname);
                    props.put("targetPort", this.currentDevice.port);
                    props.put("targetProtocol", 0);

                    // The returned commit is watched by engineCallback. An exception here is only
                    // logged, leaving routerInfoCommit null.
                    routerInfoCommit = this.currentDevice.requestInfo(props);
                }
                catch (Exception e)
                {
                    Log.d("InstantGuard", "LaunchMainActivity - RT_getInfo exception", e);
                }
            }
        }

        devicesLoaded = true;
    }

    /**
     * There are three outcomes: a pending discovery disables the button, no device shows the
     * no-router view with Retry, and a device whose info has arrived shows the found view with
     * Next. A device whose info is still pending changes nothing, so the button keeps its earlier
     * disabled state.
     */
    public void updateActionButton()
    {
        if (devicesLoaded)
        {
            if (hasCurrentDevice)
            {
                if (infoLoaded)
                {
                    routerFoundView.setVisibility(View.VISIBLE);
                    actionState = ActionState_goNext;
                    actionButton.setText(R.string.guide_connect_next);
                    actionButton.setEnabled(true);
                    activity.setProgressVisible(false);
                }
            }
            else
            {
                noRouterView.setVisibility(View.VISIBLE);
                actionState = ActionState_refresh;
                actionButton.setText(R.string.guide_connect_retry);
                actionButton.setEnabled(true);
                activity.setProgressVisible(false);
            }
        }
        else
        {
            actionButton.setEnabled(false);
        }
    }

    private static final int ActionState_goNext = 1;
    private static final int ActionState_refresh = 0;
}
