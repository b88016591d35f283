/*
 * Main screen of the app. It powers on the shared engine, restores the stored account and the
 * current profile, and hosts the home fragment beside a drawer that lists router and guest VPN
 * profiles. It can be launched by a share-link URI, which becomes a new guest VPN profile. It can
 * also be launched with extras from another app, which trigger a content-provider lookup by MAC
 * that ends in a new router profile or an account binding. While resumed, a self-rescheduling
 * runnable on the engine's timer handler polls the current router, and VPN state arrives from the
 * bound strongSwan VpnStateService and is passed to the drawer adapter and the home fragment. The
 * StateManager singleton holds the current identity and profile key; onStop saves them and
 * loadCurrentState reads them back, while sign-in and network events reach the activity through
 * EventObserver.
 */
package com.teltario.asusinstantguard;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.clientlist.ClientListMainActivity;
import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.asusinstantguard.dialog.FeedbackEULADialog;
import com.teltario.asusinstantguard.launch.LaunchMainActivity;
import com.teltario.asusinstantguard.subject.NetworkSubject;
import com.teltario.asusinstantguard.subject.Observer;
import com.teltario.asusinstantguard.subject.ProfileSwitchSubject;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.utils.GuestHelper;
import com.teltario.asusinstantguard.utils.NetworkHelper;
import com.teltario.asusinstantguard.utils.ScreenUtils;
import com.teltario.asusinstantguard.utils.VPNHelper;
import com.teltario.asusinstantguard.wizard.AccountLoginTask;
import com.teltario.asusinstantguard.wizard.Feedback;
import com.teltario.asusinstantguard.wizard.IGFeature;
import com.teltario.asusinstantguard.wizard.NetworkEventListener;
import com.teltario.asusinstantguard.wizard.SignInFeature;
import com.teltario.asusinstantguard.wizard.StateManager;
import com.teltario.engine.ASAccount;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASRouterProfile;
import com.teltario.engine.AiHomeEngine;
import com.teltario.engine.DeviceCommitRunnable;
import com.teltario.natnl.AppGlobalNatnlInstance;
import com.teltario.natnl.NatnlConfig;
import com.teltario.natnl.NatnlHelper;
import com.valvibex.DUTUtil.APP_GET_INFO;
import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import java9.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

/**
 * Implements three callback roles: VPN state listener for the strongSwan service, click handler
 * for the drawer's profile rows, and loader callbacks for the router-profile cursor query started
 * by handleRouterAppLaunch.
 */
