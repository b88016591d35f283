/*
 * Hosts the launch guide screens and returns a chosen router profile to its caller as the activity
 * result. On creation it starts a fresh device discovery when the router app is missing; otherwise
 * it loads saved profiles from that app's content provider through a cursor loader. onLoadFinished
 * turns rows into RouterProfile objects. If a sign-in or install screen is showing, it then either
 * returns the single supported profile or opens the profile list. Screen changes go through
 * goNextFragment, which holds a transaction while paused and commits it in onPostResume, and guide
 * fragments can switch the Back key off.
 */
package com.teltario.asusinstantguard.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.teltario.asusinstantguard.AppEULAFragment;
import com.teltario.asusinstantguard.BaseActivity;
import com.teltario.asusinstantguard.utils.ScreenUtils;
import com.teltario.engine.AiHomeEngine;

import java.util.LinkedList;

import org.strongswan.android.R;

public class LaunchMainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * Filled by onLoadFinished with RouterProfile objects and cleared when an IG request returns.
     * Fragments read it to check whether any profile exists.
     */
    public LinkedList profileList;
    public AiHomeEngine engine;
    public FragmentTransaction pendingTransaction;
    /**
     * True only between onResume and onPause. goNextFragment reads it to decide whether to commit
     * now or defer.
     */
    public boolean resumed;
    public boolean backPressEnabled = true;
    public ProgressBar progressBar;
    public boolean profilesLoaded;

    /**
     * Puts each profile field into the result extras under its IG_ key with RESULT_OK, then
     * finishes the activity, ending the launch flow.
     */
    public void returnProfileResult(RouterProfile profile)
    {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("IG_PID", profile.pid);
        bundle.putString("IG_USERNAME", profile.username);
        bundle.putString("IG_PWD", profile.password);
        bundle.putString("IG_MAC", profile.mac);
        bundle.putString("IG_SSID", profile.ssid);
        bundle.putString("IG_HOSTNAME", profile.hostname);
        bundle.putInt("IG_I_PROTOCOL", profile.protocol);
        bundle.putInt("IG_I_PORT", profile.port);
        bundle.putString("IG_DDNS_HOSTNAME", profile.ddnsHostname);
        intent.putExtras(bundle);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The transaction runs at once only while resumed is true, between onResume and onPause.
     * Otherwise it is held and run in onPostResume. Only one is held, so a second call while
     * paused replaces the first.
     */
    public void goNextFragment(Fragment fragment, String tag)
    {
        Log.d("InstantGuard", "QISBaseActivity - goNextFragment");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Log.d("InstantGuard", "Go fragment : ".concat(tag));

        transaction.replace(R.id.container, fragment, tag);
        // Adding to the back stack is what lets onBackPressed pop back to the previous guide
        // screen instead of finishing.
        transaction.addToBackStack(tag);

        if (resumed)
        {
            transaction.commit();
        }
        else
        {
            pendingTransaction = transaction;
        }
    }

    public void setProgressVisible(boolean visible)
    {
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isRouterAppInstalled()
    {
        PackageManager packageManager = this.getPackageManager();
        // The router app counts as installed when the package manager can give a launch intent for
        // its package.
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.teltario.aihome");
        boolean installed = launchIntent != null;
        Log.d("InstantGuard", "isRouterAppInstalled : " + installed);
        return installed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("InstantGuard", "LaunchMainActivity - onActivityResult");
        Log.d("InstantGuard", "resultCode " + requestCode);
        Log.d("InstantGuard", "resultCode " + resultCode);

        // After either IG request returns, the profiles are reloaded: the list is emptied and
        // loader 0 restarted, so onLoadFinished runs again. The progress bar is shown through
        // post, which runs it later on the UI thread.
        if (requestCode == IG_BinderRequestCode || requestCode == IG_VerifyRequestCode)
        {
            profileList.clear();
            getSupportLoaderManager().restartLoader(0, null, this);
            progressBar.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setProgressVisible(true);
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        Log.d("InstantGuard", "QISBaseActivity - onBackPressed");
        Log.d("InstantGuard", "mFlagBackPressEnabled : " + backPressEnabled);

        // Guide screens set this to false while shown, making Back do nothing.
        if (!backPressEnabled)
        {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Log.d("InstantGuard", "Back stack count : " + fragmentManager.getBackStackEntryCount());

        if (progressBar.getVisibility() == View.VISIBLE)
        {
            setProgressVisible(false);
        }

        // With nothing left to pop, Back ends the activity with RESULT_CANCELED. Otherwise it pops
        // the top entry at once.
        if (fragmentManager.getBackStackEntryCount() == 0)
        {
            Log.d("InstantGuard", "QISBaseActivity - cancelSetupProcess()");
            setResult(defaultResult);
            this.finish();
        }
        else
        {
            Log.d("InstantGuard", "Current fragment : " + fragmentManager.findFragmentById(R.id.container).getTag());
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d("k99", "LaunchMainActivity - onCreate");

        ScreenUtils.applyOrientation(this);

        engine = AiHomeEngine.instance;

        profileList = new LinkedList();

        // Without the router app, any discovery commit the engine recorded is removed and a new
        // discovery started. With the app, the profile loader is started and no discovery runs
        // here.
        if (!isRouterAppInstalled())
        {
            engine.commitsByAction.remove(AiHomeEngine.Action.DeviceDiscover);
            engine.deviceDiscover();
        }
        else
        {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }

        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // it.
        setTheme(R.style.AppTheme_NoActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch_main);

        progressBar = findViewById(R.id.progressBar);

        // The first screen is added only on a fresh start. After recreation the fragment manager
        // restores the screens itself.
        if (savedInstanceState == null)
        {
            // An accepted EULA version below 1.0 shows the EULA first. Otherwise the welcome
            // screen is the first screen, added without a back stack entry.
            if (engine.appEulaVersion < 1.0F)
            {
                Log.i("InstantGuard", "LaunchMainActivity - onCreate - show EULA");

                // On agree the EULA is popped and the welcome screen is added as the first screen.
                getSupportFragmentManager().setFragmentResultListener("sign_app_eula", this, (requestKey, result) ->
                        getSupportFragmentManager().beginTransaction().add(R.id.container, new WelcomeFragment(), WelcomeFragment.class.getName()).commit());
                AppEULAFragment fragment = new AppEULAFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.container, fragment, "AppEULAFragment");
                transaction.addToBackStack("AppEULAFragment");

                transaction.commit();
            }
            else
            {
                Fragment fragment = new WelcomeFragment();
                Bundle args = new Bundle();
                args.putInt(ARG_SECTION_NUMBER, 1);
                fragment.setArguments(args);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.container, fragment, WelcomeFragment.class.getName());

                // Commit the transaction
                transaction.commit();
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
    {
        Log.d("k8","onCreateLoader");
        // Loads every column of the router app's profile table, with no selection or sort order.
        Uri PROFILES_URI = Uri.parse("content://com.teltario.aihome.contentprovider/profile");

        return new CursorLoader(this,PROFILES_URI, null, null, null, null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Destroys loader 0, the only loader this activity starts.
        getSupportLoaderManager().destroyLoader(0);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        Log.d("k8","onLoadFinished");

        // Column layout read below: 1 to 4 go to the RouterProfile constructor; 5 to 8 are SSID,
        // hostname, protocol and port; 9 is the PID, 10 the auth flag and 11 the DDNS hostname.
        if (cursor != null)
        {
            profileList.clear();

            Log.d("k8","Count: " + cursor.getCount());
            while (cursor.moveToNext())
            {
                String pidNo = cursor.getString(9);
                String authFlag = cursor.getString(10);

                // A PID of "0" marks a guest profile, which is never supported.
                boolean isGuest = pidNo.equals("0");

                RouterProfile profile = new RouterProfile(cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4));

                profile.supported = (isGuest ? false : authFlag.equals("1"));

                // Bit 1 means not a guest and bit 2 means auth flag "1". For example, PID "7" with
                // auth "1" gives flags 3 and supported true, while PID "0" with auth "1" gives
                // flags 2 and supported false.
                int flags = 0;
                if (!isGuest)
                {
                    ++flags;
                }
                if (authFlag.equals("1"))
                {
                    flags += 2;
                }
                profile.flags = flags;

                String ssid = cursor.getString(5);
                String hostname = cursor.getString(6);
                int protocol = cursor.getInt(7);
                int port = cursor.getInt(8);
                String ddnsHostname = cursor.getString(11);

                profile.ssid = ssid;
                profile.hostname = hostname;
                profile.protocol = protocol;
                profile.port = port;
                profile.ddnsHostname = ddnsHostname;

                profileList.offer(profile);
            }
        }

        Log.d("k8","mProfileList size : " + profileList.size());

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        profilesLoaded = true;

        // Profiles drive navigation only when a sign-in or install screen is showing. On other
        // screens the list is just stored.
        if (currentFragment instanceof GuideSignInRouterFragment ||
            currentFragment instanceof GuideInstallRouterAppFragment)
        {
            Log.d("k8", "currentFragment : " + currentFragment.getTag());

            LinkedList<RouterProfile> candidates = new LinkedList<>();

            if (!profileList.isEmpty())
            {
                for (Object object : profileList)
                {
                    RouterProfile profile = (RouterProfile) object;
                    if (profile.supported)
                    {
                        candidates.offer(profile);
                    }
                }

                // Exactly one supported profile is returned at once and ends the activity. Zero or
                // several supported profiles, with at least one profile loaded, open the profile
                // list screen.
                if (candidates.size() == 1)
                {
                    RouterProfile profile = candidates.get(candidates.size() - 1);

                    returnProfileResult(profile);
                }
                else
                {
                    // Go next : Router profile list
                    Fragment nextFragment = new RouterProfileListFragment();
                    Bundle args = new Bundle();
                    args.putInt(ARG_SECTION_NUMBER, 1);
                    nextFragment.setArguments(args);
                    goNextFragment(nextFragment, RouterProfileListFragment.class.getName());
                }
            }
            else
            {
                Log.d("k99", "No profile!");
                Toast.makeText(this, R.string.launch_no_profile, Toast.LENGTH_SHORT).show();
            }

            setProgressVisible(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        Log.d("k8","onLoaderReset");
    }

    @Override
    public void onPause()
    {
        super.onPause();

        resumed = false;
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();

        Log.d("InstantGuard", "QISBaseActivity - onPostResume");

        // Commits the transaction that goNextFragment held while the activity was paused.
        if (pendingTransaction != null)
        {
            Log.d("InstantGuard", "mTargetTransaction commit!");
            pendingTransaction.commit();
            pendingTransaction = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumed = true;

        // Also marks the engine's network as connected Wi-Fi on every resume.
        engine.networkIsWifi = true;
        engine.networkConnected = true;
    }

    /**
     * Request codes after which onActivityResult reloads the profiles.
     */
    public final static int IG_BinderRequestCode = 1205;
    public final static int IG_VerifyRequestCode = 1206;
    public final static int defaultResult = Activity.RESULT_CANCELED;

    private static final String ARG_SECTION_NUMBER = "section_number";
}
