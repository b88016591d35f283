package com.teltario.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.teltario.natnl.AppGlobalNatnlInstance;
import com.teltario.natnl.CalleeInfo;
import com.valvibex.DUTUtil.APP_GET_INFO;
import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUTUtilInteger;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * One router: how to reach and sign in to it, what it reports, and the commits that run against
 * it. Each operation is an ASCommit run on the device's worker thread under the dutUtil monitor;
 * it ends with setResult(2, 1) on success or setResult(2, error code).
 */
public class ASDevice {
    /** Operations whose running commit callers look up in actionCommits. */
    public enum Action {
        DownloadFeedback, GetDDNSConfig, GetDeviceLog, GetHttpWANAccess, GetPortForwarding, GetRemoteConnection,
        GetV6PlusPortInfo, GetVPNIGConfig, GetVPNIGGuestConfig, GetVPNIPSECConnState, GetVPNServIPSECCertInfo,
        ResetDiscoveryStatus, SendFeedbackMail, SetAsusPp, SignIn, SleepWorker
    }

    /** One router call: writes its text answer to out, returns 0 or an error code. */
    interface RtCall {
        int call(StringBuilder out) throws Exception;
    }

    // the router bridge; also the monitor that keeps this device's router calls apart
    public DUTUtil dutUtil = new DUTUtil();
    public HandlerThread workerThread;
    public Handler workerHandler;
    public boolean workerRunning;
    public final EnumMap<Action, ASCommit> actionCommits = new EnumMap<Action, ASCommit>(Action.class);
    public final ArrayList<ASCommit> commitList = new ArrayList<ASCommit>();
    // work queued by queueRemoteConnection and setCommitDelay, posted in order by processCommits
    private final ArrayList<Runnable> queuedTasks = new ArrayList<Runnable>();
    // commits queued by queueRemoteConnection that prepareCommits has not yet put in commitList
    private final ArrayList<ASCommit> queuedCommits = new ArrayList<ASCommit>();

