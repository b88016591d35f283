/*
 * Applies a user-chosen locale to every activity extending this class, before its base context is
 * attached. The chosen language code is read from default shared preferences. An empty code falls
 * back to InstantGuardApplication.mSystemLocale. The locale is set on the configuration and as the
 * process default LocaleList, and the resulting configuration context is wrapped before it is
 * passed to super.
 */
package com.teltario.asusinstantguard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    @Override
    public final void attachBaseContext(Context base) {


        // With "" as the default, a missing key and an empty stored value take the same fallback
        // path.
        String selectedLanguageCode = PreferenceManager.getDefaultSharedPreferences(base).getString("SELECTED_LANGUAGE_CODE", "");
        Locale locale;
        Log.d("k99","langCode : "+selectedLanguageCode);
        if(selectedLanguageCode.isEmpty()){
            locale = InstantGuardApplication.mSystemLocale;
            Log.d("k99","default Locale : "+locale.getDisplayLanguage());
        } else {
            // A code like "zh-TW" becomes language "zh" and country "TW"; only the first two
            // dash-separated parts are used, and "en" becomes Locale("en").
            if(selectedLanguageCode.contains("-")){
                locale = new Locale(selectedLanguageCode.split("-")[0], selectedLanguageCode.split("-")[1]);
            }else{
                locale = new Locale(selectedLanguageCode);
            }
            Log.d("k99","select Locale : "+locale.getDisplayLanguage());
        }
        Configuration config = base.getResources().getConfiguration();
        config.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);

        // createConfigurationContext returns a new context whose resources resolve in the chosen
        // locale.
        base = base.createConfigurationContext(config);
        super.attachBaseContext(new ContextWrapper(base));

    }
}
