/*
 * Shows the router sign-in form for the engine's current device and runs one sign-in attempt at a
 * time. tryToSignIn copies host, password, protocol and port into the device, counts the attempt
 * and hands the device to a new SignInFeature, which reports back through onStateChanged. On
 * success the dialog closes. On failure the form resets and pendingCommit is set; when that commit
 * completes, engineCallback shows a toast and error text and opens SignInLockDialog after a lock
 * or five counted failures. engineCallback is registered only between onResume and onPause.
 */
package com.teltario.asusinstantguard.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.MainActivity2;
import com.teltario.asusinstantguard.subject.Observer;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.wizard.SignInFeature;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASProductDatabase;
import com.teltario.engine.AiHomeEngine;

import org.strongswan.android.R;

public class SignInDialog extends DialogFragment implements Observer {

    public FragmentActivity activity;
    public AiHomeEngine engine;
    /**
     * Taken from the engine's current device in onCreate; the form reads its protocol and port,
     * and tryToSignIn writes the entered values back into it.
     */
    public ASDevice targetDevice;

    public SignInFeature signInFeature;
    public SignInSubject signInSubject;

    public View mainContent;
    public View loadingView;
    public ProgressBar progressBar;
    public EditText hostInput;
    public EditText passwordInput;
    public ImageView passwordToggle;
    public View advancedPanel;
    public View advancedFooter;
    public EditText portInput;
    public RadioButton httpsRadio;
    public Button signInButton;
    public TextView errorText;
    public TextView errorDetailText;

    /**
     * Set only when a sign-in fails; engineCallback acts on it once its status reaches 2 or more
     * and then clears it, so each failure is reported once.
     */
    public ASCommit pendingCommit;

    // Reports the result of a failed sign-in once the pending commit has finished
    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback() {
        @Override public void onEvent() {
            // Runs on every engine event but does nothing unless a failed attempt is waiting and
            // its commit has reached status 2 or above.
            if (pendingCommit != null && pendingCommit.status >= 2) {
                pendingCommit.status = 3;
                // loginStatus picks the message: only "Auth failed" and a retried "Connection
                // timeout" also fill the inline error text, and the other cases only show a toast.
                if (targetDevice.loginStatus.equals("Failed")) {
                    Toast.makeText(activity, R.string.strNoResponse, Toast.LENGTH_SHORT).show();
                } else if (targetDevice.loginStatus.equals("Auth failed")) {
                    Toast.makeText(activity, R.string.strRouterSignInAuthFailed, Toast.LENGTH_SHORT).show();
                    String error = getString(R.string.string_hi_asus_guide_inwrong_credentials);
                    errorText.setText(error);
                    String errorDetail = getString(R.string.string_hi_asus_PleaseCheck)
                            + "\n" + getString(R.string.string_hi_asus_account_password);
                    errorDetailText.setText(errorDetail);

                } else if (targetDevice.loginStatus.equals("Login lock")) {
                    Toast.makeText(activity, R.string.strRouterSignInLoginLock, Toast.LENGTH_SHORT).show();
                } else if (targetDevice.loginStatus.equals("Could not connect")) {
                    Toast.makeText(activity, R.string.strNoResponse, Toast.LENGTH_SHORT).show();
                } else if (targetDevice.loginStatus.equals("Connection timeout")) {
                    Toast.makeText(activity, R.string.strRouterSignInFailedLabel, Toast.LENGTH_SHORT).show();
                    // On the first timeout, timeoutRetry is set and no inline error is shown; once
                    // timeoutRetried is true, the not-connected message is shown and the detail
                    // line is cleared.
                    if (targetDevice.timeoutRetried) {
                        String error = getString(R.string.string_hi_asus_timeout_msg_router_is_not_connected_to_the_Intenet);
                        errorText.setText(error);
                        errorDetailText.setText("");
                    } else {
                        targetDevice.timeoutRetry = true;
                    }
                } else {
                    Toast.makeText(activity, R.string.strCommitFailed, Toast.LENGTH_SHORT).show();
                }

                Log.i("AiHome", "login fail status " + targetDevice.loginStatus);
                Log.i("AiHome", "login fail count " + targetDevice.loginFailCount);

                // loginFailCount grows once per tryToSignIn and is reset to 0 by SignInLockDialog
                // when its countdown ends; for example, the fifth failed attempt makes it 5 and
                // opens the lock dialog even if loginStatus isn't "Login lock".
                if (targetDevice.loginStatus.equalsIgnoreCase("Login lock") || targetDevice.loginFailCount >= 5) {
                    Log.i("AiHome", "login fail lock " + targetDevice.lockSignInTime);
                    // The lock dialog opens only once the form view exists, and the form is hidden
                    // behind it.
                    if (mainContent != null) {
                        mainContent.setVisibility(View.GONE);
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        String tag = "sign_in_lock_fragment_tag";
                        // An earlier lock dialog with the same tag is removed in the same
                        // transaction, so only one is shown.
                        Fragment existing = fragmentManager.findFragmentByTag(tag);
                        if (existing != null) {
                            transaction.remove(existing);
                        }
                        transaction.addToBackStack(null);
                        SignInLockDialog dialogFragment = new SignInLockDialog();
                        Bundle args = new Bundle();
                        args.putInt("section_number", 1);
                        dialogFragment.setArguments(args);
                        // When the lock countdown ends, the form is shown again and sign-in is
                        // enabled again.
                        dialogFragment.callback = () -> resetLoadingState();
                        dialogFragment.show(transaction, tag);
                    }
                } else {
                    Log.i("AiHome", "login fail continue");
                    resetLoadingState();
                }
                // Cleared so that later engine events don't report the same failure again.
                pendingCommit = null;
            }
        }
    };