    // what callers read and set
    public String miscHttpX = "", httpEnable = "";
    public Long clientListTimestamp = 0L, downloadBytes = 0L, downloadPeak = 0L, downloadRate = 0L,
        downloadTotal = 0L, trafficStartTime = 0L, trafficUpdateTime = 0L, uploadBytes = 0L, uploadPeak = 0L,
        uploadRate = 0L, uploadTotal = 0L, wifiRxBytes2g = 0L, wifiRxBytes5g = 0L, wifiRxBytes5g2 = 0L,
        wifiRxBytes6g = 0L, wifiTxBytes2g = 0L, wifiTxBytes5g = 0L, wifiTxBytes5g2 = 0L, wifiTxBytes6g = 0L,
        wifiUpdateTime2g = 0L, wifiUpdateTime5g = 0L, wifiUpdateTime5g2 = 0L, wifiUpdateTime6g = 0L;
    public String aaeDeviceId = "", accessInfo = "", accessType = "", accountBindState = "", address = "", afcEnable = "",
        afcStatus = "", aiHomeApiLevel = "", altAddress = "", amazonAlexaSkillUserId = "", apiLevel = "",
        appMnt = "", asusPpValue = "", avsApiLevel = "", awsIotClientId = "", awsIotEndpoint = "",
        awsIoTHost = "", baseUrl = "", brandName = "", captcha = "", certInfo = "", cloudDeviceId = "",
        cloudRefreshTicket = "", cloudUserId = "", cloudUserTicket = "", coBrand = "",
        connectHost = "", connectionCode = "", connectionInfo = "", connectionMessage = "",
        connectionState = "", connectionType = "", countryCodes = "", cpuUsage = "", customDeviceIcon = "",
        ddnsScheme = "", defaultName = "", description = "", deviceId = "",
        deviceKey = "", deviceLabel = "", deviceLogVersion = "", deviceName = "", deviceType = "",
        discoveryDetail = "", discoveryExtra = "", discoveryStatus = "", displayHostname = "",
        displayName = "", dmCusId = "", dmDeviceTicket = "", dmRefreshTicket = "", dmUserTicket = "",
        domainName = "", dualWanMode = "", dutUtilHostname = "", enableAae = "", enableWebDav = "",
        encryption = "", errorMessage = "", eulaAgreed = "", firmwareVersion = "",
        fwOauthAccount = "", fwOauthCusId = "", fwOauthType = "", groupId = "", hardwareId = "",
        hiveGroupId = "", hiveLocation = "", host = "", hostname = "", httpHost = "",
        httpPassword = "", httpUsername = "", igRootApDdnsHostName = "",
        ipsecConnStateJson = "", isNotDefault = "", ispctrlDesc = "", ispPrefix = "", eulaTime = "", labelMac = "",
        lanHostname = "", lanIp = "", lanMac = "", liveUpdateDate = "", liveUpdateNote = "",
        liveUpdateUrl = "", liveUpdateVersion = "", loadedVpnServIpsecCertInfo = "", localHostName = "",
        localIp = "", lockInfo = "", loginErrorCode = "", loginErrorMessage = "", loginHost = "",
        loginIp = "", loginPassword = "", loginRedirectUrl = "", loginSessionId = "", loginStatus = "",
        loginToken = "", loginUserName = "", macAddress = "", memoryUsage = "", modelCode = "",
        modelImageKey = "", modelName = "", modelSuffix = "", modelType = "",
        name = "", newMacAddress = "", nickname = "", oauthAccessToken = "", oauthAccount = "",
        oauthAccountName = "", oauthCusId = "", oauthIdToken = "", oauthRefreshToken = "", oauthType = "",
        oauthUnionId = "", onlineStatus = "", originOdmpid = "", originProductId = "", password = "",
        productId = "", productModel = "", productType = "",
        productVariant = "", profileId = "", profileSn = "", protocol = "", recordCertInfo = "",
        releaseNoteText = "", releaseNoteUrl = "", remoteConnectionHostname = "", remoteConnectionPort = "",
        remoteConnectionProtocol = "", routerAccessToken = "",
        routerAuthenticationHttpPort = "", routerAuthenticationHttpsPort = "",
        routerAuthenticationMethod = "", routerDdnsEnabled = "", routerDdnsHostname = "",
        routerDdnsServerStatus = "", routerDdnsServiceProvider = "", routerDdnsStatus = "",
        routerHttpWanAccessEnabled = "", routerHttpWanAccessHttpPort = "", routerHttpWanAccessHttpsPort = "",
        routerHttpWanAccessMethod = "", routerId = "", routerLanIp = "", routerRefreshToken = "",
        serialNumber = "", signInAddress = "",
        signInMode = "", signInResult = "", sn = "", ssid = "", statusCode = "",
        statusMessage = "", systemTemperature = "", territoryCode = "", tunnelFlag = "", type = "",
        uptime = "", url = "", username = "", vpnIgConfigJson = "", vpnIgGuestConfigJson = "",
        vpnProfileUuid = "", vpnServIpsecCertInfo = "", wanCurrentType = "", wanIp = "", wanProtocol = "";
    public boolean accountBindingSupport, accountTunnelRequired, adaptiveQosSupport, aiMeshCapable, isRemoteConnection,
        aiMeshRouterCapable, aiProtectionSupport, alexaEnabled, alexaSupport, amasNewobSupport, amasSupport,
        asusNoticeOnOff, businessSupport, captchaRequired, checkTunnelEnabledThroughAWSIoT,
        cnBoostModeSupport, connectInProgress, connectionTimeoutFailed, connectionTimeoutRetried,
        connectVerified, dataReady, ddnsEnabled, debugMode, defaultConnection, dlnaSupport,
        downloadMasterSupport, dualWanSupport, eventAiMeshNewOnBoardingOnOff, eventAllWifiTurnOffOnOff,
        eventAutoUsbBackupWanOnOff, eventLanPortPlugDetectionOnOff, eventLoginAlertOnOff,
        eventNewDeviceConnectedOnOff, eventNewFirmwareOnOff, eventProtectionInfectedDeviceOnOff,
        eventProtectionMaliciousSiteOnOff, excluded, familySupport, fetchCompleted, firstFetch,
        flagCheckPnsDefaultEnableEventAiMeshNewOnBoarding, flagCheckPnsDefaultEnableEventAutoUsbBackupWan,
        flagCheckPnsDefaultEnableEventLoginAlert, flagCheckPnsDefaultEnableEventNewFirmware,
        flagV1ShowAccountBindingAfterWelcomeOnce, fromCloud, fromProfile, ftpSupport, gameBoostSupport,
        googleAssistantSupport, guestNetworkSupport, hasRemoteFallback, iftttEnabled, iftttSupport,
        igEnabled, igIsUsingPortForwarding, ipsecSupport, ipv6Support, isExpertWiFi, isManualSignIn,
        ispControlled, isPrimary, isRE, isTunnelEnabledThroughAWSIoT, keepAliveSupport, ledControlSupport,
        loggedIn, loginInProgress, loginRequired, mobileGameModeSupport, modified, needRenewAWSCertificate,
        needToHandleTokenError41, openVpnSupport, parentalControlSupport, qosSupport,
        remoteConnectionEnabled, remoteConnectionEnabledAfterGetClientListComplete,
        remoteConnectionIsConfirmedByUser, remoteConnectionSet, remoteFallbackPending, sambaSupport,
        showDifferentAccountBindingConfirmDialogOnce, signedIn, signinConfirmNeverShowAgain, slowPolling,
        smartConnectSupport, speedTestSupport, synced, timeMachineSupport, timeoutRetried, timeoutRetry,
        trafficAnalyzerSupport, usbSupport, useAltAddress, useCustomPort, useDefaultPort, usePort80,
        usePort8443, vpnClientSupport, vpnServerSupport, webdavCapable,
        wireguardSupport, wirelessSupport, wpsSupport, wtfastSupport;
    public byte swMode;
    public int accountBindingSupportLevel, featureLevel, asusPpSupport, bcmAfcSupport, businessLevel,
        cacheSlaveCount, clientCount, connectPort, connectScheme, ddnsDiscoveryState, demoMode, deviceMode,
        dualWanEnabled, dutUtilPort, dutUtilProtocol, ethernetBackhaulSupport, feedbackVersion, fetchIndex,
        fetchState, firmwareUpdateState, fwOauthBindingStatus, gameBoostLevel, httpPort,
        igRootApHttpsPort, instantGuardSupport, ipsecSrvSupport, lanPort,
        lanProtocolFlag, lastStatusCode, legacyPpStatus, localDiscoveryState, localPort, localProtocol,
        loginFailCount, loginIsHttps, loginPort, lteSupportLevel, maxClientCount, maxPortForwardingRules,
        maxVpnClientProfiles, maxVpnServerClients, meshBackhaulSupport, mloSupport, mode, mtlancfgSupport,
        operationMode, pcSchedV3Support, pnsOnOff, port, productSubType, profileType,
        remoteAWSIoTSupport, remoteFeatureLevel, remoteWanIpState, routerType,
        sdnMwlSupport, setupStep, shareLinkSupport, signInHttps, signInPort, signInState, signInStep,
        signInStepCounter, tunnelCheckStatus, vpnClientState, vpnServerState, vpnSiteToSiteSupport,
        wanUnit, wifi7Support, wifiRadioSupport, wifiSchedulerSupport;
    public long dmDeviceTicketExpireTime, dmUserTicketExpireTime, ipAddress, lockSignInTime,
        oauthExpireTime, runFixOomIssue20230516, runFixOomIssueTimestamp, runFixOomIssueUserAgree,
        runFixOomIssueUserAgreeTimestamp;
    public APP_GET_INFO dutPacket = new APP_GET_INFO();
    public ArrayList<Object> attachedPhotoNames = new ArrayList<>();
    public ArrayList<Object> clientList = new ArrayList<>();
    public ArrayList<Object> downloadHistory = new ArrayList<>();
    public ArrayList<Object> hiveDevices = new ArrayList<>();
    public ArrayList<Object> hiveMembers = new ArrayList<>();
    public ArrayList<Object> meshNodeList = new ArrayList<>();
    public ArrayList<Object> nodeBackhaulList = new ArrayList<>();
    public ArrayList<Object> nodeClientList = new ArrayList<>();
    public ArrayList<Object> nodeEventList = new ArrayList<>();
    public ArrayList<Object> nodeList = new ArrayList<>();
    public ArrayList<Object> nodeStatusList = new ArrayList<>();
    public ArrayList<Object> notificationList = new ArrayList<>();
    public ArrayList<Object> settingsCache = new ArrayList<>();
    public ArrayList<Object> subDevices = new ArrayList<>();
    public ArrayList<Object> tunnelPeers = new ArrayList<>();
    public ArrayList<Object> uploadHistory = new ArrayList<>();
    public ArrayList<Object> wanHistory = new ArrayList<>();
    public ArrayList<Object> wanList = new ArrayList<>();
    public ArrayList<Object> wifiChannelList2g = new ArrayList<>();
    public ArrayList<Object> wifiChannelList5g = new ArrayList<>();
    public ArrayList<Object> wifiChannelList5g2 = new ArrayList<>();
    public ArrayList<Object> wifiChannelList6g = new ArrayList<>();
    public ArrayList<Object> wifiClientHistory2g = new ArrayList<>();
    public ArrayList<Object> wifiClientHistory5g = new ArrayList<>();
    public ArrayList<Object> wifiClientHistory5g2 = new ArrayList<>();
    public ArrayList<Object> wifiClientHistory6g = new ArrayList<>();
    public ArrayList<Object> wifiNeighborList2g = new ArrayList<>();
    public ArrayList<Object> wifiNeighborList5g = new ArrayList<>();
    public ArrayList<Object> wifiNeighborList5g2 = new ArrayList<>();
    public ArrayList<Object> wifiNeighborList6g = new ArrayList<>();
    public ArrayList<Object> wifiRxHistory2g = new ArrayList<>();
    public ArrayList<Object> wifiRxHistory5g = new ArrayList<>();
    public ArrayList<Object> wifiRxHistory5g2 = new ArrayList<>();
    public ArrayList<Object> wifiRxHistory6g = new ArrayList<>();
    public ArrayList<Object> wifiTxHistory2g = new ArrayList<>();
    public ArrayList<Object> wifiTxHistory5g = new ArrayList<>();
    public ArrayList<Object> wifiTxHistory5g2 = new ArrayList<>();
    public ArrayList<Object> wifiTxHistory6g = new ArrayList<>();
    public ArrayList<String> subscribedBaiduTopics = new ArrayList<>();
    public ArrayList<String> subscribedFirebaseTopics = new ArrayList<>();
    public HashMap igClients = new HashMap();
    public JSONObject runFixOomIssueReSaveData = new JSONObject();
    public JSONObject rwdMappingTable = new JSONObject();
    public LinkedList<ASIGVpnClient> guestClients = new LinkedList<>();
    public LinkedList<Object> attachedPhotoUris = new LinkedList<>();

