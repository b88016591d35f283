/*
 * Collects a hostname, credentials, protocol and port, builds a new device object from them and
 * signs in through a SignInFeature. The dialog observes signInSubject for the result. On success
 * the device becomes the current router profile, the router list is saved, a remote connection
 * commit is queued, callback runs and the dialog closes. On failure the form is re-enabled and a
 * delayed commit is created; when it finishes, engineCallback picks a message from the device's
 * loginStatus. signInSubject is never assigned here, so the caller must set it before a login is
 * started.
 */
package com.teltario.asusinstantguard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.subject.Observer;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.wizard.SignInFeature;
import com.teltario.asusinstantguard.wizard.StateManager;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import org.json.JSONObject;

public class AddRouterProfileDialog extends DialogFragment implements Observer {
    /**
     * Read and trimmed in prepareLogin; the password field lives inside an included layout.
     */
    public EditText hostnameField;
    public EditText usernameField;
    public EditText passwordField;
    public EditText portField;

    /**
     * Cleared at each login attempt and filled only for some failure statuses in engineCallback.
     */
    public TextView errorLine1;
    public TextView errorLine2;

    public Button loginButton;
    public ImageView passwordToggle;

    public RadioButton httpsRadio;
    public SwitchCompat portForwardSwitch;

    /**
     * Shown when a login starts and hidden again on SIGN_IN_FAILED.
     */
    public ProgressBar progressBar;

    /**
     * All three rows are shown or hidden together by the advanced settings switch.
     */
    public View forwardRow1;
    public View forwardRow2;
    public View forwardRow3;

    public AiHomeEngine engine;
    public ASDevice targetDevice;
    /**
     * Set only on SIGN_IN_FAILED and nulled once engineCallback has handled it.
     */
    public ASCommit commit;

    /**
     * A new instance is made for each login attempt; it is nulled on either result and in
     * onDestroy.
     */
    public SignInFeature signInFeature;
    public SignInSubject signInSubject;

    /**
     * Set in onAttach and cleared in onDetach; used for the input method service and for toasts.
     */
    public FragmentActivity activity;

    public Callback callback;

    public static interface Callback
    {
        public abstract void onComplete();
    }

