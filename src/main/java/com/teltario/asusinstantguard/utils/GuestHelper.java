/*
 * Saves and loads the guest profile list as one JSON string in the default shared preferences
 * under GUEST_PROFILE_LIST. saveGuestProfileList writes an object whose GUEST_LIST array holds one
 * entry per profile. getGuestProfileList reads that array back into GuestProfile objects, so the
 * key names in both methods must stay the same.
 */
package com.teltario.asusinstantguard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.teltario.asusinstantguard.GuestProfile;
import com.teltario.asusinstantguard.MainActivity2;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestHelper {
    public static LinkedList getGuestProfileList(MainActivity2 context) {
        Log.d("InstantGuard", "GuestHelper - getGuestProfileList");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = defaultSharedPreferences.getString("GUEST_PROFILE_LIST", null);
        // When nothing has been saved yet, the method returns null rather than an empty list, so
        // callers must tell these two cases apart.
        if (string == null) {
            return null;
        }
        try {
            LinkedList linkedList = new LinkedList();
            // Any missing key, whether GUEST_LIST itself or a field in one entry, makes
            // getJSONArray or getString throw JSONException. One bad entry therefore discards the
            // whole list and the method returns null.
            JSONArray jsonArray = new JSONObject(string).getJSONArray("GUEST_LIST");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String macLabel = jsonObject.getString("G_LABEL_MAC");
                String timestamp = jsonObject.getString("G_TIMESTAMP");
                String vpnProfileUuid = jsonObject.getString("G_VPN_UUID");
                String pid = jsonObject.getString("G_PID");
                String hostName = jsonObject.getString("G_HOSTNAME");
                // Label MAC and timestamp go to the builder constructor; the other three fields
                // are set directly before build.
                GuestProfile.Builder builder = new GuestProfile.Builder(macLabel, timestamp);
                builder.vpnProfileUuid = vpnProfileUuid;
                builder.hostName = hostName;
                builder.pid = pid;
                GuestProfile profile = builder.build();
                Log.d("InstantGuard", "GuestHelper - Guest profile dump : " + profile.describe());
                linkedList.add(profile);
            }
            return linkedList;
        } catch (JSONException e) {
            Log.d("InstantGuard", "GuestHelper - getGuestProfileList - exception", e);
            return null;
        }
    }

    public static void saveGuestProfileList(Context context, LinkedList linkedList) {
        Log.d("InstantGuard", "GuestHelper - saveGuestProfileList");
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                GuestProfile guestProfile = (GuestProfile) it.next();
                Log.d("InstantGuard", "GuestHelper - Save profile : " + guestProfile.describe());
                JSONObject guestJson = new JSONObject();
                guestJson.put("G_LABEL_MAC", guestProfile.macLabel);
                guestJson.put("G_TIMESTAMP", guestProfile.timestamp);
                guestJson.put("G_VPN_UUID", guestProfile.vpnProfileUuid);
                guestJson.put("G_PID", guestProfile.pid);
                guestJson.put("G_HOSTNAME", guestProfile.hostName);
                jsonArray.put(guestJson);
            }
            // An empty input list still stores an empty GUEST_LIST array, which loads back as an
            // empty list, not null.
            jsonObject.put("GUEST_LIST", jsonArray);
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString("GUEST_PROFILE_LIST", jsonObject.toString());
            // apply writes to disk asynchronously, but the new value is visible at once to
            // getGuestProfileList through the in-memory preferences.
            edit.apply();
        } catch (JSONException e) {
            Log.d("InstantGuard", "GuestHelper - saveGuestProfileList - exception", e);
        }
    }
}