public class MainActivity2 extends BaseActivity implements VpnStateService.VpnStateListener, RouterListAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "InstantGuard";
    /**
     * Request codes matched by onActivityResult. Only the launch code acts on its result;
     * feedback, client list and stop-VPN results are only logged.
     */
    static final int ACTIVITY_REQUEST_CODE_LAUNCH = 422;
    static final int ACTIVITY_REQUEST_CODE_FEEDBACK = 423;
    private static final int ACTIVITY_REQUEST_CODE_CLIENT_LIST = 424;
    private static final int ACTIVITY_REQUEST_CODE_STOP_VPN = 425;
    /**
     * Compared with StateManager.currentIdentity throughout. loadCurrentState treats every other
     * value as a guest identity, and a missing saved preference reads as 0, so a first run starts
     * as a router identity.
     */
    private static final int IDENTITY_PROFILE_ROUTER = 0;
    public static final int DEFAULT_FLAG = 0;

    public RouterListAdapter mProfileListAdapter;
    public AiHomeEngine engine;
    /**
     * MAC passed in by another app, held here until onLoadFinished compares it case-insensitively
     * with column 4 of each cursor row; it is cleared once a row matches.
     */
    public String mTargetMac = "";
    /**
     * Mixed list backing the drawer adapter: Integer string-resource ids act as section headers,
     * and ASDevice and GuestProfile entries are rows. The adapter holds this same instance, so
     * refreshProfileList rebuilds it in place and then notifies the adapter.
     */
    public LinkedList<Object> mProfileList;
    /**
     * Guest profiles, loaded from GuestHelper in onCreate and written back in onStop and right
     * after a share link adds one.
     */
    public LinkedList<GuestProfile> guestProfiles;

    public NavigationView mNavigationView;
    public DrawerLayout drawerLayout;
    public View mFeedbackItem;
    public View mFaqItem;
    public View mAboutItem;
    public View mEmailItem;
    public ViewGroup mSidebarMenu;

    /**
     * True while a user-started sign-in is showing progressDialog. EventObserver reads it to
     * decide whether a failure gets a dialog and whether a success re-runs the sign-in menu
     * action; every outcome resets it to false.
     */
    public boolean signingIn = false;
    /**
     * Once set, later local "Auth failed" events show no further auth dialog from EventObserver.
     */
    public boolean authFailedDialogShown = false;
    public CommonProgressDialog2 progressDialog;
    public SignInSubject signInSubject;
    public ProfileSwitchSubject mProfileSwitchSubject;
    public EventObserver eventObserver;
    public SignInFeature signInFeature;
    public NetworkSubject mNetworkSubject;
    public NetworkEventListener mNetworkEventListener;
    public Toolbar toolbar;
    public Snackbar snackbar;

    /**
     * Mirrors onStart and onStop, so the service connection registers this activity as a VPN
     * listener only while it is visible.
     */
    public boolean mStarted;
    public boolean pendingVpnUpdate;
    /**
     * Null until the binding connects and again after a disconnect. updateVpnState dereferences it
     * without a check, so every caller tests it first.
     */
    public VpnStateService vpnService;
    /**
     * Bound in onCreate and unbound in onDestroy, both through the application context. Listener
     * registration happens in whichever of onStart or onServiceConnected runs second, so the
     * listener is never registered before the activity has started.
     */
    public final ServiceConnection mStrongSwanServiceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Safe cast because VpnStateService returns a local binder, which lives in the same
            // process as this activity.
            vpnService = ((VpnStateService.LocalBinder)service).getService();
            if (mStarted) {
                // only refresh the list if it's visible, otherwise wait
                // until that's the case
                vpnService.registerListener(MainActivity2.this);
                updateVpnState();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // With the field cleared, onStart, onStop and onBackPressed skip the service until it
            // connects again.
            vpnService = null;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.d("k99", "MainActivity2 - onCreate");

        ScreenUtils.applyOrientation(this);

        // AiHomeEngine.instance is shared and outlives this activity, so the model-prefix list is
        // cleared before it is refilled; otherwise every re-creation would append duplicate
        // prefixes.
        engine = AiHomeEngine.instance;
        engine.modelPrefixes.clear();
        engine.modelPrefixes.add("RT-");
        engine.modelPrefixes.add("ZenWiFi");
        engine.modelPrefixes.add("TUF-");
        engine.modelPrefixes.add("CT-");
        engine.modelPrefixes.add("BRT-");
        engine.modelPrefixes.add("GT");
        engine.modelPrefixes.add("GX-");
        engine.modelPrefixes.add("GS-");
        engine.modelPrefixes.add("HIVE");
        engine.modelPrefixes.add("Hive");
        engine.modelPrefixes.add("MAP-");
        engine.modelPrefixes.add("Lyra");
        engine.modelPrefixes.add("LYRA");
        engine.modelPrefixes.add("VOICE");
        engine.modelPrefixes.add("BLUE_CAVE");
        engine.modelPrefixes.add("BLUECAVE");
        engine.modelPrefixes.add("DSL-");
        engine.modelPrefixes.add("CM-");
        engine.modelPrefixes.add("4G-");
        engine.modelPrefixes.add("ExpertWiFi");
        // Scanning stays off for this app. onStart also unregisters the scan receiver and turns
        // off the engine's network receiver.
        engine.scanReceiverEnabled = false;

        // Uses the application context because the engine outlives the activity. The matching
        // powerOff runs in onDestroy.
        engine.powerOn(getApplicationContext()); // app context
        engine.tunnelPowerOn("Android_ASUSRouter_1.0.0.1.26");
        // Must follow powerOn, because accountLoad returns early unless engine.powerOn is set and
        // engine.prefs is non-null.
        accountLoad();
        if (engine.isAccountSignedIn()) {
            // The tunnel server is chosen from the stored account's OAuth type; an empty type is
            // used when no account is signed in.
            AppGlobalNatnlInstance.changeServerByOAuthType(engine.account.oAuthType);
        } else {
            AppGlobalNatnlInstance.changeServerByOAuthType("");
        }
        signInSubject = new SignInSubject();
        eventObserver = new EventObserver();
        mProfileSwitchSubject = new ProfileSwitchSubject();
        // Both subjects get their observer sets here. eventObserver is added to the network
        // subject, and showHomePage adds home fragments to the profile-switch subject. HashSet
        // makes repeated registration of the same observer harmless.
        mProfileSwitchSubject.observers = new HashSet<>();
        mNetworkSubject = new NetworkSubject();
        mNetworkSubject.state = "";
        mNetworkSubject.observers = new HashSet<>();
        // Setting the listener's subject routes network callbacks into mNetworkSubject, which
        // notifies eventObserver. The callback itself is registered in onResume and unregistered
        // in onPause.
        mNetworkEventListener = new NetworkEventListener(getApplicationContext());
        mNetworkEventListener.subject = mNetworkSubject;
        Log.d("k99", "NetworkSubject - register : " + eventObserver.toString());
        mNetworkSubject.observers.add(eventObserver);

        mProfileList = new LinkedList<>();
        guestProfiles = new LinkedList<>();
        // Must run before hasAnyProfile and loadCurrentState, because both read guestProfiles.
        loadGuestProfileList();
        // init phone UUID
        StateManager stateManager = StateManager.getInstance();
        // The phone UUID is made once: a random UUID with its four dashes removed, which leaves 32
        // hex characters. It is stored in private preferences so later launches reuse the same
        // value.
        SharedPreferences uuidPreferences = getSharedPreferences("DEVICE_UUID", Context.MODE_PRIVATE);
        String phoneUUID = uuidPreferences.getString("device_uuid", null);
        if (phoneUUID == null) {
            phoneUUID = UUID.randomUUID().toString().replace("-", "");
            SharedPreferences.Editor uuidEditor = uuidPreferences.edit();
            uuidEditor.putString("device_uuid", phoneUUID);
            uuidEditor.apply();
        }
        stateManager.phoneUuid = phoneUUID;
        Log.d(TAG, "mPhoneUUID : " + stateManager.phoneUuid);
        stateManager.profileSwitchSubject = mProfileSwitchSubject;

        // state becomes LAUNCH_STATE_NO_PROFILE only when no intent handler took over and no
        // router or guest profile exists. triggerByOthers is true after a successful share link or
        // any launch flagged as coming from the router app; in those cases the handlers switch
        // profiles themselves, so loadCurrentState is skipped. A failed share link returns false,
        // so loading continues as an ordinary launch.
        int state = LAUNCH_STATE_SUCCESS;
        boolean triggerByOthers = false;
        // Only a fresh creation handles the launching intent. A re-creation with saved state has
        // already processed it, so the same link or extras are not applied twice.
        if (savedInstanceState == null) {
            triggerByOthers = handleIntent(getIntent());
        }
        Log.d("k99", "MainActivity2 - (savedInstanceState == null) : " + (savedInstanceState == null));
        Log.d("k99", "MainActivity2 - triggerByOthers : " + triggerByOthers);

        if (!triggerByOthers) {
            if (hasAnyProfile()) {
                loadCurrentState();
            } else {
                state = LAUNCH_STATE_NO_PROFILE;
            }
        }

        Context ctx = getApplicationContext();
        // BIND_AUTO_CREATE starts the VPN state service if it is not running. The application
        // context has to match the unbindService call in onDestroy.
        ctx.bindService(new Intent(ctx, VpnStateService.class), mStrongSwanServiceConnection, Context.BIND_AUTO_CREATE);

        // setTheme must come before super.onCreate for the no-action-bar theme to take effect.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ft_sidebar_icon);
        toolbar.setNavigationOnClickListener(new ToolbarClickListener(this, 1));
        toolbar.inflateMenu(R.menu.main_toolbar);
        toolbar.setOnMenuItemClickListener(new MainMenuItemListener(this));
        // Needs the toolbar menu, so it must follow inflateMenu.
        updateMenuVisibility();

        drawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);

        // The adapter wraps mProfileList itself. The refreshProfileList call below then fills the
        // list and, because the adapter now exists, calls notifyDataSetChanged.
        mProfileListAdapter = new RouterListAdapter(mProfileList);
        mProfileListAdapter.activity = this;
        RecyclerView rv = mNavigationView.findViewById(org.strongswan.android.R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mProfileListAdapter);

        addFooterItems();

        refreshProfileList();

        Log.d(TAG, "MainActivity - savedInstanceState null? : " + (savedInstanceState == null));

        // On a fresh start, the launch flow opens when there are no profiles; otherwise the EULA
        // fragment or the home page is shown. On a re-creation the back stack is cleared and the
        // home page is reattached.
        if (savedInstanceState == null) {
            if (state != LAUNCH_STATE_SUCCESS) {
                Log.d(TAG, "MainActivity - start launch flow");
                Intent intent = new Intent(this, LaunchMainActivity.class);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_LAUNCH);
            } else {
                // An appEulaVersion below 1.0 shows the EULA fragment on the back stack. Its
                // "sign_app_eula" fragment result goes to a MainMenuItemListener bound to this
                // activity, and no home page is shown from this branch.
                if (engine.appEulaVersion < 1.0f) {
                    Log.i(TAG, "MainActivity - onCreate - show EULA");
                    getSupportFragmentManager().setFragmentResultListener("sign_app_eula", this, new MainMenuItemListener(this));
                    AppEULAFragment newFragment = new AppEULAFragment();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(org.strongswan.android.R.id.container, newFragment, "AppEULAFragment");
                    ft.addToBackStack("AppEULAFragment");
                    ft.commit();
                } else {
                    Log.d(TAG, "MainActivity - onCreate call showHomePage");
                    showHomePage();
                }
            }
        } else {
            // The FragmentManager restores fragments on re-creation, but the subjects were just
            // rebuilt in this onCreate. Popping the whole back stack inclusively leaves only the
            // base fragment, and showHomePage then reuses the restored HomeFragment2 and registers
            // it with the new subjects.
            FragmentManager fm = getSupportFragmentManager();
            Log.d("k99", "Back stack count : " + fm.getBackStackEntryCount());
            int num = fm.getBackStackEntryCount();
            if (num != 0) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Log.d(TAG, "MainActivity - onCreate call showHomePage");
            showHomePage();
        }
    }

    /**
     * Rebuilds engine.account from the JSON stored under "account". Missing keys fall back to
     * empty strings or 0, and the two server URLs fall back to NatnlConfig defaults. When the
     * stored value is empty or "{}", the DM and OAuth fields are copied from engine.currentDevice
     * instead, but only if that device has a non-empty dmCusId; otherwise the method returns and
     * leaves the blank ASAccount created below.
     */
    private void accountLoad() {
        AiHomeEngine engine = this.engine;
        if (!engine.powerOn) {
            return;
        }
        Log.i("AiHomeEngine", "accountLoad");
        if (engine.prefs == null) {
            Log.i("AiHomeEngine", "accountLoad sharedPreferences null");
            return;
        }
        // The fresh account is assigned before parsing. A malformed string makes the JSONObject
        // constructor throw before any field is set, so the catch leaves this account blank.
        engine.account = new ASAccount();
        try {
            String accountJsonString = engine.prefs.getString("account", "");
            Log.i("AiHomeEngine", "accountLoad accountJsonString.length = " + accountJsonString.length());
            String dmCusId;
            String dmUserTicket;
            long dmUserTicketExpireTime;
            String dmDeviceTicket;
            long dmDeviceTicketExpireTime;
            String dmRefreshTicket;
            String endpointRefreshTicket;
            String oAuthType;
            String oAuthAccountId;
            String oAuthUnionId;
            String oAuthAccountName;
            String oAuthRefreshToken;
            String oAuthAccessToken;
            String mobileDeviceId;
            String oAuthIdToken;
            long oAuthExpireTime;
            String lastSigninTimestamp;
            String storageServerUrl;
            String ddnsServerUrl;
            String awsIotServerUrl;
            long awsIotCertTimestamp;
            if (!accountJsonString.equals("") && !accountJsonString.equals("{}")) {
                JSONObject object = new JSONObject(accountJsonString);
                dmCusId = object.optString("DMCusId", "");
                dmUserTicket = object.optString("DMUserTicket", "");
                dmUserTicketExpireTime = object.optLong("DMUserTicketExpireTime", 0L);
                dmDeviceTicket = object.optString("DMDeviceTicket", "");
                dmDeviceTicketExpireTime = object.optLong("DMDeviceTicketExpireTime", 0L);
                dmRefreshTicket = object.optString("DMRefreshTicket", "");
                endpointRefreshTicket = object.optString("EndpointRefreshTicket", "");
                oAuthType = object.optString("OAuthType", "");
                oAuthAccountId = object.optString("OAuthAccountID", "");
                oAuthUnionId = object.optString("OAuthUnionID", "");
                oAuthAccountName = object.optString("OAuthAccountName", "");
                oAuthRefreshToken = object.optString("OAuthRefreshToken", "");
                oAuthAccessToken = object.optString("OAuthAccessToken", "");
                mobileDeviceId = object.optString("MobileDeviceID", "");
                oAuthIdToken = object.optString("OAuthIdToken", "");
                oAuthExpireTime = object.optLong("OAuthExpireTime", 0L);
                lastSigninTimestamp = object.optString("LastSigninTimestamp", "");
                storageServerUrl = object.optString("StorageServerUrl", NatnlConfig.webStorageServer);
                ddnsServerUrl = object.optString("DDNSServerUrl", NatnlConfig.ddnsServer);
                awsIotServerUrl = object.optString("AWSIOTServerUrl", "");
                awsIotCertTimestamp = object.optLong("AWSIOTCertTimestamp", 0L);
            } else {
                Log.i("AiHomeEngine", "accountLoad account empty");
                ASDevice device = engine.currentDevice;
                if (device == null || device.dmCusId.equals("")) {
                    return;
                }
                Log.i("AiHomeEngine", "Upgrade account profile from router profile!!");
                dmCusId = device.dmCusId;
                dmUserTicket = device.dmUserTicket;
                dmUserTicketExpireTime = device.dmUserTicketExpireTime;
                dmDeviceTicket = device.dmDeviceTicket;
                dmDeviceTicketExpireTime = device.dmDeviceTicketExpireTime;
                dmRefreshTicket = device.dmRefreshTicket;
                oAuthType = device.oauthType;
                oAuthAccountId = device.oauthAccount;
                oAuthUnionId = device.oauthUnionId;
                oAuthAccountName = device.oauthAccountName;
                oAuthRefreshToken = device.oauthRefreshToken;
                oAuthAccessToken = device.oauthAccessToken;
                oAuthIdToken = device.oauthIdToken;
                oAuthExpireTime = device.oauthExpireTime;
                // A migrated account has no sign-in time of its own, so it is stamped with the
                // current epoch milliseconds as a decimal string.
                lastSigninTimestamp = Long.valueOf(System.currentTimeMillis()).toString();
                ddnsServerUrl = "";
                storageServerUrl = "";
                awsIotServerUrl = "";
                endpointRefreshTicket = "";
                awsIotCertTimestamp = 0L;
                mobileDeviceId = "";
            }
            ASAccount account = engine.account;
            account.dmCusId = dmCusId;
            account.dmUserTicket = dmUserTicket;
            account.dmUserTicketExpireTime = dmUserTicketExpireTime;
            account.dmDeviceTicket = dmDeviceTicket;
            account.dmDeviceTicketExpireTime = dmDeviceTicketExpireTime;
            account.dmRefreshTicket = dmRefreshTicket;
            account.endpointRefreshTicket = endpointRefreshTicket;
            account.oAuthType = oAuthType;
            account.oAuthAccountId = oAuthAccountId;
            account.oAuthUnionId = oAuthUnionId;
            account.oAuthAccountName = oAuthAccountName;
            account.oAuthRefreshToken = oAuthRefreshToken;
            account.oAuthAccessToken = oAuthAccessToken;
            account.mobileDeviceId = mobileDeviceId;
            account.oAuthIdToken = oAuthIdToken;
            account.oAuthExpireTime = oAuthExpireTime;
            account.lastSigninTimestamp = lastSigninTimestamp;
            // These three server URLs are static on ASAccount, so setting them here changes them
            // for every ASAccount instance.
            ASAccount.storageServerUrl = storageServerUrl;
            ASAccount.ddnsServerUrl = ddnsServerUrl;
            ASAccount.awsIoTServer = awsIotServerUrl;
            account.awsIotCertTimestamp = awsIotCertTimestamp;
            // accountId is the concatenation of dmCusId and mobileDeviceId. In the migration path
            // mobileDeviceId is "", so a dmCusId of "C1" gives an accountId of "C1".
            account.accountId = dmCusId + mobileDeviceId;
            engine.account.deviceList = new ArrayList<>();
        } catch (Exception e) {
            Log.i("AiHomeEngine", "accountLoad exception");
            return;
        }
        Log.i("AiHomeEngine", "accountLoad success");
    }

    private static final int LAUNCH_STATE_SUCCESS = 0;
    private static final int LAUNCH_STATE_NO_PROFILE = 1;
    /**
     * Returns whether the intent launched a flow of its own. For a URI with the custom scheme it
     * returns the share-link result and never reads the extras. With IS_FROM_ROUTER_APP set it
     * returns true even when no MAC is present, because the loader starts asynchronously.
     */
    private boolean handleIntent(Intent intent) {
        Log.d(TAG, "MainActivity - handleIntent");
        Log.d(TAG, "MainActivity - action : " + intent.getAction());
        Uri data = intent.getData();
        boolean isFromRouterApp = false;
        if (data != null) {
            Log.d(TAG, "MainActivity - data : " + data);
            if (data.getScheme().equals("asusinstantguard")) {
                String shareLink = data.toString();
                return handleShareLinkData(shareLink);
            }
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "MainActivity - bundle is no null");
            isFromRouterApp = bundle.getBoolean("IS_FROM_ROUTER_APP");
        }

        Log.d(TAG, "MainActivity - isFromRouterApp : " + isFromRouterApp);

        if (isFromRouterApp) {
            handleRouterAppLaunch(bundle);
            return true;
        }

        return false;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "MainActivity - onNewIntent");
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A non-empty IG_MAC is stored and cursor loader id 1 is started; the match is resolved in
     * onLoadFinished. Because onLoadFinished destroys loader 1, the next launch runs a fresh query
     * instead of reusing the old result.
     */
    public final void handleRouterAppLaunch(Bundle bundle) {
        Log.d(TAG, "handleBundleData");
        String mac = "";

        mac = bundle.getString("IG_MAC", "");
        if (!mac.isEmpty()) {
            Log.d(TAG, "From router app & Mac not empty!");
            mTargetMac = mac;
            LoaderManager.getInstance(this).initLoader(1, null, this);
        } else {
            Log.d(TAG, "Launch error case 1");
            Log.d(TAG, "From router app but Mac is empty!?");
        }
    }

    /**
     * Rebuilds the drawer list in this order: the router header, which is always present; the
     * current device, if its MAC is non-empty; the other routers from the end of routerList
     * backwards; then a guest header and the guests, only when there are any. For example, with
     * routerList [A, B, C] and current C, the loop skips C and the list becomes header, C, B, A.
     */
    public final void refreshProfileList() {
        Log.d("k99", "refreshRouterProfileList");

        mProfileList.clear();

        Log.d("k99", "engine.routerList.size() : " + engine.routerList.size());
        mProfileList.offer(R.string.router_profile);
        if (engine.routerList.size() != 0) {
            // When routerList is non-empty, engine.currentDevice is expected to be set, since it
            // is dereferenced here without a check.
            if (!engine.currentDevice.macAddress.isEmpty()) {
                mProfileList.offer(engine.currentDevice);
            }

            // Walks backwards because profile selection and new router profiles move the chosen
            // device to the end of routerList, so the most recently used routers are listed first.
            for (int i = engine.routerList.size() - 1; i >= 0; i--) {
                ASDevice dev = (ASDevice) engine.routerList.get(i);
                if (!dev.macAddress.equalsIgnoreCase(engine.currentDevice.macAddress)) {
                    mProfileList.offer(dev);
                }
            }
        }

        if (!guestProfiles.isEmpty()) {
            mProfileList.offer(R.string.guest_profile);
            mProfileList.addAll(guestProfiles);
        }

        if (mProfileListAdapter != null) {
            mProfileListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {

        super.onResume();
        Log.d(TAG, "MainActivity - onResume");

        engine.timerPowerOn();
        engine.isIgApp = true;
        engine.networkIsWifi = true;
        engine.networkConnected = true;
        if (signInFeature != null)
            signInFeature.setListening(true);
        // A NetworkRequest with several transport types matches a network that has any of them, so
        // cellular, Wi-Fi and VPN changes all reach the same callback object that onPause
        // unregisters.
        mNetworkEventListener.context.getSystemService(ConnectivityManager.class)
                .registerNetworkCallback(new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                        .build(), mNetworkEventListener.networkCallback);
        engine.timerHandler.post(pollRunnable);
    }

    /**
     * Runs on the engine's timer handler. For a router identity whose current device is
     * "Connected" and has no set commit running, it re-issues each read action only when that
     * action's previous commit is missing or has status 2 or above; a commit with a lower status
     * blocks a repeat. It then reschedules itself until onPause removes it.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public final void run() {
            int currentIdentity = StateManager.getInstance().currentIdentity;
            if (currentIdentity == IDENTITY_PROFILE_ROUTER) {
                if (!engine.setCommitRunning && engine.currentDevice.connectionState.equals("Connected")) {
                    ASCommit com = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.GetRemoteConnection);
                    if (com == null || com.status >= 2) {
                        engine.currentDevice.getRemoteConnection();
                    }
                    com = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNServIPSECCertInfo);
                    if (com == null || com.status >= 2) {
                        engine.currentDevice.getVpnServIpsecCertInfo();
                    }
                    com = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.GetPortForwarding);
                    if (com == null || com.status >= 2) {
                        engine.currentDevice.getPortForwarding();
                    }
                    com = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.GetDDNSConfig);
                    if (com == null || com.status >= 2) {
                        engine.currentDevice.getDDNSConfig();
                    }
                    com = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIGConfig);
                    if (com == null || com.status >= 2) {
                        engine.currentDevice.getVpnIgConfig();
                    }
                    ASDevice.Action action = ASDevice.Action.GetHttpWANAccess;
                    com = (ASCommit) engine.currentDevice.actionCommits.get(action);
                    if (com == null || com.status >= 2) {
                        // The HTTP WAN access query is built inline. Its commit is stored in
                        // actionCommits and commitList before it is posted, so the next poll sees
                        // the commit and does not queue a second one. If the device has no worker
                        // handler, nothing is queued and the next poll tries again.
                        ASDevice device = engine.currentDevice;
                        // queue the HTTP WAN access query on the device's commit handler
                        if (device.workerHandler != null) {
                            ASCommit commit = new ASCommit();
                            device.actionCommits.put(action, commit);
                            device.commitList.add(commit);
                            commit.addLog(device.deviceKey, "");
                            commit.addLog("getHttpWANAccessInThread", "");
                            device.workerHandler.post(new DeviceCommitRunnable(device, commit, 2));
                        }
                    }
                }
            }

            // The interval is 12000 ms while the VPN service reports CONNECTED, 10000 ms for a
            // remote connection, and otherwise 4000 ms. For example, a guest profile with the VPN
            // up skips the router block but still reschedules at 12 s.
            int timerPolling = 4000;
            VpnStateService service = vpnService;
            if (service != null && service.getState() == VpnStateService.State.CONNECTED) {
                timerPolling = 12000;
            } else if (engine.currentDevice.isRemoteConnection) {
                timerPolling = 10000;
            }
            engine.timerHandler.postDelayed(this, timerPolling);
        }
    };

    @Override
    public final void onPause() {
        super.onPause();
        Log.d(TAG, "MainActivity - onPause");
        engine.timerPowerOff();
        if (signInFeature != null)
            signInFeature.setListening(false);
        mNetworkEventListener.context.getSystemService(ConnectivityManager.class)
                .unregisterNetworkCallback(mNetworkEventListener.networkCallback);
        engine.timerHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.d(TAG, "MainActivity - onStart");
        mStarted = true;

        if (vpnService != null) {
            vpnService.registerListener(this);
            updateVpnState();
        }

        engine.networkReceiverPowerOff();
        engine.unregisterScanReceiver();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d(TAG, "MainActivity - onStop");
        mStarted = false;

        if (vpnService != null) {
            vpnService.unregisterListener(this);
        }

        StateManager stateManager = StateManager.getInstance();
        Log.d(TAG, "StateManager - saveCurrentState");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("CURRENT_IDENTITY", stateManager.currentIdentity);
        editor.putString("CURRENT_PROFILE_KEY", stateManager.currentProfileKey);
        editor.apply();
        saveGuestProfileList();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "MainActivity - onDestroy");
        IGFeature feature = IGFeature.getInstance();
        Log.d("k99", "VPNPreCheck Stop");
        feature.featureSet.clear();
        feature.featureSet = null;
        IGFeature.instance = null;
        getApplicationContext().unbindService(mStrongSwanServiceConnection);
        engine.powerOff();
    }

    @Override
    public final void onBackPressed() {
        Log.d(TAG, "MainActivity - onBackPressed");
        FragmentManager fm = getSupportFragmentManager();
        Log.d(TAG, "Back stack count : " + fm.getBackStackEntryCount());
        if (fm.getBackStackEntryCount() == 0) { // click back key at main page
            boolean isOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
            if (isOpen) {
                drawerLayout.closeDrawers();
            } else {
                super.onBackPressed();
            }
        } else {
            Fragment currentFragment = fm.findFragmentById(org.strongswan.android.R.id.container);
            Log.d(TAG, "Current fragment : " + currentFragment.getTag());
            getSupportFragmentManager().popBackStackImmediate();
            if (vpnService != null) {
                updateVpnState();
            }
        }
    }

    @Override
    public final void stateChanged() {
        Log.d(TAG, "MainActivity - stateChanged");
        updateVpnState();
    }

    /**
     * Precondition: vpnService is non-null. With no error, it records the connected profile's UUID
     * in StateManager, or "" when no profile is connected; onItemAction reads that value to refuse
     * removing a profile whose VPN is up. The adapter is then updated. In an error state those
     * steps are skipped, but the home fragment still receives the service.
     */
    public final void updateVpnState() {
        Log.d(TAG, "MainActivity - updateVPNState");
        vpnService.getConnectionID();
        VpnProfile vpnProfile = vpnService.getProfile();
        VpnStateService.State vpnState = vpnService.getState();
        VpnStateService.ErrorState vpnErrorState = vpnService.getErrorState();
        Log.d(TAG, "Profile name = " +(vpnProfile != null ? vpnProfile.getName(): ""));
        Log.d(TAG, "state : " + vpnState);

        if (vpnErrorState == VpnStateService.ErrorState.NO_ERROR) {
            if (vpnState == VpnStateService.State.CONNECTED && vpnProfile != null) {
                StateManager stateManager = StateManager.getInstance();
                String vpnName = vpnProfile.getUUID().toString();
                Log.d(TAG, "StateManager - setConnectedVPNProfileUUID : " + vpnName);
                stateManager.connectedVpnUuid = vpnName;
            } else {
                StateManager stateManager = StateManager.getInstance();
                Log.d(TAG, "StateManager - setConnectedVPNProfileUUID : ");
                stateManager.connectedVpnUuid = "";
            }

            if (pendingVpnUpdate) {
                pendingVpnUpdate = false;
            }

            mProfileListAdapter.updateVpnState(vpnState, vpnProfile);
        } else {
            Log.d(TAG, "Error skip");
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(org.strongswan.android.R.id.container);
        if (fragment instanceof HomeFragment2) {
            ((HomeFragment2) fragment).showVpnState(vpnService);
        }
    }

    @Override
    public final void onItemSelected(int position) {
        Object obj = mProfileList.get(position);

        StateManager stateManager = StateManager.getInstance();
        String originTitle = stateManager.getCurrentProfileKey();

        if (obj instanceof ASDevice) {
            Log.d(TAG, "Changing item to router profile.");
            ASDevice targetRouter = (ASDevice) obj;
            Log.d(TAG, "wantedRouter name : " + targetRouter.macAddress);

            // The current profile key is compared with the router's MAC. On a change, the router
            // is moved to the end of routerList (remove, then add the same object), which makes it
            // first in refreshProfileList. The list is saved and sign-in starts before the
            // identity switch.
            if (!originTitle.equals(targetRouter.macAddress)) {
                engine.currentDevice = targetRouter;
                engine.routerList.remove(targetRouter);
                engine.routerList.add(engine.currentDevice);
                engine.saveRouterList();
                tryToSignIn(engine.currentDevice);

                /* To identity switch to other profile */
                stateManager.switchToRouterProfile(targetRouter);

                refreshProfileList();

                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            } else {
                Log.d(TAG, "Click the same router profile. Skip!");
                return;
            }
        } else if (obj instanceof GuestProfile) {
            GuestProfile targetGuest = (GuestProfile) obj;
            // A guest profile's key is its MAC label and timestamp joined by '/', for example
            // "mac1/1234", which is the same form loadCurrentState matches.
            String wantedTitle = targetGuest.macLabel + '/' + targetGuest.timestamp;

            if (!originTitle.equals(wantedTitle)) {
                stateManager.switchToGuestProfile(targetGuest);

                refreshProfileList();

                // Any router sign-in still running is detached: its subject, its commit and its
                // engine callback are cleared, so a late result cannot update the guest screen.
                if (signInFeature != null) {
                    Log.d(TAG, "Switch to guest profile. But Someone is trying to sign in before!");
                    Log.d(TAG, "SignInFeature - interrupt");
                    signInFeature.subject = null;
                    signInFeature.signInCommit = null;
                    signInFeature.engine.removeCallback(signInFeature.callback);
                    signInFeature = null;
                }

                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            } else {
                Log.d(TAG, "Click the same guest profile. Skip!");
                return;
            }
        }

        updateMenuVisibility();

        boolean isOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        if (isOpen) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public final void onItemAction(int position) {
        /* Remove current profile from VPN list */
        Object obj = mProfileList.get(position);
        StateManager stateManager = StateManager.getInstance();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        if (obj instanceof ASDevice) {
            ASDevice targetRouter = (ASDevice) obj;

            Log.d(TAG, "unlink router : " + targetRouter.macAddress);
            Log.d(TAG, "connectedVPNUUID : " + stateManager.connectedVpnUuid);
            Log.d(TAG, "targetRouter.vpnProfileUuid : " + targetRouter.vpnProfileUuid);

            if (!targetRouter.vpnProfileUuid.isEmpty()
                    && stateManager.connectedVpnUuid.equals(targetRouter.vpnProfileUuid)) {
                Log.d(TAG, "The router's VPN is connected! Cannot unlink!");
                return;
            }

            dialog.setTitle(R.string.dialog_unlink_router);
            dialog.setMessage(R.string.router_unlink_info);
            dialog.setPositiveButton(R.string.ok, new UnlinkDialogListener(this, targetRouter, stateManager, 1));
            dialog.setNegativeButton(R.string.cancel, new DismissDialogListener(1));
            dialog.show();
        } else if (obj instanceof GuestProfile) {
            GuestProfile targetGuest = (GuestProfile) obj;

            Log.d(TAG, "connectedVPNUUID : " + stateManager.connectedVpnUuid);
            Log.d(TAG, "profile.getVPNUUID : " + targetGuest.vpnProfileUuid);

            if (stateManager.connectedVpnUuid.equals(targetGuest.vpnProfileUuid)) {
                Log.d(TAG, "The guest's VPN is connected! Cannot unlink!");
                return;
            }

            dialog.setTitle(R.string.remove_guest_profile);
            dialog.setMessage(R.string.remove_guest_profile_info);
            dialog.setPositiveButton(R.string.ok, new UnlinkDialogListener(this, targetGuest, stateManager, 0));
            dialog.setNegativeButton(R.string.cancel, new DismissDialogListener(0));
            dialog.show();
        }
    }

    @Override
    public final void onHeaderAction() {
        Log.d("k99", "MainActivity - onClientToggle");
        Intent intent = new Intent(this, ClientListMainActivity.class);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CLIENT_LIST);
    }

    /**
     * Returns true when routerList or guestProfiles is non-empty.
     */
    public final boolean hasAnyProfile() {
        boolean has = false;
        Log.d(TAG, "MainActivity - checkProfile");
        if (engine.routerList.size() != 0) {
            Log.d(TAG, "MainActivity - Has router profile!");
            has = true;
        }

        GuestHelper.getGuestProfileList(this);
        if (!guestProfiles.isEmpty()) {
            Log.d(TAG, "MainActivity - Has guest profile!");
            return true;
        }

        return has;
    }

    /**
     * Turns a share link into a guest profile. The text after "&remoteid=" (10 characters) to the
     * end is the remote id. The text after "domain=" (7 characters), up to that marker or to the
     * end, must split on '&' into exactly two parts. For example, "domain=H&ticket=T&remoteid=R"
     * gives the parts "H" and "ticket=T" and the remote id "R". Each failure shows a dialog or a
     * toast and returns false.
     */
    private boolean handleShareLinkData(String shareLink) {
        Log.d(TAG, "MainActivity - handleShareLinkData()");
        String remoteId = "";
        String rsaKey = "";
        String serverDomain = "";
        String serverPort = "";
        boolean remoteServ_enable = false;


        // Get information from share link
        try {
            // Get remote id
            int remoteIDStartPosition = shareLink.indexOf("&remoteid=");
            if (remoteIDStartPosition != -1) {
                remoteId = Uri.decode(shareLink.substring(remoteIDStartPosition + 10));
            }
            Log.d("k99", "handleShareLinkData - remoteID : " + remoteId);

            // Get server information(domain, port) and ticket
            int rsaPubkeyPosition = shareLink.indexOf("domain=") + 7;
            if (remoteIDStartPosition != -1) {
                rsaKey = shareLink.substring(rsaPubkeyPosition, remoteIDStartPosition);
            } else {
                rsaKey = shareLink.substring(rsaPubkeyPosition);
            }
            Log.d("k99", "handleShareLinkData - dutInfo : " + rsaKey);
            String[] dutInfo_split = rsaKey.split("&");

            // 1. Get server information(domain, port) from shared link
            if (dutInfo_split.length != 2) {
                Log.d(TAG, "handleShareLinkData - Share link parser exception");
                return false;
            } else {
                String serverDomain_encode = dutInfo_split[0];
                // The ticket is the URL-decoded text after "ticket=" in the second part. The first
                // part is URL-safe Base64 text without line wraps, holding a host with an optional
                // port.
                String rsaKey_encode = Uri.decode(dutInfo_split[1].substring(dutInfo_split[1].indexOf("ticket=") + 7));
                Log.d("k99", "handleShareLinkData - domain : " + serverDomain_encode);
                Log.d("k99", "handleShareLinkData - ticket : " + rsaKey_encode);

                byte[] decode = Base64.decode(serverDomain_encode, Base64.URL_SAFE | Base64.NO_WRAP);
                String realDomain = new String(decode, StandardCharsets.UTF_8);
                Log.d(TAG, "handleShareLinkData - realDomain : " + realDomain);
                String[] domain_split = realDomain.split(":");

                // Only a value with exactly one ':' is split into host and port; any other value
                // keeps the whole text as the host and uses port 8443. The replace call then
                // removes every '@' in the host, not only a leading one.
                if (domain_split.length == 2) {
                    realDomain = domain_split[0];
                    serverPort = domain_split[1];
                } else {
                    serverPort = "8443";
                }
                if(realDomain.startsWith("@")) {
                    realDomain = realDomain.replace("@", "");
                }
                serverDomain = realDomain;
                Log.d(TAG, "handleShareLinkData - host : " + serverDomain);
                Log.d(TAG, "handleShareLinkData - port : " + serverPort);

                // 2. Get information from share link
                StringBuilder enableInfo = new StringBuilder();
                // The native call fills enableInfo with a JSON config. A nonzero return shows a
                // dialog that cannot be cancelled and ends the flow.
                int ret = DUTUtil.RT_getVPNServ_DecodeIGShareLink(rsaKey_encode, enableInfo);
                if (ret != 0) {
                    Log.d(TAG, "RT_getVPNServ_DecodeIGShareLink failed");
                    Log.d(TAG, "Result code : " + ret);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(R.string.enable_fail_title);
                    dialog.setMessage(R.string.enable_fail_info);
                    dialog.setPositiveButton(R.string.btn_share_link_fail_ok, new MainDialogClickListener(this, 0));
                    dialog.setCancelable(false);
                    dialog.show();

                    return false;
                }

                String igConfigParser = enableInfo.toString();
                JSONObject jsonObject = new JSONObject(igConfigParser);

                // Ready to enable
                String time_stamp = jsonObject.getString("time_stamp");
                String aes_key = jsonObject.getString("aes_key");
                String label_mac = jsonObject.getString("label_mac");
                Log.d(TAG, "handleShareLinkData - label_mac : " + label_mac);

                // A remote id that decodes to exactly two ':'-separated parts puts its first part
                // into realDomain and switches profile creation to the remote-id variant.
                // serverDomain keeps the share-link host, which is still used as the VPN server.
                if (!remoteId.isEmpty()) {
                    byte[] decode_remote_id = Base64.decode(remoteId, Base64.URL_SAFE | Base64.NO_WRAP);
                    String realRemoteId = new String(decode_remote_id, StandardCharsets.UTF_8);
                    Log.d("k99", "handleShareLinkData - Decode remote ID : " + realRemoteId);
                    String[] remoteId_split = realRemoteId.split(":");
                    if (remoteId_split.length == 2) {
                        realDomain = remoteId_split[0];
                        Log.d("k99", "handleShareLinkData - remoteDomain : " + realDomain);
                        remoteServ_enable = true;
                    }
                }

                JSONObject igObject = new JSONObject();
                igObject.put("time_stamp", time_stamp);
                igObject.put("aes_key", aes_key);
                igObject.put("label_mac", label_mac);
                igObject.put("client_desc", Build.MODEL);
                igObject.put("connect_timeout_sec", "30");
                igObject.put("remote_serv_host", serverDomain);
                igObject.put("remote_serv_port", serverPort);

                // 3. Enable IG and create VPN profile
                StringBuilder enableInfo_second = new StringBuilder();
                // Enabling succeeds only when the return code is 0 and the reply has a non-empty
                // "name". An empty name shows the failure dialog, and a nonzero code shows the
                // error toast.
                ret = DUTUtil.RT_setVPNServ_EnableIGGuest(igObject.toString(), enableInfo_second);

                Log.d(TAG, "handleShareLinkData - RT_setVPNServ_EnableIGGuest result : " + ret);
                if (ret == 0) {
                    String parseStr = enableInfo_second.toString();
                    JSONObject jsonObject_second = new JSONObject(parseStr);
                    String username = jsonObject_second.optString("name", "");
                    if (!username.isEmpty()) {
                        String password = jsonObject_second.getString("passwd");
                        String certContent = jsonObject_second.getString("cert_pem");
                        String Model_Name = jsonObject_second.optString("Model_Name", "ASUS Router");
                        Log.d("k99", "handleShareLinkData - igName : " + username);
                        Log.d("k99", "handleShareLinkData - Model_Name : " + Model_Name);
                        // Create VPN profile and select VPN profile
                        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
                        dataSource.open();
                        Log.d(TAG, "Create new VPN profile for guest!");
                        VpnProfile igProfile;
                        String profileName = "IGGuest-" + serverDomain;
                        if (!remoteServ_enable) {
                            igProfile = VPNHelper.createNewVPNProfile(profileName, serverDomain, username, password);
                        } else {
                            igProfile = VPNHelper.createNewVPNProfileWithRemoteId(profileName, serverDomain, realDomain, username, password);
                        }
                        dataSource.insertProfile(igProfile);
                        dataSource.close();

                        // import certificate which is string format
                        VPNHelper.importCertificateString(certContent);

                        String productID = Model_Name;
                        String extraInfo = "";
                        // "ASUS Router" is the fallback value used when the reply has no model
                        // name. In that case the product ID is queried from the device directly,
                        // using the share-link port, or 8443 if the port is not numeric. A
                        // co-brand value above 0 is kept as text, so 3 becomes "3"; 0 or less
                        // gives "".
                        if (Model_Name.equals("ASUS Router")) {
                            Log.d("k99", "handleShareLinkData - Get PID by RT_GetInfo");
                            int hostPortInt;
                            try {
                                hostPortInt = Integer.parseInt(serverPort);
                            } catch (NumberFormatException nfe) {
                                hostPortInt = 8443;
                                Log.d(TAG, "handleShareLinkData - exception.", nfe);
                            }
                            // Get real Product ID
                            APP_GET_INFO appGetInfo = new APP_GET_INFO();
                            DUT_PKT_GET_INFO dutInfo = null;
                            if (DUTUtil.RT_getInfo(serverDomain, hostPortInt, 1, 3, label_mac, appGetInfo) == 0) {
                                DUTUtil.inetNtoA(appGetInfo.DutPktGetInfo.IPAddress);

                                dutInfo = appGetInfo.DutPktGetInfo;
                                Log.i("AiWizard", "Get dut info match by RT_getInfo");
                            }
                            if (dutInfo != null) {
                                productID = dutInfo.ProductID == null ? "" : dutInfo.ProductID;
                                int coBrand = dutInfo.ToAppInfo.CoBrand;
                                extraInfo = coBrand > 0 ? String.valueOf(coBrand): "";

                                Log.i("AiWizard", "dutInfo.ProductID " + productID);
                            }
                        }

                        GuestProfile.Builder builder = new GuestProfile.Builder(label_mac, time_stamp);
                        builder.vpnProfileUuid = igProfile.getUUID().toString();
                        builder.hostName = serverDomain;
                        builder.pid = productID;
                        builder.extraInfo = extraInfo;
                        GuestProfile guest = builder.build();

                        // save the profile
                        guestProfiles.add(guest);
                        saveGuestProfileList();

                        StateManager stateManager = StateManager.getInstance();
                        stateManager.switchToGuestProfile(guest);
                        refreshProfileList();

                        // The Handler is created on the main thread here, so the home-page refresh
                        // runs on it one second later.
                        Handler handler = new Handler();
                        handler.postDelayed(new HomePageRefreshRunnable(this, 0), 1000L);

                        Intent intent = new Intent(this, VpnProfileControlActivity.class);
                        intent.setAction(VpnProfileControlActivity.START_PROFILE);
                        intent.putExtra(VpnProfileControlActivity.EXTRA_VPN_PROFILE_ID, igProfile.getUUID().toString());
                        // Request code 421 has no case in onActivityResult, so this activity takes
                        // no action on its result.
                        startActivityForResult(intent, 421);
                        return true;
                    } else {
                        Log.d(TAG, "The share link has been enable or not existed!");
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setTitle(R.string.enable_fail_title);
                        dialog.setMessage(R.string.enable_fail_info);
                        dialog.setPositiveButton(R.string.btn_share_link_fail_ok, new MainDialogClickListener(this, 1));
                        dialog.setCancelable(false);
                        dialog.show();
                        return false;
                    }
                } else {
                    Log.d(TAG, "RT_setVPNServ_EnableIGGuest failed");
                    Toast.makeText(this, R.string.general_error, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "MainActivity - handleShareLinkData", e);
            Toast.makeText(this, R.string.general_error, Toast.LENGTH_LONG).show();
            return false;
       }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "MainActivity - onActivityResult");
        Log.d(TAG, "requestCode : " + requestCode);
        Log.d(TAG, "resultCode : " + resultCode);
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_LAUNCH:
                Log.d(TAG, "requestCode : ACTIVITY_REQUEST_CODE_LAUNCH");
                if (resultCode == RESULT_CANCELED) {
                    Log.d(TAG, "resultCode : RESULT_CANCELED");
                    Log.d(TAG, "Finish App.");
                    this.finish();
                    return;
                }
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Log.d(TAG, "resultCode : RESULT_OK");
                        Log.d(TAG, "bundle not null");
                        handleRouterAppLaunch(bundle);
                    }
                }

                drawerLayout.post(new HomePageRefreshRunnable(this, 1));
                break;
            case ACTIVITY_REQUEST_CODE_FEEDBACK:
                Log.d(TAG, "requestCode : ACTIVITY_REQUEST_CODE_FEEDBACK");
                break;
            case ACTIVITY_REQUEST_CODE_CLIENT_LIST:
                Log.d(TAG, "requestCode : ACTIVITY_REQUEST_CODE_CLIENT_LIST");
                break;
            case ACTIVITY_REQUEST_CODE_STOP_VPN:
                Log.d(TAG, "requestCode : ACTIVITY_REQUEST_CODE_STOP_VPN");
                break;
        }
    }

    /**
     * Replaces guestProfiles only when the stored list is non-null and non-empty; otherwise the
     * in-memory list stays as it is.
     */
    private void loadGuestProfileList() {
        List<GuestProfile> profileList = GuestHelper.getGuestProfileList(this);
        if (profileList != null && !profileList.isEmpty()) {
            guestProfiles.clear();
            Log.d(TAG, "MainActivity - loadGuestProfiles");
            guestProfiles.addAll(profileList);
        }
    }

    private void saveGuestProfileList() {
        GuestHelper.saveGuestProfileList(this, guestProfiles);
    }

    /**
     * Adds the About, FAQ and feedback rows, plus an e-mail feedback row when beta mode is on.
     * Each row is inflated without being attached, so addView attaches it once. All rows share one
     * listener, which identifies the row by its view.
     */
    public final void addFooterItems() {
        mSidebarMenu = mNavigationView.findViewById(R.id.sidebar_menu);
        mAboutItem = LayoutInflater.from(this).inflate(R.layout.item_menu_sidebar, mSidebarMenu, false);
        TextView name = mAboutItem.findViewById(R.id.tv_name);
        name.setText(R.string.sidebar_about);
        mAboutItem.setOnClickListener(footerClickListener);
        mSidebarMenu.addView(mAboutItem);

        mFaqItem = LayoutInflater.from(this).inflate(R.layout.item_menu_sidebar, mSidebarMenu, false);
        name = mFaqItem.findViewById(R.id.tv_name);
        name.setText(R.string.sidebar_faq);
        mFaqItem.setOnClickListener(footerClickListener);
        mSidebarMenu.addView(mFaqItem);

        mFeedbackItem = LayoutInflater.from(this).inflate(R.layout.item_menu_sidebar, mSidebarMenu, false);
        name = mFeedbackItem.findViewById(R.id.tv_name);
        name.setText(R.string.sidebar_fb);
        mFeedbackItem.setOnClickListener(footerClickListener);
        mSidebarMenu.addView(mFeedbackItem);

        if (AiHomeEngine.instance.appBetaMode) {
            mEmailItem = LayoutInflater.from(this).inflate(R.layout.item_menu_sidebar, mSidebarMenu, false);
            name = mEmailItem.findViewById(R.id.tv_name);
            name.setText(getString(R.string.sidebar_fb) + "(e-mail)");
            mEmailItem.setOnClickListener(footerClickListener);
            mSidebarMenu.addView(mEmailItem);
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so the listener exists when
     * addFooterItems runs.
     */
    public final View.OnClickListener footerClickListener = new FeedbackHandler();

    // Drawer footer clicks; the feedback consent result comes back to activity through it
    public class FeedbackHandler implements View.OnClickListener {
        public final MainActivity2 activity = MainActivity2.this;

        @Override
        public final void onClick(View v) {
            drawerLayout.closeDrawers();
            if (v == mFeedbackItem) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("feedback_eula_fragment_tag");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);

                FeedbackEULADialog newFragment = new FeedbackEULADialog();
                Bundle feedbackBundle = new Bundle();
                feedbackBundle.putInt("section_number", 1);
                newFragment.setArguments(feedbackBundle);
                newFragment.callback = new ResultCallbackListener(1, this);
                newFragment.show(fragmentTransaction, "feedback_eula_fragment_tag");
            } else if (v == mAboutItem) {
                AboutFragment aboutFragment = new AboutFragment();
                Bundle aboutBundle = new Bundle();
                aboutBundle.putInt("section_number", 1);
                aboutFragment.setArguments(aboutBundle);
                FragmentTransaction aboutFT = getSupportFragmentManager().beginTransaction();
                aboutFT.replace(org.strongswan.android.R.id.container, aboutFragment,
                        AboutFragment.class.getName());
                aboutFT.addToBackStack(AboutFragment.class.getName());
                aboutFT.commit();
            } else if (v == mFaqItem) {
                Uri faqLink = Uri.parse("https://www.vendor.example/searchresult?searchType=faq&searchKey=Instant%20Guard%20VPN&PDLineFilter=&CateFilter=&TopicFilter=&page=1");
                Intent intent = new Intent(Intent.ACTION_VIEW, faqLink);
                startActivity(intent);
            } else if (v == mEmailItem) {
                Log.d(TAG, "MainActivity - click FB e-mail item");
                Feedback feedback = new Feedback(MainActivity2.this);
                feedback.prepareLogs();
            }
        }
    }

    /**
     * Shared observer of sign-in and network events, keyed by the identity string. Both sign-in
     * outcomes end the same way: the progress dialog is dismissed, signingIn is reset, and the
     * sign-in feature stops listening and is dropped.
     */
    public class EventObserver implements Observer {
        public final MainActivity2 activity = MainActivity2.this;

        @Override
        public final void onStateChanged(String identity, String phase) {
            if (identity.equals("SIGN_IN_FAILED")) {
                Log.d("k99", "MainActivity - SignInSubject SIGN_IN_STATE_FAILED");
                final Fragment fragment = getSupportFragmentManager().findFragmentById(org.strongswan.android.R.id.container);
                if (fragment instanceof HomeFragment2) {
                    // The failure dialogs appear only while HomeFragment2 is in the container. A
                    // local "Auth failed" state shows a one-time auth dialog; any other failure
                    // gets a dialog only when the user started the sign-in, and that dialog lists
                    // two causes.
                    if (engine.currentDevice.connectionType.equals("Local")
                            && engine.currentDevice.connectionState.equals("Auth failed")) {
                        if (authFailedDialogShown) {
                            return;
                        }
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity2.this);
                        dialog.setTitle(R.string.enable_fail_title);
                        dialog.setMessage(R.string.auth_failed);
                        dialog.setPositiveButton(R.string.ok,
                                new SignInDialogClickListener(1, this));
                        dialog.setOnCancelListener(new DialogCancelListener(this, 3));
                        dialog.show();
                        authFailedDialogShown = true;
                    } else if (signingIn) {
                        String dialog_sign_in_fail = getString(R.string.dialog_ssignin_fail_message);
                        new AlertDialog.Builder(MainActivity2.this)
                                .setTitle(R.string.enable_fail_title)
                                .setMessage(dialog_sign_in_fail + "\n\u2022 "
                                        + getString(R.string.dialog_ssignin_fail_item01) + "\n\u2022 "
                                        + getString(R.string.dialog_ssignin_fail_item02))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                }

                updateMenuVisibility();

                if (signingIn) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    signingIn = false;
                }

                if (signInFeature != null) {
                    signInFeature.setListening(false);
                    signInFeature = null;
                }
            } else if (identity.equals("SIGN_IN_SUCCESS")) {
                Log.d("k99", "MainActivity - SignInSubject SIGN_IN_STATE_SUCCESS");

                updateMenuVisibility();
                refreshProfileList();

                /* If snackbar is show... */
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }

                if (signingIn) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    signingIn = false;

                    // After a user-started sign-in succeeds, the sign-in menu item is invoked as
                    // though it were tapped, so the toolbar's menu listener handles the next step.
                    Menu topMenu = toolbar.getMenu();
                    if (topMenu != null) {
                        topMenu.performIdentifierAction(R.id.menu_main_sign_in, 0);
                    }
                }

                if (signInFeature != null) {
                    signInFeature.setListening(false);
                    signInFeature = null;
                }
            } else if (identity.equals("NETWORK_STATE_CHANGED")) {
                Log.d("k99", "MainActivity - NetworkSubject NETWORK_STATE_CHANGED");
                int currentIdentity = StateManager.getInstance().currentIdentity;
                // On a network change in router identity, a follow-up runnable is posted on the
                // engine timer handler 2000 ms later, after the connection has had time to settle.
                if (currentIdentity == IDENTITY_PROFILE_ROUTER) {
                    engine.timerHandler.postDelayed(new ObserverRunnable(this, 0), 2000L);
                }
            }
        }
    }

    /**
     * The sign-in item is visible only in router identity. The push-notification item is only ever
     * made visible, and only in router identity with beta mode on.
     */
    public final void updateMenuVisibility() {
        Menu topMenu = toolbar.getMenu();
        StateManager stateManager = StateManager.getInstance();
        int currentIdentity = stateManager.currentIdentity;
        MenuItem signInItem = topMenu.findItem(R.id.menu_main_sign_in);
        if (signInItem != null) {
            signInItem.setVisible(currentIdentity == IDENTITY_PROFILE_ROUTER);
        }
        if (currentIdentity == IDENTITY_PROFILE_ROUTER && AiHomeEngine.instance.appBetaMode) {
            MenuItem pushNotificationItem = topMenu.findItem(R.id.menu_main_push_notification);
            if (pushNotificationItem != null) {
                pushNotificationItem.setVisible(true);
            }
        }
    }

    public final void setToolbarVisible(boolean show) {
        Log.d(TAG, " Hide toolbar : " + show);
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reuses a HomeFragment2 already in the container, for example after re-creation, or adds a
     * new one without a back-stack entry. Either way it is registered with the sign-in and
     * profile-switch subjects. Because it is never back-stacked, an empty back stack means the
     * home page is showing.
     */
    public final void showHomePage() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(org.strongswan.android.R.id.container);
        if (fragment instanceof HomeFragment2) {
            Log.d("k99", "currentFragment : " + fragment.getTag());
            HomeFragment2 currentHomeFragment = (HomeFragment2) fragment;
            currentHomeFragment.signInSubject = signInSubject;
            signInSubject.register(currentHomeFragment);
            Log.d("k99", "ProfileSwitchSubject - register : " + currentHomeFragment.toString());
            mProfileSwitchSubject.observers.add(currentHomeFragment);
        } else {
            Log.d(TAG, "showHomePage ");
            HomeFragment2 homeFragment2 = new HomeFragment2();
            Bundle homePageBundle = new Bundle();
            homePageBundle.putInt("section_number", 1);
            homeFragment2.setArguments(homePageBundle);
            homeFragment2.signInSubject = signInSubject;
            signInSubject.register(homeFragment2);
            Log.d("k99", "ProfileSwitchSubject - register : " + homeFragment2.toString());
            mProfileSwitchSubject.observers.add(homeFragment2);
            FragmentTransaction signOutFt = getSupportFragmentManager().beginTransaction();
            signOutFt.add(org.strongswan.android.R.id.container, homeFragment2,
                    HomeFragment2.class.getName());
            signOutFt.commit();
        }
    }

    /**
     * With no valid internet, it cleans up a user-started sign-in and shows a toast, then returns.
     * A signed-in account is refreshed asynchronously first, and the completion callback runs the
     * task afterwards; otherwise the task runs at once on the calling thread.
     */
    public final void tryToSignIn(ASDevice targetDevice) {
        Log.d(TAG, "tryToSignIn");
        if (!NetworkHelper.hasValidInternet(getApplicationContext())) {
            Log.d(TAG, "No network connect. Skip ");
            if (signingIn) {
                /* Dismiss progress dialog */
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                Toast.makeText(this, R.string.signin_network_fail, Toast.LENGTH_SHORT).show();
                signingIn = false;
            }
            return;
        }

        MainActivityTaskRunnable task =
                new MainActivityTaskRunnable(this, 0, targetDevice);

        if (engine.isAccountSignedIn()) {
            Log.d(TAG, "MainActivity2 - updateAccountInfoFuture");
            CompletableFuture.supplyAsync(new AccountLoginTask(engine.account, 0))
                    .thenCompose(new InsetsAndCornerAdapter(0))
                    .thenCompose(new ResultCallbackListener(3, targetDevice))
                    .whenComplete(new MainActivityCompletionCallback(this, task, 1));
        } else {
            task.run();
        }
    }

    /**
     * Reads the identity and key saved in onStop. The defaults of 0 and "" mean router identity. A
     * router identity starts sign-in for the current device and records its VPN UUID. Any other
     * identity looks up the guest whose "mac/timestamp" equals the key; the loop does not stop at
     * a match, so with duplicates the last one wins.
     */
    public final void loadCurrentState() {
        StateManager stateManager = StateManager.getInstance();
        Log.d(TAG, "StateManager - loadCurrentState");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        stateManager.currentIdentity = defaultSharedPreferences.getInt("CURRENT_IDENTITY", 0);
        stateManager.currentProfileKey = defaultSharedPreferences.getString("CURRENT_PROFILE_KEY", "");
        Log.d(TAG, "mCurrentIdentity : " + stateManager.currentIdentity);
        Log.d(TAG, "mCurrentProfileKey : " + stateManager.currentProfileKey);
        int identity = stateManager.currentIdentity;
        String currentKey = stateManager.getCurrentProfileKey();
        Log.d("k99", "Profile key : " + currentKey);
        /* Active router profile. Try to sign in or pull data */
        if (identity == IDENTITY_PROFILE_ROUTER) {
            Log.d("k99", "engine.router mac : " + engine.currentDevice.macAddress);
            tryToSignIn(engine.currentDevice);
            /* record */
            stateManager.setCurrentProfileVpnUuid(engine.currentDevice.vpnProfileUuid);
        } else {
            for (GuestProfile data : guestProfiles) {
                String mac = data.macLabel;
                String time = data.timestamp;
                Log.d("k99", "Guest profile mac: " + mac);
                Log.d("k99", "Guest profile time: " + time);
                if (currentKey.equals(data.macLabel + "/" + time)) {
                    Log.d("k99", "Guest profile found");
                    stateManager.setCurrentProfileVpnUuid(data.vpnProfileUuid);
                    String productID = data.pid;
                    Log.d(TAG, "StateManager - setCurrentProductID : " + productID);
                    stateManager.currentProfileId = productID;
                }
            }
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "MainActivity - onCreateLoader");
        return new CursorLoader(
                MainActivity2.this,
                ASRouterProfile.CONTENT_URI, null, null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.d(TAG, "MainActivity - onLoadFinished");

        Bundle bundle = null;
        // find match profile
        String profileMAC = "";
        if (cursor != null) {
            Log.d("k8", "Count: " + cursor.getCount());
            while (cursor.moveToNext()) {
                int count = cursor.getColumnCount();
                Log.d("k8", "Column count : " + count);

                profileMAC = cursor.getString(4);
                if (profileMAC.equalsIgnoreCase(mTargetMac)) {
                    Log.d(TAG, "Profile match!");
                    bundle = new Bundle();
                    bundle.putString("IG_MAC", profileMAC);
                    bundle.putString("IG_PID", cursor.getString(1));
                    bundle.putString("IG_USERNAME", cursor.getString(2));
                    bundle.putString("IG_PWD", cursor.getString(3));
                    bundle.putString("IG_SSID", cursor.getString(5));
                    bundle.putString("IG_HOSTNAME", cursor.getString(6));
                    bundle.putInt("IG_I_PROTOCOL", cursor.getInt(7));
                    bundle.putInt("IG_I_PORT", cursor.getInt(8));
                    bundle.putString("IG_DDNS_HOSTNAME", cursor.getString(11));
                    if (count > 12) {
                        bundle.putString("IG_USING_PORT_FORWARDING", cursor.getString(12));
                        bundle.putString("IG_ROOT_AP_DDNS_HOST_NAME", cursor.getString(13));
                        bundle.putInt("IG_ROOT_AP_HTTPS_PORT", cursor.getInt(14));
                    }

                    if (count > 22) {
                        bundle.putString("IG_AAE_DEVICE_ID", cursor.getString(16));
                        bundle.putString("IG_DUT_OAUTH_TYPE", cursor.getString(17));
                        bundle.putString("IG_DUT_OAUTH_ACCOUNT", cursor.getString(18));
                        bundle.putString("IG_DUT_OAUTH_ACCOUNTNAME", cursor.getString(19));
                        bundle.putString("IG_DUT_DM_CUSID", cursor.getString(20));
                        bundle.putString("IG_DUT_DM_REFRESH_TICKET", cursor.getString(21));
                        bundle.putString("IG_DUT_DM_MOBILE_DEVICE_ID", cursor.getString(22));
                        bundle.putString("IG_DUT_DEVICE_ID_FOR_QUERY_USER_TICKET", cursor.getString(23));
                        bundle.putString("IG_DUT_DM_USER_TICKET", cursor.getString(24));
                    }
                    break;
                }
            }
        }

        if (bundle != null) {
            mTargetMac = "";
            handleBundleData(bundle);
        } else {
            Log.d(TAG, "Can not find match data!!!");
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.enable_fail_title);
            dialog.setMessage(R.string.not_match_profile_info);
            dialog.setPositiveButton(R.string.ok, new MainActivity2$4(this));
            dialog.show();
        }

        getSupportLoaderManager().destroyLoader(1);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "MainActivity - onLoaderReset");
    }

    /**
     * Only one sign-in snackbar is shown at a time. It stays until dismissed, uses a background
     * tinted with the primary color and has a white action text. The action view is reached
     * through the content layout, which is the first child of the snackbar view.
     */
    public final void showSnackbar() {
        if (snackbar != null) {
            if (snackbar.isShown()) {
                return;
            }
        }

        snackbar = Snackbar.make(toolbar, R.string.snackbar_sign_in_info, Snackbar.LENGTH_INDEFINITE);
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary));
        snackbar.getView().setBackgroundTintList(colorStateList);
        snackbar.setAction(R.string.snackbar_sign_in_action, new ToolbarClickListener(this, 0));
        Button actionButton = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        actionButton.setTextColor(Color.WHITE);
        snackbar.addCallback(new MainActivity2$5(this));
        snackbar.show();
    }

    /**
     * Username and password present with no AAE device ID means a direct router profile; any other
     * mix goes to account binding. For example, a bundle with "u" and "p" and no device ID takes
     * the normal path. Either way the drawer list is rebuilt afterwards.
     */
    private void handleBundleData(Bundle bundle) {
        Log.d(TAG, "handleBundleData");
        String userName = bundle.getString("IG_USERNAME", "");
        String pwd = bundle.getString("IG_PWD", "");
        String recordID = bundle.getString("IG_AAE_DEVICE_ID", "");

        if (!userName.isEmpty() && !pwd.isEmpty() && recordID.isEmpty()) {
            handleNormalLaunch(bundle);
        } else {
            handleAccountBindingCase(bundle);
        }

        refreshProfileList();
    }

    /**
     * Builds a router profile from the launch bundle. The defaults are port forwarding "0" (false)
     * and root-AP HTTPS port 8444. iProtocol 0 maps to "http" and any other value to "https". When
     * an account is signed in, its DM and OAuth fields are copied onto the device. The device is
     * moved to the end of routerList, saved, made current, and sign-in starts.
     */
    public final void handleNormalLaunch(Bundle bundle) {
        Log.d(TAG, "MainActivity2 - goForNormalCase");
        String pid = "";
        String userName = "";
        String pwd = "";
        String mac = "";
        String ssid = "";
        String hostname = "";
        int iProtocol = 0;
        int iPort = 0;
        String ddnsHostname = "";
        String recordID = "";
        String usingPortForwarding = "0";
        String rootAPDDNSHostname = "";
        int rootAPHttpsPort = 8444;

        pid = bundle.getString("IG_PID", "");
        userName = bundle.getString("IG_USERNAME", "");
        pwd = bundle.getString("IG_PWD", "");
        mac = bundle.getString("IG_MAC", "");
        ssid = bundle.getString("IG_SSID", "");
        hostname = bundle.getString("IG_HOSTNAME", "");
        iProtocol = bundle.getInt("IG_I_PROTOCOL");
        iPort = bundle.getInt("IG_I_PORT");
        ddnsHostname = bundle.getString("IG_DDNS_HOSTNAME", "");
        usingPortForwarding = bundle.getString("IG_USING_PORT_FORWARDING", "0");
        rootAPDDNSHostname = bundle.getString("IG_ROOT_AP_DDNS_HOST_NAME", "");
        rootAPHttpsPort = bundle.getInt("IG_ROOT_AP_HTTPS_PORT", 8444);

        boolean usingPortForwardingBoolean = usingPortForwarding.equals("1");

        if (!mac.isEmpty()) {
            Log.d(TAG, "Mac not empty!");
            ASDevice locDevice;
            Log.d(TAG, "Create Ref Router!");
            locDevice = engine.createDeviceObject(mac);
            locDevice.resetStatus();
            locDevice.resetInfo();
            locDevice.productId = pid;
            locDevice.modelName = pid;
            locDevice.deviceType = "Router";
            locDevice.connectionInfo = "";
            locDevice.connectionType = "";
            locDevice.connectionState = "";
            locDevice.ssid = ssid;

            locDevice.hostname = hostname;
            locDevice.port = iPort;
            locDevice.protocol = iProtocol == 0 ? "http": "https";
            locDevice.localHostName = hostname;
            locDevice.localPort = iPort;
            locDevice.localProtocol = iProtocol;
            locDevice.routerDdnsHostname = ddnsHostname;
            locDevice.ddnsEnabled = true;
            locDevice.ddnsScheme = "https";
            locDevice.igIsUsingPortForwarding = usingPortForwardingBoolean;
            locDevice.igRootApDdnsHostName = rootAPDDNSHostname;
            locDevice.igRootApHttpsPort = rootAPHttpsPort;

            recordID = bundle.getString("IG_AAE_DEVICE_ID", "");
            if (!recordID.isEmpty()) {
                locDevice.aaeDeviceId = recordID;
            }

            if (engine.isAccountSignedIn()) {
                locDevice.dmCusId = engine.account.dmCusId;
                locDevice.dmUserTicket = engine.account.dmUserTicket;
                locDevice.dmRefreshTicket = engine.account.dmRefreshTicket;

                locDevice.oauthType = engine.account.oAuthType;
                locDevice.oauthAccount = engine.account.oAuthAccountId;
                locDevice.oauthAccountName = engine.account.oAuthAccountName;
            }

            locDevice.profileType = 1;
            /* Add new router profile */
            engine.routerList.remove(locDevice);
            engine.routerList.add(locDevice);
            locDevice.username = userName;
            locDevice.password = pwd;

            engine.currentDevice = locDevice;

            engine.saveRouterList();

            StateManager stateManager = StateManager.getInstance();
            stateManager.switchToRouterProfile(engine.currentDevice);

            tryToSignIn(engine.currentDevice);
            refreshProfileList();
        } else {
            Log.d(TAG, "Launch error case 1.1");
            Log.d(TAG, "Mac is empty!");
        }
    }

    /**
     * Stores the provided device ID as the engine UUID, in the tunnel instance and in private
     * preferences. Its upper-case MD5 hex is passed, along with the DM tickets, to an async chain
     * whose result step and completion callback finish the binding.
     */
    private void handleAccountBindingCase(Bundle bundle) {
        Log.d(TAG, "MainActivity2 - handleAccountBindingCase");
        String oAuthType = "";
        String oAuthAccount = "";
        String oAuthAccountName = "";

        bundle.getString("IG_MAC", "");
        String dmCusID = bundle.getString("IG_DUT_DM_CUSID", "");
        String dmRefreshTicket = bundle.getString("IG_DUT_DM_REFRESH_TICKET", "");
        String mobileDeviceID = bundle.getString("IG_DUT_DM_MOBILE_DEVICE_ID", "");
        String deviceId = bundle.getString("IG_DUT_DEVICE_ID_FOR_QUERY_USER_TICKET", "");

        engine.deviceUuid = deviceId;
        AppGlobalNatnlInstance.instance.macAddress = deviceId;

        SharedPreferences sp = getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("appDeviceUUID", deviceId);
        editor.apply();

        String deviceMD5Mac = NatnlHelper.md5Hex(deviceId).toUpperCase();
        String dmUserTicket = bundle.getString("IG_DUT_DM_USER_TICKET", "");
        oAuthType = bundle.getString("IG_DUT_OAUTH_TYPE", "");
        oAuthAccount = bundle.getString("IG_DUT_OAUTH_ACCOUNT", "");
        oAuthAccountName = bundle.getString("IG_DUT_OAUTH_ACCOUNTNAME", "");

        Log.d(TAG, "MainActivity2 - cusID : " + dmCusID);
        Log.d(TAG, "MainActivity2 - deviceID : " + deviceId);
        Log.d(TAG, "MainActivity2 - mobileDeviceID : " + mobileDeviceID);
        Log.d(TAG, "MainActivity2 - deviceMD5Mac : " + deviceMD5Mac);
        Log.d(TAG, "MainActivity2 - oAuthType : " + oAuthType);
        Log.d(TAG, "MainActivity2 - oAuthAccountName : " + oAuthAccountName);

        CompletableFuture
                .supplyAsync(new MainActivity2$7(dmCusID, dmRefreshTicket, deviceMD5Mac, dmUserTicket))
                .thenApply(new MainActivity2$6(this, dmCusID, dmRefreshTicket, mobileDeviceID, oAuthAccountName, oAuthAccount, oAuthType))
                .whenComplete(new MainActivityCompletionCallback(this, bundle, 0));
    }

    /**
     * Settings checks before a router action, chained through nextChecker; each passes on to the
     * next one.
     */
    public static class PermissionChecker extends IGFeature.SettingsChecker {
        public final MainActivity2 activity;

        public PermissionChecker(MainActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public boolean check() {
            return nextChecker == null || nextChecker.check();
        }
    }

    /**
     * Adds no check of its own, so it only defers to the next checker in the chain.
     */
    public static class FirmwareChecker extends PermissionChecker {
        public FirmwareChecker(MainActivity2 activity) {
            super(activity);
        }
    }

    /**
     * Adds no check of its own, so it only defers to the next checker in the chain.
     */
    public static class VPNPermissionChecker extends PermissionChecker {
        public VPNPermissionChecker(MainActivity2 activity) {
            super(activity);
        }
    }
}
