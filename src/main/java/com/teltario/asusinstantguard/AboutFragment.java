/*
 * Builds an About screen by adding rows in code to a LinearLayout: company, app version, current
 * language, terms, privacy and, only while the engine's beta mode is on, a developer switch. Each
 * row's click behaviour sits in a small static listener class that holds a reference back to the
 * fragment. Developer mode changes in two ways: by tapping the company row twenty times while beta
 * mode is off, or by flipping the switch. Both go through one confirmation dialog, whose OK saves
 * the flag in the engine and in preferences and then recreates the activity. The host must be a
 * MainActivity2, because attachContext casts the context to it.
 */
package com.teltario.asusinstantguard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.engine.AiHomeEngine;

import java.util.ArrayList;

public class AboutFragment extends BaseFragment
{
    /**
     * Asks before switching developer mode. Only OK applies onOrOff, through
     * DeveloperModeConfirmListener. Showing the dialog always resets the tap counter, so a cancel
     * means the taps must start over.
     */
    public static void showDeveloperOptionDialog(AboutFragment aboutFragment, final boolean onOrOff) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aboutFragment.hostActivity);
        // Not cancelable, so back presses and outside taps cannot dismiss it; only the two buttons
        // close it.
        builder.setCancelable(false);
        builder.setTitle(R.string.text_dev_mode);
        builder.setMessage("Turning on/off developer option will restart app. Continue?");
        builder.setPositiveButton(R.string.ok,  new DeveloperModeConfirmListener(aboutFragment, onOrOff));

        // With no listener, Cancel only closes the dialog and changes no engine or preference
        // state.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        aboutFragment.devClickCount = 0;
    }

    /**
     * Container that onViewCreated fills; the order of its addView calls is the order of the rows
     * on screen.
     */
    public LinearLayout settingsList;
    /**
     * The same object as hostActivity, typed as MainActivity2. It is set in attachContext and
     * nulled in onDetach, so the lifecycle callbacks and listeners that use it expect the fragment
     * to be attached.
     */
    public MainActivity2 mainActivity;
    /**
     * Counts taps on the company row while beta mode is off. CompanyClickListener acts at 18 and
     * 20.
     */
    public int devClickCount = 0;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        // The back arrow hands off to the activity's own back handling instead of popping anything
        // here.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.setTitle(R.string.text_menu_about);
        this.settingsList = view.findViewById(R.id.settings_list);
        // Each row is inflated against settingsList to get its layout params, but is only attached
        // by the later addView.
        final View inflate = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, this.settingsList, false);
        ((TextView)inflate.findViewById(R.id.title)).setText(R.string.text_company);
        final TextView textView = inflate.findViewById(R.id.summary);
        textView.setText("ExampleCorp");
        // Taps on this row feed the hidden counter that leads to the developer-mode dialog.
        inflate.setOnClickListener(new CompanyClickListener(this));
        this.settingsList.addView(inflate);
        // These local aliases all point to the same container, so every row goes into one list.
        final LinearLayout settingsList = this.settingsList;
        final View inflate2 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, settingsList, false);
        ((TextView)inflate2.findViewById(R.id.title)).setText(R.string.about_version);
        ((TextView)inflate2.findViewById(R.id.summary)).setText("1.0.0.1.26");
        settingsList.addView(inflate2);
        final LinearLayout settingsList2 = this.settingsList;
        final View inflate3 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, settingsList2, false);
        ((TextView)inflate3.findViewById(R.id.title)).setText(R.string.text_language);
        final TextView textView2 = inflate3.findViewById(R.id.summary);
        // An empty saved code means no language was picked, and the summary shows the system
        // default instead.
        final String languageCode = PreferenceManager.getDefaultSharedPreferences(this.hostActivity).getString("SELECTED_LANGUAGE_CODE", "");
        final ArrayList<LanguageListFragment.Lang> languages = LanguageListFragment.getLanguages(this.hostActivity);
        String languageName = "";
        // If no entry matches a non-empty saved code, languageName stays empty and the summary is
        // blank.
        if (languageCode.length() != 0) {
            // Show the name of the first language whose code matches the saved one
            for (final LanguageListFragment.Lang lang : languages) {
                if (lang.code.equals(languageCode)) {
                    languageName = lang.name;
                    break;
                }
            }
        }
        else {
            languageName = this.getString(R.string.text_system_default);
        }
        textView2.setText(languageName);
        inflate3.setOnClickListener(new LanguageClickListener(this));
        settingsList2.addView(inflate3);
        final LinearLayout settingsList3 = this.settingsList;
        final View inflate4 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, settingsList3, false);
        ((TextView)inflate4.findViewById(R.id.title)).setText(R.string.text_term_of_service);
        ((TextView)inflate4.findViewById(R.id.summary)).setText("");
        inflate4.setOnClickListener(new TermsLinkClickListener(this));
        settingsList3.addView(inflate4);
        final LinearLayout settingsList4 = this.settingsList;
        final View inflate5 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, settingsList4, false);
        ((TextView)inflate5.findViewById(R.id.title)).setText(R.string.text_privacy_policy);
        ((TextView)inflate5.findViewById(R.id.summary)).setText("");
        inflate5.setOnClickListener(new PrivacyLinkClickListener(this));
        settingsList4.addView(inflate5);
        // The developer row exists only while beta mode is on, so this switch can only turn the
        // mode off; turning it on takes the company-row taps.
        if (AiHomeEngine.instance.appBetaMode) {
            final LinearLayout settingsList5 = this.settingsList;
            final View inflate6 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus_switch, settingsList5, false);
            ((TextView)inflate6.findViewById(R.id.title)).setText("Developer option ON/OFF");
            final Switch switch1 = inflate6.findViewById(R.id.item_switch);
            // Always checked here, and set before the listener is attached, so this initial state
            // does not open the dialog.
            switch1.setChecked(AiHomeEngine.instance.appBetaMode);
            switch1.setOnCheckedChangeListener(new DeveloperSwitchListener(this));
            settingsList5.addView(inflate6);
        }
    }
    
    @Override
    public final void attachContext(final Context context) {
        // A host that is not a MainActivity2 fails the second cast with ClassCastException.
        this.hostActivity = (FragmentActivity)context;
        this.mainActivity = (MainActivity2)context;
    }
    
    @Override
    public final void onDetach() {
        super.onDetach();
        this.mainActivity = null;
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        // Pausing gives the activity its own toolbar back, because this fragment shows a separate
        // one.
        this.mainActivity.setToolbarVisible(true);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Hides the activity toolbar while resumed, so only the fragment's toolbar with its back
        // arrow is visible.
        this.mainActivity.setToolbarVisible(false);
    }

    static class BackClickListener implements View.OnClickListener {
        public final AboutFragment fragment;

        public BackClickListener(AboutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.mainActivity.onBackPressed();
        }
    }

    static class CompanyClickListener implements View.OnClickListener {
        public final AboutFragment fragment;

        public CompanyClickListener(AboutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            // Taps count only while beta mode is off. Taps 1 to 17 and 19 do nothing, tap 18 shows
            // a hint, and tap 20 opens the dialog. Opening the dialog resets the count to 0, so a
            // cancel means starting again from 1.
            if (!AiHomeEngine.instance.appBetaMode) {
                this.fragment.devClickCount++;
                if (this.fragment.devClickCount == 18) {
                    Toast.makeText(this.fragment.hostActivity, "Click two more to enable developer option feature", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.fragment.devClickCount == 20) {
                    AboutFragment.showDeveloperOptionDialog(this.fragment, true);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    static class LanguageClickListener implements View.OnClickListener {
        public final AboutFragment fragment;

        public LanguageClickListener(AboutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            // The language list is opened with section_number 1 in its arguments.
            Fragment fragment2 = new LanguageListFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", 1);
            fragment2.setArguments(args);
            FragmentTransaction fragTrans = this.fragment.hostActivity.getSupportFragmentManager().beginTransaction();
            // Replaces whatever fragment is in the container. The back-stack entry lets back
            // return to this About screen.
            fragTrans.replace(org.strongswan.android.R.id.container, fragment2, LanguageListFragment.class.getName());
            fragTrans.addToBackStack(LanguageListFragment.class.getName());
            fragTrans.commit();
        }
    }

    static class TermsLinkClickListener implements View.OnClickListener {
        public final AboutFragment fragment;

        public TermsLinkClickListener(AboutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            Fragment fragment2 = this.fragment;
            // Opens the terms URL from a string resource in whichever app handles a VIEW intent.
            fragment2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fragment2.getString(R.string.URLs_termsOfService))));
        }
    }

    static class PrivacyLinkClickListener implements View.OnClickListener {
        public final AboutFragment fragment;

        public PrivacyLinkClickListener(AboutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            Fragment fragment2 = this.fragment;
            // Same pattern as the terms row, using the privacy-policy URL resource.
            fragment2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fragment2.getString(R.string.text_asus_privacy_policy_URL))));
        }
    }

    static class DeveloperModeConfirmListener implements DialogInterface.OnClickListener {
        public final AboutFragment fragment;
        public final boolean on;

        public DeveloperModeConfirmListener(AboutFragment aboutFragment, boolean onOrOff) {
            this.fragment = aboutFragment;
            this.on = onOrOff;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            AiHomeEngine engine = AiHomeEngine.instance;
            // Both engine flags get the same value so they stay in step.
            engine.appBetaMode = this.on;
            engine.betaModeEnabled = this.on;
            // Mode 0 is MODE_PRIVATE. The flag is stored under isAppBetaMode in the preferences
            // file named MainActivity.
            SharedPreferences.Editor editor = this.fragment.hostActivity.getSharedPreferences("MainActivity", 0).edit();
            editor.putBoolean("isAppBetaMode", this.on);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the recreated activity already reads the new value.
            editor.apply();
            // Recreating rebuilds the activity and its fragments, so this screen and the rest of
            // the app reappear with the new mode.
            this.fragment.hostActivity.recreate();
        }
    }

    static class DeveloperSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public final AboutFragment fragment;

        public DeveloperSwitchListener(AboutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // isChecked is the switch's new state; because the row only exists with beta mode on,
            // a user flip passes false.
            AboutFragment.showDeveloperOptionDialog(this.fragment, isChecked);
        }
    }
}