    // The worker's handler, starting the worker thread first
    private Handler worker() {
        synchronized (commitList) {
            if (!workerRunning) {
                workerThread = new HandlerThread("ASDevice");
                workerThread.start();
                workerHandler = new ASDevice$1(this, workerThread.getLooper());
                workerHandler.sendEmptyMessage(1001);
                workerRunning = true;
            }
            return workerHandler;
        }
    }

    // Posts a commit's task on the worker thread
    private ASCommit post(ASCommit commit, Runnable task, long delay) {
        synchronized (commitList) {
            commitList.add(commit);
        }
        worker().postDelayed(task, delay);
        return commit;
    }

    // A new commit for one operation, registered under its action when it has one
    private ASCommit newCommit(Action action, String name) {
        ASCommit commit = new ASCommit();
        if (action != null) {
            actionCommits.put(action, commit);
        }
        commit.addLog(deviceKey, "");
        commit.addLog(name + "InThread", "");
        return commit;
    }

    // The frame of one router call under the dutUtil monitor: mode 1 succeeds without the router;
    // with session set, a device not "Connected" gives -1001; support below 1 gives -1004; a
    // router error goes to handleError and gives -1, an exception -2. The text answer is kept in
    // commit.response.
    boolean call(ASCommit commit, String name, boolean session, int support, RtCall rt) {
        synchronized (dutUtil) {
            commit.addLog(name, "");
            commit.start();
            if (mode == 1) {
                commit.setResult(2, 1);
                return true;
            }
            if (session && !"Connected".equals(connectionState)) {
                commit.setResult(2, -1001);
                return false;
            }
            if (support < 1) {
                commit.setResult(2, -1004);
                return false;
            }
            try {
                StringBuilder out = new StringBuilder();
                int rc = rt.call(out);
                commit.addLog(name, String.valueOf(rc));
                if (rc != 0) {
                    Log.i("ASDevice", name + " = " + rc);
                    Log.i("ASDevice", name + " = " + DUTUtil.strError(rc));
                    handleError(rc);
                    // -201, the router's account limit, is kept for the callers that show it
                    commit.setResult(2, rc == -201 ? rc : -1);
                    return false;
                }
                commit.response = out.toString();
            } catch (Exception e) {
                Log.i("ASDevice", name + " exception", e);
                commit.setResult(2, -2);
                return false;
            }
            commit.setResult(2, 1);
            return true;
        }
    }

