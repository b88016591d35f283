/*
 * Loads the natnl native library and declares the static native entry points into it. An instance
 * picks what to link: LoadAndroidNatLib with no argument, or with a name lacking a dash, loads the
 * default versioned name; a dashed name is loaded as given; LoadAppletLib loads a full file path
 * instead. Every load failure is only logged or printed. A later native call whose symbol was
 * never linked therefore throws UnsatisfiedLinkError. The native methods hand back whatever the
 * native side returns.
 */
package com.teltario.natapi;

import android.util.Log;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class NatNativeAPI {

    protected String last_lib_version = "2.1.1.13";
    protected String DefaultLibName = "natnl";
    protected String CurrentLib = DefaultLibName + "-" + last_lib_version;


    public void LoadAndroidNatLib() {
        Log.e("JAVA", "Load last library");
        try {
            // loadLibrary adds the platform prefix and suffix, so on Android this looks for
            // libnatnl-2.1.1.13.so in the app's library paths.
            System.loadLibrary(CurrentLib);
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e("JAVA", "No " + CurrentLib + " found");
        }
    }

    public void LoadAndroidNatLib(String libraryName) {

        Log.e("JAVA", "load library natnl version " + libraryName);

        if (-1 == libraryName.indexOf("-")) {
            Log.e("JAVA", "No found library. Load last library");
            try {
                System.loadLibrary(CurrentLib);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.e("JAVA", "No " + CurrentLib + " found");
            }
        } else {
            Log.e("JAVA", "LoadLibrary: " + libraryName);

            try {
                System.loadLibrary(libraryName);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.e("JAVA", "No lib" + libraryName + " found");
            }
        }
    }

    /**
     * Each native below links only after a library exporting it has been loaded; the overloads
     * differ by extra arguments that are interpreted on the native side.
     */
    public static native int NatLibInit(NatConfig config);

    public static native int NatLibInit(NatConfig config, String strPath);

    public static native int NatLibInit(NatConfig config, NatCallback natCallbackHandle, String strUri);

    public static native int NatDeinit();

    public static native int NatDeinit(int iForce);

    public static native int NatDeinitAll();

    public static native String NatLibVersion();

    @Deprecated
    public static native int NatMakeCall(String strSrcPub, String strDstPub, int srcPort, int dstPort, NatTnlPort[] ports, int portNum, NatTnlInfo tunnelInfo);

    @Deprecated
    public static native int NatMakeCall(String preference, String strDomainName, int sport, int dport, NatTnlPort[] pnatports, NatTnlInfo arg0);

    public static native int NatRegDevice();

    public static native int NatRegDevice(int iReg);

    public static native int NatUnRegDevice();

    public static native int NatUnRegDevice(int iTimeout);

    public static native int NatSendIM(InstantMessage csInstantMsg);

    public static native int NatInstantMsgPort(int iSockFd, int iPortMax, NatImPort[] natImPort);

    public static native int NatInstantMsgPort(int iSockFd, int iPortMax, NatImPort[] natImPort, int iFlag);

    public static native int NatSetCfg(NatConfig natCfg);

    public static native int NatTunnelPort(int iSockFd, int iPortCount, int iProtocol, NatTnlPort[] natTunnelPort);

    public static native int NatSendIMToRemoteProcess(InstantMessageWithProcName csInstantMsg);
    public static native int NatMakeCall(CallInfo callInfo, NatTnlInfo natTnlInfo);

    public static native int NatHangupcall(int pool_id);

    /*
     * Detect Nat Type
     */
    public static native int NatDetectNatType(String stunServer);

    public static native int NatReadTnlStatus(int fd);

    public static native int NatReadTnlInfo(int pool_id, NatTnlInfo obj);

    @Deprecated
    public static native int NatUpdateCfg(NatConfig settings);

    @Deprecated
    public static native int NatPoolDump(int pool_id);

    public static native int NatReadTnlTransferSpeed(int pool_id, NatTransferSpeed rxSpeed);

    public static native int NatSetTnlTransferSpeedLimit(int pool_id, NatTransferSpeed rxSpeed);

    public static native int NatSetMaxInstances(int maxInstances);

    public static native int NatReadTnlInfo(int pool_id, NatTnlInfo obj, int flags);

    public static native int NatHangupcall(int pool_id, int forece);

    public static native int NatTunnelPort(int sock_fd, int option, int routerPort, NatTnlPort[] arg, int flags);

    @Deprecated
    public static native int NatUpdateCfg(NatConfig settings, int enable);

    @Deprecated
    public static native int NatPoolDump(int pool_id, int flags);

    public static native int NatReadTnlTransferSpeed(int pool_id, NatTransferSpeed rxSpeed, int flag);

    public static native int NatSetTnlTransferSpeedLimit(int pool_id, NatTransferSpeed rxSpeed, int flag);

    /**
     * Unlike loadLibrary, System.load needs a complete file path and adds no prefix or suffix to
     * it.
     */
    public void LoadAppletLib(final String sLibPath) {
        try {
            // doPrivileged runs the load under this class's own permissions when a security
            // manager is present; errors go to standard output rather than the Android log.
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    try {
                        System.out.println("LoadAppletLib " + sLibPath);
                        System.load(sLibPath);
                    } catch (Exception | UnsatisfiedLinkError e) {
                        System.out.println("Unable to load " + sLibPath);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            System.out.println("Unable to load " + sLibPath);
        }
    }

}