    @Override
    public void onAttach(Context mActivity) {
        super.onAttach(mActivity);
        // The host must be a FragmentActivity or this cast throws ClassCastException.
        activity = (FragmentActivity)mActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = AiHomeEngine.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_add_router_profile, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The dialog closes only through Cancel or a successful sign-in.
        setCancelable(false);

        hostnameField = (EditText) rootView.findViewById(R.id.hostname_field);
        usernameField = (EditText) rootView.findViewById(R.id.username_field);

        View passwordField_include = (View) rootView.findViewById(R.id.password_field);
        // The edit text is found from the root by the shared edittext ID, so it is the first view
        // with that ID in the hierarchy.
        passwordField = (EditText) rootView.findViewById(R.id.edittext);
        // A password input type makes the field start masked, so the first toggle tap reveals the
        // text.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setHint(R.string.string_hi_asus_profile_set_router_defult_password);
        // Done hides the keyboard and starts the login; returning true consumes the action, and
        // other actions fall through.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imeMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    prepareLogin();
                    return true;
                }
                return false;
            }
        });

        // The icon is looked up inside the included view, using the ID from the other R class.
        passwordToggle = (ImageView) passwordField_include.findViewById(org.strongswan.android.R.id.icon);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null transformation method means the text is visible, so a tap masks it;
                // otherwise it unmasks and the icon is swapped to match.
                if (passwordField.getTransformationMethod() == null) {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.ic_password_hide_selector);
                } else {
                    passwordField.setTransformationMethod(null);
                    passwordToggle.setImageResource(R.drawable.ic_password_show_selector);
                }
            }
        });

        forwardRow1 = rootView.findViewById(R.id.forward_hostname);
        forwardRow2 = rootView.findViewById(R.id.forward_port);

        // Shows or hides the advanced connection settings
        final SwitchCompat advancedSwitch = (SwitchCompat) rootView.findViewById(R.id.advanced_setting_switch);
        // forwardRow3 is only assigned further down, but this listener runs on user toggles after
        // onViewCreated has returned, so it is set by then.
        advancedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                forwardRow1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                forwardRow2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                forwardRow3.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        portField = (EditText) rootView.findViewById(R.id.port_field);
        // 8443 pairs with HTTPS, which is checked below.
        portField.setText(String.valueOf(8443));

        RadioButton httpRadio = (RadioButton) rootView.findViewById(R.id.radio_http);
        httpRadio.setOnClickListener(new View.OnClickListener(){
            @Override
            public  void onClick (View v) {
                String portText = portField.getText().toString().trim();
                // The port changes only while it still holds the other protocol's default.
                // Example: 8443 becomes 80 when HTTP is tapped, but a typed 9000 is kept.
                if(portText.equalsIgnoreCase("8443"))
                    portField.setText("80");
            }
        });

        httpsRadio = (RadioButton) rootView.findViewById(R.id.radio_https);
        httpsRadio.setOnClickListener(new View.OnClickListener(){
            @Override
            public  void onClick (View v) {
                String portText = portField.getText().toString().trim();
                if(portText.equalsIgnoreCase("80"))
                    portField.setText("8443");
            }
        });
        // A programmatic setChecked does not call the click listener, so the port stays 8443.
        httpsRadio.setChecked(true);

        forwardRow3 = rootView.findViewById(R.id.protocol_selection);

        portForwardSwitch = (SwitchCompat) rootView.findViewById(R.id.enable_port_forward);
        loginButton = (Button) rootView.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prepareLogin();
            }
        });

        Button cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        errorLine1 = (TextView) rootView.findViewById(R.id.error_line1);
        errorLine1.setText("");
        errorLine2 = (TextView) rootView.findViewById(R.id.error_line2);
        errorLine2.setText("");
    }

    // Login with the information given.
    // HTTPS is used unless the HTTP option is selected.
    void prepareLogin()
    {
        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until SIGN_IN_FAILED re-enables it; on success the dialog is
        // dismissed instead.
        loginButton.setEnabled(false);

        errorLine1.setText("");
        errorLine2.setText("");

        String hostname = hostnameField.getText().toString().trim();
        String username = usernameField.getText().toString().trim();
        // Trimming drops leading and trailing spaces from the password too.
        String password = passwordField.getText().toString().trim();
        String protocol = null;
        if(httpsRadio.isChecked()) {
            protocol = "https";
        }
        else {
            protocol = "http";
        }

        String portText = portField.getText().toString().trim();
        int portNum;
        try {
            // Empty or non-numeric text falls back to 8443 whatever the protocol. Example: HTTP
            // with "abc" gives 8443.
            portNum = Integer.parseInt(portText);
        }catch(Exception e){
            e.printStackTrace();
            portNum = 8443;
        }

        boolean isPortForwarding = portForwardSwitch.isChecked();

        Log.d("k7", "protocol : "+protocol);
        Log.d("k7", "portNum : "+portNum);
        Log.d("k7", "isPortForwarding : "+isPortForwarding);

        ASDevice newDevice = engine.createDeviceObject("20:00:00:00:00:00");

        // The fresh object is reset and its credentials cleared before every field is filled from
        // the form.
        newDevice.resetInfo();

        newDevice.clearCredentials();
        newDevice.debugMode = true;
        newDevice.name = "Debug.PID";
        newDevice.deviceType = "Router";
        newDevice.hardwareId = "";
        newDevice.firmwareVersion = "";
        newDevice.loginStatus = "";
        newDevice.ssid = "Debug.SSID";

        // The same hostname, port and protocol are copied into the main, LAN, display and remote
        // connection fields.
        newDevice.hostname = hostname;
        newDevice.port = portNum;
        newDevice.protocol = protocol;
        newDevice.username = username;
        newDevice.password = password;

        newDevice.lanHostname = hostname;
        newDevice.lanPort = portNum;
        // 1 for HTTPS, 0 for HTTP.
        newDevice.lanProtocolFlag = protocol.equalsIgnoreCase("https")?1:0;

        newDevice.displayHostname = newDevice.hostname;

        newDevice.remoteConnectionSet = true;
        newDevice.remoteConnectionHostname = hostname;
        // This field keeps the typed text, not the parsed number; with "abc" it holds "abc" while
        // port is 8443.
        newDevice.remoteConnectionPort = portText;
        newDevice.remoteConnectionProtocol = protocol;

        // The port forwarding fields are set only when the switch is on; otherwise they keep
        // whatever resetInfo left.
        if(isPortForwarding) {
            newDevice.igIsUsingPortForwarding = true;
            newDevice.igRootApDdnsHostName = hostname;
            newDevice.igRootApHttpsPort = portNum;
        }

        Log.d("k8", "Add profile dialog remoteConnectionHostname: "+ newDevice.remoteConnectionHostname);
        Log.d("k8", "Add profile dialog remoteConnectionPort: "+ newDevice.remoteConnectionPort);

        this.targetDevice = newDevice;

        signInFeature = new SignInFeature();
        signInFeature.engine = engine;
        // The feature's engine callback is added here, and onResume and onPause toggle its
        // listening.
        engine.addCallback(signInFeature.callback);
        signInFeature.subject = signInSubject;

        // Registering routes the sign-in result to onStateChanged; signInSubject must be non-null
        // here.
        signInSubject.register(this);

        signInFeature.signIn(targetDevice);
    }

    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback()
    {
        @Override
        public void onEvent() {
            // Runs once for a finished commit: status is raised to 3 and commit is nulled at the
            // end, so later events skip it.
            if (commit != null && commit.status >= 2) {
                commit.status = 3;

                // loginStatus picks the message. Only "Auth failed" and "Connection timeout" with
                // hasRemoteFallback fill the error lines; unknown statuses get the commit-failed
                // toast.
                if (targetDevice.loginStatus.equals("Failed")) {
                    Toast.makeText(activity, R.string.strNoResponse, Toast.LENGTH_SHORT).show();	                // No response
                } else if (targetDevice.loginStatus.equals("Auth failed")) {
                    Toast.makeText(activity, R.string.strRouterSignInAuthFailed, Toast.LENGTH_SHORT).show();   // Incorrect credentials
                    String line1 = getString(R.string.string_hi_asus_guide_inwrong_credentials);
                    errorLine1.setText(line1);

                    String line2 = getString(R.string.string_hi_asus_PleaseCheck) + "\n" + getString(R.string.string_hi_asus_account_password);     // Incorrect credentials message
                    errorLine2.setText(line2);
                } else if(targetDevice.loginStatus.equals("Login lock")) {
                    Toast.makeText(activity, R.string.strRouterSignInLoginLock, Toast.LENGTH_SHORT).show();
                } else if (targetDevice.loginStatus.equals("Could not connect")) {
                    Toast.makeText(activity, R.string.strNoResponse, Toast.LENGTH_SHORT).show();	            // No response
                } else if (targetDevice.loginStatus.equals("Connection timeout")) {
                    Toast.makeText(activity, R.string.strRouterSignInFailedLabel, Toast.LENGTH_SHORT).show();
                    // Without a remote fallback the device is only flagged remoteFallbackPending,
                    // and no error line is shown.
                    if(targetDevice.hasRemoteFallback)
                    {
                        String errorLine = getString(R.string.string_hi_asus_timeout_msg_router_is_not_connected_to_the_Intenet);
                        errorLine1.setText(errorLine);
                        errorLine2.setText("");
                    }
                    else
                    {
                        targetDevice.remoteFallbackPending = true;
                    }
                } else {
                    Toast.makeText(activity, R.string.strCommitFailed, Toast.LENGTH_SHORT).show();	            // Did not commit
                }

                Log.i("AiHome", "login fail status ".concat(targetDevice.loginStatus));
                Log.i("AiHome", "login fail count " + targetDevice.loginFailCount);

                // This branch only logs; five or more failures or "Login lock" log the lock info.
                if (targetDevice.loginStatus.equalsIgnoreCase("Login lock") || (targetDevice.loginFailCount >= 5)) {
                    Log.i("AiHome", "login fail lock " + targetDevice.lockInfo);
                } else {
                    Log.i("AiHome", "login fail continue");
                }

                commit = null;
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPause so engineCallback and the sign-in feature only receive events while
        // the dialog is resumed.
        engine.addCallback(engineCallback);
        if(signInFeature!=null) {
            signInFeature.setListening(true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        engine.removeCallback(engineCallback);
        if(signInFeature!=null) {
            signInFeature.setListening(false);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters this observer so the subject no longer calls back into a destroyed dialog.
        if(this.signInSubject!=null)
            this.signInSubject.remove(this);
        this.signInSubject = null;
        signInFeature = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onStateChanged(String stateName, String event) {
        // On success both routerId and macAddress take newMacAddress, and name falls back to
        // defaultName when nickname is empty; nickname must be non-null.
        if(stateName.equals("SIGN_IN_SUCCESS")) {
            Log.d("InstantGuard", "AddRouterProfileDialog - SignInSubject SIGN_IN_STATE_SUCCESS");
            if (targetDevice != null) {
                targetDevice.routerId = targetDevice.macAddress = targetDevice.newMacAddress;
                targetDevice.name = targetDevice.nickname.isEmpty() ? targetDevice.defaultName : targetDevice.nickname;

                // The profile switch comes before saving, so the saved list reflects the switch.
                StateManager.getInstance().switchToRouterProfile(targetDevice);

                AiHomeEngine engine = AiHomeEngine.instance;
                engine.saveRouterList();

                String msg = "AddROuterProfileDialog - mTargetDevice.MacAddress : " + targetDevice.macAddress;
                Log.d("k7", msg);

                // The remote connection config goes to engine.currentDevice as read after the
                // switch; an exception is printed, and the dialog still closes.
                try{
                    JSONObject config = new JSONObject();
                    config.put("enableRemoteConnection", "1");

                    engine.currentDevice.queueRemoteConnection(config);
                    engine.currentDevice.processCommits();
                }catch(Exception e){
                    e.printStackTrace();
                }

                // Removed before the callback and dismiss so no later state change reaches this
                // dialog.
                this.signInSubject.remove(this);

                if (callback != null)
                    callback.onComplete();

                this.dismiss();
            }
            // Cleared even when targetDevice is null, so onResume and onPause stop touching this
            // feature.
            signInFeature = null;

        }else if(stateName.equals("SIGN_IN_FAILED")){
            Log.d("k99", "AddRouterProfileDialog - SignInSubject SIGN_IN_STATE_FAILED");

            // The form is usable again so the user can correct the fields and retry.
            progressBar.setVisibility(View.GONE);
            loginButton.setEnabled(true);
            if (targetDevice != null) {
                // engineCallback reads targetDevice.loginStatus when this commit finishes to show why
                // sign-in failed.
                commit = targetDevice.createDelayedCommit(400L);
            }
            // A new feature is created on the next prepareLogin.
            signInFeature = null;
        }

    }


}
