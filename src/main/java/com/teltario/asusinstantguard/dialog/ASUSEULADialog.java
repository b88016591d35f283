/*
 * Shows a license agreement whose text is built from string resources and trimmed to match the
 * current device's alexaEnabled and iftttEnabled flags, with the service-terms phrase turned into
 * a link. Accept sends an EULA commit through the device and shows a blocking progress dialog.
 * engineCallback, registered only between onResume and onPause, checks that commit on each engine
 * event. In section 2 a successful EULA commit is followed by a remote connection commit before
 * the result is reported. Each path that reports nulls callback afterwards, so onComplete fires at
 * most once.
 */
package com.teltario.asusinstantguard.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.teltario.asusinstantguard.R;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.AiHomeEngine;

import org.json.JSONObject;

// Dialog to show ASUS End-User License Agreement
public class ASUSEULADialog extends DialogFragment
{
    /**
     * Set in onCreateView and used by onResume and onPause, so it relies on the view being created
     * before the fragment resumes.
     */
    public AiHomeEngine engine = null;

    public ASDevice device = null;
    public ASCommit commit = null;
    /**
     * Set only in section 2, after the EULA commit has succeeded.
     */
    public ASCommit retryCommit;

    public ProgressDialog progressDialog = null;

    /**
     * Read from the "section_number" argument; 2 hides Decline and chains the remote connection
     * commit after acceptance.
     */
    public int sectionNumber;

    public Callback callback = null;
    public static interface Callback
    {
        /**
         * result is 0 when declined or cancelled, 1 when accepted, -1 when the EULA commit or the
         * section 2 remote connection commit fails.
         */
        public abstract void onComplete(int result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        // getArguments must be non-null with this key set; an absent key reads as 0.
        sectionNumber = this.getArguments().getInt("section_number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_eula, container, false);
        // Back presses and outside taps do not dismiss the dialog, so the result normally comes
        // from Decline, Accept or a failed commit.
        setCancelable(false);

        engine = AiHomeEngine.instance;
        device = engine.currentDevice;

        // str11 is the phrase later put into the text through String.format and then linked; str1
        // collects the whole text.
        String str11 = getString(R.string.strAsusEulaServiceTerms);
        String appNameStr = getString(R.string.string_hi_asus_name);

        String str2 = getString(R.string.strEulaContentStep1);
        String str3 = getString(R.string.strEulaContentStep1Sub);

        String str4 = getString(R.string.strEulaContentStep2);
        String str5 = getString(R.string.strEulaContentStep2Sub1);
        String str6 = getString(R.string.strEulaContentStep2Sub2);
        String str7 = getString(R.string.strEulaContentStep2Sub3);

        String str8 = getString(R.string.strEulaContentStep3Sub1);
        String str9 = getString(R.string.strEulaContentStep3Sub2);

        String str10 = getString(R.string.strEulaContentStep4);
        String routerName = getString(R.string.strRouter);

        String str1 = "";

        appNameStr = appNameStr.replace("AiCloud APP/", "");
        appNameStr = appNameStr.replace("Lyra APP/", "");
        // The segment for each disabled flag is dropped from the app name list; the two removals
        // differ in where the slash sits.
        if(!device.alexaEnabled) {
            appNameStr = appNameStr.replace("Alexa\u2122/", "");
        }
        if(!device.iftttEnabled) {
            appNameStr = appNameStr.replace("IFTTT\u2122/", "");
        }
        str1 += "\n" + appNameStr;
        str1 += "\n1. " + str2;
        str1 += "\n    (1) " + str3;

        // With either flag on, the step 2 text str4 replaces sub-item str5. Example: alexaEnabled
        // true and iftttEnabled false gives str4 with its "/IFTTT™" segment removed.
        if(device.alexaEnabled || device.iftttEnabled) {
            str5 = str4;
        }
        if(!device.alexaEnabled) {
            str5 = str5.replace("Alexa\u2122/", "");
        }
        if(!device.iftttEnabled) {
            str5 = str5.replace("/IFTTT\u2122", "");
        }
        str1 += "\n        - " + str5;

        String strRouterNameStep2 = String.format(str6, routerName);
        str1 += "\n    (2) " + strRouterNameStep2;
        str1 += "\n        - " + str7;
        // Optional items are numbered after (2): both flags add (3) and (4), a single flag adds
        // only its own line as (3), neither adds nothing.
        if(device.alexaEnabled && device.iftttEnabled) {
            str1 += "\n    (3) " + str8;
            str1 += "\n    (4) " + str9;
        }
        else if(device.alexaEnabled && !device.iftttEnabled) {
            str1 += "\n    (3) " + str8;
        }
        else if(!device.alexaEnabled && device.iftttEnabled) {
            str1 += "\n    (3) " + str9;
        }
        str1 += "\n2. " + str10;

        // These tag pairs are stripped so the text is shown plain.
        str1 = str1.replace("<ba>", "");
        str1 = str1.replace("</ba>", "");
        str1 = str1.replace("<rp>", "");
        str1 = str1.replace("</rp>", "");
        str1 = str1.replace("<pp>", "");
        str1 = str1.replace("</pp>", "");

        String eulaUrl = getString(R.string.strAsusEulaUrl);

        // Any format specifier left in the joined resources is filled from str11, so a stray
        // literal % in a resource would be read as a specifier.
        str1 = String.format(str1, str11);

        // Turn the service terms text into a link to the EULA page
        SpannableString spanString = SpannableString.valueOf(str1);
        // indexOf takes the first occurrence, so only that copy of the phrase is linked.
        int startIndex = str1.indexOf(str11);
        spanString.setSpan(new URLSpan(eulaUrl), startIndex, startIndex+str11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView eulaContent = (TextView) rootView.findViewById(R.id.error_line1);
        eulaContent.setText(spanString);
        // Without LinkMovementMethod the URLSpan would be drawn but taps would not open it.
        eulaContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView decline = (TextView) rootView.findViewById(R.id.txtDecline);
        decline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if(callback != null) {
                    callback.onComplete(0);   // EULA declined
                    callback = null;
                }
            }
        });

