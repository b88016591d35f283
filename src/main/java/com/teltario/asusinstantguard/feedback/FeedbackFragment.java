/*
 * Drives a feedback form: it collects region, email, comment, problem answers, an optional phone
 * or account id and up to three photos, then submits them in stages. The static feedbackSummary
 * and photoUriList hold the answers and photo list, and onCreate resets both for each new
 * fragment. sendFeedbackMail queues a mail commit on the device's worker thread, and
 * engineCallback advances the flow as each ASCommit reaches status 2. writeFeedbackFile writes the
 * report and fills commits with log-save commits; once those finish, photos are attached, a log
 * capture runs, and engine.sendFeedback uploads everything before the temporary files are deleted.
 * The callback is registered only between onResume and onPause, so commits that finish while
 * paused wait with status 2 until the next event after resuming.
 */
package com.teltario.asusinstantguard.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.asusinstantguard.BaseFragment;
import com.teltario.asusinstantguard.custom.KeyPreImeEditText;
import com.teltario.asusinstantguard.InsetsAndCornerAdapter;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASStringTool;
import com.teltario.engine.AiHomeEngine;
import com.teltario.engine.DeviceCommandTask;
import com.teltario.engine.FeedbackLogTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.strongswan.android.R;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Pairs a string resource shown on screen with a fixed English value. The value is what goes
     * into the report and mail fields, and it is what comparisons such as "Others" test.
     */
    public static class FeedbackItem
    {
        public final int textResId;
        public final String value;

        public FeedbackItem(int resId, String label)
        {
            textResId = resId;
            value = label;
        }
    }

    /**
     * One field per question, and null means unanswered. writeFeedbackFile writes "Others" for a
     * null type or description and leaves out the other three lines; sendFeedbackMail sends empty
     * strings for type and description and leaves out the other three fields.
     */
    public static class FeedbackSummary
    {
        public FeedbackItem problemType;
        public FeedbackItem problemDesc;
        public FeedbackItem whenOccur;
        public FeedbackItem whichBand;
        public FeedbackItem unstableConnection;
    }

    /**
     * Filled from device.productId when it is known, from the device's reply when productIdCommit
     * finishes, or set to "" in QIS mode; buildDeviceInfo prints it for the main device only.
     */
    public String productId;
    public FeedbackMainActivity activity;
    public AiHomeEngine engine;
    public ASDevice device;

    public ProgressDialog progressDialog;
    public View rootView;
    public KeyPreImeEditText regionEdit;
    public KeyPreImeEditText serviceNumberEdit;
    public KeyPreImeEditText emailEdit;
    public KeyPreImeEditText phoneEdit;
    public KeyPreImeEditText commentEdit;
    public KeyPreImeEditText accountIdEdit;
    public TextView charCountText;
    public TextView problemTypeText;
    public TextView problemDescText;
    public View problemDescRow;
    public ImageView arrowIcon;
    /**
     * Each commit here is polled by engineCallback through its status, and each branch sets status
     * 3 once it has handled that commit.
     */
    public ASCommit productIdCommit;
    public ASCommit sendFeedbackCommit;
    public ASCommit downloadLogCommit;
    public ASCommit sendToFrsCommit;
    public ASCommit sendLogCommit;
    /**
     * Built in onCreateView from four MAC characters plus a twelve-digit timestamp. It is sent as
     * fb_transid, written as the Feedback Id and used as the prefix of session_ID.
     */
    public String transId = "";
    /**
     * Log-save commits added by uploadAppLogs and queueDeviceLogCommits; engineCallback waits
     * until none of its non-null entries is below status 2, then clears it.
     */
    public final ArrayList commits = new ArrayList();
    /**
     * Read from the "FB_FROM_QIS" argument; when true, the account-id row is shown, three answers
     * are prefilled and the upload uses an email-derived label_mac.
     */
    public boolean fromQis;
    public boolean dutConnect;
    public FeedbackPhotoPickerView photoPicker;
    /**
     * Static, so the answers outlive this instance and the child picker fragments can set them;
     * onCreate replaces both fields with fresh values.
     */
    public static FeedbackSummary feedbackSummary;
    public static List photoUriList;

    @Override
    public final void attachContext(Context context)
    {
        // The context must be a FeedbackMainActivity, or the second cast throws
        // ClassCastException.
        hostActivity = (FragmentActivity) context;
        activity = (FeedbackMainActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        feedbackSummary = new FeedbackSummary();
        feedbackSummary.problemType = null;
        feedbackSummary.problemDesc = null;
        feedbackSummary.whenOccur = null;
        feedbackSummary.whichBand = null;
        feedbackSummary.unstableConnection = null;
        photoUriList = new ArrayList();
        // Without arguments, both flags keep their default of false.
        if (getArguments() != null) {
            fromQis = getArguments().getBoolean("FB_FROM_QIS", false);
            dutConnect = getArguments().getBoolean("FB_DUT_CONNECT", false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Log.d("feedback", "FeedbackFragment - onCreateView");
        // Depends on the engine having a current device, because territoryCode, modelName and
        // macAddress are read from it below without null checks.
        engine = AiHomeEngine.instance;
        new FeedbackProblemDescData();
        device = engine.currentDevice;
        rootView = inflater.inflate(R.layout.feedback_adaptive_list, container, false);
        regionEdit = rootView.findViewById(R.id.edit_region);
        emailEdit = rootView.findViewById(R.id.edit_email);
        phoneEdit = rootView.findViewById(R.id.edit_phone);
        serviceNumberEdit = rootView.findViewById(R.id.edit_service_num);
        commentEdit = rootView.findViewById(R.id.edit_comment);
        charCountText = rootView.findViewById(R.id.text_comment_count);
        // Email and region are prefilled from the "settings" preferences; an empty saved region
        // falls back to the display country of the current locale, so a United States locale gives
        // "United States".
        SharedPreferences appSettings = hostActivity.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        emailEdit.setText(appSettings.getString("feedback_email", ""));
        String defaultRegion = appSettings.getString("feedback_region", "");
        if (defaultRegion.length() == 0) {
            defaultRegion = getResources().getConfiguration().locale.getDisplayCountry();
        }
        regionEdit.setText(defaultRegion);

        // These callbacks send a back key pressed while an edit field holds the keyboard to
        // handleBackPress.
        regionEdit.setBackKeyCallback(backKeyCallback);
        emailEdit.setBackKeyCallback(backKeyCallback);
        phoneEdit.setBackKeyCallback(backKeyCallback);
        serviceNumberEdit.setBackKeyCallback(backKeyCallback);
        commentEdit.setBackKeyCallback(backKeyCallback);
        commentEdit.addTextChangedListener(commentWatcher);
        View problemTypeRow = rootView.findViewById(R.id.row_problem_type);
        problemTypeText = problemTypeRow.findViewById(R.id.sub_title);
        problemDescRow = rootView.findViewById(R.id.row_problem_description);
        problemDescText = problemDescRow.findViewById(R.id.text_problem_desc);
        arrowIcon = problemDescRow.findViewById(R.id.icon_arrow);
        problemTypeRow.setOnClickListener(this);
        // The description row starts disabled with its arrow hidden; onViewStateRestored or a tap
        // on the type row enables it once a type is in play.
        setDescRowEnabled(false, false);
        ImageView regionClear = rootView.findViewById(R.id.btn_clear_region);
        ImageView emailClear = rootView.findViewById(R.id.btn_clear_email);
        ImageView serviceClear = rootView.findViewById(R.id.btn_clear_service);
        ImageView phoneClear = rootView.findViewById(R.id.btn_clear_phone);
        photoPicker = rootView.findViewById(R.id.photo_picker_view);
        photoPicker.setPhotoUriList(photoUriList);
        // The picker's add button opens the system document picker for images with multi-select
        // allowed; the result comes back to onActivityResult with request code 0.
        photoPicker.setCallback(new FeedbackPhotoPickerView.Callback()
        {
            @Override
            public final void onAddPhotoClick()
            {
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                FeedbackFragment.this.startActivityForResult(intent, 0);
            }
        });
        regionClear.setOnClickListener(this);
        emailClear.setOnClickListener(this);
        serviceClear.setOnClickListener(this);
        phoneClear.setOnClickListener(this);
        // The flag is set when the territory code contains any of four two-letter markers, and
        // otherwise when the default locale's language contains "zh" and its country contains
        // "CN". All tests are substring matches, not equality.
        boolean isChinaDevice = false;
        String deviceCc = engine.currentDevice.territoryCode;
        if (deviceCc.contains("CN") ||
                deviceCc.contains("CT") ||
                deviceCc.contains("GD") ||
                deviceCc.contains("TC")) {
            isChinaDevice = true;
        }
        if (!isChinaDevice) {
            String languageCode = Locale.getDefault().getLanguage();
            String countryCode = Locale.getDefault().getCountry();
            if (languageCode.contains("zh")
                    && countryCode.contains("CN")) {
                isChinaDevice = true;
            }
            Log.d("AiHomeEngine", "check languageCode = " + languageCode);
            Log.d("AiHomeEngine", "check countryCode = " + countryCode);
        }
        // The phone-number row appears only for that flag combined with one model name;
        // writeFeedbackFile reads the phone field only when this row is visible.
        if (isChinaDevice && engine.currentDevice.modelName.contains("RT-AX89X")) {
            rootView.findViewById(R.id.use_phone_number).setVisibility(View.VISIBLE);
        }
        // Takes characters 12–13 and 15–16 of the colon-separated MAC, so "AA:BB:CC:DD:EE:FF"
        // gives "EE" + "FF" = "EEFF". A string too short for those indexes throws, and the suffix
        // falls back to "0000".
        String macSuffix;
        try {
            macSuffix = device.macAddress.substring(12, 14) + device.macAddress.substring(15, 17);
        } catch (Exception e) {
            Log.i("AiHome", "genTransId exception length = " + device.macAddress.length());
            macSuffix = "0000";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        String s = sdf.format(new Date());
        // Removing whitespace, slashes and colons leaves twelve digits in yyMMddHHmmss order.
        // transId is therefore sixteen characters: four from the MAC followed by that time stamp.
        transId = macSuffix + s.replaceAll("\\s", "").replaceAll("/", "").replaceAll(":", "");
        // When the product id is unknown, the device is asked for its info over port 80 and
        // engineCallback later reads ProductID from the reply. Any exception is swallowed, which
        // leaves productIdCommit and productId unset.
        if (device.productId.length() == 0) {
            try {
                JSONObject info = new JSONObject();
                info.put("targetHostname", device.hostname);
                info.put("targetPort", 80);
                info.put("targetProtocol", 0);
                productIdCommit = device.requestInfo(info);
            } catch (Exception e) {
            }
        } else {
            productId = device.productId;
        }
        // QIS mode shows the account-id row and prefills type, description and timing with fixed
        // configuration-setup items. Clearing productIdCommit means the callback never reads the
        // device's product id, and productId stays "".
        if (fromQis) {
            View row = rootView.findViewById(R.id.account_id);
            row.setVisibility(View.VISIBLE);
            accountIdEdit = row.findViewById(R.id.edt);
            accountIdEdit.setBackKeyCallback(backKeyCallback);
            ImageView clearBtn = row.findViewById(R.id.btn_clear_account_id);
            clearBtn.setOnClickListener(this);
            feedbackSummary.problemType = new FeedbackItem(R.string.configuration_issue, "Configuration Issue");
            feedbackSummary.problemDesc = new FeedbackItem(R.string.quick_internet_setup, "Quick Internet Setup");
            feedbackSummary.whenOccur = new FeedbackItem(R.string.just_now, "Just Now");
            feedbackSummary.whichBand = null;
            feedbackSummary.unstableConnection = null;
            productIdCommit = null;
            productId = "";
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar's back arrow takes the same path as the back key, so a focused field or a
        // filled-in email is handled before the screen closes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                FeedbackFragment.this.handleBackPress();
            }
        });
        toolbar.inflateMenu(R.menu.feedback_menu);
        toolbar.setTitle(R.string.feedback_title);
        MenuItem sendMenuItem = toolbar.getMenu().findItem(R.id.action_send);
        sendMenuItem.setTitle(getString(R.string.feedback_send));
        // Only the send item does anything; every menu click still returns true, which marks it
        // consumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public final boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() == R.id.action_send) {
                    FeedbackFragment.this.sendFeedbackMail();
                }
                return true;
            }
        });
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsAndCornerAdapter(3));
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        // Runs again when a child picker fragment pops back and this view is rebuilt. Choosing
        // "Others" as the type always replaces the description with the first item that
        // buildItems("Others") returns.
        if (feedbackSummary.problemType != null) {
            if (feedbackSummary.problemType.value.equals("Others")) {
                FeedbackProblemDescData feedbackArray = new FeedbackProblemDescData();
                List data = feedbackArray.buildItems("Others");
                feedbackSummary.problemDesc = (FeedbackItem) data.get(0);
            }
        }
        // The call-center row is shown for one call-center description and three store-review
        // descriptions and hidden for any other value; if no description is chosen, the row is
        // left as it is.
        if (feedbackSummary.problemDesc != null) {
            String selectedValue = feedbackSummary.problemDesc.value;
            View callCenterRow = rootView.findViewById(R.id.call_center);
            if (selectedValue.equals("Report to ASUS Call Center") ||
                    selectedValue.equals("Posted on Amazon") ||
                    selectedValue.equals("Posted on APP Store (iOS)") ||
                    selectedValue.equals("Posted on Google Play Store (Android)")) {
                callCenterRow.setVisibility(View.VISIBLE);
                TextView callCenterText = callCenterRow.findViewById(R.id.desc_call_center);
                if (selectedValue == "Report to ASUS Call Center") {
                    callCenterText.setText(R.string.call_center_desc_no_issue);
                    callCenterRow.findViewById(R.id.phone_number).setVisibility(View.GONE);
                } else {
                    callCenterText.setText(R.string.call_center_desc_has_issue);
                    callCenterRow.findViewById(R.id.phone_number).setVisibility(View.VISIBLE);
                }
            } else {
                callCenterRow.setVisibility(View.GONE);
            }
        }
        // Once a type exists, the description row becomes clickable and shows its arrow.
        if (feedbackSummary.problemType != null) {
            problemTypeText.setText(feedbackSummary.problemType.textResId);
            setDescRowEnabled(true, true);
        } else {
            problemTypeText.setText(getString(R.string.feedback_none));
        }
        if (feedbackSummary.problemDesc != null) {
            problemDescText.setText(feedbackSummary.problemDesc.textResId);
        } else {
            problemDescText.setText(getString(R.string.feedback_none));
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Registration is paired with onPause so the engine never calls back into a fragment that
        // is not resumed.
        AiHomeEngine.instance.addCallback(engineCallback);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        AiHomeEngine.instance.removeCallback(engineCallback);
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        activity = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 matches the request code from onAddPhotoClicked. A multi-select arrives as ClipData,
        // a single pick as getData.
        if (resultCode == Activity.RESULT_OK && requestCode == 0)
        {
            FeedbackPhotoPickerView picker = photoPicker;
            // The picker holds at most three photos
            if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                // Items are taken in order until the list holds three, so picking five photos with
                // none already attached keeps the first three and drops the rest.
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (picker.photoUriList.size() < 3) {
                        picker.photoUriList.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                Uri uri = data.getData();
                if (picker.photoUriList.size() < 3) {
                    picker.photoUriList.add(uri);
                }
            }
            // The adapter is refreshed so the new thumbnails show, and then the static list is
            // re-read from the picker so that later uploads and a rebuilt view see the same
            // photos.
            picker.photoAdapter.notifyDataSetChanged();
            photoUriList = photoPicker.getPhotoUriList();
        }
    }

    @Override
    public final void onClick(View v)
    {
        // The clear buttons empty their field; the two row taps open a picker fragment in
        // R.id.container. Because of the back stack, back returns to this form.
        switch (v.getId()) {
        case R.id.btn_clear_region:
            regionEdit.getText().clear();
            break;
        case R.id.btn_clear_email:
            emailEdit.getText().clear();
            break;
        case R.id.btn_clear_phone:
            phoneEdit.getText().clear();
            break;
        case R.id.btn_clear_service:
            serviceNumberEdit.getText().clear();
            break;
        case R.id.btn_clear_account_id:
            accountIdEdit.getText().clear();
            break;
        case R.id.row_problem_type:
        case R.id.row_problem_description:
        {
            FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
            if (v.getId() == R.id.row_problem_type) {
                FeedbackProblemTypeFragment typeFragment = new FeedbackProblemTypeFragment();
                // The current answer is passed as "selected_value" so the picker can mark it; with
                // no answer yet, the fragment gets no arguments.
                if (feedbackSummary.problemType != null) {
                    Bundle args = new Bundle();
                    args.putString("selected_value", feedbackSummary.problemType.value);
                    typeFragment.setArguments(args);
                }
                transaction.replace(R.id.container, typeFragment, "FeedbackProblemTypeFragment");
                // Enables the description row before a type is picked, so the row is ready when
                // this form returns.
                setDescRowEnabled(true, true);
                transaction.addToBackStack(FeedbackProblemTypeFragment.class.getName());
            } else if (v.getId() == R.id.row_problem_description) {
                FeedbackProblemDescFragment descFragment = new FeedbackProblemDescFragment();
                if (feedbackSummary.problemDesc != null) {
                    Bundle args = new Bundle();
                    args.putString("selected_value", feedbackSummary.problemDesc.value);
                    descFragment.setArguments(args);
                }
                transaction.replace(R.id.container, descFragment, "FeedbackProblemDescFragment");
                transaction.addToBackStack(FeedbackProblemDescFragment.class.getName());
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state; in that case the transaction may be lost if the state is later restored.
            transaction.commitAllowingStateLoss();
            break;
        }
        }
    }

    /**
     * enabled controls clickability by attaching or removing this fragment as the listener;
     * hasValue only shows the arrow, and INVISIBLE keeps the arrow's space in the layout.
     */
    public final void setDescRowEnabled(boolean enabled, boolean hasValue) {
        problemDescRow.setEnabled(enabled);
        ImageView arrowOverlay = arrowIcon;
        arrowOverlay.setVisibility(hasValue ? View.VISIBLE : View.INVISIBLE);
        if (enabled) {
            problemDescRow.setOnClickListener(this);
        } else {
            problemDescRow.setOnClickListener(null);
        }
    }

    public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback()
    {
        // Each branch handles one finished commit per event. Status 2 means finished and is set to
        // 3 at once, so a commit is handled only once. A result of 1 means success. The flow runs:
        // mail send, then a router log download only if the mail failed, then the feedback file
        // and all logs, then photo attach and log capture once every queued commit is done, then
        // the final upload. Because the branches are chained with else-if, only the first finished
        // commit is handled on each event.
        @Override
        public final void onEvent()
        {
            if (sendFeedbackCommit != null && sendFeedbackCommit.status == 2) {
                sendFeedbackCommit.status = 3;
                if (sendFeedbackCommit.result != 1) {
                    // The router log download writes router_log.tgz into asusRouterDir, and the
                    // log-capture branch attaches that file only if it exists. With no worker
                    // handler, nothing is queued and downloadLogCommit becomes null.
                    String logPath = AiHomeEngine.instance.asusRouterDir + "/router_log.tgz";
                    ASCommit commit;
                    if (device.workerHandler == null) {
                        commit = null;
                    } else {
                        commit = new ASCommit();
                        device.commitList.add(commit);
                        commit.addLog(device.deviceKey, "");
                        commit.addLog("downloadFeedbackLogInThread", "");
                        device.workerHandler.post(new FeedbackLogTask(device, commit, logPath, 0));
                    }
                    downloadLogCommit = commit;
                    Log.d("feedback", "mSendFeedbackCommit fail mTransId = " + transId);
                } else {
                    // A successful mail skips the router log download and goes straight to writing
                    // the report and queuing log saves.
                    writeFeedbackFile();
                    Log.d("feedback", "mSendFeedbackCommit success mTransId = " + transId);
                }
                // Clearing the field keeps this branch from being tested on later events.
                sendFeedbackCommit = null;
            } else if (downloadLogCommit != null && downloadLogCommit.status == 2) {
                downloadLogCommit.status = 3;
                if (downloadLogCommit.result != 1) {
                    Log.d("feedback", "download fail mTransId = " + transId);
                } else {
                    Log.d("feedback", "download Success mTransId = " + transId);
                }
                writeFeedbackFile();
            } else if (sendToFrsCommit != null && sendToFrsCommit.status == 2) {
                sendToFrsCommit.status = 3;
                // The progress dialog is dismissed before either outcome is shown.
                if (progressDialog != null &&
                        progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (sendToFrsCommit.result != 1) {
                    Log.d("feedback", "mSendFeedbackToFrsCommit fail mTransId = " + transId);
                    Toast.makeText(getContext(), R.string.feedback_cant_send, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("feedback", "mSendFeedbackToFrsCommit Success mTransId = " + transId);
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                    alert.setTitle(getString(R.string.dialog_title_delete_portforwarding));
                    alert.setMessage(getString(R.string.feedback_popup_desc));
                    alert.setCancelable(true);
                    // OK on the success dialog closes the form through the activity's back
                    // handling.
                    alert.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            activity.onBackPressed();
                        }
                    });
                    alert.create().show();
                }
                Log.i("feedback", "mSendFeedbackToFrsCommit deletePreDefineFile");
                // The temporary files are removed on success and on failure alike, so a retry
                // starts from a fresh log capture.
                deleteFeedbackFiles();
            } else if (sendLogCommit != null && sendLogCommit.status == 2) {
                sendLogCommit.status = 3;
                JSONObject info = new JSONObject();
                try {
                    // The CA certificate is copied out of the app's resources so the upload can
                    // pass its file path as ca_file_path.
                    copyCaCertToFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String caCertFile = engine.asusRouterDir + "/DUTUtil_cacert.pem";
                // Index 0 is always the app log zip; index 1 is added only when the router log
                // download left its file on disk.
                JSONArray files = new JSONArray();
                try {
                    files.put(0, engine.asusRouterDir + "/app_log.zip");
                    File routerLog = new File(engine.asusRouterDir + "/router_log.tgz");
                    if (routerLog.exists()) {
                        files.put(1, engine.asusRouterDir + "/router_log.tgz");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String userEmail = emailEdit.getText().toString().trim();
                try {
                    boolean debugMode = false;
                    // The "debug:" prefix is matched in any case and stripped, so "Debug:name"
                    // becomes "name" and is also sent as debug_email; without the prefix,
                    // debug_email is "".
                    if (userEmail.toLowerCase().startsWith("debug:")) {
                        debugMode = true;
                        userEmail = userEmail.substring(6);
                    }
                    info.put("connect_timeout_sec", "60");
                    // In QIS mode there is no router identity to send, so label_mac is the MD5 hex
                    // of the email and fw_ver is a fixed string.
                    if (!fromQis) {
                        info.put("label_mac", device.macAddress);
                        info.put("fw_ver", device.firmwareVersion);
                    } else {
                        info.put("label_mac", ASStringTool.md5Hex(userEmail));
                        info.put("fw_ver", "1.0.0.1.26");
                    }
                    info.put("debug_email", debugMode ? userEmail : "");
                    info.put("ca_file_path", caCertFile);
                    info.put("model_name", "Android_Instant_Guard");
                    // Four-digit random suffix: 1000..9999
                    int min = (int) Math.pow(10, 3);
                    int max = min * 9;
                    info.put("session_ID", transId + Integer.toString(new Random().nextInt(max) + min));
                    // QIS mode keeps its fixed version set above
                    if (!fromQis) {
                        info.put("fw_ver", device.firmwareVersion);
                    }
                    info.put("user_email", userEmail);
                    info.put("feedback_file", engine.asusRouterDir + "/xdslissuestracking");
                    info.put("attached_files", files);
                    Log.d("feedback", info.toString());
                    // The returned commit is picked up by the branch above once it finishes.
                    sendToFrsCommit = engine.sendFeedback(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (productIdCommit != null && productIdCommit.status == 2) {
                productIdCommit.status = 3;
                productId = device.dutPacket.DutPktGetInfo.ProductID;
            }
            // This check runs after whichever branch ran, even if none did. It returns early while
            // any queued non-null commit is below status 2.
            if (commits.size() > 0) {
                for (int i = 0; i < commits.size(); i++) {
                    ASCommit commit = (ASCommit) commits.get(i);
                    if (commit != null && commit.status < 2) {
                        return;
                    }
                }
                JSONObject result = new JSONObject();
                JSONArray array = new JSONArray();
                int fileIndex = 0;
                // Photos are named by position starting at 1, so two photos add "1.jpg" and
                // "2.jpg" to feedbackFileNames alongside their Uris.
                while (fileIndex < photoUriList.size()) {
                    engine.feedbackFileNames.add(fileIndex + 1 + ".jpg");
                    array.put(photoUriList.get(fileIndex));
                    fileIndex++;
                }
                try {
                    result.put("array", array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                engine.attachPhoto(result);
                // Clearing the list makes the photo and log-capture step run once; the capture
                // commit then drives the sendLogCommit branch.
                commits.clear();
                sendLogCommit = engine.feedbackTakeLog();
                return;
            }
        }
    };

    public final KeyPreImeEditText.BackKeyPressedCallback backKeyCallback = new KeyPreImeEditText.BackKeyPressedCallback()
    {
        @Override
        public final void onBackKeyPressed()
        {
            // Called from KeyPreImeEditText when back is pressed in a field, which is before the
            // keyboard would handle it.
            handleBackPress();
        }
    };

    public final TextWatcher commentWatcher = new TextWatcher()
    {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public final void afterTextChanged(Editable s)
        {
            // Shows the running length against 2000, so 15 characters display "15/2000"; nothing
            // here stops typing past that number.
            int charCount = s.toString().length();
            String text = charCount + "/2000";
            charCountText.setText(text);
        }
    };

    public final void copyCaCertToFile()
    {
        // Reads the certificate from the classpath path "/assets/DUTUtil_cacert.pem" and
        // overwrites the copy in asusRouterDir.
        InputStream input =
                getClass().getResourceAsStream("/assets/DUTUtil_cacert.pem");

        try
        {
            OutputStream output = new FileOutputStream(
                    engine.asusRouterDir + "/DUTUtil_cacert.pem");

            byte[] buffer = new byte[1024];
            int length;

            // Copies in 1 KB chunks until read returns -1 at end of stream; any error is printed
            // and the copy is left as far as it got.
            while ((length = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }

            output.close();
            input.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public final void deleteFeedbackFiles()
    {
        Log.i("feedback", "deletePreDefineFile");
        // Emptying the name list drops the photo and log names queued for the upload just
        // finished.
        engine.feedbackFileNames.clear();

        File routerLog = new File(engine.asusRouterDir + "/router_log.tgz");
        if (routerLog.exists()) {
            routerLog.delete();
        }

        File appLog = new File(engine.asusRouterDir + "/app_log.zip");
        if (appLog.exists()) {
            appLog.delete();
        }

        File feedbackFile = new File(engine.asusRouterDir + "/xdslissuestracking");
        if (feedbackFile.exists()) {
            feedbackFile.delete();
        }

        // Every file in the log directory is deleted except names containing
        // "app_connection_log.txt"; the rotated ".1" and ".2" files contain it too, so they are
        // kept.
        File logDir = new File(engine.asusRouterDir + "/log");
        if (logDir.isDirectory()) {
            String[] files = logDir.list();
            int count = files.length;
            for (int i = 0; i < count; i++) {
                String fileName = files[i];
                if (!fileName.contains("app_connection_log.txt")) {
                    Log.i("feedback", "delete file " + fileName);
                    new File(logDir, fileName).delete();
                }
            }
        }
    }


    public final String buildDeviceInfo(ASDevice device, boolean isReMode) {
        // A null device contributes nothing to the report.
        if (device == null) {
            return "";
        }
        // Each block starts with a blank line. In RE mode every label gets the "RE-" prefix and
        // the node's own productId is used, while the main device uses this fragment's productId.
        String info = isReMode ? "\n\nRE-" : "\n\n";
        String rePrefix = isReMode ? "RE-" : "";
        String info2 = info + "Model: " + device.modelName + "\n"
                + rePrefix + "Product Id: " + (isReMode ? device.productId : productId)
                + "\n" + rePrefix
                + "Firmware Version: " + device.firmwareVersion + "\n" + rePrefix
                + "MAC Address: " + device.macAddress + "\n" + rePrefix
                + "CC(2.4G)/CC(5G)/" + "TC: " + device.countryCodes
                + "/" + device.territoryCode + "\n"
                + rePrefix + "API Level: " + device.apiLevel + "\n"
                + rePrefix
                + "AVS API Level: " + device.avsApiLevel + "\n" + rePrefix + "Mode: ";
        // Modes 0 to 5 map to names; any other value leaves "Mode: " with nothing after it. A mesh
        // node in mode 2 ends with "RE-Mode: AP Mode".
        switch (device.operationMode)
        {
        case 0:
            info2 += "Router Mode";
            break;
        case 1:
            info2 += "Repeater Mode";
            break;
        case 2:
            info2 += "AP Mode";
            break;
        case 3:
            info2 += "Media Bridge Mode";
            break;
        case 4:
            info2 += "Express Way Mode";
            break;
        case 5:
            info2 += "Hot Spot Mode";
            break;
        }
        return info2;
    }


    /**
     * Each file name is added to feedbackFileNames just before its save call. Both commits join the
     * list that engineCallback waits on.
     */
    public final void uploadAppLogs()
    {
        // The current connection log and its two rotated copies are named before the save, and the
        // summary log is named the same way before its save.
        engine.feedbackFileNames.add("app_connection_log.txt");
        engine.feedbackFileNames.add("app_connection_log.txt.1");
        engine.feedbackFileNames.add("app_connection_log.txt.2");
        ASCommit commit = engine.feedbackSaveLog();
        commits.add(commit);
        engine.feedbackFileNames.add("app_summary_log.txt");
        ASCommit summaryCommit = engine.feedbackSaveSummaryLog();
        commits.add(summaryCommit);
    }


    public final void queueDeviceLogCommits() {
        // engine.logDir is the target for every device; each mesh node's commit is queued first
        // and the main device's last, and engineCallback waits for them all.
        String host = engine.logDir;
        int i = 0;
        while (i < engine.currentDevice.meshNodeList.size()) {
            ASCommit slaveCommit = ((ASDevice) engine.currentDevice.meshNodeList.get(i)).saveDeviceLog(host);
            commits.add(slaveCommit);
            i++;
        }
        ASCommit masterCommit = engine.currentDevice.saveDeviceLog(host);
        commits.add(masterCommit);
    }


    /**
     * Writes the plain-text report that the final upload sends as feedback_file, then queues the
     * app's and the router's log saves. A write error is logged and the logs are still queued.
     */
    public final void writeFeedbackFile() {
        AiHomeEngine engine = AiHomeEngine.instance;
        StringBuilder sb = new StringBuilder();
        sb.append("Model: " + device.modelName);
        sb.append("\n");
        sb.append("\nAPP Version: " + engine.appVersion);
        sb.append("\nMobile Brand: " + Build.BRAND);
        sb.append("\nMobile Model: " + Build.MODEL);
        sb.append("\nMobile OS Version: " + Build.VERSION.RELEASE);
        // The main device's block is written first, followed by one RE block for each mesh node in
        // list order.
        sb.append(buildDeviceInfo(engine.currentDevice, false));
        for (int i = 0; i < engine.currentDevice.meshNodeList.size(); i++) {
            sb.append(buildDeviceInfo((ASDevice) engine.currentDevice.meshNodeList.get(i), true));
        }
        sb.append("\n\nCountry/Region: ");
        sb.append(regionEdit.getText());
        String registerEmail = emailEdit.getText().toString().trim();
        // The "debug:" prefix is stripped here the same way as in the upload, so the report never
        // shows it.
        String deEmail = registerEmail.toLowerCase().startsWith("debug:") ? registerEmail.substring(6) : registerEmail;
        sb.append("\nE-mail: ");
        sb.append(deEmail);
        // The Group Id line is written only when the device has a non-empty group id.
        if (device.groupId.length() != 0) {
            sb.append("\nGroup Id: ");
            sb.append(device.groupId);
        }
        sb.append("\nFeedback Id: ");
        sb.append(transId);
        sb.append("\nProblem Type: ");
        if (feedbackSummary.problemType != null) {
            sb.append(feedbackSummary.problemType.value);
        } else {
            sb.append("Others");
        }
        sb.append("\nProblem Description: ");
        if (feedbackSummary.problemDesc != null) {
            sb.append(feedbackSummary.problemDesc.value);
        } else {
            sb.append("Others");
        }
        if (feedbackSummary.whenOccur != null) {
            sb.append("\nWhen did it occur: ");
            sb.append(feedbackSummary.whenOccur.value);
        }
        if (feedbackSummary.whichBand != null) {
            sb.append("\nWhich band(s): ");
            sb.append(feedbackSummary.whichBand.value);
        }
        if (feedbackSummary.unstableConnection != null) {
            sb.append("\nIssue specifically with Wi-Fi or WAN: ");
            sb.append(feedbackSummary.unstableConnection.value);
        }
        // The service-number line is added only when the field is visible and not blank after
        // trimming; the label in front of it depends on the chosen description.
        if (serviceNumberEdit.getVisibility() == View.VISIBLE &&
                serviceNumberEdit.getText().toString().trim().length() > 0) {
            if (feedbackSummary.problemDesc != null) {
                if (feedbackSummary.problemDesc.value == "Report to ASUS Call Center") {
                    sb.append("\nASUS_Service_Number: ");
                } else {
                    sb.append("\nAccount_Name_ID: ");
                }
            }
            sb.append(serviceNumberEdit.getText());
        }
        // The phone line depends on the phone row being visible, which onCreateView decides.
        // Dashes are removed, so "555-0100" becomes "5550100", and a blank number writes nothing.
        View serviceNumPref = rootView.findViewById(R.id.use_phone_number);
        if (serviceNumPref.getVisibility() == View.VISIBLE) {
            TextView tv = rootView.findViewById(R.id.edit_phone);
            String phoneNumber = tv.getText().toString().trim().replace("-", "");
            if (phoneNumber.length() > 0) {
                sb.append("\nUser_Phone_Number: ");
                sb.append(phoneNumber);
            }
        }
        sb.append("\nComments:" + "\n");
        sb.append(commentEdit.getText());
        try {
            // The report overwrites any earlier file at the path that the upload sends as
            // feedback_file.
            File filename = new File(engine.asusRouterDir + "/xdslissuestracking");
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    new FileOutputStream(filename));
            outputStreamWriter.write(sb.toString());
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The log saves are queued after the write, so the last engine event can start the photo
        // and log-capture step.
        uploadAppLogs();
        queueDeviceLogCommits();
    }


    public final void handleBackPress()
    {
        // The account-id field exists only in QIS mode, hence the null check.
        boolean hasFocus = regionEdit.hasFocus()
                || emailEdit.hasFocus()
                || commentEdit.hasFocus()
                || serviceNumberEdit.hasFocus()
                || phoneEdit.hasFocus()
                || (accountIdEdit != null && accountIdEdit.hasFocus());
        // A first back press while typing only hides the keyboard and clears focus; it leaves the
        // screen only if there is no fragment view.
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            if (getView() != null) {
                getView().clearFocus();
            } else {
                activity.onBackPressed();
            }
        } else if (emailEdit.getText() == null || emailEdit.getText().toString().isEmpty()) {
            activity.onBackPressed();
        } else {
            // Otherwise the user must confirm leaving; Cancel keeps the form open.
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle(getString(R.string.show_question_mark));
            alert.setMessage(getString(R.string.feedback_alert_desc));
            alert.setCancelable(true);
            alert.setNegativeButton(R.string.label_cancel, null);
            alert.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public final void onClick(DialogInterface dialog, int which)
                {
                    FeedbackFragment.this.activity.onBackPressed();
                }
            });
            alert.create().show();
        }
    }


    public final void sendFeedbackMail() {
        JSONObject postField = new JSONObject();
        ASCommit commit = null;
        try {
            // Missing answers are sent as empty type or description, and the three follow-up
            // fields are left out entirely.
            String userEmail = emailEdit.getText().toString().trim();
            String problemType = "";
            if (feedbackSummary.problemType != null) {
                problemType = feedbackSummary.problemType.value;
            }
            String problemDesc = "";
            if (feedbackSummary.problemDesc != null) {
                problemDesc = feedbackSummary.problemDesc.value;
            }
            postField.put("fb_transid", transId);
            postField.put("fb_country", regionEdit.getText().toString());
            postField.put("fb_email", userEmail);
            // The service number is always sent empty, and all four attachment flags are always
            // "1".
            postField.put("fb_serviceno", "");
            postField.put("fb_attach_syslog", "1");
            postField.put("fb_attach_cfgfile", "1");
            postField.put("fb_attach_modemlog", "1");
            postField.put("fb_attach_wlanlog", "1");
            postField.put("fb_ptype", problemType);
            postField.put("fb_pdesc", problemDesc);
            postField.put("fb_comment", commentEdit.getText().toString());
            if (feedbackSummary.whenOccur != null) {
                postField.put("fb_when_occur", feedbackSummary.whenOccur.value);
            }
            if (feedbackSummary.whichBand != null) {
                postField.put("fb_which_band", feedbackSummary.whichBand.value);
            }
            if (feedbackSummary.unstableConnection != null) {
                postField.put("fb_unstable_conn", feedbackSummary.unstableConnection.value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        ASDevice device = this.device;
        // The mail is posted as a DeviceCommandTask on the device's worker thread. Without a
        // worker handler, sendFeedbackCommit becomes null and engineCallback never runs its mail
        // branch.
        if (device.workerHandler != null) {
            ASCommit commit2 = new ASCommit();
            commit2.commitData = postField;
            device.commitList.add(commit2);
            commit2.addLog(device.deviceKey, "");
            commit2.addLog("sendFeedbackMailInThread", "");
            DeviceCommandTask command = new DeviceCommandTask(device, commit2, 1);
            device.workerHandler.post(command);
            commit = commit2;
        }
        sendFeedbackCommit = commit;
    }
}