    // 1 for https, 0 for http
    private int https() {
        return "https".equals(protocol) ? 1 : 0;
    }

    /** Notes what a router error says about the sign-in. */
    public void handleError(int code) {
        if (code == DUTUtil.ERR_LOGIN) {
            loginFailCount++;
            loginStatus = "Auth failed";
            connectionState = "Auth failed";
        } else if (code == DUTUtil.ERR_CAPTCHA) {
            loginStatus = "Need captcha";
        } else if (code == DUTUtil.ERR_LOGIN_LOCK) {
            loginStatus = "Login lock";
            // the lock ends after the seconds the router gives with its lock error
            DUTUtilInteger seconds = new DUTUtilInteger(0);
            dutUtil.getLastError(new DUTUtilInteger(0), new DUTUtilInteger(0), seconds);
            lockSignInTime = System.currentTimeMillis() + seconds.getIntvalue() * 1000L;
        } else if (code == DUTUtil.ERR_HOST) {
            loginStatus = "Could not connect";
        } else if (code == DUTUtil.ERR_SESSION) {
            connectionState = "Disconnected";
        }
    }

    // ---- sign-in ----

    /** Signs in again on the worker (ASDevice$8). */
    public ASCommit login() {
        ASCommit commit = newCommit(Action.SignIn, "login");
        return post(commit, new ASDevice$8(this, commit), 0);
    }

    /** A commit that keeps the worker asleep for delay ms, then succeeds (ASDevice$2). */
    public ASCommit createDelayedCommit(long delay) {
        ASCommit commit = newCommit(null, "sleepWorker");
        return post(commit, new ASDevice$2(this, commit, delay), 0);
    }

    /** Drops the session: not connected until the next sign-in. */
    public void resetConnection() {
        connectionState = "";
        loginStatus = "";
        dutUtil.init(deviceId);
    }

    /**
     * Signs in to hostname:port with username, password and captcha. Success makes the device
     * "Connected" and reads what the router supports; a failure leaves the reason in loginStatus.
     */
    public boolean startConnect(ASCommit commit) {
        synchronized (dutUtil) {
            actionCommits.put(Action.SignIn, commit);
            connectInProgress = true;
            // signed in over the LAN
            connectionType = "Local";
            if (mode == 1) {
                connectionState = "Connected";
            }
            boolean ok = call(commit, "RT_login", false, 1, out -> {
                String host = hostname;
                int hostPort = port;
                int rc = dutUtil.RT_login(host, hostPort, https(), username, password, captcha);
                // off the LAN, a router bound to a cloud account is reached through its tunnel (ASDevice$6)
                if (rc == DUTUtil.ERR_HOST && !aaeDeviceId.isEmpty()) {
                    new ASDevice$6(this, AiHomeEngine.instance).run();
                    if (discoveryStatus.equals("Tunnel")) {
                        connectionType = "Tunnel";
                        host = connectHost;
                        hostPort = connectPort;
                        rc = dutUtil.RT_login(host, hostPort, https(), username, password, captcha);
                    }
                }
                if (rc == 0) {
                    loginFailCount = 0;
                    loginStatus = "";
                    readFeatures();
                    // the router's own info, and the MAC it is known by
                    if (getDeviceInfoInThread(new JSONObject().put("targetHostname", host).put("targetPort", hostPort)
                            .put("targetProtocol", https())) == 0) {
                        newMacAddress = labelMac;
                    }
                    connectionState = "Connected";
                }
                return rc;
            });
            connectInProgress = false;
            return ok;
        }
    }

    // Reads the router's support levels and its privacy policy and EULA state
    private void readFeatures() throws Exception {
        StringBuilder out = new StringBuilder();
        if (dutUtil.RT_getFeatureInfo(out) == 0) {
            JSONObject features = new JSONObject(out.toString());
            instantGuardSupport = features.optInt("instant_guard");
            ipsecSrvSupport = features.optInt("ipsec_srv");
            vpnSiteToSiteSupport = features.optInt("vpn_site_to_site");
            shareLinkSupport = features.optInt("share_link");
            feedbackVersion = features.optInt("feedback");
            asusPpSupport = features.optInt("asus_pp");
            legacyPpStatus = features.optInt("asus_eula");
            featureLevel = features.optInt("firmware_code");
            deviceLogVersion = features.optString("log_version");
        }
        out.setLength(0);
        if (dutUtil.RT_get_ASUS_PP(out) == 0) {
            asusPpValue = new JSONObject(out.toString()).optString("ASUS_privacy_policy");
        }
        out.setLength(0);
        if (dutUtil.RT_getASUSEULA(out) == 0) {
            JSONObject eula = new JSONObject(out.toString());
            eulaAgreed = eula.optString("asusEulaValue");
            eulaTime = eula.optString("asusEulaTime");
        }
    }

