/*
 * Handles AWS IoT status and message callbacks for one named thing. Status changes are only
 * written to Logcat. Each message is written both to Logcat and to the engine's summary log. It is
 * then checked against the RemoteConnection shadow update topic built from thingName, and other
 * topics stop there. A matching message is parsed as JSON, and the flag it may set on the device
 * is never cleared by this class.
 */
package com.teltario.engine;

import android.util.Log;

import com.teltario.aswiot.AppGlobalAWSIoTInstance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches AWS IoT messages for one thing. Sets device.checkTunnelEnabledThroughAWSIoT once that thing
 * reports its SIP link connected.
 */
class ASDevice$241 implements AppGlobalAWSIoTInstance.AWSIoTCallback {
    public final ASDevice device;
    public final AiHomeEngine engine;
    public final String thingName;

    public ASDevice$241(ASDevice device, AiHomeEngine engine, String thingName) {
        this.device = device;
        this.engine = engine;
        this.thingName = thingName;
    }

    @Override
    public final void onStatusChanged(String state) {
        Log.d("AiHome", "ASDevice - AWSIoTCallback - onStatusChanged state : " + state);
    }

    @Override
    public final void onMessageArrived(String topic, String message) {
        Log.d("AiHome", "ASDevice - AWSIoTCallback - onMessageArrived");
        Log.d("AiHome", "ASDevice - AWSIoTCallback - topic : " + topic);
        Log.d("AiHome", "ASDevice - AWSIoTCallback - message : ".concat(message));
        AiHomeEngine aiHomeEngine = this.engine;
        aiHomeEngine.addSummaryLog("ASDevice", "enableTunnelThroughAWSIoT ASDevice - AWSIoTCallback - onMessageArrived");
        aiHomeEngine.addSummaryLog("ASDevice", "enableTunnelThroughAWSIoT ASDevice - AWSIoTCallback - topic : " + topic);
        aiHomeEngine.addSummaryLog("ASDevice", "enableTunnelThroughAWSIoT ASDevice - AWSIoTCallback - message : ".concat(message));
        // For thingName "hub1" this is $aws/things/hub1/shadow/RemoteConnection/update, and the
        // incoming topic must equal it exactly, including case.
        String shadowTopic = "$aws/things/" + this.thingName + "/shadow/RemoteConnection/update";
        if (topic.equals(shadowTopic)) {
            Log.d("AiHome", "ASDevice - AWSIoTCallback - Topic matched!");
            aiHomeEngine.addSummaryLog("ASDevice", "enableTunnelThroughAWSIoT ASDevice - AWSIoTCallback - Topic matched!");
            try {
                // Both getJSONObject and getString throw JSONException when state or
                // aae_sip_connected is missing, so such messages end up in the catch. A value
                // other than "1", such as "0", falls through to the failure log instead.
                if (new JSONObject(message).getJSONObject("state").getString("aae_sip_connected").equals("1")) {
                    Log.d("AiHome", "ASDevice - AWSIoTCallback - checkTunnelEnabledThroughAWSIoT - True");
                    aiHomeEngine.addSummaryLog("ASDevice", "ASDevice - AWSIoTCallback - checkTunnelEnabledThroughAWSIoT - True");
                    this.device.checkTunnelEnabledThroughAWSIoT = true;
                    // Returning here keeps the failure log below from also being written.
                    return;
                }
                Log.d("AiHome", "ASDevice - AWSIoTCallback - Fail to enable security link!");
                aiHomeEngine.addSummaryLog("ASDevice", "ASDevice - AWSIoTCallback - Fail to enable security link!");
            } catch (JSONException e) {
                Log.d("AiHome", "ASDevice - AWSIoTCallback - Exception", e);
                aiHomeEngine.addSummaryLog("ASDevice", "ASDevice - AWSIoTCallback - Exception " + e.getMessage());
            }
        }
    }
}
