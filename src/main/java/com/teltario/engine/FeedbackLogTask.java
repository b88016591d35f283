/*
 * Runs one of three feedback-related jobs chosen by an action code. The untyped target, payload
 * and text fields are cast differently for each job. Actions 0 and 1 take an ASDevice, an ASCommit
 * and a path, hold the device's dutUtil monitor, and report through setResult(2, code) with 1 for
 * success. Action 0 downloads the feedback log to a file. Action 1 saves the system and wireless
 * logs and records their file names in AiHomeEngine.instance.feedbackFileNames. Any other action
 * takes a MainActivity2, a possibly null Throwable and a share link, and either shows a failure
 * toast or opens the share-message screen.
 */
package com.teltario.engine;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.MainActivity2;
import com.teltario.asusinstantguard.ShareMessageEditFragment;
import com.valvibex.DUTUtil.DUTUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.strongswan.android.R;

public final class FeedbackLogTask implements java.lang.Runnable {
    public final int action;
    /**
     * An ASCommit for actions 0 and 1; otherwise a Throwable, where null means the share request
     * succeeded.
     */
    public final Object payload;
    /**
     * Destination file path for action 0, log folder for action 1, and the share link otherwise.
     */
    public final java.lang.String text;
    /**
     * An ASDevice for actions 0 and 1; otherwise the MainActivity2 that shows the result.
     */
    public final Object target;

    public FeedbackLogTask(Object target, Object payload, java.lang.String text, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.text = text;
    }

