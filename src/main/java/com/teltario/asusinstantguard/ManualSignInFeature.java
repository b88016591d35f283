/*
 * Runs a manual router sign-in screen. The click listener checks the username, password, optional
 * captcha and port fields, writes them onto the target ASDevice, and starts a new SignInFeature
 * whose subject reports back to signInObserver. The observer turns each sign-in event name into
 * toast, status and detail text, and on captcha or auth failures starts a captcha image request or
 * a login-header query. Those asynchronous requests are kept in the ASCommit fields, which
 * engineCallback checks on each engine event, marking a commit done before acting on its result.
 * The constructor sets only context and targetRouter, so the view fields, signInSubject, hostName,
 * port and protocol must be assigned before any click or event arrives.
 */
package com.teltario.asusinstantguard;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.teltario.asusinstantguard.subject.Observer;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.wizard.SignInFeature;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;
import com.teltario.engine.DeviceCommandTask;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualSignInFeature {
    /**
     * Passed to each new SignInFeature as its subject, and signInObserver is registered on it at
     * every accepted sign-in click.
     */
    public SignInSubject signInSubject;

    public Context context;
    public ASDevice targetRouter;

    /**
     * Each accepted sign-in click replaces this with a new instance that adds its own callback to
     * the shared engine.
     */
    public SignInFeature signInFeature;

    /**
     * When true, a sign-in click copies the chosen port and protocol onto targetRouter and clears
     * its discoveryStatus. When false, the router keeps its own port and protocol.
     */
    public boolean isCustomTarget;

    public String hostName;
    /**
     * hostName, port and protocol are what requestCaptcha sends. At sign-in, protocol 1 maps to
     * "https" and any other value maps to "http".
     */
    public int port;
    public int protocol;

    /**
     * Pending requests that engineCallback watches. captchaCommit is set by requestCaptcha and
     * cleared once handled. headerInfoCommit is set after an auth-issue failure.
     */
    public ASCommit captchaCommit;
    public ASCommit headerInfoCommit;
    public ASCommit connectionCommit;

    public ImageView captchaImage;
    public ImageView captchaRefreshIcon;

    public EditText usernameInput;
    public EditText passwordInput;
    public EditText captchaInput;
    public EditText portInput;

    public Switch portSwitch;

    public Group captchaGroup;
    public Group portGroup;

    public TextView statusText;
    public TextView detailText;

    public Button signInButton;

    /**
     * One listener serves both the sign-in button and the captcha refresh icon, telling them apart
     * by view identity. Clicks on any other view do nothing.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == signInButton) {
                Log.i("AiHome", "ManualSignInFeature - Click Sign In button!");
                hideKeyboard(v);
                // An empty or unreadable API level is treated as supported
                boolean apiLevelSupported = true;
                try {
                    // For example, "0" parses to 0, so apiLevelSupported becomes false and the
                    // dialog shows. "abc" throws in parseInt and is caught, so the value stays
                    // true and sign-in goes on.
                    if (!targetRouter.aiHomeApiLevel.isEmpty()) {
                        int aiHomeAPILevel = Integer.parseInt(targetRouter.aiHomeApiLevel);
                        Log.d("AiHome", "ManualSignInFeature - AiHomeAPILevel integer: " + aiHomeAPILevel);
                        apiLevelSupported = (aiHomeAPILevel > 0);
                    }
                } catch (Exception e) {
                    Log.d("AiHome", "ManualSignInFeature - Get all API level exception in launch page", e);
                }
                if (!apiLevelSupported) {
                    Log.d("AiHome", "ManualSignInFeature - API level is not enough to sign in.");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(R.string.cannot_apply);
                    // The msg_following text holds a "%@" placeholder, which is filled with the
                    // notify_update text.
                    alertDialog.setMessage(context.getString(R.string.msg_following).replace("%@", context.getString(R.string.notify_update)));
                    alertDialog.setPositiveButton(R.string.dialog_ok, null);
                    alertDialog.show();

                    return;
                }

                Log.d("AiHome", "ManualSignInFeature - sign in manually");
                String username, password, captcha, port;
                boolean isPortNumberOK = true;

                username = usernameInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                captcha = captchaInput.getText().toString().trim();
                // Starts as the current port field; the port-switch branches below may replace it.
                port = String.valueOf(ManualSignInFeature.this.port);

                // Checks run in order: username, then password, then captcha. Only the first
                // failing field gets a toast and focus, and nothing is sent to the router.
                if (username.isEmpty()) {
                    Log.d("AiHome", "ManualSignInFeature - Username is empty");
                    String errMessage = context.getString(R.string.warning) + " ("
                            + context.getString(R.string.username) + ")";
                    Toast.makeText(context, errMessage, Toast.LENGTH_LONG).show();

                    usernameInput.requestFocus();
                } else if (password.isEmpty()) {
                    Log.d("AiHome", "ManualSignInFeature - PWD is empty");

                    String errMessage = context.getString(R.string.warning) + " ("
                            + context.getString(R.string.password) + ")";
                    Toast.makeText(context, errMessage, Toast.LENGTH_LONG).show();

                    passwordInput.requestFocus();
                } else {
                    Log.d("AiHome", "ManualSignInFeature - mCaptchaGroup.getVisibility() : " + captchaGroup.getVisibility());
                    // Captcha text is demanded only when captchaRequired was set by the observer
                    // or by the header-info result. The group's visibility is logged but does not
                    // decide this.
                    if (targetRouter.captchaRequired && captcha.isEmpty()) {
                        Log.d("AiHome", "ManualSignInFeature - Captcha is empty");

                        String errMessage = context.getString(R.string.warning) + " (Captcha)";
                        Toast.makeText(context, errMessage, Toast.LENGTH_LONG).show();

                        captchaInput.requestFocus();
                    } else {
                        // All four port flags are cleared so that exactly one ends up true
                        // whenever the port check passes. A rejected port leaves all four false.
                        targetRouter.useDefaultPort = false;
                        targetRouter.usePort80 = false;
                        targetRouter.usePort8443 = false;
                        targetRouter.useCustomPort = false;
                        if (portSwitch.isChecked()) {
                            String portText = portInput.getText().toString().trim();

                            // A valid port is a number from 1 to 65535
                            boolean isValidPort = false;
                            // For example, "8080" is valid, while "0", "70000" and "abc" are not.
                            // A number that overflows int throws and counts as invalid.
                            if (portText.length() > 0) {
                                try {
                                    int portNumber = Integer.parseInt(portText);
                                    if (portNumber >= 1 && portNumber <= 65535) {
                                        isValidPort = true;
                                    }
                                } catch (Exception e) {
                                    Log.d("AiHome", "ASStringTool - stringIsValidPort.", e);
                                }
                            }

                            // Empty text is not an error; it falls through to the default-port
                            // flag below.
                            if (portText.length() > 0 && !isValidPort) {
                                Log.d("AiHome", "ManualSignInFeature - Port number check failed!");
                                Toast.makeText(context, R.string.port_content, Toast.LENGTH_LONG)
                                        .show();
                                portInput.requestFocus();
                                isPortNumberOK = false;
                            } else {
                                if (portText.length() > 0) {
                                    // Examples: "80" sets usePort80, but the port used is "8443".
                                    // "8443" sets usePort8443 with port "8443". "8080" sets
                                    // useCustomPort with port "8080".
                                    if (portText.equalsIgnoreCase("80")) {
                                        targetRouter.usePort80 = true;
                                        port = "8443";
                                    } else {
                                        if (portText.equalsIgnoreCase("8443")) {
                                            targetRouter.usePort8443 = true;
                                        } else {
                                            targetRouter.useCustomPort = true;
                                        }
                                        port = portText;
                                    }
                                } else {
                                    // With the switch on but no text, the port keeps the current
                                    // field value instead of being forced to 8443.
                                    targetRouter.useDefaultPort = true;
                                }
                            }
                        } else {
                            targetRouter.useDefaultPort = true;
                            port = "8443"; // default to 8443
                        }

                        if (isPortNumberOK) {
                            // Here port is always numeric text, so this parse cannot throw. It is
                            // either port text that already parsed above, "8443", or the int field
                            // written as a string.
                            int newPort = Integer.parseInt(port);

                            statusText.setText("");
                            detailText.setText("");

                            // Only custom targets take the new port onto this object and the
                            // router. For other routers, newPort is parsed but not applied.
                            if (isCustomTarget) {
                                ManualSignInFeature.this.port = newPort;
                                targetRouter.port = newPort;

                                targetRouter.protocol = (protocol == 1) ? "https" : "http";

                                targetRouter.discoveryStatus = "";
                            }
                            targetRouter.username = username;
                            targetRouter.password = password;

                            // An empty captcha leaves any earlier targetRouter.captcha value in
                            // place.
                            if (captcha.isEmpty() == false) {
                                Log.d("AiHome", "ManualSignInFeature - Set Captcha : ".concat(captcha));
                                targetRouter.captcha = captcha;
                            }

                            Log.d("AiHome", "ManualSignInFeature - Sign in info : "
                                    + hostName
                                    + "/" + ManualSignInFeature.this.port
                                    + "/" + protocol);

                            targetRouter.isManualSignIn = true;

                            targetRouter.signInStep = 2;
                            // Counts up once per accepted sign-in click.
                            targetRouter.signInStepCounter++;

                            // The new SignInFeature is wired to the shared engine and to
                            // signInSubject before signIn is called, so its callback and this
                            // observer are in place when results come back.
                            signInFeature = new SignInFeature();
                            signInFeature.engine = AiHomeEngine.instance;
                            signInFeature.engine.addCallback(signInFeature.callback);

                            signInFeature.subject = signInSubject;
                            signInFeature.subject.register(signInObserver);

                            signInFeature.signIn(targetRouter);

                            // After sign-in starts, the captcha UI is hidden and the requirement
                            // is cleared. The next attempt needs a captcha only if the observer or
                            // the header-info result sets it again.
                            captchaGroup.setVisibility(View.GONE);
                            targetRouter.captchaRequired = false;
                            captchaInput.setText("");
                        }
                    }
                }
            } else if (v == captchaRefreshIcon) {
                Log.d("AiHome", "ManualSignInFeature - Click captcha refresh icon");
                // Both stay disabled until engineCallback sees the captcha commit finish and
                // enables them again.
                captchaImage.setEnabled(false);
                captchaInput.setEnabled(false);

                requestCaptcha(ManualSignInFeature.this, hostName, port, protocol);
            }
        }
    };

    /**
     * Matches event names exactly; names not listed here are ignored. SIGN_IN_SUCCESS only logs.
     */
    public final Observer signInObserver = new Observer() {
        @Override
        public void onStateChanged(String signInSubjectEvent, String parameter) {
            Log.d("InstantGuard", "ManualSignInFeature - SignInSubject state : " + signInSubjectEvent);

            if (signInSubjectEvent.equals("SIGN_IN_SUCCESS")) {
                Log.d("InstantGuard", "ManualSignInFeature - SignInSubject SIGN_IN_STATE_SUCCESS - Do nothing.");
            } else if (signInSubjectEvent.equals("SIGN_IN_FAILED")) {
                // Shows the same toast, status and checklist as SIGN_IN_FAILED_COULD_NOT_CONNECT.
                Toast.makeText(context, R.string.disconnected, Toast.LENGTH_SHORT).show();
                statusText.setText(R.string.disconnected);
                String detailMessage = context.getString(R.string.msg_check_following)
                        + "\n" + "\u2022 " + context.getString(R.string.warning_of_ap)
                        + "\n" + "\u2022 " + context.getString(R.string.warning_of_router);
                detailText.setText(detailMessage);
            } else if (signInSubjectEvent.equals("SIGN_IN_FAILED_CAPTCHA")) {
                Log.i("AiHome", "ManualSignInFeature - CONNECTION_STATUS_AUTH_CAPTCHA - Need to show captcha icon.");
                // Fetches a fresh captcha image and marks captcha as required, so the next click
                // refuses an empty captcha field.
                requestCaptcha(ManualSignInFeature.this, hostName, port, protocol);
                targetRouter.captchaRequired = true;

                String message = "Captcha is wrong. Please input again.";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                statusText.setText(message);
            } else if (signInSubjectEvent.equals("SIGN_IN_FAILED_AUTH_ISSUE")) {
                // Ask the router for its login header info to find out whether captcha is on
                ASCommit commit;
                // Without a worker handler, headerInfoCommit becomes null and engineCallback skips
                // the header check. Otherwise the commit is added to the router's commitList,
                // tagged with the device id and action name, and run on the worker thread as a
                // DeviceCommandTask.
                if (targetRouter.workerHandler == null) {
                    commit = null;
                } else {
                    commit = new ASCommit();
                    targetRouter.commitList.add(commit);
                    commit.addLog(targetRouter.deviceId, "");
                    commit.addLog("getLoginHeaderInfoInThread", "");
                    targetRouter.workerHandler.post(new DeviceCommandTask(targetRouter, commit, 3));
                }
                headerInfoCommit = commit;

                Toast.makeText(context, R.string.has_user_hooks, Toast.LENGTH_SHORT).show();
                String statusMessage = context.getString(R.string.title_cannot_sign_in);
                statusText.setText(statusMessage);
                String detailMessage = context.getString(R.string.msg_try_below)
                        + "\n" + context.getString(R.string.msg_if_not);
                detailText.setText(detailMessage);
            } else if (signInSubjectEvent.equals("SIGN_IN_FAILED_COULD_NOT_CONNECT")) {
                Toast.makeText(context, R.string.disconnected, Toast.LENGTH_SHORT).show();
                statusText.setText(R.string.disconnected);
                String detailMessage = context.getString(R.string.msg_check_following)
                        + "\n" + "\u2022 " + context.getString(R.string.warning_of_ap)
                        + "\n" + "\u2022 " + context.getString(R.string.warning_of_router);
                detailText.setText(detailMessage);
            } else if (signInSubjectEvent.equals("SIGN_IN_FAILED_CONNECTION_TIMEOUT")) {
                String toastMessage = context.getString(R.string.connecting_failed);
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();

                // A timeout after a retry only asks the user to try again. A first timeout sets
                // connectionTimeoutFailed and shows the connection checklist instead.
                if (targetRouter.connectionTimeoutRetried) {
                    String statusMessage = context.getString(R.string.try_again);
                    statusText.setText(statusMessage);
                    detailText.setText("");
                } else {
                    targetRouter.connectionTimeoutFailed = true;

                    String statusMessage = context.getString(R.string.disconnected);
                    statusText.setText(statusMessage);
                    String detailMessage = context.getString(R.string.msg_check_following)
                            + "\n" + "\u2022 " + context.getString(R.string.warning_of_ap)
                            + "\n" + "\u2022 " + context.getString(R.string.warning_of_router);
                    detailText.setText(detailMessage);
                }
            }
        }
    };

    /**
     * Each event checks all three commits separately. Only a commit in status 2 is handled, and it
     * moves to 3 first, so it is handled once even if more events follow.
     */
    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback() {
        @Override
        public void onEvent() {
            // status 2: waiting for response, 3: done; result 1: success
            if (captchaCommit != null && captchaCommit.status == 2) {
                captchaCommit.status = 3;
                captchaImage.setEnabled(true);
                captchaInput.setEnabled(true);

                // On success the image is read from the cache file by showCaptcha. captchaCommit
                // is then cleared so a later request can take its place.
                if (captchaCommit.result == 1) {
                    showCaptcha(ManualSignInFeature.this);
                } else { // failed
                    Log.d("AiHome", "ManualSignInFeature - mGetCaptchaGIFCommit failed ");
                }

                captchaCommit = null;
            }

            if (headerInfoCommit != null && headerInfoCommit.status == 2) {
                headerInfoCommit.status = 3;
                if (headerInfoCommit.result == 1) {
                    try {
                        // The response must be a JSON object. A missing "captcha_on" reads as ""
                        // and changes nothing. A parse failure is caught and only logged.
                        JSONObject jsonObject = new JSONObject(headerInfoCommit.response);
                        String captchaOn = jsonObject.optString("captcha_on", "");
                        if (captchaOn.equals("1")) { // 1 means captcha is on
                            requestCaptcha(ManualSignInFeature.this, hostName, port, protocol);
                            targetRouter.captchaRequired = true;
                            Log.i("AiHome", "ManualSignInFeature - mGetHeaderInfoCommit - Need to show captcha icon.");
                        }
                    } catch (JSONException e) {
                        Log.d("AiHome", "ManualSignInFeature - mGetHeaderInfoCommit JSON exception.", e);
                    }
                } else { // failed
                    Log.i("AiHome", "ManualSignInFeature - mGetHeaderInfoCommit failed.");
                }
            }

            if (connectionCommit != null && connectionCommit.status == 2) {
                connectionCommit.status = 3;
                if (connectionCommit.result == 1) {
                    String httpsResult;
                    String httpResult;
                    String captchaResult;

                    try {
                        // Of the three keys, only GET_CAPTCHA_ICON equal to "1" leads to any
                        // action, which is showing the captcha. The HTTPS and HTTP results are
                        // only logged.
                        JSONObject jsonObject = new JSONObject(connectionCommit.response);
                        httpsResult = jsonObject.optString("HTTPS_CONNECTION", "");
                        httpResult = jsonObject.optString("HTTP_CONNECTION", "");
                        captchaResult = jsonObject.optString("GET_CAPTCHA_ICON", "");

                        Log.d("k99", "ManualSignInFeature - mCheckConnectionCommit - httpsResult =" + httpsResult);
                        Log.d("k99", "ManualSignInFeature - mCheckConnectionCommit - httpResult =" + httpResult);
                        Log.d("k99", "ManualSignInFeature - mCheckConnectionCommit - captchaResult =" + captchaResult);

                        if (captchaResult.equals("1")) {
                            showCaptcha(ManualSignInFeature.this);
                        }
                    } catch (JSONException e) {
                        Log.d("AiHome", "ManualSignInFeature - mCheckConnectionCommit - parse JSON exception.", e);
                    }
                }
            }
        }
    };

    /**
     * Makes the captcha group visible first, then decodes login_captcha.gif from the app cache
     * directory into captchaImage. If the file is missing or cannot be decoded, the IOException is
     * logged and the group stays visible with whatever image it had.
     */
    public static void showCaptcha(ManualSignInFeature host) {
        host.captchaGroup.setVisibility(View.VISIBLE);

        final String captchaGifPath = host.context.getCacheDir().getPath() + "/login_captcha.gif";
        try {
            ImageDecoder.Source src = ImageDecoder.createSource(new File(captchaGifPath));
            Drawable captchaIconDrawable;
            captchaIconDrawable = ImageDecoder.decodeDrawable(src, new ImageHeaderListener(host));
            host.captchaImage.setImageDrawable(captchaIconDrawable);
        } catch (IOException e) {
            Log.d("AiHome", "ManualSignInFeature - Captcha exception: ", e);
        }
    }

    /**
     * Sends HOST_NAME, PORT and PROTOCOL as JSON to targetRouter.requestCaptchaGif and stores the
     * returned commit for engineCallback to finish. If building the JSON fails, captchaCommit is
     * left unchanged. Callers pass this object's fields, so the port used is the one last stored
     * there.
     */
    public static void requestCaptcha(ManualSignInFeature host, String hostname, int port, int protocol) {
        Log.d("AiHome", "ManualSignInFeature - tryToGetCaptchaIcon - isCaptchaOn - To get captcha icon.");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("HOST_NAME", hostname);
            jsonObject.put("PORT", port);
            jsonObject.put("PROTOCOL", protocol);

            host.captchaCommit = host.targetRouter.requestCaptchaGif(jsonObject);
        } catch (JSONException e) {
            Log.d("AiHome", "ManualSignInFeature - tryToGetCaptchaIcon - Exception", e);
        }
    }

    /**
     * Hides the soft keyboard using the clicked view's window token. Any failure is logged and
     * swallowed so the click handling goes on.
     */
    public final void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.d("AiHome", "ManualSignInFeature - hideKeyboard exception.", e);
        }
    }

    public interface SignInFeatureCallback {

    }

    /**
     * Keeps the context and router and logs the router's label and discovery status. Every other
     * field is left for the caller to assign.
     */
    public ManualSignInFeature(Context context, ASDevice targetRouter) {
        this.context = context;
        this.targetRouter = targetRouter;

        Log.d("AiHome", "ManualSignInFeature mTargetRouter = " + this.targetRouter.deviceLabel);
        Log.d("AiHome", "ManualSignInFeature mTargetRouter.discoveryStatus = ".concat(this.targetRouter.discoveryStatus));
    }
}