    @Override
    public void onStateChanged(String event, String data) {
        // Events come from SignInSubject, which tryToSignIn registers this dialog with.
        if (event.equals("SIGN_IN_SUCCESS")) {
            Log.d("InstantGuard", "SignInDialog - SignInSubject SIGN_IN_STATE_SUCCESS");
            signInButton.setEnabled(true);
            dismiss();
            signInFeature = null;
        } else if (event.equals("SIGN_IN_FAILED")) {
            Log.d("InstantGuard", "SignInDialog - SignInSubject SIGN_IN_STATE_FAILED");
            resetLoadingState();
            // The form is reset first; engineCallback then reports the cause once this commit's
            // status reaches 2 or more.
            pendingCommit = targetDevice.createDelayedCommit(400L);
            signInFeature = null;
        }
    }

    /**
     * Re-enables sign-in and returns the progress bar to determinate mode at 0. The form is shown
     * again and the loading view hidden.
     */
    public final void resetLoadingState() {
        mainContent.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        signInButton.setEnabled(true);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);
    }

    /**
     * Called from the sign-in button through DialogActionClickListener and from the keyboard's
     * Done action.
     */
    public final void tryToSignIn() {
        // An "Offline" discovery status and the related status and login messages are cleared, so
        // the new attempt doesn't start from the earlier offline result.
        if (targetDevice.discoveryStatus.equalsIgnoreCase("Offline")) {
            targetDevice.discoveryStatus = "";
            targetDevice.statusMessage = "";
            targetDevice.loginStatus = "";
        }
        boolean isAllowSignIn = true;
        // apiLevel starts at 1, so a missing or non-numeric aiHomeApiLevel still allows sign-in;
        // only a parsed value of 0 or below, such as "0", blocks it with a notice.
        int apiLevel = 1;
        try{
            apiLevel = Integer.parseInt(targetDevice.aiHomeApiLevel);
            Log.d("AiHome", "AiHomeAPILevel integer: " + apiLevel);
        } catch(Exception e) {
            Log.d("AiHome", "Get all API level exception in launch page", e);
        }
        
        if (apiLevel <= 0) {
            isAllowSignIn = false;
        }
        Log.d("InstantGuard", "SignInDialog - tryToSignIn");
        Log.d("InstantGuard", "isAllowSignIn : " + isAllowSignIn);
        if (!isAllowSignIn){
            Log.d("AiHome", "API level is not enough to sign in.");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.dialog_title_notice);
            builder.setMessage(getString(R.string.sign_in_api_not_supported).replace("%@", getString(R.string.router_app_name)));
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            return;
        }

        errorText.setText("");
        errorDetailText.setText("");

        // The keyboard is hidden using the loading view's window token, which is the dialog window
        // that also holds the inputs; any failure here is ignored.
        View v = loadingView;
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                IBinder binder = v.getWindowToken();
                inputManager.hideSoftInputFromWindow(binder, 0);
            }

        } catch (Exception e){
        }

        // Host and password are trimmed, so surrounding spaces never reach the device fields.
        String host = hostInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String protocol = "http";
        if(httpsRadio.isChecked())
            protocol = "https";

        String sPort = portInput.getText().toString().trim();
        // The port defaults to 80 when the field is empty or non-numeric, such as "" or "abc"; a
        // number is used as typed, with no range check.
        int iPort = 80;
        try {
            iPort = Integer.parseInt(sPort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        targetDevice.loginHost = host;
        targetDevice.loginPassword = password;

        targetDevice.protocol = protocol;
        targetDevice.port = iPort;

        // The sign-in address reuses the device's existing address; the host field goes only into
        // loginHost.
        targetDevice.signInAddress = targetDevice.address;
        targetDevice.signInPort = iPort;
        targetDevice.signInHttps = protocol.equalsIgnoreCase("https") ? 1 : 0;

        targetDevice.defaultConnection = false;
        targetDevice.signInMode = "2";
        // Counted before the attempt runs, so the count includes the attempt in progress when
        // engineCallback compares it with 5.
        targetDevice.loginFailCount++;

        // Each attempt gets a fresh SignInFeature wired to the engine and the subject; onPause and
        // onResume switch its listening off and on.
        signInFeature = new SignInFeature();
        signInFeature.engine = engine;
        engine.addCallback(signInFeature.callback);
        signInFeature.subject = signInSubject;
        signInSubject.register(this);
        signInFeature.signIn(targetDevice);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity)context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SignInDialogStyle);

        Bundle args = getArguments();
        // Arguments must be set before the dialog is shown, or this throws a NullPointerException.
        int sectionNumber = args.getInt("section_number");

        engine = AiHomeEngine.instance;
        // The dialog edits the device that is current at creation; a later change of currentDevice
        // doesn't affect it.
        targetDevice = engine.currentDevice;

        Log.d("InstantGuard", "SignInDialog - onCreate");
        Log.d("InstantGuard", "mTargetDevice discoveryStatus : " + targetDevice.discoveryStatus);
        Log.d("InstantGuard", "mTargetDevice : " + targetDevice.deviceName);
        Log.d("InstantGuard", "mTargetDevice : " + targetDevice.productModel);

        // Device mode 4 forces https on port 8443 and clears discoveryStatus; onCreateView then
        // locks the advanced options in that state.
        if (targetDevice.deviceMode == 4) {
            targetDevice.protocol = "https";
            targetDevice.port = 8443;
            targetDevice.discoveryStatus = "";
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_sign_in, container, false);

        // Not cancelable, so back presses and outside taps don't close it; only the cancel button
        // or a successful sign-in dismiss it.
        setCancelable(false);
        
        TextView title = (TextView) rootView.findViewById(R.id.sign_in_title);
        title.setText(ASProductDatabase.getDisplayName(targetDevice.productModel, targetDevice.productVariant));

        mainContent = rootView.findViewById(R.id.dialog_content_container);
        loadingView = rootView.findViewById(R.id.dialog_loading_container);
        progressBar = rootView.findViewById(R.id.sign_in_progress_bar);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        hostInput = (EditText) rootView.findViewById(R.id.host_input);

        View passwordContainer = rootView.findViewById(R.id.password_icon_layout);
        passwordInput = (EditText)rootView.findViewById(R.id.password_input);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setHint(R.string.hint_router_password);
        // Pressing Done on the keyboard hides it and starts sign-in directly, without disabling
        // signInButton as a button tap does.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    tryToSignIn();
                    return true;
                }
                return false;
            }
        });
        passwordToggle = passwordContainer.findViewById(R.id.icon);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation means the password is visible, so the tap masks it;
                // otherwise the tap unmasks it, and the icon changes to match.
                TransformationMethod transformationMethod = passwordInput.getTransformationMethod();
                if (transformationMethod == null) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.ic_password_hide_selector);
                } else {
                    passwordInput.setTransformationMethod(null);
                    passwordToggle.setImageResource(R.drawable.ic_password_show_selector);
                }
            }
        });
        advancedPanel = rootView.findViewById(R.id.advanced_panel);
        advancedFooter = rootView.findViewById(R.id.dialog_footer_advanced);
        Switch advancedEnableSwitch = (Switch) rootView.findViewById(R.id.network_related);
        advancedEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The advanced switch shows and hides the panel and its footer together.
                advancedPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                advancedFooter.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        portInput = (EditText)rootView.findViewById(R.id.port_input);
        // The port field starts from the device's port, for example 8443 for mode 4.
        portInput.setText(String.valueOf(targetDevice.port));
        final RadioButton httpRadio = (RadioButton)rootView.findViewById(R.id.http_radio);
        httpRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching protocol swaps only the default ports: http turns 8443 into 80 and
                // https turns 80 into 8443, while a custom port such as 8080 is kept.
                String sPort = portInput.getText().toString().trim();
                if (sPort.equalsIgnoreCase("8443")) {
                    portInput.setText("80");
                }
            }
        });
        httpsRadio = (RadioButton)rootView.findViewById(R.id.https_radio);
        httpsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sPort = portInput.getText().toString().trim();
                if (sPort.equalsIgnoreCase("80")) {
                    portInput.setText("8443");
                }
            }
        });

        // The radio buttons mirror the device protocol, and any value but "https" selects http.
        if (targetDevice.protocol.equalsIgnoreCase("https")) {
            httpsRadio.setChecked(true);
        } else {
            httpRadio.setChecked(true);
        }

        // In mode 4 the advanced panel is forced open and both radios are disabled, keeping the
        // https choice made in onCreate.
        if (targetDevice.deviceMode == 4) {
            advancedEnableSwitch.setChecked(true);
            advancedEnableSwitch.setEnabled(false);
            httpRadio.setEnabled(false);
            httpsRadio.setEnabled(false);

            advancedPanel.setVisibility(View.VISIBLE);
            advancedFooter.setVisibility(View.VISIBLE);
        }

        signInButton = (Button) rootView.findViewById(R.id.dialog_button_sign_in);
        signInButton.setOnClickListener(new DialogActionClickListener(this, 0));

        Button cancelButton = (Button)rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                
                // After a cancel, a MainActivity2 host shows its snackbar, while other hosts only
                // see the dialog close.
                if (activity instanceof MainActivity2) {
                    ((MainActivity2) activity).showSnackbar();
                }
            }
        });
        errorText = (TextView)rootView.findViewById(R.id.sign_in_error_msg);
        errorText.setText("");

        errorDetailText = (TextView)rootView.findViewById(R.id.sign_in_error_detail);
        errorDetailText.setText("");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the feature means a later onResume won't switch its listening back on.
        signInFeature = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Engine events are ignored while paused: engineCallback is removed here and added again
        // in onResume, and the feature's listening is switched at the same points.
        engine.removeCallback(engineCallback);
        if (signInFeature != null) {
            signInFeature.setListening(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        engine.addCallback(engineCallback);
        if (signInFeature != null) {
            signInFeature.setListening(true);
        }
    }
}
