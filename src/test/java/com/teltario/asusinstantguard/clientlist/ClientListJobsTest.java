package com.teltario.asusinstantguard.clientlist;

import static com.teltario.asusinstantguard.MainActivity2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.dialog.ChangeClientNameDialog;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.AiHomeEngine;
import com.valvibex.DUTUtil.DUTUtil;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.strongswan.android.R;

/** J16-J18: the router's VPN clients listed, revoked, renamed, removed and given LAN access. */
@RunWith(RobolectricTestRunner.class)
public class ClientListJobsTest {
    /**
     * Null until open() runs; close() relies on that when a test fails earlier, for example inside
     * account().
     */
    private ActivityController<ClientListMainActivity> controller;
    private ClientListMainActivity activity;

    // Signs in to the stand-in router as its admin; the client list opens on it
    @Before
    public void signIn() {
        // Built by hand, not by discovery, so it has only the address, port 80 and the admin
        // credentials; startConnect must return true or every test stops here.
        ASDevice router = new ASDevice();
        router.hostname = "127.0.0.1";
        router.port = 80;
        router.username = "admin";
        router.password = "router-pass";
        assertTrue(router.startConnect(new ASCommit()));
        // The activity reads this current device when it is created, so it has to be set before
        // open().
        AiHomeEngine.instance.currentDevice = router;
        // as at a fresh start, the engine's timer is off and no set runs (other tests may leave them)
        AiHomeEngine.instance.timerPowerOff();
        AiHomeEngine.instance.setCommitRunning = false;
    }

    @After
    public void close() {
        // Skipped when the test never reached open(), so teardown does not hide the first failure
        // with a NullPointerException.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listsAccountsAndGuestsWithOnlineState() throws Exception {
        // Only the handset guest is added here; the connected Laptop row comes from an account the
        // router already holds.
        account(true, "dave", "Handset");
        open();
        // alice is connected: her row shows her address
        waitFor(() -> row(0, "Laptop") != null);
        View alice = row(0, "Laptop");
        assertEquals(View.VISIBLE, alice.findViewById(R.id.online_group).getVisibility());
        assertEquals("10.10.10.2", ((TextView) alice.findViewById(R.id.item_client_time)).getText().toString());
        // Switching without smooth scroll creates page "f1" at once; its rows still need the wait
        // below.
        host().viewPager.setCurrentItem(1, false);
        waitFor(() -> row(1, "Handset") != null);
        // The added guest is offline, so its online group is GONE and not INVISIBLE.
        assertEquals(View.GONE, row(1, "Handset").findViewById(R.id.online_group).getVisibility());
    }

    @Test
    public void revokedAccountsLeaveTheRouterAndTheList() throws Exception {
        account(false, "frank", "Desktop");
        open();
        waitFor(() -> row(0, "Desktop") != null);
        // Edit mode must be on before a row tap selects it and before the delete button acts on
        // the selection.
        tap(page(0).getView().findViewById(R.id.client_list_edit));
        tap(row(0, "Desktop"));
        tap(page(0).getView().findViewById(R.id.client_list_delete));
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Both sides are checked: the router has dropped the account and the list no longer shows
        // its row.
        waitFor(() -> router(false, "frank") == null && row(0, "Desktop") == null);
        // The other account stays, so only the selected row was deleted.
        assertTrue(row(0, "Laptop") != null);
    }

    @Test
    public void detailRenamesRemovesAndSwitchesGuestLanAccess() throws Exception {
        account(false, "carol", "Tablet");
        account(true, "erin", "Watch");
        open();
        waitFor(() -> row(0, "Tablet") != null);
        // remove: the detail closes and the list loses the account
        tap(row(0, "Tablet"));
        // Removing from the detail page goes through the same confirm dialog as deleting in the
        // list.
        tap(detail().getView().findViewById(R.id.disconnect_button));
        confirm(DialogInterface.BUTTON_POSITIVE);
        // host().isResumed() is true only once the detail has closed and the host is back in
        // front.
        waitFor(() -> router(false, "carol") == null && host().isResumed() && row(0, "Tablet") == null);

        host().viewPager.setCurrentItem(1, false);
        waitFor(() -> row(1, "Watch") != null);
        tap(row(1, "Watch"));
        ClientDetailFragment guest = detail();
        View nameRow = guest.getView().findViewById(R.id.client_name_row);
        tap(nameRow);
        // Runs the pending fragment transaction so the rename dialog can be found by its tag,
        // which is the add-router-profile tag.
        ShadowLooper.idleMainLooper();
        ChangeClientNameDialog rename = (ChangeClientNameDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("add_router_profile_fragment_tag");
        rename.nameInput.setText("Reader");
        tap(rename.positiveButton);
        // Waits for the router's guest desc and the detail's name text, so both the write and the
        // screen update have happened.
        waitFor(() -> "Reader".equals(router(true, "erin").optString("desc"))
                && "Reader".equals(guest.nameText.getText().toString()));
        // the app reads the guest config back
        ASCommit readBack = AiHomeEngine.instance.currentDevice.actionCommits.get(ASDevice.Action.GetVPNIGGuestConfig);
        // A status of 2 or more counts as finished, so the switch taps below start only after the
        // read-back is done.
        waitFor(() -> readBack.status >= 2);
        // cancel puts the switch back; OK gives the guest LAN access and keeps the new name
        tap(guest.guestLanSwitch);
        // Cancel must put the switch back unchecked and send nothing.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(guest.guestLanSwitch.isChecked());
        tap(guest.guestLanSwitch);
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "1".equals(router(true, "erin").optString("lan_access")));
        assertTrue(guest.guestLanSwitch.isChecked());
        // Setting LAN access writes the whole guest entry, so this checks that the new name was
        // not lost on the way.
        assertEquals("Reader", router(true, "erin").optString("desc"));
    }

