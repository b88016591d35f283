package com.teltario.asusinstantguard;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.teltario.engine.AiHomeEngine;

import java.util.ArrayList;

public class AboutFragment extends BaseFragment
{
    /**
     * Asks before switching developer mode. Only OK applies onOrOff, through AboutFragment$6.
     * Showing the dialog always resets the tap counter, so a cancel means the taps must start
     * over.
     */
    public static void showDeveloperOptionDialog(AboutFragment aboutFragment, final boolean onOrOff) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aboutFragment.hostActivity);
        // Not cancelable, so the user must pick OK or Cancel.
        builder.setCancelable(false);
        builder.setTitle(R.string.text_dev_mode);
        builder.setMessage("Turning on/off developer option will restart app. Continue?");
        builder.setPositiveButton(R.string.ok,  new AboutFragment$6(aboutFragment, onOrOff));

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        aboutFragment.devClickCount = 0;
    }

    public LinearLayout settingsList;
    public MainActivity2 mainActivity;
    /**
     * Counts taps on the company row while beta mode is off. AboutFragment$2 acts at 18 and 20.
     */
    public int devClickCount = 0;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        return inflater.inflate(R.layout.fragment_about, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener((View.OnClickListener)new AboutFragment$1(this));
        toolbar.setTitle(R.string.text_menu_about);
        this.settingsList = (LinearLayout)view.findViewById(R.id.settings_list);
        // Rows are inflated without attaching and then added one by one. The order of the addView
        // calls sets the order on screen: company, version, language, terms, privacy, and the
        // optional developer switch last.
        final View inflate = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, (ViewGroup)this.settingsList, false);
        ((TextView)inflate.findViewById(R.id.title)).setText(R.string.text_company);
        final TextView textView = (TextView)inflate.findViewById(R.id.summary);
        textView.setText((CharSequence)"ExampleCorp");
        inflate.setOnClickListener((View.OnClickListener)new AboutFragment$2(this));
        this.settingsList.addView(inflate);
        final LinearLayout settingsList = this.settingsList;
        final View inflate2 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, (ViewGroup)settingsList, false);
        ((TextView)inflate2.findViewById(R.id.title)).setText(R.string.about_version);
        ((TextView)inflate2.findViewById(R.id.summary)).setText((CharSequence)"1.0.0.1.26");
        settingsList.addView(inflate2);
        final LinearLayout settingsList2 = this.settingsList;
        final View inflate3 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, (ViewGroup)settingsList2, false);
        ((TextView)inflate3.findViewById(R.id.title)).setText(R.string.text_language);
        final TextView textView2 = (TextView)inflate3.findViewById(R.id.summary);
        // An empty saved code means the system default. A saved code that matches no listed
        // language leaves the summary empty.
        final String string = PreferenceManager.getDefaultSharedPreferences((Context)this.hostActivity).getString("SELECTED_LANGUAGE_CODE", "");
        final ArrayList<LanguageListFragment.Lang> languages = LanguageListFragment.getLanguages(this.hostActivity);
        String string2 = "";
        if (string.length() != 0) {
            // Show the name of the first language whose code matches the saved one
            for (final LanguageListFragment.Lang lang : languages) {
                if (lang.code.equals(string)) {
                    string2 = lang.name;
                    break;
                }
            }
        }
        else {
            string2 = this.getString(R.string.text_system_default);
        }
        textView2.setText((CharSequence)string2);
        inflate3.setOnClickListener((View.OnClickListener)new AboutFragment$3(this));
        settingsList2.addView(inflate3);
        final LinearLayout settingsList3 = this.settingsList;
        final View inflate4 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, (ViewGroup)settingsList3, false);
        ((TextView)inflate4.findViewById(R.id.title)).setText(R.string.text_term_of_service);
        ((TextView)inflate4.findViewById(R.id.summary)).setText((CharSequence)"");
        inflate4.setOnClickListener((View.OnClickListener)new AboutFragment$4(this));
        settingsList3.addView(inflate4);
        final LinearLayout settingsList4 = this.settingsList;
        final View inflate5 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus, (ViewGroup)settingsList4, false);
        ((TextView)inflate5.findViewById(R.id.title)).setText(R.string.text_privacy_policy);
        ((TextView)inflate5.findViewById(R.id.summary)).setText((CharSequence)"");
        inflate5.setOnClickListener((View.OnClickListener)new AboutFragment$5(this));
        settingsList4.addView(inflate5);
        // The developer switch row appears only while beta mode is on. It starts checked, so
        // turning mode off is the only change it offers.
        if (AiHomeEngine.instance.appBetaMode) {
            final LinearLayout settingsList5 = this.settingsList;
            final View inflate6 = this.getLayoutInflater().inflate(R.layout.list_item_2_plus_switch, (ViewGroup)settingsList5, false);
            ((TextView)inflate6.findViewById(R.id.title)).setText((CharSequence)"Developer option ON/OFF");
            final Switch switch1 = (Switch)inflate6.findViewById(R.id.item_switch);
            // The checked state is set before the listener is attached, so this does not open the
            // confirmation dialog.
            switch1.setChecked(AiHomeEngine.instance.appBetaMode);
            switch1.setOnCheckedChangeListener(new AboutFragment$7(this));
            settingsList5.addView(inflate6);
        }
    }
    
    @Override
    public final void attachContext(final Context context) {
        // The host must be a MainActivity2, or the cast throws ClassCastException.
        this.hostActivity = (FragmentActivity)context;
        this.mainActivity = (MainActivity2)context;
    }
    
    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach, mainActivity is null, so the handlers that reach it must only run while
        // attached.
        this.mainActivity = null;
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        // Restores the main toolbar when leaving, since this screen has its own.
        this.mainActivity.setToolbarVisible(true);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Hides the main toolbar while this screen shows its own toolbar.
        this.mainActivity.setToolbarVisible(false);
    }
}