    // Whether the router asks for a captcha, in commit.response
    void getLoginHeaderInfoInThread(ASCommit commit) {
        call(commit, "RT_getLoginHeaderInfo", false, 1, out -> dutUtil.RT_getLoginHeaderInfo(hostname, port, https(), out));
    }

    /** Fetches the captcha image to the cache as login_captcha.gif. */
    public ASCommit requestCaptchaGif(JSONObject target) {
        ASCommit commit = newCommit(null, "getCaptchaGIF");
        commit.commitData = target;
        return post(commit, new DeviceCommitRunnable(this, commit, 3), 0);
    }

    void getCaptchaGifInThread(ASCommit commit) {
        JSONObject target = commit.commitData;
        String path = AiHomeEngine.instance.context.getCacheDir().getPath() + "/login_captcha.gif";
        call(commit, "RT_getCaptchaGif", false, 1, out -> dutUtil.RT_getCaptchaGif(target.getString("HOST_NAME"),
                target.getInt("PORT"), target.getInt("PROTOCOL"), path));
    }

    /**
     * Tries the target over https and http and asks whether it wants a captcha (fetched then);
     * commit.response holds HTTPS_CONNECTION, HTTP_CONNECTION and GET_CAPTCHA_ICON as "0" or "1".
     */
    public ASCommit checkConnection(JSONObject target) {
        ASCommit commit = newCommit(null, "checkConnection");
        commit.commitData = target;
        return post(commit, new DeviceCommitRunnable(this, commit, 1), 0);
    }

    void checkConnectionInThread(ASCommit commit) {
        JSONObject target = commit.commitData;
        String path = AiHomeEngine.instance.context.getCacheDir().getPath() + "/login_captcha.gif";
        call(commit, "checkConnection", false, 1, out -> {
            String host = target.getString("targetHostname");
            int port = target.getInt("targetPort");
            int https = target.getInt("targetProtocol");
            JSONObject result = new JSONObject();
            result.put("HTTPS_CONNECTION", DUTUtil.RT_getInfo(host, port, 1, 3, "", new APP_GET_INFO()) == 0 ? "1" : "0");
            result.put("HTTP_CONNECTION", DUTUtil.RT_getInfo(host, 80, 0, 3, "", new APP_GET_INFO()) == 0 ? "1" : "0");
            StringBuilder header = new StringBuilder();
            boolean captcha = dutUtil.RT_getLoginHeaderInfo(host, port, https, header) == 0
                    && new JSONObject(header.toString()).optString("captcha_on").equals("1")
                    && dutUtil.RT_getCaptchaGif(host, port, https, path) == 0;
            result.put("GET_CAPTCHA_ICON", captcha ? "1" : "0");
            out.append(result);
            return 0;
        });
    }

    // ---- info ----

    /** Reads the target's info (targetHostname, targetPort, targetProtocol) on the worker. */
    public ASCommit requestInfo(JSONObject target) {
        ASCommit commit = newCommit(null, "getDeviceInfo");
        commit.commitData = target;
        return post(commit, new DeviceCommitRunnable(this, commit, 0), 0);
    }

    /** Reads the info of the router at targetHostname:targetPort into the info fields; 0 or the error. */
    public int getDeviceInfoInThread(JSONObject target) throws Exception {
        synchronized (dutUtil) {
            APP_GET_INFO info = new APP_GET_INFO();
            int rc = DUTUtil.RT_getInfo(target.getString("targetHostname"), target.getInt("targetPort"),
                    target.getInt("targetProtocol"), 3, labelMac, info);
            if (rc == 0) {
                dutPacket = info;
                DUT_PKT_GET_INFO packet = info.DutPktGetInfo;
                productId = packet.ProductID;
                modelName = packet.ProductID;
                firmwareVersion = packet.FirmwareVersion;
                ssid = packet.SSID;
                labelMac = packet.Label_MacAddress;
                ipAddress = packet.IPAddress;
                // the wire's mode (OPERATION_MODE_*) in the app's numbering: router 0, AP 2; others none
                operationMode = packet.OperationMode == DUT_PKT_GET_INFO.OPERATION_MODE_ROUTER ? 0
                        : packet.OperationMode == DUT_PKT_GET_INFO.OPERATION_MODE_AP ? 2 : -1;
                apiLevel = String.valueOf(packet.SWCtrlInfo.AiHOMEAPILevel);
                swMode = packet.sw_mode;
            }
            return rc;
        }
    }

    /** Clears what the router reported about itself. */
    public void resetInfo() {
        productId = "";
        modelName = "";
        firmwareVersion = "";
        ssid = "";
        labelMac = "";
        ipAddress = 0L;
        dutPacket = new APP_GET_INFO();
    }

    /** Clears the sign-in and connection state. */
    public void resetStatus() {
        connectionState = "";
        loginStatus = "";
        loginFailCount = 0;
        discoveryStatus = "";
    }

    public void clearCredentials() {
        username = "";
        password = "";
    }

    // ---- VPN server (Instant Guard) ----

