/*
 * Runs the app-wide engine singleton that starts and stops the app's background machinery and
 * keeps the saved router list. powerOn reads stored preferences, moves old external storage into
 * internal storage, loads and decrypts the router list, registers network and Wi-Fi scan
 * receivers, takes a multicast lock, starts a one-second tick timer and two HandlerThreads;
 * powerOff undoes these steps in an order that keeps context available while it is still needed.
 * Work requests such as discovery and log capture are wrapped in ASCommit objects, posted to the
 * engine thread and tracked per Action in commitsByAction. A GATT callback finds a notify
 * characteristic, passes its data to BLECmd and records progress in bleConnectionState, while
 * static helpers probe hosts by ping and TCP. Many methods expect powerOn to have set context,
 * prefs and the handlers first, and registered Callback objects are notified on the timer's
 * handler.
 */
package com.teltario.engine;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.teltario.aswiot.AppGlobalAWSIoTInstance;
import com.teltario.natapi.NatNativeAPI;
import com.teltario.natnl.AppGlobalNatnlInstance;
import com.teltario.natnl.NatnlHelper;
import com.valvibex.BLECmd;
import com.valvibex.DUTUtil.DUTUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public and are read and written from the timer handler, the engine and BLE
 * HandlerThreads and Bluetooth callback threads, so a change to one field's meaning affects all of
 * these paths.
 */
public class AiHomeEngine {

    // Client characteristic configuration descriptor
    public static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Only services whose UUID appears in this list are searched for the notify characteristic in
     * onServicesDiscovered; membership is tested with Arrays.asList(...).contains, so the order of
     * entries does not matter.
     */
    public static final UUID[] notifyServiceUuids = {
        UUID.fromString("0000ab00-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab01-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab02-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab80-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab81-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab82-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab83-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab84-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab85-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab86-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab87-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab88-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab89-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab8a-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab8b-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab8c-0000-1000-8000-00805f9b34fb"),
        UUID.fromString("0000ab8d-0000-1000-8000-00805f9b34fb"),
    };

    /**
     * Within an accepted service, the first characteristic with this UUID becomes
     * bleCharacteristic and has its notifications enabled.
     */
    public static final UUID notifyCharacteristicUuid = UUID.fromString("0000ab10-0000-1000-8000-00805f9b34fb");

    /**
     * Created eagerly when the class loads; tunnelPowerOn reads deviceUuid through this field, so
     * any other instance would not share that state.
     */
    public static final AiHomeEngine instance = new AiHomeEngine();

    /**
     * Copied from appBetaMode in powerOn; it only decides whether the engine and BLE handlers log
     * their start-up message.
     */
    public boolean betaModeEnabled = false;
    /**
     * When false, accountSave returns without writing anything; powerOn forces it back to true in
     * beta mode.
     */
    public boolean accountSaveEnabled = true;
    public boolean appBetaMode = false;
    /**
     * Set true as the last step of powerOn and false as the last step of powerOff;
     * scheduleCallbacks does nothing while it is false, and powerOn uses it to tell a first start
     * from a context switch.
     */
    public boolean powerOn = false;
    public String appVersion = "";
    public String buildApplicationId = "";
    public String buildVersionName = "";
    public int buildVersionCode = 0;
    public String appFilesDir = "";
    public String appCacheDir = "";
    /**
     * Derived in powerOn from appFilesDir; configDir, vpnDir and logDir are built as subfolders of
     * this path.
     */
    public String asusRouterDir = "";
    public String logDir = "";
    public String configDir = "";
    public String vpnDir = "";
    public Context context = null;
    /**
     * Method name that loadRouterList and saveRouterList use to decrypt and encrypt stored
     * secrets; an empty string means those values are read and written as plain text.
     */
    public String encryptMethod = "";
    public AppEncryptAndDecryptHandler encryptHandler = null;
    public SharedPreferences prefs = null;
    public String dutUtilVersion = "";
    public String bleCmdVersion = "";
    /**
     * While true, each timer tick logs and skips its connection checks.
     */
    public boolean setCommitRunning = false;
    public boolean isIgApp = false;
    /**
     * Cleared in powerOff; nothing in this file fills it.
     */
    public HashMap apiCache = new HashMap<>();
    public boolean timerOn = false;
    /**
     * Created by the first timerPowerOn on the calling thread's Looper; both the tick and
     * scheduleCallbacks post to it, and timerPowerOff removes everything pending on it.
     */
    public Handler timerHandler;
    /**
     * At 1000 ms per tick, the 60-tick check in timerRunnable saves logs about once a minute.
     */
    public long timerIntervalMs = 1000L;
    public long timerTickCount = 0L;
    /**
     * Guards thread creation in powerOn and teardown in powerOff, so each pair of HandlerThreads
     * is started once and quit once.
     */
    public boolean threadsStarted = false;
    public HandlerThread engineThread = null;
    /**
     * Null until powerOn starts the engine thread and again after powerOff; every method that
     * posts work here returns early, often with null, while it is null.
     */
    public Handler engineHandler = null;
    public HandlerThread bleThread = null;
    public Handler bleHandler = null;
    /**
     * Maps each Action to its latest ASCommit; deviceDiscover reads its entry to avoid a second
     * concurrent run, while the feedback log methods simply overwrite theirs.
     */
    public EnumMap commitsByAction = new EnumMap<>(Action.class);
    public String statusText = "";
    public float userAcceptPpVersion = 0.0F;
    public float appPpReadVersion = 0.0F;
    public float appPpVersion = 0.0F;
    /**
     * Privacy and EULA versions are read from preferences in powerOn; a zero appEulaVersion keeps
     * the network receiver off and skips the start-up task posted at the end of powerOn.
     */
    public float appEulaVersion = 0.0F;
    public ArrayList modelPrefixes = new ArrayList<>();
    public ASAccount account = null;
    public boolean regionChina = false;
    /**
     * Read from the settings preferences in powerOn; when non-empty it, rather than the system
     * locale, decides regionChina.
     */
    public String languageCode = "";
    /**
     * Generated once per install in powerOn and stored under appDeviceUUID; it seeds device ids in
     * createDeviceObject and is handed to the tunnel as its MAC address.
     */
    public String deviceUuid = "";
    // "2" is the ExpertWiFi app
    public String appType = "";

    // Periodic tick of the engine timer
    public Runnable timerRunnable = new Runnable() {
        @Override
        public final void run() {
            AiHomeEngine engine = AiHomeEngine.this;
            // Rescheduling first keeps the tick going at a fixed delay whichever branch runs
            // below; timerPowerOff stops the cycle by removing this pending post.
            engine.timerHandler.postDelayed(engine.timerRunnable, engine.timerIntervalMs);
            // The count starts at 0, so logs are saved on the very first tick and then on ticks
            // 60, 120 and so on.
            if (engine.timerTickCount % 60L == 0L) {
                engine.feedbackSaveLog();
            }
            // The branches are exclusive: while a commit is being set nothing else is checked;
            // otherwise a device that is not Connected may log in again, and a connected one in
            // fetch state 3 only logs why regular fetching is skipped.
            if (engine.setCommitRunning) {
                Log.i("AiHomeEngine", "timerUpdate : mSetCommitRunning. Skip.");
            } else if (!engine.currentDevice.connectionState.equals("Connected")) {
                ASDevice device = engine.currentDevice;
                // The flag is cleared before login so the next tick does not start a second login,
                // and the stale access token is dropped so login has to obtain a new one.
                if (device.needToHandleTokenError41) {
                    device.needToHandleTokenError41 = false;
                    Log.i("AiHomeEngine", "flagNeedToHandleTokenError41 try to login again");
                    device.routerAccessToken = "";
                    device.login();
                }
            } else if (engine.currentDevice.fetchState == 3) {
                if (engine.isIgApp) {
                    Log.i("AiHomeEngine", "timerUpdate : mIsIGApp. Skip.");
                } else {
                    Log.i("AiHomeEngine", "timerUpdate : mFlagStartToFetchDataRegularly = false. Skip.");
                }
            }
            // Counting happens after the checks, so the value seen by the 60-tick test is the
            // number of earlier ticks.
            engine.timerTickCount += 1L;
            // the registered callbacks look at their commits on every tick
            new AiHomeEngine$3(engine).run();
        }
    };

    /**
     * Observers notified by scheduleCallbacks; addCallback keeps the list free of duplicates.
     */
    public ArrayList callbacks = new ArrayList<>();
    public ArrayList discoveredDevices = new ArrayList<>();
    public ArrayList feedbackFileNames = new ArrayList<>();
    public String feedbackZipPath = "";
    /**
     * The router the timer tick watches; powerOn points it at the last saved router and powerOff
     * replaces it with an empty device.
     */
    public ASDevice currentDevice = new ASDevice();