    private final void showShareLinkResult() {
        MainActivity2 mainActivity2 = (MainActivity2) this.target;
        java.lang.Throwable throwable = (java.lang.Throwable) this.payload;
        java.lang.String shareLink = this.text;

        // The progress dialog is dismissed and cleared before the outcome is checked, so it closes
        // on both success and failure.
        if (mainActivity2.progressDialog != null) {
            mainActivity2.progressDialog.dismiss();
            mainActivity2.progressDialog = null;
        }
        if (throwable != null) {
            android.util.Log.d("InstantGuard", "MainActivity2 - ShareLinkFeature - throwable : " + throwable.toString());
            android.widget.Toast.makeText(mainActivity2, R.string.strCommitFailed, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentTransaction transaction = mainActivity2.getSupportFragmentManager().beginTransaction();
        Fragment shareMessageEditFragment = new ShareMessageEditFragment();
        Bundle bundle = new Bundle();
        // The link reaches the fragment only through its arguments bundle, under arg_share_link.
        bundle.putString("arg_share_link", shareLink);
        shareMessageEditFragment.setArguments(bundle);
        transaction.replace(R.id.container, shareMessageEditFragment, "ShareMessageEditFragment");
        transaction.addToBackStack("ShareMessageEditFragment");
        // The state-loss variant still commits after the activity has saved its state, though the
        // change may then be missing when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private final void downloadSystemLog() {
        ASDevice device = (ASDevice) this.target;
        ASCommit commit = (ASCommit) this.payload;

        java.lang.String logFolder = this.text;
        synchronized (device.dutUtil) {
            device.actionCommits.put(ASDevice.Action.GetDeviceLog, commit);
            commit.addLog("getDeviceLog", "");
            commit.start();
            if (device.connectionState != "Connected") {
                commit.setResult(2, -1001);
            } else {
                int logVersion;
                // An empty deviceLogVersion counts as -1. Any version below 1 is skipped with
                // -1002, so logs are fetched only from version 1 upward.
                if (device.deviceLogVersion.length() > 0) {
                    logVersion = java.lang.Integer.parseInt(device.deviceLogVersion);
                } else {
                    logVersion = -1;
                }
                if (logVersion < 1) {
                    commit.addLog("skip", java.lang.String.valueOf(logVersion));
                    commit.setResult(2, -1002);
                } else {
                    // Colons are removed and the part from index 8 on is kept: a 12-digit address
                    // leaves its last 4 digits as the prefix of both file names.
                    java.lang.String macDigits = device.macAddress.replace(":", "");
                    java.lang.String systemLogPath = logFolder + "/" + macDigits.substring(8) + "_system_log.txt";
                    java.lang.String wirelessLogPath = logFolder + "/" + macDigits.substring(8) + "_wireless_log.txt";
                    // The system log is written straight to systemLogPath by the call, and its
                    // name is recorded only when the call returns 0.
                    int rtSyslogDownload = device.dutUtil.RT_syslog_Download(systemLogPath, null);
                    if (rtSyslogDownload != 0) {
                        java.lang.String errorText = DUTUtil.strError(rtSyslogDownload);
                        android.util.Log.i("ASDevice", "RT_syslog_Download = " + rtSyslogDownload);
                        android.util.Log.i("ASDevice", "RT_syslog_Download = " + errorText);
                        device.handleError(rtSyslogDownload);
                        commit.addLog("RT_syslog_Download", java.lang.String.valueOf(rtSyslogDownload));
                        commit.setResult(2, -1);
                    } else {
                        commit.addLog("RT_syslog_Download", java.lang.String.valueOf(rtSyslogDownload));
                        AiHomeEngine.instance.feedbackFileNames.add(macDigits.substring(8) + "_system_log.txt");
                        java.lang.StringBuilder wirelessLog = new java.lang.StringBuilder();
                        // Unlike the system log, the wireless log comes back as text and is
                        // written to disk here.
                        int rtGetWirelessLog = device.dutUtil.RT_getWirelessLog(wirelessLog);
                        if (rtGetWirelessLog != 0) {
                            java.lang.String errorText = DUTUtil.strError(rtGetWirelessLog);
                            android.util.Log.i("ASDevice", "RT_getWirelessLog = " + rtGetWirelessLog);
                            android.util.Log.i("ASDevice", "RT_getWirelessLog = " + errorText);
                            device.handleError(rtGetWirelessLog);
                            commit.addLog("RT_getWirelessLog", java.lang.String.valueOf(rtGetWirelessLog));
                            // On this failure the system log file has already been saved and its
                            // name recorded, yet the commit still reports -1.
                            commit.setResult(2, -1);
                        } else {
                            commit.addLog("RT_getWirelessLog", java.lang.String.valueOf(rtGetWirelessLog));
                            // The writer uses the platform's default charset and is closed by the
                            // try. The file name is recorded only after the write succeeds.
                            try (Writer fileWriter = new OutputStreamWriter(new FileOutputStream(wirelessLogPath))) {
                                fileWriter.write(wirelessLog.toString());
                                AiHomeEngine.instance.feedbackFileNames.add(macDigits.substring(8) + "_wireless_log.txt");
                            } catch (IOException exception) {
                                android.util.Log.e("Exception", "File write failed: ", exception);
                            }
                            // A failed file write is only logged, so the result is 1 even when the
                            // wireless log file is missing.
                            commit.setResult(2, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the device's feedback log to the path held in text; mode 1 reports success without
     * contacting the device.
     */
    private final void downloadFeedbackLog() {
        ASDevice device = (ASDevice) this.target;
        ASCommit commit = (ASCommit) this.payload;

        java.lang.String text = this.text;

        synchronized (device.dutUtil) {
            device.actionCommits.put(ASDevice.Action.DownloadFeedback, commit);
            commit.addLog("downloadFeedBackLog", "");
            commit.start();
            if (device.mode == 1) {
                commit.setResult(2, 1);
            } else if (device.connectionState != "Connected") {
                commit.setResult(2, -1001);
            } else {
                int rtGetFeedbackLogDownload = device.dutUtil.RT_getFeedbackLog_Download(text, null);
                if (rtGetFeedbackLogDownload != 0) {
                    java.lang.String errorText = DUTUtil.strError(rtGetFeedbackLogDownload);
                    android.util.Log.i("ASDevice", "RT_getFeedbackLog_Download = " + rtGetFeedbackLogDownload);
                    android.util.Log.i("ASDevice", "RT_getFeedbackLog_Download = " + errorText);
                    device.handleError(rtGetFeedbackLogDownload);
                    commit.addLog("RT_getFeedbackLog_Download", java.lang.String.valueOf(rtGetFeedbackLogDownload));
                    commit.setResult(2, -1);
                } else {
                    commit.addLog("RT_getFeedbackLog_Download", java.lang.String.valueOf(rtGetFeedbackLogDownload));
                    commit.setResult(2, 1);
                }
            }
        }
    }

    @Override
    public final void run() {
        // Action 0 downloads the feedback log, action 1 the system and wireless logs, and any
        // other value shows the share-link result.
        switch (this.action) {
            case 0:
                this.downloadFeedbackLog();
                return;
            case 1:
                this.downloadSystemLog();
                return;
            default:
                this.showShareLinkResult();
                return;
        }
    }
}