        Button accept = (Button) rootView.findViewById(R.id.btnAccept);
        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When commitEula throws, the stack trace is printed and commit stays null, so
                // engineCallback has no EULA commit to act on.
                try {
                    JSONObject config = new JSONObject();
                    config.put("asusEulaValue", "1");
                    commit = device.commitEula(config);
                } catch(Exception e)
                {
                    e.printStackTrace();
                }

                // The progress dialog cannot be cancelled; only engineCallback dismisses it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle(getString(R.string.strAsusEulaWaitTitle));
                progressDialog.setMessage(getString(R.string.strAsusEulaWaitContent)+ "...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });

        // In section 2 the only way out is Accept.
        if(sectionNumber == 2)
        {
            decline.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Reports 0 like Decline does, then clears callback so nothing reports twice.
        super.onCancel(dialog);
        if(callback != null) {
            callback.onComplete(0);
            callback = null;
        }
    }

    // Handles the result of the EULA commit and, in section 2, of the following remote connection commit
    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback()
    {
        @Override
        public void onEvent()
        {
            // A commit is handled once when its status is 2: status becomes 3 and the field is
            // nulled, so later events skip it.
            if(commit != null && commit.status == 2)
            {
                commit.status = 3;
                if(commit.result == 1) {
                    // Outside section 2 success ends the dialog with 1. In section 2 the progress
                    // dialog stays up while the remote connection commit runs.
                    if(sectionNumber != 2)
                    {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        dismiss();

                        if (callback != null) {
                            callback.onComplete(1);
                            callback = null;
                        }
                    }
                    else
                    {
                        retryCommit = device.commitRemoteConnection();
                    }
                }
                else {
                    // Any result other than 1 shows a toast, closes both dialogs and reports -1.
                    Toast.makeText(getContext(), getString(R.string.strCommitFailed), Toast.LENGTH_SHORT).show();
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    dismiss();
                    if(callback != null) {
                        callback.onComplete(-1);
                        callback = null;
                    }
                }
                commit = null;
            }

            // Result 1 reports 1; anything else shows a toast and reports -1.
            if(retryCommit != null && retryCommit.status == 2)
            {
                retryCommit.status = 3;
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                int setRet = 1;
                if(retryCommit.result != 1) {
                    Toast.makeText(getContext(), getString(R.string.strCommitFailed), Toast.LENGTH_SHORT).show();
                    setRet = -1;
                }
                dismiss();
                if(callback != null) {
                    callback.onComplete(setRet);
                    callback = null;
                }
                retryCommit=null;
            }

        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // Only events raised while resumed reach engineCallback. A commit that reaches status 2
        // meanwhile keeps that status, so the next event after resuming still handles it.
        engine.addCallback(engineCallback);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        engine.removeCallback(engineCallback);
    }
}