    /** Reads the VPN server config into vpnIgConfigJson and its clients into igClients. */
    public ASCommit getVpnIgConfig() {
        ASCommit commit = newCommit(Action.GetVPNIGConfig, "getVPNIGConfig");
        return post(commit, new DeviceCommandTask(this, commit, 0), 0);
    }

    void getVpnIgConfigInThread(ASCommit commit) {
        call(commit, "RT_getVPNServ_IGConfig", true, instantGuardSupport, out -> {
            int rc = dutUtil.RT_getVPNServ_IGConfig(out);
            if (rc == 0) {
                vpnIgConfigJson = out.toString();
                igEnabled = "1".equals(new JSONObject(vpnIgConfigJson).optString("vpn_server"));
                igClients.clear();
                JSONObject list = new JSONObject(vpnIgConfigJson).getJSONObject("ig_client_list");
                for (Iterator<String> names = list.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONObject client = list.getJSONObject(name);
                    // "ts" is given in seconds
                    ASIGVpnClient vpnClient = new ASIGVpnClient(name, client.getString("passwd"), client.getString("desc"),
                            String.valueOf(Long.parseLong(client.getString("ts")) * 1000L), client.getString("active"));
                    vpnClient.guestLanAccess = client.optString("lan_access", "");
                    igClients.put(name, vpnClient);
                }
            }
            return rc;
        });
    }

    /** Writes the VPN server config. */
    public ASCommit setVpnIgConfig(JSONObject config) {
        ASCommit commit = newCommit(null, "setVPNIGConfig");
        commit.commitData = config;
        return post(commit, new DeviceCommandTask(this, commit, 2), 0);
    }

    void setVpnIgConfigInThread(ASCommit commit) {
        call(commit, "RT_setVPNServ_IGConfig", true, instantGuardSupport,
                out -> dutUtil.RT_setVPNServ_IGConfig(commit.commitData.toString()));
    }

    /** Reads the guest config into vpnIgGuestConfigJson and guestClients (DeviceCommandTask 5). */
    public ASCommit getVpnIgGuestConfig() {
        ASCommit commit = newCommit(Action.GetVPNIGGuestConfig, "getVPNIGGuestConfig");
        return post(commit, new DeviceCommandTask(this, commit, 5), 0);
    }

    /** Writes the guest config. */
    public ASCommit setVpnIgGuestConfig(JSONObject config) {
        ASCommit commit = newCommit(null, "setVPNIGGuestConfig");
        commit.commitData = config;
        return post(commit, new DeviceCommitRunnable(this, commit, 4), 0);
    }

    /** Writes the guest config in commit.commitData on the calling thread. */
    public boolean setGuestConfig(ASCommit commit) {
        // the guest config needs VPN server version 2
        return call(commit, "RT_setVPNServ_IGGuestConfig", true, instantGuardSupport - 1,
                out -> dutUtil.RT_setVPNServ_IGGuestConfig(commit.commitData.toString()));
    }

    /** Reads the IPsec connection state of the clients into ipsecConnStateJson. */
    public ASCommit getVpnIpsecConnState() {
        ASCommit commit = newCommit(Action.GetVPNIPSECConnState, "getVPNIPSECConnState");
        return post(commit, new DeviceCommandTask(this, commit, 6), 0);
    }

    void getVpnIpsecConnStateInThread(ASCommit commit) {
        call(commit, "RT_getVPNServ_IPSECConnState", true, ipsecSrvSupport, out -> {
            int rc = dutUtil.RT_getVPNServ_IPSECConnState(out);
            if (rc == 0) {
                ipsecConnStateJson = out.toString();
            }
            return rc;
        });
    }

    /** Restarts the VPN server so a new config takes effect. */
    public ASCommit restartVpnIgService() {
        ASCommit commit = newCommit(null, "restartVPNIGService");
        return post(commit, new DeviceCommitRunnable(this, commit, 5), 0);
    }

    /** Restarts the VPN server on the calling thread. */
    public boolean restartService(ASCommit commit) {
        return call(commit, "RT_restartService", true, 1, out -> dutUtil.RT_restartService("restart_ipsec"));
    }

    // ---- certificates ----

    /** Downloads the VPN server's CA to vpnDir/vpnCert.pem. */
    public ASCommit getVpnIkev2CaFile() {
        ASCommit commit = newCommit(null, "getVPNIKEV2CAFile");
        return post(commit, new DeviceCommandTask(this, commit, 7), 0);
    }

    void getVpnIkev2CaFileInThread(ASCommit commit) {
        File file = new File(AiHomeEngine.instance.vpnDir + "/vpnCert.pem");
        file.getParentFile().mkdirs();
        call(commit, "RT_getVPNServ_IKEv2CAFile_Download", true, ipsecSrvSupport,
                out -> dutUtil.RT_getVPNServ_IKEv2CAFile_Download(file.getPath()));
    }

    /** Reads the server certificate's info (ipsec_cert_info) into commit.response. */
    public ASCommit getVpnServIpsecCertInfo() {
        ASCommit commit = newCommit(Action.GetVPNServIPSECCertInfo, "getVPNServIPSECCertInfo");
        return post(commit, new DeviceCommandTask(this, commit, 9), 0);
    }

    void getVpnServIpsecCertInfoInThread(ASCommit commit) {
        call(commit, "RT_getVPNServ_IPSECCertInfo", true, ipsecSrvSupport, out -> {
            int rc = dutUtil.RT_getVPNServ_IPSECCertInfo(out);
            if (rc == 0) {
                vpnServIpsecCertInfo = out.toString();
            }
            return rc;
        });
    }

