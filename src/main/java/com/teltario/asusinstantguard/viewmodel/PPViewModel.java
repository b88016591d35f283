/*
 * Holds the chosen device in LiveData and builds futures that run a privacy-policy task for it.
 * getLegacyPpFuture and getNewPpFuture each complete with false when no device is set. They
 * complete with true when the device's matching field is 0, and otherwise run DeviceTaskSupplier
 * asynchronously in mode 1 or 0. loadPpStatus raises the engine's setCommitRunning flag, picks a
 * path from asusPpSupport and hands the resulting future to a PrivacyPolicyCallback when it
 * completes.
 */
package com.teltario.asusinstantguard.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import asus.privacy.tasks.DeviceTaskSupplier;
import asus.privacy.tasks.PrivacyPolicyCallback;

import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import java9.util.concurrent.CompletableFuture;

public class PPViewModel extends ViewModel {
    public final MutableLiveData<ASDevice> deviceData = new MutableLiveData<>();
    public final MutableLiveData ppResult = new MutableLiveData<>();


    public final CompletableFuture getLegacyPpFuture() {
        // an unset LiveData value counts as no device
        ASDevice asDevice = deviceData.getValue();
        if (asDevice == null) {
            Log.i("AiWizard", "PPViewModel: setAcmePPFuture - asDevice is null");
            return CompletableFuture.completedFuture(false);
        }
        // A 0 here completes at once with true, so no DeviceTaskSupplier runs and no device call
        // is made.
        if (asDevice.legacyPpStatus == 0) {
            Log.i("AiWizard", "PPViewModel: setLegacyPPFuture - not support");
            return CompletableFuture.completedFuture(true);
        }

        // With no executor given, supplyAsync runs the supplier on the library's default
        // asynchronous pool, so the calling thread does not wait on the device.
        return CompletableFuture.supplyAsync(new DeviceTaskSupplier(asDevice, 1));
    }

    /**
     * Same shape as getLegacyPpFuture, but keyed on asusPpSupport and running DeviceTaskSupplier in
     * mode 0.
     */
    public final CompletableFuture getNewPpFuture() {

        ASDevice asDevice = deviceData.getValue();
        if (asDevice == null) {
            Log.i("AiWizard", "PPViewModel: setNewPPFuture - asDevice is null");
            return CompletableFuture.completedFuture(false);
        }
        if (asDevice.asusPpSupport == 0) {
            Log.i("AiWizard", "PPViewModel: setNewPPFuture - not support");
            return CompletableFuture.completedFuture(true);
        }
        Log.i("AiWizard", "PPViewModel: setNewPPFuture - setAsusPp");
        return CompletableFuture.supplyAsync(new DeviceTaskSupplier(asDevice, 0));
    }


    /**
     * Branches on asusPpSupport: 0 falls back to the legacy path, 1 chains a PrivacyPolicyCallback
     * onto the new path, and any other value runs the new path alone.
     */
    public final void loadPpStatus() {
        // Set before the device check, so the flag is raised even when no device is set and the
        // future is simply false.
        AiHomeEngine.instance.setCommitRunning = true;
        ASDevice asDevice = deviceData.getValue();
        CompletableFuture future = null;

        if (asDevice == null) {
            Log.i("AiWizard", "PPViewModel: setAcmePPFuture - asDevice is null");
            future = CompletableFuture.completedFuture(false);
        } else {
            Log.i("AiWizard", "PPViewModel: setAcmePPFuture - ppValue : 5");
            int ppValue = asDevice.asusPpSupport;
            switch (ppValue) {
                case 0:
                    Log.i("AiWizard", "PPViewModel: setAcmePPFuture - case 1");
                    future = getLegacyPpFuture();
                    break;
                case 1:
                    Log.i("AiWizard", "PPViewModel: setAcmePPFuture - case 2");
                    // With asusPpSupport 1, getNewPpFuture passes its 0 check and runs mode 0. Its
                    // result then goes to a PrivacyPolicyCallback, which supplies the next stage.
                    future = getNewPpFuture().thenCompose(new PrivacyPolicyCallback(this));
                    break;
                default:
                    Log.i("AiWizard", "PPViewModel: setAcmePPFuture -  case 3");
                    future = getNewPpFuture();
                    break;
            }
        }
        // Every branch assigns future, so this callback is always attached; the stage that
        // whenComplete returns is not kept.
        future.whenComplete(new PrivacyPolicyCallback(this));
    }

}
