/*
 * Runs one blocking router task chosen by taskType, so the result can be supplied asynchronously:
 * 0 signs the privacy policy, 1 accepts the legacy EULA, and any other value fetches the
 * site-to-site share link. Case 0 and the default branch hold the device's DUTUtil monitor, record
 * progress in an ASCommit and turn router error codes into commit results. Cases 0 and 1 return a
 * Boolean, while the default branch returns a String or throws.
 */
package asus.privacy.tasks;

import android.util.Log;

import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.valvibex.DUTUtil.DUTUtil;

import java9.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceTaskSupplier implements Supplier {
  /**
   * Selects the branch in get(); only 0 and 1 are matched, and every other value falls to the
   * share-link branch.
   */
  public final int taskType;
  public final ASDevice device;

  public DeviceTaskSupplier(ASDevice device, int taskType) {
    this.taskType = taskType;
    this.device = device;
  }

  @Override
  public final Object get() {
    switch (this.taskType) {
      case 0: {
        // Sign the ASUS privacy policy on the router
        ASDevice asDevice = this.device;
        ASCommit aSCommit = new ASCommit();
        DUTUtil dutUtil = asDevice.dutUtil;
        boolean signed;
        setPp: {
          // Holding the DUTUtil monitor keeps this call sequence from interleaving with other code
          // synchronized on the same object; a labeled break leaves the block, releasing the lock
          // with signed still false.
          synchronized (dutUtil) {
            // The commit is stored under SetAsusPp before any work starts, replacing any earlier
            // commit stored for that action.
            asDevice.actionCommits.put(ASDevice.Action.SetAsusPp, aSCommit);
            aSCommit.addLog("setAsusPp", "");
            aSCommit.start();
            int ppSupport = asDevice.asusPpSupport;
            signed = false;
            // A support level of 0 fails with code -1004 without calling the router.
            if (ppSupport == 0) {
              aSCommit.setResult(2, -1004);
            } else {
              try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("force_version", "1");
                // Support level 1 sends "1"; any other nonzero level, e.g. 2, sends "5".
                if (asDevice.asusPpSupport == 1) {
                  jSONObject.put("ASUS_privacy_policy", "1");
                } else {
                  jSONObject.put("ASUS_privacy_policy", "5");
                }
                Log.i("ASDevice", "RT_set_ASUS_PP input = " + jSONObject);
                int i = asDevice.dutUtil.RT_set_ASUS_PP(jSONObject.toString());
                aSCommit.addLog("RT_set_ASUS_PP", String.valueOf(i));
                if (i != 0) {
                  String str = DUTUtil.strError(i);
                  Log.i("ASDevice", "RT_set_ASUS_PP = " + i);
                  Log.i("ASDevice", "RT_set_ASUS_PP = " + str);
                  asDevice.handleError(i);
                  // Router failures become result -1 after handleError has seen the raw code;
                  // exceptions below become -2.
                  aSCommit.setResult(2, -1);
                  break setPp;
                }
                // Cached only after the router returned 0, so asusPpValue holds the value the
                // router accepted.
                asDevice.asusPpValue = jSONObject.getString("ASUS_privacy_policy");
              } catch (Exception e) {
                Log.i("ASDevice", "RT_get_ASUS_PP exception", e);
                aSCommit.setResult(2, -2);
                break setPp;
              }
              aSCommit.setResult(2, 1);
              signed = true;
            }
          }
        }
        return signed;
      }
      case 1: {
        // Accept the legacy EULA
        ASDevice asDevice = this.device;
        boolean accepted;
        // Any exception, including one from setEula, yields false instead of propagating.
        try {
          JSONObject jSONObject = new JSONObject();
          jSONObject.put("asusEulaValue", "1");
          ASCommit aSCommit = new ASCommit();
          aSCommit.commitData = jSONObject;
          Log.i("AiWizard", "PPViewModel: setLegacyPPFuture - setASUSEULA");
          accepted = asDevice.setEula(aSCommit);
        } catch (Exception e) {
          Log.d("AiWizard", "setLegacyPPFuture exception", e);
          accepted = false;
        }
        return accepted;
      }
      default: {
        // Fetch the site-to-site share link
        ASDevice asDevice = this.device;
        ASCommit aSCommit = new ASCommit();
        DUTUtil dutUtil = asDevice.dutUtil;
        boolean linkFetched;
        getLink: {
          synchronized (dutUtil) {
            aSCommit.addLog("RT_getVPNIGSiteToSiteIGSharelink", "");
            aSCommit.start();
            int siteToSiteSupport = asDevice.vpnSiteToSiteSupport;
            linkFetched = false;
            // Zero or negative support fails with -1004 before any router call.
            if (siteToSiteSupport < 1) {
              aSCommit.setResult(2, -1004);
            } else {
              try {
                StringBuilder stringBuilder = new StringBuilder();
                // The router writes its JSON reply into stringBuilder.
                int i = asDevice.dutUtil.RT_getVPNServ_SiteToSiteSharelink(1, stringBuilder);
                aSCommit.addLog("RT_getVPNIGSiteToSiteIGSharelink", String.valueOf(i));
                if (i != 0) {
                  String str = DUTUtil.strError(i);
                  Log.i("ASDevice", "RT_getVPNIGSiteToSiteIGSharelink = " + i);
                  Log.i("ASDevice", "RT_getVPNIGSiteToSiteIGSharelink = " + str);
                  asDevice.handleError(i);
                  // Code -201 maps to -1008, so i = -201 gives result -1008, while any other
                  // nonzero code gives -1.
                  aSCommit.setResult(2, (i == -201) ? -1008 : -1);
                  break getLink;
                }
                aSCommit.response = stringBuilder.toString();
                aSCommit.setResult(2, 1);
              } catch (Exception e) {
                Log.i("ASDevice", "RT_setGuestWirelessExt exception", e);
                aSCommit.setResult(2, -2);
                break getLink;
              }
              linkFetched = true;
            }
          }
        }
        Log.d("InstantGuard", "Get share link!");
        // Unlike the other branches, failure here is signalled by throwing, so the caller of get()
        // receives an exception rather than a value.
        if (!linkFetched) {
          throw new RuntimeException("getVPNIGSiteToSiteIGSharelink exception");
        }
        Log.d("InstantGuard", "ShareLinkFeature - SLink json string received");
        String link;
        try {
          // The reply must be a JSON object with a string field slink; bad JSON or a missing field
          // both lead to the exception below.
          link = new JSONObject(aSCommit.response).getString("slink");
        } catch (JSONException jSONException) {
          Log.d("InstantGuard", "ShareLinkFeature - Parser share link exception", jSONException);
          throw new RuntimeException("Parser share link exception");
        }
        // An empty link, e.g. {"slink":""}, is also treated as a failure.
        if (link.isEmpty()) {
          throw new RuntimeException("Share link empty exception");
        }
        return link;
      }
    }
  }
}