    /** Has the router renew its VPN server certificate, then downloads the new CA to vpnDir/vpnCert.pem. */
    public ASCommit startCaUpdate() {
        ASCommit commit = newCommit(null, "renewVPNServIPSECCert");
        return post(commit, new DeviceCommandTask(this, commit, 10), 0);
    }

    void renewVpnServIpsecCertInThread(ASCommit commit) {
        File file = new File(AiHomeEngine.instance.vpnDir + "/vpnCert.pem");
        file.getParentFile().mkdirs();
        call(commit, "RT_renewVPNServ_IPSECCert", true, ipsecSrvSupport, out -> {
            int rc = dutUtil.RT_renewVPNServ_IPSECCert();
            return rc != 0 ? rc : dutUtil.RT_getVPNServ_IKEv2CAFile_Download(file.getPath());
        });
    }

    // ---- privacy policy and EULA ----

    /** Accepts the router's EULA ({"asusEulaValue":"1"}) on the worker. */
    public ASCommit commitEula(JSONObject eula) {
        ASCommit commit = newCommit(null, "setASUSEULA");
        commit.commitData = eula;
        return post(commit, new DeviceCommitRunnable(this, commit, 6), 0);
    }

    /** Writes the router's EULA answer in commit.commitData (asusEulaValue) on the calling thread. */
    public boolean setEula(ASCommit commit) {
        boolean ok = call(commit, "RT_setASUSEULA", true, legacyPpStatus,
                out -> dutUtil.RT_setASUSEULA(commit.commitData.toString()));
        if (ok) {
            eulaAgreed = commit.commitData.optString("asusEulaValue");
        }
        return ok;
    }

    // The v6plus port range is not read from the router
    void getV6PlusPortRangeInfoInThread(ASCommit commit) {
        call(commit, "getV6PlusPortRangeInfo", true, 0, null);
    }

    // ---- remote connection ----

    /** Reads the remote connection settings. */
    public ASCommit getRemoteConnection() {
        ASCommit commit = newCommit(Action.GetRemoteConnection, "getRemoteConnection");
        return post(commit, new DeviceCommandTask(this, commit, 11), 0);
    }

    void getRemoteConnectionInThread(ASCommit commit) {
        call(commit, "RT_getRemoteConnection", true, 1, out -> {
            int rc = dutUtil.RT_getRemoteConnection(out);
            if (rc == 0) {
                JSONObject settings = new JSONObject(out.toString());
                remoteConnectionEnabled = settings.optString("enableRemoteConnection").equals("1");
                remoteConnectionHostname = settings.optString("ddns_hostname");
                remoteConnectionPort = settings.optString("https_port");
            }
            return rc;
        });
    }

    /** Queues a remote connection change ({"enableRemoteConnection":"0"|"1"}) for processCommits. */
    public ASCommit queueRemoteConnection(JSONObject settings) {
        ASCommit commit = newCommit(null, "setRemoteConnection");
        commit.commitData = settings;
        synchronized (queuedTasks) {
            queuedCommits.add(commit);
            queuedTasks.add(new ASDevice$29(this, commit));
        }
        return commit;
    }

    /** Turns remote connection on once the EULA is accepted. */
    public ASCommit commitRemoteConnection() {
        try {
            ASCommit commit = queueRemoteConnection(new JSONObject().put("enableRemoteConnection", "1"));
            prepareCommits();
            processCommits();
            return commit;
        } catch (Exception e) {
            return null;
        }
    }

    /** The worker waits delay ms before the work queued after this. */
    public void setCommitDelay(long delay) {
        synchronized (queuedTasks) {
            queuedTasks.add(new ASDevice$2(this, new ASCommit(), delay));
        }
    }

    /** Puts the queued commits in commitList. */
    public void prepareCommits() {
        synchronized (queuedTasks) {
            synchronized (commitList) {
                commitList.addAll(queuedCommits);
            }
            queuedCommits.clear();
        }
    }

    /** Posts the queued work to the worker, in order. */
    public void processCommits() {
        synchronized (queuedTasks) {
            for (Runnable task : queuedTasks) {
                worker().post(task);
            }
            queuedTasks.clear();
        }
    }

    void setRemoteConnectionInThread(ASCommit commit) {
        if (call(commit, "RT_setRemoteConnection", true, 1, out -> dutUtil.RT_setRemoteConnection(commit.commitData.toString()))) {
            remoteConnectionEnabled = commit.commitData.optString("enableRemoteConnection").equals("1");
        }
    }

    /** Reads the DDNS settings. */
    public ASCommit getDDNSConfig() {
        ASCommit commit = newCommit(Action.GetDDNSConfig, "getDDNSConfig");
        return post(commit, new DeviceCommandTask(this, commit, 12), 0);
    }

    void getDDNSConfigInThread(ASCommit commit) {
        call(commit, "RT_getDDNSConfig", true, 1, out -> {
            int rc = dutUtil.RT_getDDNSConfig(out);
            if (rc == 0) {
                JSONObject ddns = new JSONObject(out.toString());
                routerDdnsEnabled = ddns.optString("ddns_enable_x");
                routerDdnsHostname = ddns.optString("ddns_hostname_x");
                routerDdnsServiceProvider = ddns.optString("ddns_server_x");
            }
            return rc;
        });
    }