    // Orders devices by their IP address, lowest byte first
    public Comparator ipAddressComparator = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            long firstAddress = ((ASDevice) first).ipAddress;
            long secondAddress = ((ASDevice) second).ipAddress;
            // Only the low 32 bits are compared, a byte at a time starting from bits 0 to 7; for
            // example 0x0A01A8C0 against 0x0B01A8C0 ties on C0, A8 and 01 and returns -1 at the
            // last byte because 0A is less than 0B, and equal addresses return 0.
            for (int shift = 0; shift < 32; shift += 8) {
                long firstByte = firstAddress >> shift & 0xffL;
                long secondByte = secondAddress >> shift & 0xffL;
                if (firstByte < secondByte) {
                    return -1;
                }
                if (firstByte > secondByte) {
                    return 1;
                }
            }
            return 0;
        }
    };

    /**
     * Created and acquired in acquireMulticastLock and dropped in releaseMulticastLock; while
     * held, the Wi-Fi stack delivers multicast packets to the app.
     */
    public WifiManager.MulticastLock multicastLock = null;

    /**
     * Registered for Wi-Fi scan-result broadcasts in registerScanReceiver; it only logs, so scan
     * results are not read here.
     */
    public BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.i("AiHomeEngine", "wifiManagerScanReceiver onReceive SCAN_RESULTS_AVAILABLE_ACTION");
        }
    };

    public boolean scanReceiverEnabled = true;
    /**
     * The GATT connection whose callbacks are acted on; every callback compares its gatt argument
     * with this field, and events from other connections change no state.
     */
    public BluetoothGatt bluetoothGatt = null;
    /**
     * Set in onServicesDiscovered; onCharacteristicChanged compares incoming characteristics
     * against it, so it must be set before notifications arrive.
     */
    public BluetoothGattCharacteristic bleCharacteristic = null;
    public BLECmd bleCmd = null;
    public byte[] packedData = null;

    /**
     * These callbacks arrive on a Bluetooth binder thread, not on the engine or BLE HandlerThread,
     * and report progress only by writing bleConnectionState.
     */
    private final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.i("AiHomeEngine", "bluetoothGattCallback onCharacteristicChanged");
            AiHomeEngine engine = AiHomeEngine.this;
            // Notifications from an older connection are dropped here so they never reach bleCmd.
            if (gatt != engine.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
                return;
            }
            if (characteristic.getUuid().equals(engine.bleCharacteristic.getUuid())) {
                byte[] value = characteristic.getValue();
                Log.i("AiHomeEngine", "bluetoothGattCallback onCharacteristicChanged receive data " + value.length);
                // BLECmd takes the raw packet bytes; a non-zero result is an error code whose text
                // comes from BLECmd.strError and is only logged.
                int dataUnpack = engine.bleCmd.dataUnpack(value);
                if (dataUnpack != 0) {
                    String error = BLECmd.strError(dataUnpack);
                    Log.i("AiHomeEngine", "bleCmd dataUnpack = " + dataUnpack);
                    Log.i("AiHomeEngine", "bleCmd dataUnpack = " + error);
                }
                return;
            }
            Log.i("AiHomeEngine", "bluetoothGattCallback onCharacteristicChanged receive other notification");
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            // The read, write, descriptor, MTU, RSSI and reliable-write callbacks only log, and
            // their gatt check decides nothing further.
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onCharacteristicRead " + status);
            if (gatt != AiHomeEngine.this.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
            }
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onCharacteristicWrite " + status);
            if (gatt != AiHomeEngine.this.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
            }
        }

        @Override
        public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.i("AiHomeEngine", "bluetoothGattCallback onConnectionStateChange status = " + status + ", state = " + newState);
            AiHomeEngine engine = AiHomeEngine.this;
            if (gatt != engine.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
                return;
            }
            // Status 0 is a successful change: newState 2 (connected) sets state 2 and newState 0
            // (disconnected) sets 0, while any other newState leaves the state as it was.
            if (status == 0) {
                if (newState == 2) {
                    Log.d("k99", "Address : " + engine.bluetoothGatt.getDevice().getAddress());
                    engine.bleConnectionState = 2;
                } else if (newState == 0) {
                    Log.d("k99", "Address : " + engine.bluetoothGatt.getDevice().getAddress());
                    engine.bleConnectionState = 0;
                }
            } else {
                // Any failed status is stored as a negative code: 133 becomes -133, 19 becomes -19
                // and every other failure -1, so status 8 for example gives -1; this keeps
                // failures apart from the non-negative progress values.
                Log.d("k99", "Maybe status 133");
                if (status == 133) {
                    engine.bleConnectionState = -133;
                } else if (status == 19) {
                    engine.bleConnectionState = -19;
                } else {
                    engine.bleConnectionState = -1;
                }
            }
            Log.d("k99", "onConnectionStateChange state : " + engine.bleConnectionState);
        }

        @Override
        public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onCharacteristicChanged " + status);
            if (gatt != AiHomeEngine.this.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
            }
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onDescriptorWrite " + status);
            if (gatt != AiHomeEngine.this.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
            }
        }

        @Override
        public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onMtuChanged " + status);
            if (gatt != AiHomeEngine.this.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
            }
        }

        @Override
        public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onReadRemoteRssi " + status);
            if (gatt != AiHomeEngine.this.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
            }
        }

        @Override
        public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onReliableWriteCompleted");
            if (gatt != AiHomeEngine.this.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
            }
        }

        @Override
        public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.i("AiHomeEngine", "bluetoothGattCallback onServicesDiscovered " + status);
            AiHomeEngine engine = AiHomeEngine.this;
            if (gatt != engine.bluetoothGatt) {
                Log.i("AiHomeEngine", "bluetoothGattCallback different gatt!");
                return;
            }
            // Services are walked in the order the stack reports them, and those not listed in
            // notifyServiceUuids are skipped.
            for (BluetoothGattService service : gatt.getServices()) {
                Log.i("AiHomeEngine", "bluetoothGattCallback onServicesDiscovered service " + service.getUuid());
                if (!Arrays.asList(AiHomeEngine.notifyServiceUuids).contains(service.getUuid())) {
                    continue;
                }
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    Log.i("AiHomeEngine",
                            "bluetoothGattCallback onServicesDiscovered characteristic " + characteristic.getUuid());
                    if (!characteristic.getUuid().equals(AiHomeEngine.notifyCharacteristicUuid)) {
                        continue;
                    }
                    engine.bleCharacteristic = characteristic;
                    // Both steps are needed: setCharacteristicNotification only routes
                    // notifications inside this app, and writing ENABLE_NOTIFICATION_VALUE to the
                    // client configuration descriptor asks the peripheral to send them.
                    engine.bluetoothGatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = engine.bleCharacteristic.getDescriptor(AiHomeEngine.clientConfigDescriptorUuid);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                    // State 4 is set as soon as the descriptor write is queued, before
                    // onDescriptorWrite reports its outcome, and the search ends at this first
                    // match.
                    engine.bleConnectionState = 4;
                    return;
                }
            }
            // Reached only when no listed service holds the notify characteristic, so -2 marks a
            // device without the expected characteristic.
            engine.bleConnectionState = -2;
        }
    };

    /**
     * Created and registered by networkReceiverPowerOn and unregistered by
     * networkReceiverPowerOff; networkReceiverRegistered records which of the two ran last.
     */
    public ASNetworkReceiver networkReceiver = null;
    public boolean networkReceiverRegistered = false;
    public boolean networkConnected = false;
    public boolean networkIsWifi = false;
    /**
     * updateNetworkInfo fills these from the active network; they keep earlier values when there
     * is no active network.
     */
    public String networkIpAddress = "";
    public String wifiMacAddress = "";
    public String wifiSsid = "";
    public String wifiBssid = "";
    public String gatewayAddress = "";
    public int wifiNetworkId = -1;
    public int scanState = 0;
    public boolean bleScanning = false;
    /**
     * True between loading the saved list in powerOn and saving it in powerOff; saveRouterList
     * refuses to write while it is false.
     */
    public boolean routerlistEnabled = false;
    /**
     * The persisted, ordered list of linked routers that saveRouterList stores in preferences; its
     * last entry becomes currentDevice on powerOn.
     */
    public ArrayList routerList = new ArrayList<>();
    public boolean firstRun = false;
    public boolean tunnelEnabled = false;
    /**
     * Pool of device objects keyed by MAC address through createDeviceObject; entries are reused
     * across loads and unlinks and are never removed in this class.
     */
    public ArrayList deviceList = new ArrayList<>();
    public ArrayList deviceInfoList = new ArrayList<>();
    public boolean allowLyra382Login = false;

    public BLECmd.OnDataPackCompleteListener dataPackListener = new AiHomeEngine$25(this);

    /**
     * Only logs each completed message; nothing is parsed or stored here.
     */
    public BLECmd.OnDataUnpackCompleteListener dataUnpackListener = new BLECmd.OnDataUnpackCompleteListener() {
        @Override
        public final void onDataUnpackComplete(String json, byte command, int status, int length, Object userData) {
            Log.i("k99", "BLECmd onDataUnpackComplete " + status + ", command = " + (int) command);
            Log.i("k99", "BLECmd onDataUnpackComplete json" + json);
            Log.i("k99", "onDataUnpackComplete : command -> " + Byte.toString(command));
        }
    };

    /**
     * Progress of the BLE link as set by the GATT callback: 0 disconnected, 2 connected, 4 notify
     * characteristic found, -2 not found, and -133, -19 or -1 for failed connection statuses.
     */
    public int bleConnectionState = 0;
    public String bleDeviceName = "";
    public ArrayList bleDeviceList = new ArrayList<>();
    public String bleSelectedAddress = "";
    /**
     * Summary lines built by addSummaryLog, capped at about 500 entries.
     */
    public ArrayList logEntries = new ArrayList<>();
    /**
     * Set by bindCurrentWiFiNetwork and cleared by unbindCurrentNetwork.
     */
    public boolean networkBound = false;

    /**
     * Deletes a file or a directory tree depth first, children before their parent, because a
     * directory cannot be deleted while it still has entries. A null argument does nothing, and
     * each recursive call catches its own exceptions, so a failure is logged and the parent's loop
     * goes on with the next child.
     */
    public static void deleteFiles(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int index = 0; index < files.length; index++) {
                    deleteFiles(files[index]);
                }
            }
            file.delete();
        } catch (Exception e) {
            Log.i("AiHomeEngine", "engineDeleteFiles exception");
        }
    }

    /**
     * Copies each entry of sourceDir into targetDir under the same name with
     * FileChannel.transferTo, leaving the sources in place; powerOn deletes the old tree
     * afterwards. Each entry has its own try and finally, so a failing entry is logged and skipped
     * while the rest are still copied, and both channels are closed on every path. targetDir must
     * already exist, which powerOn ensures just before calling.
     */
    public static void moveConfigDir(File sourceDir, File targetDir) {
        Log.i("AiHomeEngine", "engineMoveConfigDir");
        File[] files = sourceDir.listFiles();
        for (int index = 0; index < files.length; index++) {
            File source = files[index];
            File target = new File(targetDir.getPath() + "/" + source.getName());
            FileChannel input = null;
            FileChannel output = null;
            try {
                input = new FileInputStream(source).getChannel();
                output = new FileOutputStream(target).getChannel();
                input.transferTo(0L, input.size(), output);
            } catch (Exception e) {
                Log.i("AiHomeEngine", "engineMoveConfigDir exception");
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Runs the system ping with -c 2 (two echo requests) and -w 5 (a five-second deadline) and
     * reports reachable only when the process exits with 0. A null or empty host returns false
     * without starting a process, and an I/O failure or interruption also returns false.
     */
    public static boolean pingHost(String host) {
        boolean reachable = false;
        if (host != null && !host.isEmpty()) {
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "2", "-w", "5", host});
                // waitFor blocks the calling thread until ping ends, up to about the five-second
                // deadline; standard output and error are then read to the end before the process
                // is destroyed.
                int exitCode = process.waitFor();
                StringBuffer output = new StringBuffer();
                InputStreamReader reader = new InputStreamReader(process.getInputStream());
                BufferedReader outputReader = new BufferedReader(reader);
                while (true) {
                    String line = outputReader.readLine();
                    if (line == null) {
                        break;
                    }
                    output.append(line + " \n");
                }
                StringBuffer errorOutput = new StringBuffer();
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                while (true) {
                    String line = errorReader.readLine();
                    if (line == null) {
                        break;
                    }
                    errorOutput.append(line);
                }
                if (exitCode == 0) {
                    reachable = true;
                }
                outputReader.close();
                errorReader.close();
                process.destroy();
                return reachable;
            } catch (IOException e) {
                e.printStackTrace();
                return reachable;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return reachable;
            }
        }
        return reachable;
    }

    /**
     * Returns true when a plain TCP connection to host and port opens within 5000 ms, and false
     * for a null or empty host, port 0 or any connect failure; the port is the first argument. No
     * data is exchanged and the socket is closed on both paths.
     */
    public static boolean tcpConnectCheck(int port, String host) {
        if (host == null || host.length() == 0 || port == 0) {
            Log.d("AiHomeEngine", "Socket input fail");
            return false;
        }
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            InetAddress inetAddress = socket.getInetAddress();
            if (inetAddress != null) {
                String info = (inetAddress.getHostName() != null ? inetAddress.getHostName() : "") + " "
                        + (inetAddress.getHostAddress() != null ? inetAddress.getHostAddress() : "") + " " + port;
                Log.d("AiHomeEngine", "Socket info " + info);
            }
            socket.close();
        } catch (Exception e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception closeException) {
                }
            }
            Log.d("AiHomeEngine", "Socket fail " + host + " " + port + " " + e.getMessage());
            return false;
        }
        Log.d("AiHomeEngine", "Socket success");
        return true;
    }

    /**
     * Opens a TCP connection with a 1000 ms timeout, sends the line Hello and logs up to 21 reply
     * lines, each read waiting at most 1000 ms. Only the connect step decides the result: a failed
     * or timed-out write or read is caught by the inner handler and logged, and the method still
     * returns true. False comes only from a null or empty host, port 0 or a failed connect.
     */
    public static boolean tcpHelloProbe(int port, String host) {
        if (host == null || host.length() == 0 || port == 0) {
            Log.d("AiHomeEngine", "Socket input fail");
            return false;
        }
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 1000);
            InetAddress inetAddress = socket.getInetAddress();
            if (inetAddress != null) {
                String info = (inetAddress.getHostName() != null ? inetAddress.getHostName() : "") + " "
                        + (inetAddress.getHostAddress() != null ? inetAddress.getHostAddress() : "") + " " + port;
                Log.d("AiHomeEngine", "Socket info " + info);
            }
            BufferedWriter writer = null;
            BufferedReader reader = null;
            try {
                socket.setSoTimeout(1000);
                Log.d("AiHomeEngine", "Socket getSoTimeout = " + socket.getSoTimeout());
                Log.d("AiHomeEngine", "Socket isConnected = " + socket.isConnected());
                writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                writer.write("Hello".concat("\n"));
                writer.flush();
                Log.d("AiHomeEngine", "Socket write ".concat("Hello"));
                // count rises after every read, null results included, and the loop stops once it
                // passes 20: reads 1 to 20 leave it at 1 to 20 and the 21st makes it 21. A closed
                // stream keeps returning null while isConnected stays true, so this bound is what
                // ends the loop.
                int count = 0;
                while (socket.isConnected()) {
                    String line = reader.readLine();
                    if (line != null) {
                        Log.d("AiHomeEngine", "Socket read " + count + " " + line);
                    }
                    if (++count > 20) {
                        break;
                    }
                }
                Log.d("AiHomeEngine", "Socket read success " + host + " " + port);
                writer.close();
                writer = null;
                reader.close();
            } catch (Exception e) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception closeException) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception closeException) {
                    }
                }
                Log.d("AiHomeEngine", "Socket write/read exception " + host + " " + port + " " + e.getMessage());
            }
            socket.close();
        } catch (Exception e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception closeException) {
                }
            }
            Log.d("AiHomeEngine", "Socket fail " + host + " " + port + " " + e.getMessage());
            return false;
        }
        Log.d("AiHomeEngine", "Socket success");
        return true;
    }

    /**
     * Wraps the parameters in a new ASCommit, posts the work to the engine thread and returns the
     * commit at once so the caller can follow its progress; returns null before powerOn has
     * started the thread. Unlike the feedback log methods, this commit is not recorded in
     * commitsByAction.
     */
    public final ASCommit sendFeedback(JSONObject parameters) {
        if (this.engineHandler == null) {
            return null;
        }
        final ASCommit commit = new ASCommit();
        commit.commitData = parameters;
        commit.addLog("AiHomeEngine", "");
        commit.addLog("sendFeedbackToFrsInThread", "");
        this.engineHandler.post(new AiHomeEngine$45(this, commit));
        return commit;
    }

    /**
     * Stores a per-name timestamp in the private ApiTrackTimestamp preferences shared with
     * trackApiBegin and trackApiEnd; apply writes asynchronously, and a null context or empty name
     * writes nothing.
     */
    public final void saveApiTrackTimestamp(String name, long value) {
        if (this.context != null && name != null && name.length() != 0) {
            try {
                SharedPreferences sharedPreferences = this.context.getSharedPreferences("ApiTrackTimestamp", Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong(name, value);
                    editor.apply();
                }
            } catch (Exception e) {
                Log.i("AiHomeEngine", "AiHomeEngine setApiTrackTimestamp exception");
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) also drops pending scheduleCallbacks passes, since they
     * share timerHandler; the handler itself is kept for the next timerPowerOn.
     */
    public final void timerPowerOff() {
        Log.i("AiHomeEngine", "AiHomeEngine timerPowerOff");
        if (!this.timerOn) {
            return;
        }
        this.timerHandler.removeCallbacksAndMessages(null);
        this.timerOn = false;
    }

    /**
     * Posts the first tick one interval later; timerOn stops a second call from posting a second
     * self-rescheduling tick, which would double the tick rate. The no-argument Handler binds to
     * the calling thread's Looper, so the first call must come from a thread that has one.
     */
    public final void timerPowerOn() {
        Log.i("AiHomeEngine", "AiHomeEngine timerPowerOn");
        if (this.timerOn) {
            return;
        }
        if (this.timerHandler == null) {
            this.timerHandler = new Handler();
        }
        this.timerOn = true;
        this.timerHandler.postDelayed(this.timerRunnable, this.timerIntervalMs);
    }

    /**
     * Guards a named API against repeated crashes: it refuses to start while an earlier begin for
     * the same name has not been closed by trackApiEnd within 600000 ms (10 minutes). A begin at
     * 1,000,000 with no end blocks a second begin at 1,300,000 because 1,300,000 is below
     * 1,600,000; the refused call does not refresh the stored time, so starts are allowed again
     * from 1,600,000. A null or empty name returns false.
     */
    public final boolean trackApiBegin(String name) {
        if (name != null && name.length() != 0) {
            Log.i("AiHomeEngine", name + " trackApiBegin");
            long currentTimeMillis = System.currentTimeMillis();
            long lastTimestamp = 0L;
            // A missing preference or a read failure leaves lastTimestamp at 0, which lets the
            // call start.
            if (this.context != null && name.length() != 0) {
                try {
                    SharedPreferences sharedPreferences = this.context.getSharedPreferences("ApiTrackTimestamp", Context.MODE_PRIVATE);
                    if (sharedPreferences != null) {
                        lastTimestamp = sharedPreferences.getLong(name, 0L);
                    }
                } catch (Exception e) {
                    Log.i("AiHomeEngine", "AiHomeEngine getApiTrackTimestamp exception");
                }
            }
            if (currentTimeMillis < 600000L + lastTimestamp) {
                Log.i("AiHomeEngine",
                        name + " catch api crash at "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(lastTimestamp)));
                return false;
            }
            // The start time is written before returning true, so if the process dies before
            // trackApiEnd this stored value is what blocks the next begin.
            this.saveApiTrackTimestamp(name, currentTimeMillis);
            return true;
        }
        return false;
    }

    /**
     * Resets the stored timestamp to 0, so the next trackApiBegin for this name passes at once
     * because 0 plus 600000 is far below the current epoch time.
     */
    public final void trackApiEnd(String name) {
        if (name != null && name.length() != 0) {
            this.saveApiTrackTimestamp(name, 0L);
            Log.i("AiHomeEngine", name + " trackApiEnd");
        }
    }

    /**
     * Clears tunnelEnabled first, then deinitializes the native tunnel only if the helper reports
     * a completed init and the native API object exists. Whenever a helper exists, the static
     * config and API references and the helper itself are dropped, even after a failed or throwing
     * deinit, so a later tunnelPowerOn starts from scratch.
     */
    public final void tunnelPowerOff() {
        Log.i("AiHome", "tunnelPowerOff");
        this.tunnelEnabled = false;
        AppGlobalNatnlInstance natnlInstance = AppGlobalNatnlInstance.instance;
        NatnlHelper helper = natnlInstance.helper;
        if (helper != null) {
            if (helper.initSuccess && NatnlHelper.natNativeApi != null) {
                try {
                    if (NatNativeAPI.NatDeinit() == 0) {
                        helper.initSuccess = false;
                    }
                } catch (Exception ignored) {
                }
            }
            NatnlHelper.natConfig = null;
            NatnlHelper.natNativeApi = null;
            helper.initSuccess = false;
            natnlInstance.helper = null;
        }
    }

    /**
     * Needs context and deviceUuid, both set up by powerOn; the IoT instance is pointed at the
     * app's files directory and reset to the Init status, and the tunnel helper receives
     * deviceUuid as its MAC address. tunnelEnabled is set only after these steps complete.
     */
    public final void tunnelPowerOn(String path) {
        Log.i("AiHome", "tunnelPowerOn");
        AppGlobalNatnlInstance natnlInstance = AppGlobalNatnlInstance.instance;
        natnlInstance.initialize(this.context, this.appVersion, path);
        AppGlobalAWSIoTInstance awsIotInstance = AppGlobalAWSIoTInstance.getInstance();
        awsIotInstance.filesPath = this.context.getFilesDir().getPath();
        awsIotInstance.status = "Init";
        natnlInstance.macAddress = AiHomeEngine.instance.deviceUuid;
        this.tunnelEnabled = true;
    }

    /**
     * bindProcessToNetwork(null) removes any process-wide binding so sockets follow the default
     * network again; the result is only logged and networkBound is cleared.
     */
    public final void unbindCurrentNetwork() {
        Log.i("AiHomeEngine", "unbindCurrentNetwork");
        if (this.context == null) {
            Log.i("AiHomeEngine", "unbindCurrentNetwork skip mainContext null");
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService("connectivity");
        if (manager == null) {
            Log.i("AiHomeEngine", "unbindCurrentNetwork skip manager null");
            return;
        }
        Log.i("AiHomeEngine", "unbindCurrentNetwork bindProcessToNetwork null " + manager.bindProcessToNetwork(null));
        this.networkBound = false;
    }

    /**
     * Unregistering a receiver that is not registered throws, and that exception is swallowed, so
     * this can be called whether or not registerScanReceiver ran.
     */
    public final void unregisterScanReceiver() {
        if (this.context == null) {
            return;
        }
        try {
            this.context.unregisterReceiver(this.scanResultReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * API level 34 and above get the explicit RECEIVER_NOT_EXPORTED flag; older versions use the
     * two-argument form. Without a context nothing is registered.
     */
    public final void registerScanReceiver() {
        BroadcastReceiver receiver = this.scanResultReceiver;
        if (this.context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 34) {
            this.context.registerReceiver(receiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
        }
    }

    /**
     * Does nothing without a context, which is why powerOff calls it before clearing context;
     * otherwise it releases and forgets the lock, logging any release failure, so the next
     * acquireMulticastLock starts with a fresh lock.
     */
    public final void releaseMulticastLock() {
        if (this.context == null) {
            return;
        }
        if (this.multicastLock != null) {
            try {
                Log.i("AiHomeEngine", "wifiMulticastLock.release()");
                this.multicastLock.release();
            } catch (Exception e) {
                Log.i("AiHomeEngine", "wifiMulticastLock.release() exception");
            }
            this.multicastLock = null;
        }
    }

    /**
     * Creates a new lock on every call and overwrites the field, so it is meant to be paired with
     * releaseMulticastLock; powerOn calls release before acquire when it switches contexts.
     */
    public final void acquireMulticastLock() {
        if (this.context != null) {
            WifiManager manager = (WifiManager) this.context.getSystemService("wifi");
            if (manager != null) {
                this.multicastLock = manager.createMulticastLock("AiHome MulticastLock");
                if (this.multicastLock != null) {
                    try {
                        Log.i("AiHomeEngine", "wifiMulticastLock.acquire()");
                        this.multicastLock.acquire();
                    } catch (Exception e) {
                        Log.i("AiHomeEngine", "wifiMulticastLock.acquire() exception");
                    }
                }
            }
        }
    }

    /**
     * Writes the account as one JSON string under the account key of the MainActivity preferences
     * opened in powerOn. Credential and server fields are included only while isAccountSignedIn is
     * true, LastSigninTimestamp is added for any non-null account, and a null account stores an
     * empty object, so each save replaces the previous value. A JSON failure is logged and nothing
     * is written.
     */
    public final void accountSave() {
        if (!this.accountSaveEnabled) {
            return;
        }
        Log.i("AiHomeEngine", "accountSave ");
        if (this.prefs == null) {
            Log.i("AiHomeEngine", "accountSave sharedPreferences null");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            if (this.account != null) {
                if (this.isAccountSignedIn()) {
                    object.put("DMCusId", this.account.dmCusId);
                    object.put("DMUserTicket", this.account.dmUserTicket);
                    object.put("DMUserTicketExpireTime", this.account.dmUserTicketExpireTime);
                    object.put("DMRefreshTicket", this.account.dmRefreshTicket);
                    object.put("DMDeviceTicket", this.account.dmDeviceTicket);
                    object.put("DMDeviceTicketExpireTime", this.account.dmDeviceTicketExpireTime);
                    object.put("EndpointRefreshTicket", this.account.endpointRefreshTicket);
                    object.put("OAuthType", this.account.oAuthType);
                    object.put("OAuthAccountID", this.account.oAuthAccountId);
                    object.put("OAuthUnionID", this.account.oAuthUnionId);
                    object.put("OAuthAccountName", this.account.oAuthAccountName);
                    object.put("OAuthRefreshToken", this.account.oAuthRefreshToken);
                    object.put("OAuthAccessToken", this.account.oAuthAccessToken);
                    object.put("OAuthIdToken", this.account.oAuthIdToken);
                    object.put("OAuthExpireTime", this.account.oAuthExpireTime);
                    object.put("MobileDeviceID", this.account.mobileDeviceId);
                    // The server URLs are static ASAccount fields shared by all accounts rather
                    // than values of this account.
                    object.put("StorageServerUrl", ASAccount.storageServerUrl);
                    object.put("DDNSServerUrl", ASAccount.ddnsServerUrl);
                    object.put("AWSIOTServerUrl", ASAccount.awsIoTServer);
                    object.put("AWSIOTCertTimestamp", this.account.awsIotCertTimestamp);
                }
                if (this.accountSaveEnabled) {
                    object.put("LastSigninTimestamp", this.account.lastSigninTimestamp);
                }
            }
            String json = object.toString();
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("account", json);
            editor.apply();
        } catch (Exception e) {
            Log.i("AiHomeEngine", "accountSave exception " + e.getMessage());
            return;
        }
        Log.i("AiHomeEngine", "accountSave success");
    }

    /**
     * Null and already registered callbacks are ignored; a new one triggers scheduleCallbacks, so
     * every registered callback, not only the new one, is notified about 100 ms later if the
     * engine is powered on.
     */
    public final void addCallback(Callback callback) {
        ArrayList list = this.callbacks;
        if (callback == null) {
            return;
        }
        if (list.contains(callback)) {
            return;
        }
        list.add(callback);
        this.scheduleCallbacks();
    }

    /**
     * Follows the same pattern as sendFeedback, but the commit is not returned, so callers cannot
     * follow it; nothing is posted before powerOn has started the engine thread.
     */
    public final void attachPhoto(JSONObject parameters) {
        if (this.engineHandler == null) {
            return;
        }
        final ASCommit commit = new ASCommit();
        commit.commitData = parameters;
        commit.addLog("AiHomeEngine", "");
        commit.addLog("attachPhotoInThread", "");
        this.engineHandler.post(new AiHomeEngine$39(this, commit));
    }

    /**
     * Binds the whole process to the first network whose type is Wi-Fi, connected or not, so later
     * sockets go over Wi-Fi even when another network is the default. The loop ends at that first
     * match; without one nothing is bound and networkBound is unchanged. networkBound is set after
     * the call whatever boolean bindProcessToNetwork returns, and that result is only logged.
     */
    public final void bindCurrentWiFiNetwork() {
        Log.i("AiHomeEngine", "bindCurrentWiFiNetwork");
        if (this.context == null) {
            Log.i("AiHomeEngine", "bindCurrentWiFiNetwork skip mainContext null");
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService("connectivity");
        if (manager == null) {
            Log.i("AiHomeEngine", "bindCurrentWiFiNetwork skip manager null");
            return;
        }
        Network[] networks = manager.getAllNetworks();
        if (networks == null) {
            Log.i("AiHomeEngine", "bindCurrentWiFiNetwork skip networks null");
            return;
        }
        for (Network network : networks) {
            NetworkInfo networkInfo = manager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                boolean connected = networkInfo.isConnected();
                boolean isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                Log.i("AiHomeEngine", networkInfo.toString());
                Log.i("AiHomeEngine", "bindCurrentWiFiNetwork isConnected = " + connected + ", isWiFi = " + isWifi);
                Log.i("AiHomeEngine", "bindCurrentWiFiNetwork bindProcessToNetwork network " + manager.bindProcessToNetwork(network));
                this.networkBound = true;
                return;
            }
        }
    }

    /**
     * Posts one notification pass to timerHandler 100 ms later; it does nothing before powerOn has
     * finished or before the timer handler exists. Notifications therefore run on the timer
     * handler's thread and are dropped by timerPowerOff if still pending.
     */
    public final void scheduleCallbacks() {
        if (this.powerOn) {
            Handler handler = this.timerHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // notifies every registered callback
                        ArrayList list = new ArrayList<>(AiHomeEngine.this.callbacks);
                        // Iterating a copy lets a callback add or remove callbacks during the pass
                        // without disturbing it, and an exception from one callback is swallowed
                        // so the rest still run.
                        for (int index = 0; index < list.size(); index++) {
                            try {
                                ((Callback) list.get(index)).onEvent();
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 100L);
            }
        }
    }

    /**
     * Returns the pooled device whose MAC matches ignoring case, or creates one named after the
     * MAC and adds it to deviceList, not routerList. The id is the MD5 hex of deviceUuid, a space
     * and the MAC as passed, so it stays stable for this install; looking up aa:bb after AA:BB was
     * created returns the AA:BB object and its id. deviceUuid must already be set, which powerOn
     * does.
     */
    public final ASDevice createDeviceObject(String macAddress) {
        ArrayList deviceList = this.deviceList;
        for (int index = 0; index < deviceList.size(); index++) {
            ASDevice device = (ASDevice) deviceList.get(index);
            if (device.macAddress.equalsIgnoreCase(macAddress)) {
                return device;
            }
        }
        ASDevice newDevice = new ASDevice();
        newDevice.macAddress = macAddress;
        newDevice.name = macAddress;
        newDevice.deviceId = ASStringTool.md5Hex(this.deviceUuid + " " + macAddress);
        deviceList.add(newDevice);
        return newDevice;
    }

    /**
     * Runs at most one discovery at a time: while the stored DeviceDiscover commit has a status
     * below 2 that same commit is returned and nothing new is posted, so callers share one result.
     * Otherwise a fresh commit replaces it in commitsByAction and the work is posted to the engine
     * thread; returns null before powerOn.
     */
    public final ASCommit deviceDiscover() {
        EnumMap commitByAction = this.commitsByAction;
        if (this.engineHandler == null) {
            return null;
        }
        Action action = Action.DeviceDiscover;
        ASCommit existingCommit = (ASCommit) commitByAction.get(action);
        if (existingCommit != null && existingCommit.status < 2) {
            Log.d("k99", "Device discover already running");
            return existingCommit;
        }
        final ASCommit commit = new ASCommit();
        commitByAction.put(action, commit);
        commit.addLog("AiHomeEngine", "");
        commit.addLog("deviceDiscoverInThread", "");
        this.engineHandler.post(new AiHomeEngine$7(this, commit));
        return commit;
    }

    /**
     * Appends a logcat-style line made of a timestamp, I/, the tag and the message. When the list
     * already holds more than 500 lines it is emptied first, so it peaks at 501: a call at 500
     * entries adds the 501st, and the next call clears the list and leaves 1.
     */
    public final void addSummaryLog(String tag, String message) {
        ArrayList entries = this.logEntries;
        try {
            if (entries.size() > 500) {
                entries.clear();
            }
            entries.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()))
                    + " I/" + tag + ": " + message);
        } catch (Exception e) {
            Log.i("AiHomeEngine", "feedbackAddSummaryLog exception");
        }
    }

    /**
     * Records the new commit as the latest FeedbackSaveLog, replacing any earlier one even if it
     * is still running, and posts the work to the engine thread; timerRunnable calls this every 60
     * ticks. Returns null before powerOn.
     */
    public final ASCommit feedbackSaveLog() {
        if (this.engineHandler == null) {
            return null;
        }
        final ASCommit commit = new ASCommit();
        this.commitsByAction.put(Action.FeedbackSaveLog, commit);
        commit.addLog("AiHomeEngine", "");
        commit.addLog("feedbackSaveLogInThread", "");
        this.engineHandler.post(new AiHomeEngine$36(this, commit));
        return commit;
    }

    /**
     * Same pattern as feedbackSaveLog for the FeedbackSaveSummaryLog entry, but the timer does not
     * start it.
     */
    public final ASCommit feedbackSaveSummaryLog() {
        if (this.engineHandler == null) {
            return null;
        }
        final ASCommit commit = new ASCommit();
        this.commitsByAction.put(Action.FeedbackSaveSummaryLog, commit);
        commit.addLog("AiHomeEngine", "");
        commit.addLog("feedbackSaveSummaryLogInThread", "");
        this.engineHandler.post(new AiHomeEngine$37(this, commit));
        return commit;
    }

    /**
     * Same pattern for the FeedbackTakeLog entry; each call replaces the stored commit.
     */
    public final ASCommit feedbackTakeLog() {
        if (this.engineHandler == null) {
            return null;
        }
        final ASCommit commit = new ASCommit();
        this.commitsByAction.put(Action.FeedbackTakeLog, commit);
        commit.addLog("AiHomeEngine", "");
        commit.addLog("feedbackTakeLogInThread", "");
        this.engineHandler.post(new AiHomeEngine$38(this, commit));
        return commit;
    }

    /**
     * Signed in means an account object exists and its dmCusId is non-empty; accountSave uses this
     * to decide whether credentials are written.
     */
    public final boolean isAccountSignedIn() {
        ASAccount account = this.account;
        if (account == null) {
            return false;
        }
        return !account.dmCusId.equals("");
    }

    /**
     * Acts only while registered and with a context; without a context the registered flag stays
     * true, which is why powerOff and powerOn call this before changing context. An unregister
     * failure is logged, and the receiver is dropped either way.
     */
    public final void networkReceiverPowerOff() {
        if (this.networkReceiverRegistered) {
            if (this.context != null) {
                try {
                    if (this.networkReceiver != null) {
                        this.context.unregisterReceiver(this.networkReceiver);
                    }
                } catch (Exception e) {
                    Log.i("AiHome", "AiHomeEngine networkReceiverPowerOff exception");
                }
                this.networkReceiver = null;
                this.networkReceiverRegistered = false;
                Log.i("AiHome", "AiHomeEngine networkReceiverPowerOff");
            }
        }
    }

    /**
     * Registers for connectivity-change broadcasts once; it is skipped without a context or while
     * appEulaVersion is still 0, so no network monitoring starts until a EULA version has been
     * stored. updateNetworkInfo runs first so the network fields are current before any broadcast
     * arrives.
     */
    public final void networkReceiverPowerOn() {
        if (this.networkReceiverRegistered || this.context == null) {
            return;
        }
        if (this.appEulaVersion == 0.0F) {
            Log.i("AiHome", "AiHomeEngine networkReceiverPowerOn skip");
            return;
        }
        Log.i("AiHome", "AiHomeEngine networkReceiverPowerOn");
        this.updateNetworkInfo();
        this.networkReceiver = new ASNetworkReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 34) {
            this.context.registerReceiver(this.networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.networkReceiver, filter);
        }
        this.networkReceiverRegistered = true;
    }

    /**
     * Reads whether the active network is connected and Wi-Fi, and on Wi-Fi this device's address,
     * the SSID and the gateway.
     */
    public final void updateNetworkInfo() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network, networkConnected and networkIsWifi keep their earlier values
        // rather than being reset.
        if (activeNetworkInfo != null) {
            this.networkConnected = activeNetworkInfo.isConnected();
            this.networkIsWifi = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        Log.i("AiHome", "AiHomeEngine networkIsConnected=" + this.networkConnected + ", networkIsWiFi=" + this.networkIsWifi);
        if (this.networkIsWifi) {
            try {
                Object[] addressParts = new Object[4];
                WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                Log.i("AiHome", wifiInfo.toString());
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                Log.i("AiHome", dhcpInfo.toString());
                int ipAddress = wifiInfo.getIpAddress();
                addressParts[0] = ipAddress & 255;
                addressParts[1] = ipAddress >> 8 & 255;
                addressParts[2] = ipAddress >> 16 & 255;
                addressParts[3] = ipAddress >> 24 & 255;
                this.networkIpAddress = String.format("%d.%d.%d.%d", addressParts);
                this.wifiMacAddress = wifiInfo.getMacAddress();
                this.wifiSsid = wifiInfo.getSSID();
                this.wifiBssid = (wifiInfo.getBSSID() != null) ? wifiInfo.getBSSID() : "";
                // getSSID returns a UTF-8 name wrapped in double quotes; removing every quote
                // turns a quoted Home into Home.
                this.wifiSsid = this.wifiSsid.replace("\"", "");
                Object[] gatewayParts = new Object[4];
                // The DHCP gateway uses the same byte order and conversion as the address above.
                int gateway = dhcpInfo.gateway;
                gatewayParts[0] = gateway & 255;
                gatewayParts[1] = gateway >> 8 & 255;
                gatewayParts[2] = gateway >> 16 & 255;
                gatewayParts[3] = gateway >> 24 & 255;
                this.gatewayAddress = String.format("%d.%d.%d.%d", gatewayParts);
                this.wifiNetworkId = wifiInfo.getNetworkId();
            } catch (Exception ignored) {
                // On a failure only networkIpAddress is reset; fields assigned before the failing
                // call keep their new values.
                this.networkIpAddress = "";
            }
        }
        Log.i("AiHome", "AiHomeEngine networkIpAddress=" + this.networkIpAddress);
    }

    /**
     * Tears down in an order that matters: the router list is saved while routerlistEnabled is
     * still true, since saveRouterList refuses otherwise, and the tunnel, receivers and multicast
     * lock are released while context is still set, because those steps need it. Calling this when
     * not powered on only clears context.
     */
    public final void powerOff() {
        Log.i("AiHomeEngine", "powerOff");
        if (!this.powerOn) {
            this.context = null;
            return;
        }
        ArrayList routerList = this.routerList;
        Log.i("AiHome", "routerlistPowerOff");
        if (!this.routerlistEnabled) {
            Log.i("AiHome", "routerlistPowerOff skip routerlistEnabled");
        } else {
            this.saveRouterList();
            this.routerlistEnabled = false;
            for (int index = 0; index < routerList.size(); index++) {
                ASDevice device = (ASDevice) routerList.get(index);
                // Each router's worker handler is emptied and its HandlerThread quit, so no router
                // work keeps running after power off.
                if (device.workerRunning) {
                    Handler workerHandler = device.workerHandler;
                    if (workerHandler != null) {
                        workerHandler.removeCallbacksAndMessages(null);
                        device.workerHandler = null;
                    }
                    HandlerThread workerThread = device.workerThread;
                    if (workerThread != null) {
                        workerThread.quit();
                        device.workerThread.interrupt();
                        device.workerThread = null;
                    }
                    device.workerRunning = false;
                }
            }
            Log.i("AiHome", "routerlistPowerOff clear");
            routerList.clear();
        }
        this.tunnelPowerOff();
        this.networkReceiverPowerOff();
        this.unregisterScanReceiver();
        this.releaseMulticastLock();
        if (this.firstRun) {
            this.firstRun = false;
        }
        this.timerPowerOff();
        // A fresh empty device replaces currentDevice, so later code starts from an empty device
        // rather than the previous router.
        this.currentDevice = new ASDevice();
        this.context = null;
        this.prefs = null;
        this.encryptHandler = null;
        this.encryptMethod = "";
        this.apiCache.clear();
        if (this.threadsStarted) {
            // Pending engine and BLE work is discarded before each HandlerThread's Looper is quit;
            // a task already running is not waited for.
            if (this.engineHandler != null) {
                this.engineHandler.removeCallbacksAndMessages(null);
                this.engineHandler = null;
            }
            if (this.engineThread != null) {
                this.engineThread.quit();
                this.engineThread.interrupt();
                this.engineThread = null;
            }
            if (this.bleHandler != null) {
                this.bleHandler.removeCallbacksAndMessages(null);
                this.bleHandler = null;
            }
            if (this.bleThread != null) {
                this.bleThread.quit();
                this.bleThread.interrupt();
                this.bleThread = null;
            }
            this.threadsStarted = false;
        }
        this.powerOn = false;
    }

    /**
     * Starts the engine for a context. When already powered on, a different context only moves the
     * network receiver, scan receiver and multicast lock to it, and the same context does nothing.
     * A first call reads preferences, moves old storage, loads the router list, starts receivers,
     * the timer and both HandlerThreads, and sets powerOn only at the end. It must run on a thread
     * with a Looper, because timerPowerOn creates its Handler there.
     */
    public final void powerOn(Context context) {
        ArrayList routerList = this.routerList;
        Log.i("AiHomeEngine", "powerOn");
        if (this.powerOn) {
            if (this.context != context) {
                this.networkReceiverPowerOff();
                this.unregisterScanReceiver();
                this.releaseMulticastLock();
                this.context = context;
                this.networkReceiverPowerOn();
                this.registerScanReceiver();
                this.acquireMulticastLock();
            }
            return;
        }
        this.context = context;
        try {
            Log.i("AiHomeEngine", "Build.DEVICE = " + Build.DEVICE);
            Log.i("AiHomeEngine", "Build.MODEL = " + Build.MODEL);
            Log.i("AiHomeEngine", "Build.MANUFACTURER = " + Build.MANUFACTURER);
            Log.i("AiHomeEngine", "Build.VERSION.RELEASE = " + Build.VERSION.RELEASE);
            for (int index = 0; index < Build.SUPPORTED_ABIS.length; index++) {
                Log.i("AiHomeEngine", "Build.SUPPORTED_ABIS = " + Build.SUPPORTED_ABIS[index]);
            }
        } catch (Exception e) {
        }
        try {
            // versionName becomes appVersion, which tunnelPowerOn later passes on; if the package
            // is not found the previous value is kept.
            this.appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            Log.i("AiHomeEngine", "appVersion = " + this.appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("AiHomeEngine", "appVersion = " + this.appVersion);
        }
        // Engine preferences, including the router list, the account and the encryption method
        // name, live in the private MainActivity file.
        this.prefs = this.context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        this.prefs.getBoolean("appKeepScreenAwake", false);
        this.prefs.getString("appTrafficUnit", "");
        boolean sortingAscending = this.prefs.getBoolean("client_sorting_ascending", true);
        int sortingType = this.prefs.getInt("client_sorting_type", 2);
        // Double-checked creation of the shared client comparator with ascending order and sort
        // key 2; the stored sort preferences then overwrite both fields on every first power on.
        if (ClientComparator.INSTANCE == null) {
            synchronized (ClientComparator.class) {
                if (ClientComparator.INSTANCE == null) {
                    ClientComparator comparator = new ClientComparator();
                    comparator.ascending = true;
                    comparator.sortKey = 2;
                    new ClientSortComparator(comparator);
                    ClientComparator.INSTANCE = comparator;
                }
            }
        }
        ClientComparator clientComparator = ClientComparator.INSTANCE;
        clientComparator.ascending = sortingAscending;
        clientComparator.sortKey = sortingType;
        this.userAcceptPpVersion = this.prefs.getFloat("userAcceptAppPrivacyPolicyVersion", 0f);
        this.appPpVersion = this.prefs.getFloat("app_pp_version", 0f);
        this.appPpReadVersion = this.prefs.getFloat("app_pp_read_version", 0f);
        // appEulaVersion stays 0 until a version has been stored, and that 0 keeps
        // networkReceiverPowerOn from registering and skips the start-up task at the end of this
        // method.
        this.appEulaVersion = this.prefs.getFloat("app_eula_version", 0f);
        Log.i("AiHomeEngine", "userAcceptAppPrivacyPolicyVersion = " + this.userAcceptPpVersion);
        Log.i("AiHomeEngine", "appPpVersion = " + this.appPpVersion);
        Log.i("AiHomeEngine", "appPpReadVersion = " + this.appPpReadVersion);
        Log.i("AiHomeEngine", "appEulaVersion = " + this.appEulaVersion);
        // Each build field falls back to its current value when nothing is stored.
        this.buildApplicationId = this.prefs.getString("appBuildApplicationID", this.buildApplicationId);
        this.buildVersionName = this.prefs.getString("appBuildVersionName", this.buildVersionName);
        this.buildVersionCode = this.prefs.getInt("appBuildVersionCode", this.buildVersionCode);
        Log.i("AiHomeEngine", "appBuildApplicationID = " + this.buildApplicationId);
        Log.i("AiHomeEngine", "appBuildVersionName = " + this.buildVersionName);
        Log.i("AiHomeEngine", "appBuildVersionCode = " + this.buildVersionCode);
        Log.i("AiHomeEngine", "currentBuildApplicationID = ");
        Log.i("AiHomeEngine", "currentBuildVersionName = ");
        Log.i("AiHomeEngine", "currentBuildVersionCode = 0");
        this.prefs.getBoolean("isGuestAccessGuideRead", false);
        this.prefs.getBoolean("isTrafficManagerGuideRead", false);
        this.prefs.getBoolean("isAiMeshInsightRead", false);
        this.prefs.getBoolean("isForceFWUpgrade", false);
        this.prefs.getBoolean("isGetBetaApp", false);
        this.prefs.getBoolean("isRegisterProductInsightRead", true);
        this.prefs.getBoolean("doNotRemindAgainMainPageV6PlusNotice", false);
        // Beta mode turns on the handler start-up logs and forces accountSaveEnabled on.
        this.appBetaMode = this.prefs.getBoolean("isAppBetaMode", false);
        this.betaModeEnabled = this.appBetaMode;
        if (this.appBetaMode) {
            this.accountSaveEnabled = true;
        }
        this.prefs.getBoolean("isFWUpgradeResultCheckNeeded", false);
        this.prefs.getString("fwUpgradeResultString", "");
        this.prefs.getBoolean("isNeverAskAgainNodeReconnectAll", false);
        this.prefs.getBoolean("isNeverAskAgainNodeReconnectSingle", false);
        if (this.appBetaMode) {
            this.prefs.getBoolean("gundam_animation_on", false);
            this.prefs.getString("gundam_animation_name", "Gundam");
        }
        // Internal storage paths: a router folder under the files directory with Config, VPN and
        // log inside it; these are only path strings, and only Config may be created below during
        // the move from external storage.
        this.appFilesDir = this.context.getFilesDir().getPath();
        this.appCacheDir = this.context.getCacheDir().getPath();
        this.asusRouterDir = this.appFilesDir + "/ASUSRouter";
        this.configDir = this.asusRouterDir + "/Config";
        this.vpnDir = this.asusRouterDir + "/VPN";
        this.logDir = this.asusRouterDir + "/log";
        Log.i("AiHomeEngine", "appFilesDir = " + this.appFilesDir);
        Log.i("AiHomeEngine", "appCacheDir = " + this.appCacheDir);
        try {
            this.context.getExternalCacheDir().getParentFile();
            this.context.getExternalCacheDir();
        } catch (Exception e) {
        }
        try {
            String externalFilesDir = "";
            // A missing external directory leaves its path empty, which skips the storage move
            // below.
            if (this.context.getExternalFilesDir(null) != null) {
                externalFilesDir = this.context.getExternalFilesDir(null).getPath();
            }
            String externalCacheDir = "";
            if (this.context.getExternalCacheDir() != null) {
                externalCacheDir = this.context.getExternalCacheDir().getPath();
            }
            Log.i("AiHomeEngine", "externalFilesDir = " + externalFilesDir);
            Log.i("AiHomeEngine", "externalCacheDir = " + externalCacheDir);
            // One-time move from external storage: if the old router folder exists there, its
            // Config files are copied into the internal Config folder only when that folder does
            // not exist yet, so an existing internal config is never overwritten. The old
            // certificate file and the whole old folder are then deleted, which keeps this block
            // from running again.
            if (externalFilesDir.length() > 0) {
                String oldRouterDir = externalFilesDir + "/ASUSRouter";
                if (new File(oldRouterDir).exists()) {
                    Log.i("AiHomeEngine", "Housekeeping v2 start");
                    File oldConfigDir = new File(externalFilesDir + "/ASUSRouter/Config");
                    if (oldConfigDir.exists()) {
                        File newConfigDir = new File(this.configDir);
                        if (!newConfigDir.exists()) {
                            newConfigDir.mkdirs();
                            moveConfigDir(oldConfigDir, newConfigDir);
                        }
                    }
                    ArrayList paths = new ArrayList<>();
                    paths.add(externalCacheDir + "/cert.pem");
                    paths.add(externalFilesDir + "/ASUSRouter");
                    // Each path is deleted in its own try, so a failure on one is logged and the
                    // other is still attempted.
                    for (int index = 0; index < paths.size(); index++) {
                        try {
                            File file = new File((String) paths.get(index));
                            if (file.exists()) {
                                deleteFiles(file);
                                Log.i("AiHomeEngine", "Housekeeping v2 working");
                            }
                        } catch (Exception e) {
                            Log.i("AiHomeEngine", "Housekeeping v2 exception");
                        }
                    }
                    Log.i("AiHomeEngine", "Housekeeping v2 done");
                }
            }
        } catch (Exception e) {
            Log.i("AiHomeEngine", "Housekeeping exception");
        }
        // Only the two recognised method names initialise the handler; anything else is cleared to
        // empty, which makes loadRouterList read secrets as plain text. The stored name is the one
        // saveRouterList wrote together with the list, so loading decrypts with the method that
        // encrypted it.
        this.encryptMethod = this.prefs.getString("appEncryptMethod", "");
        this.encryptHandler = AppEncryptAndDecryptHandler.INSTANCE;
        if (this.encryptMethod.equalsIgnoreCase("RSA_KEYINKEYSTORE")) {
            AppEncryptAndDecryptHandler.init(this.context, this.encryptMethod);
        } else if (this.encryptMethod.equalsIgnoreCase("AES")) {
            AppEncryptAndDecryptHandler.init(this.context, this.encryptMethod);
        } else {
            this.encryptMethod = "";
        }
        try {
            if (this.prefs != null) {
                // A new id, the MD5 of the current time in milliseconds, is made only when none is
                // stored, and it is saved so later starts reuse it.
                this.deviceUuid = this.prefs.getString("appDeviceUUID", "");
            }
            if (this.deviceUuid.length() == 0) {
                this.deviceUuid = ASStringTool.md5Hex(String.valueOf(System.currentTimeMillis()));
                if (this.prefs != null) {
                    SharedPreferences.Editor editor = this.prefs.edit();
                    editor.putString("appDeviceUUID", this.deviceUuid);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            Log.i("AiHomeEngine", "AiHomeEngine generateDeviceUUID exception");
        }
        Log.i("AiHome", "routerlistPowerOn");
        // Loading happens before the encryption method is switched below, so the list is decrypted
        // with the stored method.
        if (this.routerlistEnabled) {
            Log.i("AiHome", "routerlistPowerOn skip routerlistEnabled");
        } else {
            Log.i("AiHome", "routerlistPowerOn clear");
            routerList.clear();
            this.loadRouterList();
            this.routerlistEnabled = true;
        }
        // From here on the keystore-backed RSA method is used, so the next saveRouterList
        // re-encrypts every stored secret with it and records it; a list saved with AES is
        // decrypted with AES above and written back with RSA on the next save.
        this.encryptMethod = "RSA_KEYINKEYSTORE";
        AppEncryptAndDecryptHandler.init(this.context, "RSA_KEYINKEYSTORE");
        this.dutUtilVersion = DUTUtil.libVersionText();
        Log.i("AiHomeEngine", "DUTUtil version " + this.dutUtilVersion);
        DUTUtil.debug(false);
        // Routes the native library's log messages to logcat at info level, ignoring the level
        // argument.
        DUTUtil.setLogCallbackFunction(new DUTUtil.LogFunction() {
            public void fptask(int level, String tag, String message) {
                Log.i(tag, message);
            }
        });
        this.bleCmdVersion = BLECmd.libVersionText();
        Log.i("AiHomeEngine", "BLECmd version " + this.bleCmdVersion);
        if (this.context != null) {
            try {
                String language = Locale.getDefault().getLanguage();
                String country = Locale.getDefault().getCountry();
                if (this.context instanceof BuildConfigProvider) {
                    Log.d("k99", "flavor : " + "InstantGuard");
                }
                country.contains("CN");
                // A stored language code wins over the system locale: zh-cn in any letter case
                // means China. With no stored code the locale must have a language containing zh
                // and a country containing CN, so zh with TW gives false; an exception also gives
                // false.
                this.languageCode = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language_code", "");
                if (this.languageCode == null || this.languageCode.length() == 0) {
                    this.regionChina = language.contains("zh") && country.contains("CN");
                } else {
                    this.regionChina = this.languageCode.equalsIgnoreCase("zh-cn");
                }
            } catch (Exception e) {
                Log.i("AiHomeEngine", "computeRegionForUI exception " + e.getMessage());
                this.regionChina = false;
            }
        }
        if (!this.firstRun) {
            this.firstRun = true;
        }
        this.networkReceiverPowerOn();
        this.registerScanReceiver();
        this.acquireMulticastLock();
        // The last router in the saved list becomes the current device, with its connection code,
        // message and state cleared so the timer tick sees it as not connected; with an empty list
        // currentDevice is left as it was.
        int totalDevices = routerList.size();
        if (totalDevices > 0) {
            ASDevice device = (ASDevice) routerList.get(totalDevices - 1);
            this.currentDevice = device;
            device.connectionCode = "";
            device.connectionMessage = "";
            device.connectionState = "";
        }
        this.timerPowerOn();
        // Each thread gets a Handler on its own Looper; runnables posted by the public methods run
        // on the engine thread without passing through handleMessage, which only logs message 1001
        // in beta mode. The 1001 message sent right after creation is the only message this file
        // sends.
        if (!this.threadsStarted) {
            this.engineThread = new HandlerThread("AiHomeEngine");
            this.engineThread.start();
            this.engineHandler = new Handler(this.engineThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == 1001 && AiHomeEngine.this.betaModeEnabled) {
                        Log.d("k99", "message : AiHomeEngine");
                    }
                }
            };
            this.engineHandler.sendEmptyMessage(1001);
            this.bleThread = new HandlerThread("BLE");
            this.bleThread.start();
            this.bleHandler = new Handler(this.bleThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == 1001 && AiHomeEngine.this.betaModeEnabled) {
                        Log.d("k99", "message : AiHomeEngine ble");
                    }
                }
            };
            this.bleHandler.sendEmptyMessage(1001);
            this.threadsStarted = true;
        }
        // The start-up task is posted only when a EULA version is stored, with its own commit that
        // is not kept in commitsByAction.
        if (this.appEulaVersion > 0.0F && this.engineHandler != null) {
            final ASCommit commit = new ASCommit();
            commit.addLog("AiHomeEngine", "");
            commit.addLog("deleteFwFileInThread", "");
            this.engineHandler.post(new AiHomeEngine$44(this, commit));
        }
        this.powerOn = true;
    }

    /**
     * Null and unknown callbacks are ignored; a pass that is already iterating works on its own
     * copy, so a callback removed during that pass may still be called in it.
     */
    public final void removeCallback(Callback callback) {
        ArrayList list = this.callbacks;
        if (callback == null) {
            return;
        }
        if (!list.contains(callback)) {
            return;
        }
        list.remove(callback);
    }

    /**
     * Rebuilds routerList from the routerlist JSON in preferences, one device per entry with a
     * non-empty MAC, reusing pooled objects from createDeviceObject. Secrets are decrypted with
     * encryptMethod, which must match the method the list was saved with. Remote connection
     * details are corrected from stored DDNS, WAN access and port-forwarding values, and a later
     * entry replaces an earlier one with the same MAC. A parsing error stops the load, keeping the
     * entries already added.
     */
    public final void loadRouterList() {
        ArrayList routerList = this.routerList;
        ASLog.info("AiHomeEngine", "routerlistLoad " + routerList.size());
        SharedPreferences prefs = this.prefs;
        if (prefs == null) {
            ASLog.info("AiHomeEngine", "routerlistLoad skip sharedPreferences null");
            return;
        }
        try {
            String json = prefs.getString("routerlist", "");
            if (json == "") {
                return;
            }
            // The saved form is an object holding a routerlist array, as written by
            // saveRouterList.
            JSONArray jsonArray = new JSONObject(json).getJSONArray("routerlist");
            for (int i = 0; i < jsonArray.length(); i++) {
                ASLog.info("AiHomeEngine", "routerlistLoad i = " + i);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String macAddress = jsonObject.optString("MacAddress", "");
                // The MAC is decrypted here to pick the pooled object and to skip entries whose
                // MAC is empty.
                if (this.encryptMethod.length() > 0) {
                    macAddress = AppEncryptAndDecryptHandler.decrypt(this.encryptMethod, macAddress);
                }
                if (macAddress.length() != 0) {
                    String appMnt = jsonObject.optString("APPmnt", "");
                    String productId = jsonObject.optString("ProductID", "");
                    Log.d("k99", "createUniqueDeviceObject router load");
                    ASDevice device = createDeviceObject(macAddress);
                    // resetInfo and resetStatus clear the reused object before the stored values
                    // are applied.
                    device.resetInfo();
                    device.resetStatus();
                    device.appMnt = appMnt;
                    device.productId = productId;
                    // The model name starts out equal to the product id.
                    device.modelName = productId;
                    device.demoMode = jsonObject.optInt("demoMode", 0);
                    device.name = jsonObject.optString("name", "");
                    device.type = jsonObject.optString("type", "");
                    device.hostname = jsonObject.optString("hostString", "");
                    device.port = jsonObject.optInt("port", 0);
                    device.protocol = jsonObject.optString("protocol", "");
                    device.username = jsonObject.optString("username", "");
                    device.password = jsonObject.optString("password", "");
                    ASLog.info("AiHomeEngine", "routerlistLoad device.ProductID = " + device.productId);
                    ASLog.info("AiHomeEngine", "routerlistLoad device.MacAddress = " + device.macAddress);
                    device.productType = jsonObject.optString("ProductType", "");
                    // This overwrites macAddress with the stored, possibly encrypted, text; it is
                    // decrypted again further down, so that decryption must stay after this line.
                    device.macAddress = jsonObject.optString("MacAddress", "");
                    device.firmwareVersion = jsonObject.optString("FirmwareVersion", "");
                    device.ssid = jsonObject.optString("SSID", "");
                    // IPAddress is stored as a number, the value ipAddressComparator orders by.
                    device.ipAddress = jsonObject.optLong("IPAddress", 0L);
                    device.serialNumber = jsonObject.optString("serialNumber", "");
                    device.wanIp = jsonObject.optString("wanIP", "");
                    device.enableWebDav = jsonObject.optString("EnableWebDav", "");
                    device.enableAae = jsonObject.optString("EnableAAE", "");
                    device.aaeDeviceId = jsonObject.optString("AAEDeviceID", "");
                    device.operationMode = jsonObject.optInt("operationMode", 0);
                    device.wanCurrentType = jsonObject.optString("wanCurrentType", "");
                    device.remoteConnectionEnabled = jsonObject.optBoolean("remoteConnectionEnabled", false);
                    device.remoteConnectionHostname = jsonObject.optString("remoteConnectionHostname", "");
                    device.remoteConnectionPort = jsonObject.optString("remoteConnectionPort", "");
                    device.remoteConnectionProtocol = jsonObject.optString("remoteConnectionProtocol", "");
                    device.remoteConnectionEnabledAfterGetClientListComplete = jsonObject.optBoolean("remoteConnectionEnabledAfterGetClientListComplete", false);
                    device.remoteConnectionIsConfirmedByUser = jsonObject.optBoolean("remoteConnectionIsConfirmedByUser", false);
                    device.routerAuthenticationMethod = jsonObject.optString("routerAuthenticationMethod", "");
                    device.routerAuthenticationHttpsPort = jsonObject.optString("routerAuthenticationHttpsPort", "");
                    device.routerHttpWanAccessEnabled = jsonObject.optString("routerHttpWANAccessEnabled", "");
                    device.routerHttpWanAccessMethod = jsonObject.optString("routerHttpWANAccessMethod", "");
                    device.routerHttpWanAccessHttpPort = jsonObject.optString("routerHttpWANAccessHttpPort", "");
                    device.routerHttpWanAccessHttpsPort = jsonObject.optString("routerHttpWANAccessHttpsPort", "");
                    device.routerDdnsEnabled = jsonObject.optString("routerDdnsEnabled", "");
                    device.routerDdnsHostname = jsonObject.optString("routerDdnsHostname", "");
                    device.routerDdnsServiceProvider = jsonObject.optString("routerDdnsServiceProvider", "");
                    device.customDeviceIcon = jsonObject.optString("customDeviceIcon", "");
                    device.originProductId = jsonObject.optString("OriginProductID", "");
                    device.originOdmpid = jsonObject.optString("OriginOdmpid", "");
                    device.ispctrlDesc = jsonObject.optString("ispctrl_desc", "");
                    device.ispPrefix = jsonObject.optString("isp_prefix", "");
                    if (device.port == 80 && device.routerAuthenticationMethod.equalsIgnoreCase("1")) {
                        ASLog.info("AiHomeEngine",
                                "routerlistLoad need to confirm local port and protocol because 80 port may be closed!");
                    }
                    // For remote access, a non-empty DDNS hostname replaces the remote hostname
                    // when DDNS is enabled (value 1) and the two differ ignoring case, and the
                    // HTTPS WAN access port replaces the remote port the same way; remote port
                    // 8443 with a WAN HTTPS port of 8444 becomes 8444, while an empty WAN port
                    // leaves 8443.
                    if (device.remoteConnectionEnabled) {
                        if (device.routerDdnsEnabled.equalsIgnoreCase("1")) {
                            if (!device.remoteConnectionHostname.equalsIgnoreCase(device.routerDdnsHostname) && device.routerDdnsHostname.length() > 0) {
                                device.remoteConnectionHostname = device.routerDdnsHostname;
                                ASLog.info("AiHomeEngine", "routerlistLoad update remote ddns!");
                            }
                        } else {
                            ASLog.info("AiHomeEngine", "routerlistLoad need to confirm remote ddns!");
                        }
                        if (device.routerHttpWanAccessEnabled.equalsIgnoreCase("1")) {
                            if (!device.remoteConnectionPort.equalsIgnoreCase(device.routerHttpWanAccessHttpsPort) && device.routerHttpWanAccessHttpsPort.length() > 0) {
                                device.remoteConnectionPort = device.routerHttpWanAccessHttpsPort;
                                ASLog.info("AiHomeEngine", "routerlistLoad update remote port!");
                            }
                        } else {
                            ASLog.info("AiHomeEngine", "routerlistLoad need to confirm remote port!");
                        }
                    }
                    device.oauthType = jsonObject.optString("OAuthType", "");
                    device.oauthAccount = jsonObject.optString("OAuthAccount", "");
                    device.oauthUnionId = jsonObject.optString("OAuthUnionID", "");
                    device.oauthAccountName = jsonObject.optString("OAuthAccountName", "");
                    device.oauthCusId = jsonObject.optString("OAuthCusId", "");
                    device.oauthRefreshToken = jsonObject.optString("OAuthRefreshToken", "");
                    device.oauthIdToken = jsonObject.optString("OAuthIdToken", "");
                    device.oauthAccessToken = jsonObject.optString("OAuthAccessToken", "");
                    device.oauthExpireTime = jsonObject.optLong("OAuthExpireTime", 0L);
                    device.dmCusId = jsonObject.optString("DMCusId", "");
                    device.dmUserTicket = jsonObject.optString("DMUserTicket", "");
                    device.dmUserTicketExpireTime = jsonObject.optLong("DMUserTicketExpireTime", 0L);
                    device.dmRefreshTicket = jsonObject.optString("DMRefreshTicket", "");
                    device.dmDeviceTicket = jsonObject.optString("DMDeviceTicket", "");
                    device.dmDeviceTicketExpireTime = jsonObject.optLong("DMDeviceTicketExpireTime", 0L);
                    device.awsIotClientId = jsonObject.optString("AWSIoTClientId", "");
                    device.awsIotEndpoint = jsonObject.optString("AWSIoTEndpoint", "");
                    device.fromCloud = jsonObject.optBoolean("FromCloud", false);
                    device.amazonAlexaSkillUserId = jsonObject.optString("AmazonAlexaSkillUserId", "");
                    device.remoteAWSIoTSupport = jsonObject.optInt("RemoteAWSIoTSupport", 0);
                    device.fwOauthBindingStatus = jsonObject.optInt("FWOAuthBindingStatus", 0);
                    device.fwOauthType = jsonObject.optString("FWOAuthType", "");
                    device.fwOauthAccount = jsonObject.optString("FWOAuthAccount", "");
                    device.fwOauthCusId = jsonObject.optString("FWOAuthCusId", "");
                    jsonObject.optBoolean("ShowAccountBindingConfirmDialogOnce", false);
                    device.showDifferentAccountBindingConfirmDialogOnce = jsonObject.optBoolean("ShowDifferentAccountBindingConfirmDialogOnce", false);
                    device.flagV1ShowAccountBindingAfterWelcomeOnce = jsonObject.optBoolean("flagV1ShowAccountBindingAfterWelcomeOnce", false);
                    device.signinConfirmNeverShowAgain = jsonObject.optBoolean("SigninConfirmNeverShowAgain", false);
                    device.runFixOomIssue20230516 = jsonObject.optLong("runFixOomIssue20230516", 0L);
                    device.runFixOomIssueTimestamp = jsonObject.optLong("runFixOomIssueTimestamp", 0L);
                    device.runFixOomIssueUserAgree = jsonObject.optLong("runFixOomIssueUserAgree", 0L);
                    device.runFixOomIssueUserAgreeTimestamp = jsonObject.optLong("runFixOomIssueUserAgreeTimestamp", 0L);
                    try {
                        JSONObject reSaveData = jsonObject.optJSONObject("runFixOomIssueReSaveData");
                        if (reSaveData != null) {
                            device.runFixOomIssueReSaveData = reSaveData;
                            ASLog.info("AiHomeEngine", "routerlistLoad runFixOomIssueReSaveData = " + device.runFixOomIssueReSaveData.toString());
                        }
                    } catch (Exception e) {
                        ASLog.info("AiHomeEngine", "routerlistLoad runFixOomIssueReSaveData exception " + e.getMessage());
                    }
                    // A record whose runFixOomIssue20230516 value is 201 but has no user agreement
                    // is treated as agreed, with the agreement dated from runFixOomIssueTimestamp.
                    if (device.runFixOomIssue20230516 == 201L && device.runFixOomIssueUserAgree == 0L) {
                        device.runFixOomIssueUserAgree = 1L;
                        device.runFixOomIssueUserAgreeTimestamp = device.runFixOomIssueTimestamp;
                    }
                    device.accountBindingSupport = jsonObject.optBoolean("AccountBindingSupport", false);
                    device.accountBindingSupportLevel = jsonObject.optInt("AccountBindingSupportLevel", 0);
                    device.alexaSupport = jsonObject.optBoolean("AlexaSupport", false);
                    device.amasSupport = jsonObject.optBoolean("amas_support", false);
                    device.cacheSlaveCount = jsonObject.optInt("cacheSlaveCount", 0);
                    device.cnBoostModeSupport = jsonObject.optBoolean("dututil_CNBoostMode_support", false);
                    device.mobileGameModeSupport = jsonObject.optBoolean("dututil_MobileGameMode_support", false);
                    device.rwdMappingTable = jsonObject.optJSONObject("rwd_mapping_table");
                    try {
                        device.instantGuardSupport = jsonObject.optInt("instant_guard_support", 0);
                    } catch (Exception e) {
                        ASLog.info("AiHomeEngine", "routerlistLoad instant_guard_support exception");
                        device.instantGuardSupport = 0;
                    }
                    device.mtlancfgSupport = jsonObject.optInt("mtlancfg_support", 0);
                    device.sdnMwlSupport = jsonObject.optInt("sdn_mwl_support", 0);
                    device.bcmAfcSupport = jsonObject.optInt("bcm_afc_support", 0);
                    device.afcEnable = jsonObject.optString("afcEnable", "");
                    device.afcStatus = jsonObject.optString("afcStatus", "");
                    device.remoteWanIpState = jsonObject.optInt("remoteWanIPState", 0);
                    try {
                        device.ipsecSrvSupport = jsonObject.optInt("ipsec_srv_support", 0);
                    } catch (Exception e) {
                        ASLog.info("AiHomeEngine", "routerlistLoad ipsec_srv_support exception");
                        device.ipsecSrvSupport = 0;
                    }
                    device.hiveGroupId = jsonObject.optString("hiveGroupID", "");
                    device.nickname = jsonObject.optString("nickname", "");
                    // Two fixed nickname values are cleared to empty.
                    if (device.nickname.equals("ZenWiFi CT8")) {
                        device.nickname = "";
                    }
                    if (device.nickname.equals("ZenWiFi XT8")) {
                        device.nickname = "";
                    }
                    device.flagCheckPnsDefaultEnableEventNewFirmware = jsonObject.optBoolean("flagCheckPnsDefaultEnableEventNewFirmware", false);
                    device.flagCheckPnsDefaultEnableEventAutoUsbBackupWan = jsonObject.optBoolean("flagCheckPnsDefaultEnableEventAutoUsbBackupWan", false);
                    device.flagCheckPnsDefaultEnableEventAiMeshNewOnBoarding = jsonObject.optBoolean("flagCheckPnsDefaultEnableEventAiMeshNewOnBoarding", false);
                    device.flagCheckPnsDefaultEnableEventLoginAlert = jsonObject.optBoolean("flagCheckPnsDefaultEnableEventLoginAlert", false);
                    device.hiveLocation = jsonObject.optString("hiveLocation", "");
                    device.pnsOnOff = jsonObject.optInt("pnsOnOff", -1);
                    device.territoryCode = jsonObject.optString("territory_code", "");
                    device.coBrand = jsonObject.optString("CoBrand", "");
                    device.vpnProfileUuid = jsonObject.optString("vpnProfileUUID", "");
                    device.vpnServIpsecCertInfo = jsonObject.optString("VPNServIPSECCertInfo", "");
                    device.asusNoticeOnOff = jsonObject.optBoolean("asusNoticeOnOff", false);
                    device.eventNewFirmwareOnOff = jsonObject.optBoolean("eventNewFirmwareOnOff", false);
                    device.eventNewDeviceConnectedOnOff = jsonObject.optBoolean("eventNewDeviceConnectedOnOff", false);
                    device.eventAllWifiTurnOffOnOff = jsonObject.optBoolean("eventAllWifiTurnOffOnOff", false);
                    device.eventProtectionInfectedDeviceOnOff = jsonObject.optBoolean("eventProtectionInfectedDeviceOnOff", false);
                    device.eventAutoUsbBackupWanOnOff = jsonObject.optBoolean("eventAutoUsbBackupWanOnOff", false);
                    device.eventAiMeshNewOnBoardingOnOff = jsonObject.optBoolean("eventAiMeshNewOnBoardingOnOff", false);
                    device.eventLanPortPlugDetectionOnOff = jsonObject.optBoolean("eventLanPortPlugDetectionOnOff", false);
                    device.eventProtectionMaliciousSiteOnOff = jsonObject.optBoolean("eventProtectionMaliciousSiteOnOff", false);
                    device.eventLoginAlertOnOff = jsonObject.optBoolean("eventLoginAlertOnOff", false);
                    device.pcSchedV3Support = jsonObject.optInt("pc_sched_v3_support", 0);
                    device.familySupport = jsonObject.optBoolean("familySupport", false);
                    device.businessSupport = jsonObject.optBoolean("BUSINESS_support", false);
                    device.amasNewobSupport = jsonObject.optBoolean("amas_newob_support", false);
                    device.igIsUsingPortForwarding = jsonObject.optBoolean("IGIsUsingPortForwarding", false);
                    device.igRootApDdnsHostName = jsonObject.optString("IGRootAPDDNSHostName", "");
                    device.igRootApHttpsPort = jsonObject.optInt("IGRootAPHTTPSPort", -1);
                    // Port forwarding overrides the DDNS and WAN-port corrections above: hostname
                    // and port come from the IG root AP values, so a missing port stored as -1
                    // becomes the string -1.
                    if (device.igIsUsingPortForwarding) {
                        device.remoteConnectionHostname = device.igRootApDdnsHostName;
                        device.remoteConnectionPort = String.valueOf(device.igRootApHttpsPort);
                        ASLog.info("AiHomeEngine",
                                "routerlistLoad - Update remote connection info by using port forwarding feature!");
                        ASLog.info("AiHomeEngine", "routerlistLoad - device.remoteConnectionHostname : " + device.remoteConnectionHostname);
                        ASLog.info("AiHomeEngine", "routerlistLoad - device.remoteConnectionPort : " + device.remoteConnectionPort);
                    }
                    // The type read earlier from JSON is replaced by the category looked up from
                    // the product id.
                    device.type = ASProductDatabase.getProductCategory(productId);
                    // Connection targets start from the saved local host and port; https in any
                    // letter case selects scheme 1 and anything else 0, and the target is marked
                    // unverified.
                    device.connectHost = device.hostname;
                    device.connectPort = device.port;
                    device.connectScheme = device.protocol.equalsIgnoreCase("https") ? 1 : 0;
                    device.connectVerified = false;
                    // Second decryption step: macAddress is plain text again after this, matching
                    // the value used for the pool lookup above.
                    if (this.encryptMethod.length() > 0) {
                        String password = device.password;
                        String deviceMac = device.macAddress;
                        device.password = AppEncryptAndDecryptHandler.decrypt(this.encryptMethod, password);
                        device.macAddress = AppEncryptAndDecryptHandler.decrypt(this.encryptMethod, deviceMac);
                    }
                    String refreshToken = jsonObject.optString("RouterRefreshToken", "");
                    String accessToken = jsonObject.optString("RouterAccessToken", "");
                    device.routerRefreshToken = refreshToken;
                    device.routerAccessToken = accessToken;
                    if (this.encryptMethod.length() > 0) {
                        device.routerRefreshToken = AppEncryptAndDecryptHandler.decrypt(this.encryptMethod, refreshToken);
                        device.routerAccessToken = AppEncryptAndDecryptHandler.decrypt(this.encryptMethod, accessToken);
                    }
                    try {
                        // Topic lists are stored as a JSON array inside a string; the in-memory
                        // list is replaced only when that string is non-empty, and a malformed
                        // array is logged while the rest of the entry still loads.
                        String topics = jsonObject.optString("routerSubscribeFirebaseTopics", "");
                        if (topics.length() > 0) {
                            device.subscribedFirebaseTopics.clear();
                            JSONArray array = new JSONArray(topics);
                            for (int index = 0; index < array.length(); index++) {
                                device.subscribedFirebaseTopics.add(array.getString(index));
                            }
                        }
                    } catch (Exception e) {
                        ASLog.error("AiHomeEngine", "routerlistLoad load firebase notification topic data exception", e);
                    }
                    try {
                        String topics = jsonObject.optString("routerSubscribeBaiduTopics", "");
                        if (topics.length() > 0) {
                            device.subscribedBaiduTopics.clear();
                            JSONArray array = new JSONArray(topics);
                            for (int index = 0; index < array.length(); index++) {
                                device.subscribedBaiduTopics.add(array.getString(index));
                            }
                        }
                    } catch (Exception e) {
                        ASLog.error("AiHomeEngine", "routerlistLoad load baidu notification topic data exception", e);
                    }
                    device.dualWanMode = jsonObject.optString("dualWanMode", "");
                    device.dualWanEnabled = jsonObject.optInt("dualWanEnabled", 0);
                    // A missing mTunnelFlag defaults to the string 0.
                    device.tunnelFlag = jsonObject.optString("mTunnelFlag", "0");
                    // Walking backwards lets matches be removed without skipping entries; any
                    // earlier device with the same MAC, ignoring case, is removed and this one
                    // appended, so the last duplicate in the JSON wins and takes the position at
                    // the end.
                    for (int index = routerList.size() - 1; index >= 0; index--) {
                        ASDevice existing = (ASDevice) routerList.get(index);
                        if (existing.macAddress.equalsIgnoreCase(device.macAddress)) {
                            routerList.remove(existing);
                        }
                    }
                    routerList.add(device);
                    ASLog.info("AiHomeEngine", "routerlistLoad device.remoteConnectionHostname = " + device.remoteConnectionHostname);
                    ASLog.info("AiHomeEngine", "routerlistLoad device.AAEDeviceID = " + device.aaeDeviceId);
                    ASLog.info("AiHomeEngine", "routerlistLoad device.from_cloud = " + device.fromCloud);
                }
            }
            // Duplicate AAE ids and remote hostnames across routers are only logged; the list
            // itself is not changed.
            ArrayList aaeIds = new ArrayList<>();
            ArrayList remoteNames = new ArrayList<>();
            for (int i = 0; i < routerList.size(); i++) {
                ASDevice device = (ASDevice) routerList.get(i);
                if (device.aaeDeviceId.length() > 0) {
                    if (aaeIds.contains(device.aaeDeviceId)) {
                        ASLog.info("AiHomeEngine", "routerlistLoad aaeIDs duplicate " + device.aaeDeviceId);
                    } else {
                        aaeIds.add(device.aaeDeviceId);
                    }
                }
                if (device.remoteConnectionHostname.length() > 0) {
                    if (remoteNames.contains(device.remoteConnectionHostname)) {
                        ASLog.info("AiHomeEngine", "routerlistLoad remoteNames duplicate " + device.remoteConnectionHostname);
                    } else {
                        remoteNames.add(device.remoteConnectionHostname);
                    }
                }
            }
        } catch (Exception e) {
            ASLog.error("AiHomeEngine", "routerlistLoad exception", e);
            return;
        }
        ASLog.info("AiHomeEngine", "routerlistLoad success " + routerList.size());
    }

    /**
     * Serialises routerList in order into the routerlist preference, the format loadRouterList
     * reads, and stores encryptMethod beside it in the same apply so the two stay matched. Nothing
     * is written without preferences or while routerlistEnabled is false, that is before powerOn
     * loads the list or after powerOff. A JSON failure abandons the whole save and leaves the
     * previous stored list.
     */
    public final void saveRouterList() {
        ArrayList routerList = this.routerList;
        Log.i("AiHomeEngine", "routerlistSave " + routerList.size());
        if (this.prefs == null) {
            Log.i("AiHomeEngine", "routerlistSave skip sharedPreferences null");
            return;
        }
        if (!this.routerlistEnabled) {
            Log.i("AiHomeEngine", "routerlistSave skip routerlistEnabled");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            for (int index = 0; index < routerList.size(); index++) {
                ASDevice device = (ASDevice) routerList.get(index);
                String password = device.password;
                String macAddress = device.macAddress;
                String refreshToken = device.routerRefreshToken;
                String accessToken = device.routerAccessToken;
                // Password, MAC and both router tokens are encrypted only when a method is set and
                // the value is at most 300 characters; a longer value is stored unchanged. The
                // in-memory device keeps its plain values.
                if (this.encryptMethod.length() > 0) {
                    if (password.length() <= 300) {
                        password = AppEncryptAndDecryptHandler.encrypt(this.encryptMethod, password);
                    }
                    if (macAddress.length() <= 300) {
                        macAddress = AppEncryptAndDecryptHandler.encrypt(this.encryptMethod, macAddress);
                    }
                    if (refreshToken.length() <= 300) {
                        refreshToken = AppEncryptAndDecryptHandler.encrypt(this.encryptMethod, refreshToken);
                    }
                    if (accessToken.length() <= 300) {
                        accessToken = AppEncryptAndDecryptHandler.encrypt(this.encryptMethod, accessToken);
                    }
                }
                JSONObject item = new JSONObject();
                // order is the 1-based list position; loadRouterList does not read it and relies
                // on array order instead.
                item.put("order", index + 1);
                item.put("demoMode", device.demoMode);
                item.put("name", device.name);
                item.put("type", device.type);
                item.put("nickname", device.nickname);
                item.put("hostString", device.hostname);
                item.put("port", device.port);
                item.put("protocol", device.protocol);
                item.put("username", device.username);
                item.put("password", password);
                item.put("ProductID", device.productId);
                item.put("ProductType", device.productType);
                item.put("MacAddress", macAddress);
                item.put("FirmwareVersion", device.firmwareVersion);
                item.put("SSID", device.ssid);
                item.put("IPAddress", device.ipAddress);
                item.put("serialNumber", device.serialNumber);
                item.put("wanIP", device.wanIp);
                item.put("EnableWebDav", device.enableWebDav);
                item.put("EnableAAE", device.enableAae);
                item.put("AAEDeviceID", device.aaeDeviceId);
                item.put("operationMode", device.operationMode);
                item.put("wanCurrentType", device.wanCurrentType);
                item.put("remoteConnectionEnabled", device.remoteConnectionEnabled);
                item.put("remoteConnectionHostname", device.remoteConnectionHostname);
                item.put("remoteConnectionPort", device.remoteConnectionPort);
                item.put("remoteConnectionProtocol", device.remoteConnectionProtocol);
                item.put("remoteConnectionEnabledAfterGetClientListComplete", device.remoteConnectionEnabledAfterGetClientListComplete);
                item.put("remoteConnectionIsConfirmedByUser", device.remoteConnectionIsConfirmedByUser);
                item.put("routerAuthenticationMethod", device.routerAuthenticationMethod);
                item.put("routerAuthenticationHttpsPort", device.routerAuthenticationHttpsPort);
                item.put("routerHttpWANAccessEnabled", device.routerHttpWanAccessEnabled);
                item.put("routerHttpWANAccessMethod", device.routerHttpWanAccessMethod);
                item.put("routerHttpWANAccessHttpPort", device.routerHttpWanAccessHttpPort);
                item.put("routerHttpWANAccessHttpsPort", device.routerHttpWanAccessHttpsPort);
                item.put("routerDdnsEnabled", device.routerDdnsEnabled);
                item.put("routerDdnsHostname", device.routerDdnsHostname);
                item.put("routerDdnsServiceProvider", device.routerDdnsServiceProvider);
                item.put("customDeviceIcon", device.customDeviceIcon);
                item.put("OriginProductID", device.originProductId);
                item.put("OriginOdmpid", device.originOdmpid);
                item.put("dualWanMode", device.dualWanMode);
                item.put("dualWanEnabled", device.dualWanEnabled);
                item.put("ispctrl_desc", device.ispctrlDesc);
                item.put("isp_prefix", device.ispPrefix);
                item.put("amas_support", device.amasSupport);
                item.put("cacheSlaveCount", device.cacheSlaveCount);
                item.put("dututil_CNBoostMode_support", device.cnBoostModeSupport);
                item.put("dututil_MobileGameMode_support", device.mobileGameModeSupport);
                item.put("instant_guard_support", device.instantGuardSupport);
                item.put("remoteWanIPState", device.remoteWanIpState);
                item.put("ipsec_srv_support", device.ipsecSrvSupport);
                item.put("rwd_mapping_table", device.rwdMappingTable);
                item.put("mtlancfg_support", device.mtlancfgSupport);
                item.put("sdn_mwl_support", device.sdnMwlSupport);
                item.put("bcm_afc_support", device.bcmAfcSupport);
                item.put("afcEnable", device.afcEnable);
                item.put("afcStatus", device.afcStatus);
                item.put("hiveGroupID", device.hiveGroupId);
                item.put("flagCheckPnsDefaultEnableEventNewFirmware", device.flagCheckPnsDefaultEnableEventNewFirmware);
                item.put("flagCheckPnsDefaultEnableEventAutoUsbBackupWan", device.flagCheckPnsDefaultEnableEventAutoUsbBackupWan);
                item.put("flagCheckPnsDefaultEnableEventAiMeshNewOnBoarding", device.flagCheckPnsDefaultEnableEventAiMeshNewOnBoarding);
                item.put("flagCheckPnsDefaultEnableEventLoginAlert", device.flagCheckPnsDefaultEnableEventLoginAlert);
                // Topic lists are stored as the string form of a JSON array, matching the parse in
                // loadRouterList.
                item.put("routerSubscribeFirebaseTopics", new JSONArray(device.subscribedFirebaseTopics).toString());
                item.put("routerSubscribeBaiduTopics", new JSONArray(device.subscribedBaiduTopics).toString());
                item.put("hiveLocation", device.hiveLocation);
                item.put("pnsOnOff", device.pnsOnOff);
                item.put("asusNoticeOnOff", device.asusNoticeOnOff);
                item.put("eventNewFirmwareOnOff", device.eventNewFirmwareOnOff);
                item.put("eventNewDeviceConnectedOnOff", device.eventNewDeviceConnectedOnOff);
                item.put("eventAllWifiTurnOffOnOff", device.eventAllWifiTurnOffOnOff);
                item.put("eventProtectionInfectedDeviceOnOff", device.eventProtectionInfectedDeviceOnOff);
                item.put("eventAutoUsbBackupWanOnOff", device.eventAutoUsbBackupWanOnOff);
                item.put("eventAiMeshNewOnBoardingOnOff", device.eventAiMeshNewOnBoardingOnOff);
                item.put("eventLanPortPlugDetectionOnOff", device.eventLanPortPlugDetectionOnOff);
                item.put("eventProtectionMaliciousSiteOnOff", device.eventProtectionMaliciousSiteOnOff);
                item.put("eventLoginAlertOnOff", device.eventLoginAlertOnOff);
                item.put("territory_code", device.territoryCode);
                item.put("CoBrand", device.coBrand);
                item.put("vpnProfileUUID", device.vpnProfileUuid);
                item.put("VPNServIPSECCertInfo", device.vpnServIpsecCertInfo);
                item.put("pc_sched_v3_support", device.pcSchedV3Support);
                item.put("familySupport", device.familySupport);
                item.put("BUSINESS_support", device.businessSupport);
                item.put("amas_newob_support", device.amasNewobSupport);
                item.put("OAuthType", device.oauthType);
                item.put("OAuthAccount", device.oauthAccount);
                item.put("OAuthUnionID", device.oauthUnionId);
                item.put("OAuthAccountName", device.oauthAccountName);
                item.put("OAuthCusId", device.oauthCusId);
                item.put("OAuthRefreshToken", device.oauthRefreshToken);
                item.put("OAuthIdToken", device.oauthIdToken);
                item.put("OAuthAccessToken", device.oauthAccessToken);
                item.put("OAuthExpireTime", device.oauthExpireTime);
                item.put("DMCusId", device.dmCusId);
                item.put("DMUserTicket", device.dmUserTicket);
                item.put("DMUserTicketExpireTime", device.dmUserTicketExpireTime);
                item.put("DMRefreshTicket", device.dmRefreshTicket);
                item.put("DMDeviceTicket", device.dmDeviceTicket);
                item.put("DMDeviceTicketExpireTime", device.dmDeviceTicketExpireTime);
                item.put("AWSIoTClientId", device.awsIotClientId);
                item.put("AWSIoTEndpoint", device.awsIotEndpoint);
                item.put("FromCloud", device.fromCloud);
                item.put("RouterRefreshToken", refreshToken);
                item.put("FWOAuthBindingStatus", device.fwOauthBindingStatus);
                item.put("FWOAuthType", device.fwOauthType);
                item.put("FWOAuthAccount", device.fwOauthAccount);
                item.put("FWOAuthCusId", device.fwOauthCusId);
                item.put("ShowDifferentAccountBindingConfirmDialogOnce", device.showDifferentAccountBindingConfirmDialogOnce);
                item.put("flagV1ShowAccountBindingAfterWelcomeOnce", device.flagV1ShowAccountBindingAfterWelcomeOnce);
                item.put("SigninConfirmNeverShowAgain", device.signinConfirmNeverShowAgain);
                item.put("APPmnt", device.appMnt);
                item.put("runFixOomIssue20230516", device.runFixOomIssue20230516);
                item.put("runFixOomIssueTimestamp", device.runFixOomIssueTimestamp);
                item.put("runFixOomIssueUserAgree", device.runFixOomIssueUserAgree);
                item.put("runFixOomIssueUserAgreeTimestamp", device.runFixOomIssueUserAgreeTimestamp);
                // This field has its own try, so a failure drops only this field and the device is
                // still saved.
                try {
                    item.put("runFixOomIssueReSaveData", device.runFixOomIssueReSaveData);
                } catch (Exception e) {
                    Log.i("AiHomeEngine", "routerlistSave runFixOomIssueReSaveData exception " + e.getMessage());
                }
                item.put("RouterAccessToken", accessToken);
                item.put("AmazonAlexaSkillUserId", device.amazonAlexaSkillUserId);
                item.put("RemoteAWSIoTSupport", device.remoteAWSIoTSupport);
                item.put("AccountBindingSupport", device.accountBindingSupport);
                item.put("AccountBindingSupportLevel", device.accountBindingSupportLevel);
                item.put("AlexaSupport", device.alexaSupport);
                item.put("IGIsUsingPortForwarding", device.igIsUsingPortForwarding);
                item.put("IGRootAPDDNSHostName", device.igRootApDdnsHostName);
                item.put("IGRootAPHTTPSPort", device.igRootApHttpsPort);
                item.put("mTunnelFlag", device.tunnelFlag);
                array.put(item);
                int usernameValue = device.username.length() - 2;
                int passwordValue = password.length() - 5;
                Log.i("AiHomeEngine", device.macAddress + " take time ...... " + usernameValue + "." + passwordValue + " ms");
            }
            object.put("routerlist", array);
            String json = object.toString();
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("routerlist", json);
            editor.putString("appEncryptMethod", this.encryptMethod);
            editor.apply();
        } catch (Exception e) {
            Log.i("AiHomeEngine", "routerlistSave exception " + e.getMessage());
            return;
        }
        Log.i("AiHomeEngine", "routerlistSave success " + routerList.size());
    }

    /**
     * Removes a router from the persisted list and wipes the device object's data. The list is
     * saved right after the removal, so the router disappears from preferences while the object
     * itself stays in the deviceList pool; relinking the same MAC through createDeviceObject
     * returns this reset object. Attached photo files are deleted from disk.
     */
    public final void unlinkRouter(ASDevice device) {
        Log.i("AiHome", "routerlistUnlink " + device.macAddress);
        ArrayList routerList = this.routerList;
        if (routerList.contains(device)) {
            routerList.remove(device);
        }
        // saveRouterList writes nothing while routerlistEnabled is false, so the removal is
        // persisted only while the engine is powered on.
        this.saveRouterList();
        Log.i("ASDevice", "resetAllData " + device.macAddress);
        device.routerAccessToken = "";
        device.needToHandleTokenError41 = false;
        device.username = "";
        device.password = "";
        device.serialNumber = "";
        device.loginInProgress = false;
        device.loginErrorCode = "";
        device.loginErrorMessage = "";
        device.loginSessionId = "";
        device.loginRedirectUrl = "";
        device.loginRequired = false;
        device.usbSupport = false;
        // Reset values are not all zero: wireless support resets to true, the VPN limits to 16,
        // port-forwarding rules to 64, and pnsOnOff to -1, the same default loadRouterList uses.
        device.wirelessSupport = true;
        device.ipv6Support = false;
        device.amasSupport = false;
        device.vpnServerSupport = false;
        device.vpnClientSupport = false;
        device.qosSupport = false;
        device.adaptiveQosSupport = false;
        device.trafficAnalyzerSupport = false;
        device.parentalControlSupport = false;
        device.guestNetworkSupport = false;
        device.smartConnectSupport = false;
        device.familySupport = false;
        device.gameBoostSupport = false;
        device.gameBoostLevel = 0;
        device.alexaSupport = false;
        device.iftttSupport = false;
        device.googleAssistantSupport = false;
        device.ledControlSupport = false;
        device.wpsSupport = false;
        device.aiProtectionSupport = false;
        device.speedTestSupport = false;
        device.dualWanSupport = false;
        device.wireguardSupport = false;
        device.cnBoostModeSupport = false;
        device.wtfastSupport = false;
        device.openVpnSupport = false;
        device.ipsecSupport = false;
        device.timeMachineSupport = false;
        device.sambaSupport = false;
        device.ftpSupport = false;
        device.dlnaSupport = false;
        device.downloadMasterSupport = false;
        device.lteSupportLevel = 0;
        device.instantGuardSupport = 0;
        device.ipsecSrvSupport = 0;
        device.wifiSchedulerSupport = 0;
        device.wifiRadioSupport = 0;
        device.meshBackhaulSupport = 0;
        device.ethernetBackhaulSupport = 0;
        device.wifi7Support = 0;
        device.mtlancfgSupport = 0;
        device.sdnMwlSupport = 0;
        device.bcmAfcSupport = 0;
        device.mloSupport = 0;
        device.businessSupport = false;
        device.businessLevel = 0;
        device.keepAliveSupport = false;
        device.amasNewobSupport = false;
        device.maxClientCount = 0;
        device.firmwareUpdateState = 0;
        device.liveUpdateVersion = "";
        device.liveUpdateNote = "";
        device.liveUpdateUrl = "";
        device.liveUpdateDate = "";
        device.releaseNoteUrl = "";
        device.releaseNoteText = "";
        device.appMnt = "";
        device.operationMode = 0;
        device.remoteConnectionEnabled = false;
        device.remoteConnectionHostname = "";
        device.remoteConnectionPort = "";
        device.remoteConnectionProtocol = "";
        device.remoteConnectionEnabledAfterGetClientListComplete = false;
        device.remoteConnectionIsConfirmedByUser = false;
        device.routerLanIp = "";
        device.routerAuthenticationMethod = "";
        device.routerAuthenticationHttpsPort = "";
        device.routerAuthenticationHttpPort = "";
        device.routerHttpWanAccessEnabled = "";
        device.routerHttpWanAccessMethod = "";
        device.routerHttpWanAccessHttpPort = "";
        device.routerHttpWanAccessHttpsPort = "";
        device.routerDdnsStatus = "";
        device.routerDdnsEnabled = "";
        device.routerDdnsServiceProvider = "";
        device.routerDdnsHostname = "";
        device.routerDdnsServerStatus = "";
        // One boxed zero is shared by all the counter fields below.
        Long zero = 0L;
        device.clientListTimestamp = zero;
        device.clientList.clear();
        device.clientCount = 0;
        device.uploadBytes = zero;
        device.downloadBytes = zero;
        device.uploadRate = zero;
        device.downloadRate = zero;
        device.uploadPeak = zero;
        device.downloadPeak = zero;
        device.uploadTotal = zero;
        device.downloadTotal = zero;
        device.trafficStartTime = zero;
        device.trafficUpdateTime = zero;
        device.uploadHistory.clear();
        device.downloadHistory.clear();
        device.wanHistory.clear();
        device.wanUnit = 0;
        device.wifiTxBytes2g = zero;
        device.wifiTxBytes5g = zero;
        device.wifiTxBytes5g2 = zero;
        device.wifiTxBytes6g = zero;
        device.wifiTxHistory2g.clear();
        device.wifiTxHistory5g.clear();
        device.wifiTxHistory5g2.clear();
        device.wifiTxHistory6g.clear();
        device.wifiRxBytes2g = zero;
        device.wifiRxBytes5g = zero;
        device.wifiRxBytes5g2 = zero;
        device.wifiRxBytes6g = zero;
        device.wifiRxHistory2g.clear();
        device.wifiRxHistory5g.clear();
        device.wifiRxHistory5g2.clear();
        device.wifiRxHistory6g.clear();
        device.wifiNeighborList2g.clear();
        device.wifiNeighborList5g.clear();
        device.wifiNeighborList5g2.clear();
        device.wifiNeighborList6g.clear();
        device.wifiChannelList2g.clear();
        device.wifiChannelList5g.clear();
        device.wifiChannelList5g2.clear();
        device.wifiChannelList6g.clear();
        device.wifiUpdateTime2g = zero;
        device.wifiUpdateTime5g = zero;
        device.wifiUpdateTime5g2 = zero;
        device.wifiUpdateTime6g = zero;
        device.wifiClientHistory2g.clear();
        device.wifiClientHistory5g.clear();
        device.wifiClientHistory5g2.clear();
        device.wifiClientHistory6g.clear();
        device.nodeList.clear();
        device.nodeClientList.clear();
        device.nodeBackhaulList.clear();
        device.nodeStatusList.clear();
        device.nodeEventList.clear();
        device.cpuUsage = "";
        device.memoryUsage = "";
        device.uptime = "";
        device.systemTemperature = "";
        device.lanIp = "";
        device.lanMac = "";
        device.wanCurrentType = "";
        device.dataReady = false;
        device.fetchState = 0;
        device.fetchIndex = 0;
        // remove the attached photo files before forgetting them
        LinkedList photoUris = device.attachedPhotoUris;
        for (Object item : photoUris) {
            Uri uri = (Uri) item;
            // Each URI's path is treated as a local file path, and missing files are skipped.
            File file = new File(uri.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
        photoUris.clear();
        device.attachedPhotoNames.clear();
        device.notificationList.clear();
        device.tunnelPeers.clear();
        device.wanList.clear();
        (device.dutUtil = new DUTUtil()).init(device.deviceId);
        // A new native utility object, initialised with the device id, has replaced the old one
        // before its connect timeout is set to 20.
        device.dutUtil.connectTimeout(20);
        device.connectionCode = "";
        device.connectionMessage = "";
        device.connectionState = "";
        device.firstFetch = true;
        device.fetchCompleted = false;
        device.runFixOomIssue20230516 = 0L;
        device.runFixOomIssueTimestamp = 0L;
        device.runFixOomIssueUserAgree = 0L;
        device.runFixOomIssueUserAgreeTimestamp = 0L;
        device.runFixOomIssueReSaveData = new JSONObject();
        device.meshNodeList.clear();
        device.hiveMembers.clear();
        device.hiveDevices.clear();
        device.cacheSlaveCount = 0;
        device.maxVpnServerClients = 16;
        device.maxVpnClientProfiles = 16;
        device.maxPortForwardingRules = 64;
        device.vpnServerState = 0;
        device.vpnClientState = 0;
        device.pcSchedV3Support = 0;
        device.fromCloud = false;
        device.showDifferentAccountBindingConfirmDialogOnce = false;
        device.signinConfirmNeverShowAgain = false;
        device.flagV1ShowAccountBindingAfterWelcomeOnce = false;
        device.oauthType = "";
        device.oauthAccount = "";
        device.oauthUnionId = "";
        device.oauthAccountName = "";
        device.oauthCusId = "";
        device.oauthRefreshToken = "";
        device.oauthIdToken = "";
        device.oauthExpireTime = 0L;
        device.fwOauthAccount = "";
        device.fwOauthType = "";
        device.fwOauthBindingStatus = 0;
        device.dmCusId = "";
        device.dmUserTicket = "";
        device.dmRefreshTicket = "";
        device.dmUserTicketExpireTime = 0L;
        device.dmDeviceTicket = "";
        device.dmDeviceTicketExpireTime = 0L;
        device.awsIotClientId = "";
        device.awsIotEndpoint = "";
        device.pnsOnOff = -1;
        device.settingsCache.clear();
    }

    /**
     * Keys for commitsByAction; deviceDiscover and the three feedback log methods read or write
     * their entries.
     */
    public enum Action {
        SleepWorker,
        DeviceDiscover,
        WifiDiscover,
        WifiConnect,
        BleDiscover,
        BleDiscoverWithUUID,
        BleConnect,
        BleGetWanStatus,
        BleGetWanInternetStatus,
        BleGetIptvProfiles,
        BleSetWan,
        BleSetup,
        NetworkUpdateEvent,
        FeedbackSaveLog,
        FeedbackSaveSummaryLog,
        FeedbackTakeLog,
        BluetoothGetRepAPList,
        GetProductImage,
        GetLiveUpdateInfo,
        BleSetAiMeshMode,
        BleCheckLiveUpdate,
        AttachPhoto
    }

    public interface NetworkUpdateStateEventListener {
    }

    /**
     * Implemented by observers added with addCallback; onEvent runs on the timer handler's thread
     * from scheduleCallbacks, and any exception it throws is swallowed.
     */
    public interface Callback {
        void onEvent();
    }
}
