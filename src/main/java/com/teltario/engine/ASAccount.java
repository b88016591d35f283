package com.teltario.engine;

import java.util.ArrayList;

/**
 * The signed-in cloud account: its DM tickets, OAuth tokens, AWS IoT certificate and the devices
 * bound to it. The server URLs are shared by all accounts.
 */
public class ASAccount {

    public static String storageServerUrl = "";
    public static String ddnsServerUrl = "";
    public static String awsIoTServer = "";

    public String accountId = "";
    public String dmCusId = "";
    public String dmUserTicket = "";
    public long dmUserTicketExpireTime = 0L;
    public String dmRefreshTicket = "";
    public String dmDeviceTicket = "";
    public long dmDeviceTicketExpireTime = 0L;
    public String endpointRefreshTicket = "";
    public String oAuthType = "";
    public String oAuthAccountId = "";
    public String oAuthUnionId = "";
    public String oAuthAccountName = "";
    public String oAuthRefreshToken = "";
    public String oAuthAccessToken = "";
    public String oAuthIdToken = "";
    public long oAuthExpireTime = 0L;
    public String mobileDeviceId = "";
    public String lastSigninTimestamp = "";
    public ArrayList deviceList = new ArrayList<>();
    public boolean mUpdateDevicesComplete = false;
    public String certificateId = "";
    public String awsIoTClientId = "";
    public long awsIotCertTimestamp = 0L;
}
