/*
 * Runs a manual router sign-in screen. onViewCreated builds a ManualSignInFeature for the engine's
 * current device, fills in the target host, port and protocol, hands the feature the form views
 * and one shared click listener, and starts a connection check. The fragment also watches sign-in
 * states through onStateChanged: it switches between the processing and form groups, shows a lock
 * dialog, or schedules a delayed action on success. The lifecycle order matters. onAttach sets
 * activity and onCreate sets engine before onViewCreated uses them. onResume and onPause add and
 * remove the feature's engine callback, and onDestroy unsubscribes and clears the feature's
 * references.
 */
package com.teltario.asusinstantguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.dialog.SignInLockDialog;
import com.teltario.asusinstantguard.subject.Observer;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.wizard.SignInFeature;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualSignInFragment extends Fragment implements Observer {

    /**
     * Taken from AiHomeEngine.instance in onCreate. Its currentDevice seeds the feature, and
     * onResume and onPause register and unregister the feature callback on it.
     */
    public AiHomeEngine engine;
    /**
     * Set by the cast in onAttach and cleared in onDetach, so the back listener and the lock
     * dialog only work while the fragment is attached.
     */
    public FragmentActivity activity;
    /**
     * Given to the feature in onViewCreated and used in onDestroy to unsubscribe this fragment;
     * nothing in this class assigns it, so it has to be set from outside before those steps run.
     */
    public SignInSubject signInSubject;
    /**
     * Created in onViewCreated, so onResume's use of feature.engineCallback depends on the view
     * having been created first; onDestroy sets it back to null.
     */
    public ManualSignInFeature feature;
    /**
     * These four views are looked up at the end of onViewCreated and drive showProcessing;
     * lockHintGroup and routerSwitch use the same view ids as feature.portGroup and
     * feature.portSwitch.
     */
    public Group processingGroup;
    public Group formGroup;
    public Group lockHintGroup;
    public Switch routerSwitch;

    public static ManualSignInFragment newInstance() {
        final ManualSignInFragment fragment = new ManualSignInFragment();
        final Bundle args = new Bundle();
        // The section number 1 is the only argument put into the bundle.
        args.putInt("section_number", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        activity = (FragmentActivity) context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = AiHomeEngine.instance;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manual_sign_in, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Engine events reach the feature only while the fragment is resumed; onPause removes the
        // same callback object.
        engine.addCallback(feature.engineCallback);
        // The main toolbar is hidden because this layout has its own toolbar; onPause shows it
        // again.
        if (activity instanceof MainActivity2) {
            ((MainActivity2) activity).setToolbarVisible(false);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        engine.removeCallback(feature.engineCallback);
        if (activity instanceof MainActivity2) {
            ((MainActivity2) activity).setToolbarVisible(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.setTitle(R.string.sign_in);

        // The feature works on engine.currentDevice as it is at the time the view is created.
        feature = new ManualSignInFeature(activity, engine.currentDevice);
        feature.isCustomTarget = true;
        Log.d("AiHome", "ManualSignInFeature isLoginNewRouter = " + feature.isCustomTarget);
        if (feature.isCustomTarget) {
            // For a custom target the connection goes to the router's plain hostname on port 8443
            // with protocol code 1, not to its dutUtil settings.
            final ASDevice router = feature.targetRouter;
            feature.hostName = router.hostname;
            feature.port = 8443;
            feature.protocol = 1;
            // The model check is always evaluated, also for router type 4
            if (router.modelName.equalsIgnoreCase("DSL-AX5400") || router.routerType == 4) {
                // For the matching model or router type 4, the device object itself is also
                // switched to https on port 8443 with an empty base URL.
                final ASDevice target = feature.targetRouter;
                target.protocol = "https";
                target.port = 8443;
                target.baseUrl = "";
            }
        } else {
            final ASDevice router = feature.targetRouter;
            feature.hostName = router.dutUtilHostname;
            feature.port = router.dutUtilPort;
            feature.protocol = router.dutUtilProtocol;
        }
        Log.d("AiHome", "ManualSignInFeature setFlagIsNewRouter mTargetRouter.dutUtilHostname = "
                + feature.targetRouter.dutUtilHostname);
        Log.d("AiHome", "ManualSignInFeature setFlagIsNewRouter mTargetRouter.dutUtilPort = "
                + feature.targetRouter.dutUtilPort);
        Log.d("AiHome", "ManualSignInFeature setFlagIsNewRouter mTargetRouter.dutUtilProtocol = "
                + feature.targetRouter.dutUtilProtocol);
        Log.d("AiHome", "ManualSignInFeature setFlagIsNewRouter mHostName = " + feature.hostName);
        Log.d("AiHome", "ManualSignInFeature setFlagIsNewRouter mPort = " + feature.port);
        Log.d("AiHome", "ManualSignInFeature setFlagIsNewRouter mProtocol = " + feature.protocol);

        final View.OnClickListener clickListener = feature.clickListener;
        Log.d("AiHome", "ManualSignInFeature initViewRef");
        feature.usernameInput = view.findViewById(R.id.account_edit);
        feature.passwordInput = view.findViewById(R.id.password_edit);
        // A custom target starts with empty credentials instead of the stored login name and
        // password.
        if (feature.isCustomTarget) {
            feature.usernameInput.setText("");
            feature.passwordInput.setText("");
        } else {
            feature.usernameInput.setText(feature.targetRouter.loginUserName);
            feature.passwordInput.setText(feature.targetRouter.loginPassword);
        }
        // portGroup and portSwitch point at the same views as lockHintGroup and routerSwitch, so
        // the switch the feature toggles is the one showProcessing reads later.
        feature.portGroup = view.findViewById(R.id.lock_hint_group);
        feature.portSwitch = view.findViewById(R.id.router_switch);
        // Switch changes go to the feature through CheckedChangeListener with code 1.
        feature.portSwitch.setOnCheckedChangeListener(new CheckedChangeListener(1, feature));
        final EditText portEdit = view.findViewById(R.id.port_edit);
        feature.portInput = portEdit;
        // For example, a stored port of 8080 shows "8080", while 80 or 8443 leaves the field
        // empty.
        final int routerPort = feature.targetRouter.port;
        // The default ports 80 and 8443 are not shown
        if (routerPort != 80 && routerPort != 8443) {
            portEdit.setText(String.valueOf(routerPort));
        } else {
            portEdit.setText("");
        }
        final ASDevice device = feature.targetRouter;
        // This is the same model check as above. The port switch is forced on and locked, so the
        // port group stays visible for these routers.
        if (device.modelName.equalsIgnoreCase("DSL-AX5400") || device.routerType == 4) {
            feature.portSwitch.setChecked(true);
            feature.portSwitch.setEnabled(false);
            feature.portGroup.setVisibility(View.VISIBLE);
        }
        feature.signInButton = view.findViewById(R.id.sign_in_button);
        // The sign-in button and the captcha refresh icon share one listener from the feature,
        // which has to tell the two apart by the clicked view.
        feature.signInButton.setOnClickListener(clickListener);
        feature.statusText = view.findViewById(R.id.account_error_text);
        // The status and detail texts start empty so that no old error stays on screen.
        feature.statusText.setText("");
        feature.detailText = view.findViewById(R.id.password_error_text);
        feature.detailText.setText("");
        final ImageView toggleImage = view.findViewById(R.id.password_toggle);
        // The listener gets both the feature and the icon, so it can change the password field's
        // visibility and swap the icon image.
        toggleImage.setOnClickListener(new PasswordVisibilityListener(feature, toggleImage));
        feature.captchaGroup = view.findViewById(R.id.captcha_group);
        feature.captchaImage = view.findViewById(R.id.captcha_image);
        feature.captchaRefreshIcon = view.findViewById(R.id.captcha_refresh);
        feature.captchaInput = view.findViewById(R.id.captcha_edit);
        feature.captchaRefreshIcon.setOnClickListener(clickListener);
        final Group progressGroup = view.findViewById(R.id.processing_group);

        // The subject is handed over before the connection check, so results can reach the
        // feature's observer.
        feature.signInSubject = signInSubject;
        Log.d("AiHome", "ManualSignInFeature - checkConnectionState");
        Log.d("AiHome", "ManualSignInFeature - New router : " + feature.isCustomTarget);
        // The check receives targetHostname, targetPort and targetProtocol from the values chosen
        // above. On JSONException the error is only logged and connectionCommit is not assigned.
        final JSONObject object = new JSONObject();
        try {
            object.put("targetHostname", feature.hostName);
            object.put("targetPort", feature.port);
            object.put("targetProtocol", feature.protocol);
            feature.connectionCommit = feature.targetRouter.checkConnection(object);
        } catch (JSONException e) {
            Log.d("AiHome", "ManualSignInFeature - checkConnectionState - exception ", e);
        }

        // These lookups come last, so a state change that arrived before this point would find
        // these fields still null.
        processingGroup = view.findViewById(R.id.processing_group);
        formGroup = view.findViewById(R.id.form_group);
        lockHintGroup = view.findViewById(R.id.lock_hint_group);
        routerSwitch = view.findViewById(R.id.router_switch);
    }

    @Override
    public final void onStateChanged(String state, String message) {
        // States are matched as exact strings, and any other state is ignored. On success an
        // ObserverRunnable with code 1 is posted 1000 ms later on the Handler of the current
        // thread's looper.
        if (state.equals("SIGN_IN_SUCCESS")) {
            Log.d("InstantGuard", "ManualSignInFragment - "
                    + "SignInSubject SIGN_IN_STATE_SUCCESS - Go Back!");
            new Handler().postDelayed(new ObserverRunnable(this, 1), 1000);
        } else if (state.equals("SIGN_IN_FAILED_LOCKED")) {
            Log.d("InstantGuard", "ManualSignInFragment - "
                    + "SignInSubject SIGN_IN_STATE_FAILED_LOCKED - Show lock dialog.");
            // For a locked account the spinner is hidden, and the lock dialog is shown in a
            // transaction that goes on the back stack.
            processingGroup.setVisibility(View.GONE);
            final FragmentManager fm = activity.getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();

            final String fragmentTag = "sign_in_lock_fragment_tag";
            final Fragment signInLockFragment = fm.findFragmentByTag(fragmentTag);
            // Removing an existing dialog with the same tag keeps two lock dialogs from stacking.
            if (signInLockFragment != null) {
                ft.remove(signInLockFragment);
            }
            ft.addToBackStack(null);

            final SignInLockDialog fragment = new SignInLockDialog();
            final Bundle args = new Bundle();
            args.putInt("section_number", 1);
            fragment.setArguments(args);
            // The dialog reports back through ResultCallbackListener with code 4.
            fragment.callback = new ResultCallbackListener(4, this);
            fragment.show(ft, fragmentTag);
        } else if (state.equals("SIGN_IN_FAILED")) {
            Log.d("InstantGuard", "ManualSignInFragment - "
                    + "SignInSubject SIGN_IN_STATE_FAILED - Reset view.");
            // A failed attempt returns to the form so the user can try again.
            showProcessing(false);
        } else if (state.equals("SIGN_IN_PROCESSING")) {
            Log.d("InstantGuard", "ManualSignInFragment - "
                    + "SignInSubject SIGN_IN_STATE_PROCESSING - Show progress view.");
            showProcessing(true);
        }
    }

    /**
     * Switches between the processing and form groups. The lock hint is hidden while processing;
     * afterwards it is shown again only if routerSwitch is checked, and otherwise it keeps
     * whatever visibility it had.
     */
    public final void showProcessing(boolean show) {
        processingGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        formGroup.setVisibility(show ? View.GONE : View.VISIBLE);

        if (show) {
            lockHintGroup.setVisibility(View.GONE);
        } else {
            if (routerSwitch.isChecked()) {
                lockHintGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This fragment stops observing the subject before the feature's references are cleared.
        signInSubject.remove(this);
        // feature is null if onViewCreated never ran. Otherwise the keyboard is hidden first,
        // while usernameInput is still set, and then the context, device and views are released so
        // the feature holds nothing after destruction.
        if (feature != null) {
            Log.d("AiHome", "ManualSignInFeature - stop");
            feature.hideKeyboard(feature.usernameInput);
            feature.context = null;
            feature.targetRouter = null;
            feature.usernameInput = null;
            feature.passwordInput = null;
            feature.portInput = null;
            feature.signInButton = null;
            feature.statusText = null;
            feature.detailText = null;
            feature.portSwitch = null;
            final SignInSubject subject = feature.signInSubject;
            if (subject != null) {
                // The feature's own observer is unsubscribed, and SignInFeature stops listening,
                // so neither gets events after the screen is gone.
                subject.remove(feature.signInObserver);
                feature.signInSubject = null;
            }
            final SignInFeature signInFeature = feature.signInFeature;
            if (signInFeature != null) {
                signInFeature.setListening(false);
                feature.signInFeature = null;
            }
            feature = null;
        }
    }

    /**
     * Sends a tap on the toolbar's navigation icon to the host activity's back handling; it needs
     * fragment.activity to be non-null.
     */
    static class BackClickListener implements View.OnClickListener {
        public final ManualSignInFragment fragment;

        public BackClickListener(ManualSignInFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            fragment.activity.onBackPressed();
        }
    }
}
