/*
 * As a Supplier, get sets guest LAN access for one client in a guest configuration JSON, pushes it
 * to the current device, then restarts the service. The JSON text is parsed, lan_access is set on
 * the entry under ig_client_list keyed by the client's account, and the whole object is committed.
 * A failed commit or a JSON error becomes a RuntimeException. Otherwise the restart result comes
 * back as the supplied value.
 */
package com.teltario.asusinstantguard.clientlist;

import android.util.Log;

import com.teltario.engine.ASCommit;
import com.teltario.engine.JSONUtils;

import java9.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuestConfigSupplier
  implements Supplier
{
  public final ClientDetailFragment fragment;
  public final String guestJson;
  public final boolean lanAccess;

  public GuestConfigSupplier(ClientDetailFragment fragment, String guestJson, boolean lanAccess)
  {
    this.fragment = fragment;
    this.guestJson = guestJson;
    this.lanAccess = lanAccess;
  }

  @Override
  public final Object get()
  {
    String txt = this.guestJson;
    ClientDetailFragment fragment = this.fragment;
    try
    {
      JSONObject json = JSONUtils.parseJson(txt);

      Log.d("k99", "Before guest JSON String : " + txt);

      // getJSONObject throws JSONException when ig_client_list or the account key is absent, which
      // the catch below turns into a RuntimeException.
      JSONObject clientConfig = json.getJSONObject("ig_client_list").getJSONObject(fragment.vpnClient.account);

      // The flag is stored as a string, not a JSON boolean: true writes "1" and false writes "0".
      if (lanAccess)
      {
        txt = "1";
      }
      else
      {
        txt = "0";
      }

      clientConfig.put("lan_access", txt);
      Log.d("k99", "After JSON String : " + json);

      ASCommit commit = new ASCommit();
      commit.commitData = json;
      if (!fragment.engine.currentDevice.setGuestConfig(commit))
      {
        throw new RuntimeException("setVPNIGGuestConfig exception");
      }

      // Runs only after the configuration commit returned true; the restart is sent an empty
      // ASCommit.
      boolean bool = fragment.engine.currentDevice.restartService(new ASCommit());
      Log.d("k99", "ClientDetailFragment - restartService result : " + bool);

      // The boolean is autoboxed, so the caller receives a Boolean object.
      return bool;
    }
    catch (JSONException e)
    {
      throw new RuntimeException("setVPNIGGuestConfig JSON exception");
    }
  }
}