    @Test
    public void detailKeepsItsClientWhenRecreated() throws Exception {
        open();
        waitFor(() -> row(0, "Laptop") != null);
        tap(row(0, "Laptop"));
        assertEquals("Laptop", detail().nameText.getText().toString());
        // as after a rotation: the detail comes back from its saved state
        controller.recreate();
        // recreate() replaces the activity instance; without refreshing the field, detail() would
        // search the destroyed activity's fragments.
        activity = controller.get();
        assertEquals("Laptop", detail().nameText.getText().toString());
    }

    private void open() {
        // setup() runs create, start and resume, so the host fragment and its first page get
        // attached.
        controller = Robolectric.buildActivity(ClientListMainActivity.class).setup();
        activity = controller.get();
    }

    private ClientListHostFragment host() {
        return (ClientListHostFragment) activity.getSupportFragmentManager().findFragmentByTag("ClientListHostFragment");
    }

    private ClientListFragment page(int position) {
        // The pager adapter tags each page fragment "f" followed by its item id, which here is the
        // position.
        return (ClientListFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    // The row showing the client with this name on the page, scrolled to; null until it is laid out
    private View row(int position, String name) {
        // Returns null whenever the page, its view or the row is not ready yet, so callers keep
        // retrying through waitFor.
        ClientListFragment page = page(position);
        if (page == null || page.getView() == null) {
            return null;
        }
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < page.clients.size(); i++) {
            // The client's type field holds the description that the row shows, for example
            // "Laptop".
            if (name.equals(((ASIGVpnClient) page.clients.get(i)).type)) {
                // Scrolling and 20 ms of looper time lay the row out; an off-screen row has no
                // view holder.
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                // The holder's text is checked again, so a recycled holder showing another client
                // is not returned.
                if (row != null && name.equals(((ClientListAdapter.ClientItemViewHolder) row).nameText.getText().toString())) {
                    return row.itemView;
                }
            }
        }
        return null;
    }

    private ClientDetailFragment detail() {
        // Commits pending fragment transactions first, so a detail just opened by a tap can be
        // found.
        ShadowLooper.idleMainLooper();
        return (ClientDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ClientDetailFragment.class.getName());
    }

    private static void confirm(int button) {
        // The main looper is idled before the tap so the dialog is showing, and after it so the
        // click's posted work runs.
        ShadowLooper.idleMainLooper();
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button));
        ShadowLooper.idleMainLooper();
    }

    // Lets the app's poll and the router's worker run until the condition holds
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the main looper 100 ms and sleeps 10 ms of real time so the router
        // worker threads progress, giving up after 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    private static DUTUtil bridge() {
        // Opens a new session for every call, separate from the app's own device; RT_login returns
        // 0 on success.
        DUTUtil host = new DUTUtil();
        assertEquals(0, host.RT_login("127.0.0.1", 80, 0, "admin", "router-pass", ""));
        return host;
    }

    // The router's account (or guest) of this name, or null
    private static JSONObject router(boolean guest, String name) {
        try {
            StringBuilder out = new StringBuilder();
            // Reads the guest or account config, whichever is asked for; 0 is the success code.
            assertEquals(0, guest ? bridge().RT_getVPNServ_IGGuestConfig(out) : bridge().RT_getVPNServ_IGConfig(out));
            // optJSONObject gives null when the name has no entry, which is how the tests see that
            // a client has been removed.
            return new JSONObject(out.toString()).getJSONObject("ig_client_list").optJSONObject(name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Gives the router an account (or guest) that is offline and has no LAN access
    private static void account(boolean guest, String name, String desc) throws Exception {
        DUTUtil host = bridge();
        StringBuilder out = new StringBuilder();
        // Reads, changes and writes back the whole config, because the setter takes the complete
        // JSON and not a single entry.
        assertEquals(0, guest ? host.RT_getVPNServ_IGGuestConfig(out) : host.RT_getVPNServ_IGConfig(out));
        JSONObject config = new JSONObject(out.toString());
        // The password is the name followed by "-pw", and the fixed timestamp and flags make every
        // seeded client start out the same way.
        config.getJSONObject("ig_client_list").put(name, new JSONObject().put("passwd", name + "-pw")
                .put("desc", desc).put("ts", "1765000100").put("active", "1").put("lan_access", "0"));
        assertEquals(0, guest ? host.RT_setVPNServ_IGGuestConfig(config.toString())
                : host.RT_setVPNServ_IGConfig(config.toString()));
    }
}