    /** Reads the settings the app keeps after a sign-in: the DDNS config and the http WAN access settings. */
    public void updateSettingsInfo() {
        getDDNSConfig();
        ASCommit commit = newCommit(Action.GetHttpWANAccess, "getHttpWANAccess");
        post(commit, new DeviceCommitRunnable(this, commit, 2), 0);
    }

    /** Reads the http WAN access settings into miscHttpX, httpEnable and the https port. */
    public boolean getHttpSettings(ASCommit commit) {
        return call(commit, "RT_getHttpWANAccess", true, 1, out -> {
            int rc = dutUtil.RT_getHttpWANAccess(out);
            if (rc == 0) {
                JSONObject settings = new JSONObject(out.toString());
                miscHttpX = settings.optString("misc_http_x");
                httpEnable = settings.optString("http_enable");
                routerHttpWanAccessHttpsPort = settings.optString("misc_httpsport_x");
            }
            return rc;
        });
    }

    /** Writes the settings in commit.commitData on the calling thread. */
    public boolean applySettings(ASCommit commit) {
        return call(commit, "RT_applySettings", true, 1, out -> dutUtil.RT_applySettings(commit.commitData.toString()));
    }

    // ---- feedback ----

    /** Downloads the router's system and wireless logs into dir (FeedbackLogTask 1). */
    public ASCommit saveDeviceLog(String dir) {
        ASCommit commit = newCommit(Action.GetDeviceLog, "getDeviceLog");
        return post(commit, new FeedbackLogTask(this, commit, dir, 1), 0);
    }

    // ---- discovery ----

    /** Looks for this router on the local network; found, it is reached at its LAN address. */
    public void doLocalDiscovery() {
        ArrayList<DUT_PKT_GET_INFO> found = new ArrayList<DUT_PKT_GET_INFO>();
        DUTUtil.deviceDiscover(1000, found);
        for (DUT_PKT_GET_INFO info : found) {
            if (macAddress.equalsIgnoreCase(info.MacAddress) || macAddress.equalsIgnoreCase(info.Label_MacAddress)) {
                lanIp = DUTUtil.inetNtoA(info.IPAddress);
                discoveryStatus = "Local";
                return;
            }
        }
    }

    /** Tries the router at its DDNS hostname over https. */
    public static void doDdnsDiscovery(ASDevice device) {
        if (device.routerDdnsHostname.isEmpty()) {
            return;
        }
        int port = device.routerHttpWanAccessHttpsPort.isEmpty() ? 8443 : Integer.parseInt(device.routerHttpWanAccessHttpsPort);
        if (DUTUtil.RT_getInfo(device.routerDdnsHostname, port, 1, 3, device.macAddress, new APP_GET_INFO()) == 0) {
            device.discoveryStatus = "DDNS";
        }
    }

    // ---- cloud account tunnel (ASDevice$6) ----

    // The AWS IoT certificate of the cloud account is not fetched from here
    public static boolean getAWSCertificate(ASDevice device, boolean renew) {
        return false;
    }

    // The router's tunnel is not switched on through AWS IoT from here
    public static boolean enableTunnelThroughAWSIoT(ASDevice device) {
        return false;
    }

    /**
     * Opens the tunnel to the router through the cloud servers, with the tickets of the account it
     * is bound to, and checks that the router answers at the tunnel's local end. lastStatusCode is
     * 200 then, 401 when the cloud refuses the login.
     */
    public static boolean checkTunnelStatus(ASDevice device) {
        AppGlobalNatnlInstance natnl = AppGlobalNatnlInstance.instance;
        CalleeInfo callee = natnl.findCalleeInfo(device.aaeDeviceId);
        if (callee == null) {
            callee = new CalleeInfo();
            callee.macAddress = device.macAddress;
            callee.deviceId = device.aaeDeviceId;
            callee.cusId = device.dmCusId;
            callee.userTicket = device.dmUserTicket;
            int rc = natnl.initCalleeInfo(callee);
            if (rc == 0) {
                callee.calleeId = callee.deviceId;
                callee.localPorts = new int[] {AppGlobalNatnlInstance.findFreePort(), AppGlobalNatnlInstance.findFreePort()};
                // the router's sign-in port, and its http port
                callee.remotePorts = new int[] {device.port, 80};
                callee.qosPriorities = new int[] {0, 0};
                rc = natnl.buildTunnel(callee);
            }
            if (rc != 0) {
                device.lastStatusCode = rc == -102 ? 401 : 503;
                return false;
            }
        }
        device.connectHost = InetAddress.getLoopbackAddress().getHostAddress();
        device.connectPort = callee.localPorts[0];
        boolean answers = DUTUtil.RT_getInfo(device.connectHost, device.connectPort, 1, 3, device.macAddress, new APP_GET_INFO()) == 0;
        device.lastStatusCode = answers ? 200 : 503;
        if (answers) {
            device.discoveryStatus = "Tunnel";
        }
        return answers;
    }

    // Named by callers elsewhere in the app; they read nothing from the router here
    public void getPortForwarding() {}
    public void updateSystemInfo() {}
    public void updateOperationInfo() {}
    public void updateClientList() {}
    public void updateFirmwareInfo() {}
    public void updateWanInfo() {}
    public void updateLanInfo() {}
    public void updateWirelessInfo() {}
    public void updateFeatureInfo() {}
    public void startMonitor() {}
    public void updateState() {}
    public void fetchConfig() {}
    public void checkVersion() {}
    public void bindAccount() {}
    public void loadDeviceInfo() {}
    public void refreshStatus() {}
    public void syncSettings() {}
}
