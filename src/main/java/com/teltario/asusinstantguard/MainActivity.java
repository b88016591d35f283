/*
 * Runs the app's main screen: it picks a router from the shared engine's saved list, signs in to
 * it and starts or stops an IKEv2 VPN to it through the strongSwan VpnStateService. On a
 * router-app intent, onCreate and onNewIntent look the router up through a content loader.
 * Otherwise they sign in to the current router, or, with no routers saved, start the launch
 * activity (request 422). Connecting runs across several calls: setVpnConnection sends router
 * requests (ASCommit objects held in fields) and returns, and engineCallback inspects those fields
 * on every engine event and calls setVpnConnection again to continue. VPN state changes arrive in
 * stateChanged and updateVpnState, which write straight into the home fragment's views.
 * onResume/onPause and onStart/onStop add and remove the engine, sign-in, feature, network and VPN
 * listeners in pairs, and onDestroy tears down the SignIn and IGFeature singletons and unbinds the
 * service.
 */
package com.teltario.asusinstantguard;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.clientlist.ClientListMainActivity;
import com.teltario.asusinstantguard.dialog.AddRouterProfileDialog;
import com.teltario.asusinstantguard.subject.SignInSubject;
import com.teltario.asusinstantguard.dialog.CAUpdateDialog;
import com.teltario.asusinstantguard.dialog.FeedbackEULADialog;
import com.teltario.asusinstantguard.dialog.SignInDialog;
import com.teltario.asusinstantguard.feedback.FeedbackMainActivity;
import com.teltario.asusinstantguard.launch.LaunchMainActivity;
import com.teltario.asusinstantguard.utils.ScreenUtils;
import com.teltario.asusinstantguard.utils.VPNHelper;
import com.teltario.asusinstantguard.wizard.Feedback;
import com.teltario.asusinstantguard.wizard.IGFeature;
import com.teltario.asusinstantguard.wizard.NetworkManager;
import com.teltario.asusinstantguard.wizard.SignIn;
import com.teltario.engine.ASCommit;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.ASProductDatabase;
import com.teltario.engine.ASRouterProfile;
import com.teltario.engine.AiHomeEngine;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

/**
 * Acts as the listener for the VPN service, the drawer's router list, the sign-in wizard, the
 * feature checker and the router-profile loader, so all of those call back into this one activity
 * instance.
 */
public class MainActivity extends BaseActivity implements VpnStateService.VpnStateListener, RouterListAdapter.OnItemClickListener, SignIn.SignInCallback, IGFeature.IGCheckCallback, LoaderManager.LoaderCallbacks<Cursor> {
	public static final int NO_SECTION = 0;
	/**
	 * Shared engine singleton, taken in onCreate. Its currentDevice is the router that every
	 * sign-in, VPN-profile and certificate step in this class acts on.
	 */
	public AiHomeEngine engine;
	/**
	 * While true, engineCallback skips the GetVPNServIPSECCertInfo check, so the CA-update
	 * snackbar is not raised again while the update dialog is open. The dialog's result callback
	 * sets it back to false.
	 */
	public boolean caDialogShowing = false;

	/**
	 * Per-install ID: a random UUID with its four dashes removed, so 36 characters become 32. It
	 * is kept in the DEVICE_UUID preferences. setVpnConnection uses it as the key into igClients
	 * and as both the user name and the password of the router-side account.
	 */
	public String deviceUuid;

	/**
	 * Set by vpnServiceConnection when the bind completes and set to null on disconnect, so it is
	 * null until the service connects.
	 */
	public VpnStateService vpnService;
	/**
	 * 30-second watchdog started when the VPN start activity (request 421) returns OK.
	 * updateVpnState cancels it on CONNECTED, and onDestroy cancels it as well.
	 */
	public CountDownTimer vpnTimer;
	/**
	 * True between onStart and onStop. It decides whether a service that connects late gets the
	 * state listener registered, and whether the watchdog timeout shows a toast.
	 */
	public boolean started;
	/**
	 * MAC address from a router-app intent, held until onLoadFinished finds the matching profile
	 * row. It is cleared on a match.
	 */
	public String pendingMac = "";
	/**
	 * Router built by handleBundleData and consumed by startSignInAction.
	 */
	public ASDevice refRouter;
	/**
	 * Latch that makes PEER_AUTH_FAILED request a new CA file only once. It resets when the
	 * service reports no error.
	 */
	public boolean peerAuthHandled = false;
	public NetworkManager networkManager;

	/**
	 * Prevents onSignInFailed from stacking a second failure alert while one is already open.
	 */
	public boolean signInDialogShowing = false;

	/**
	 * Home screen that updateVpnState, switchVpnProfile and setVpnConnection write into directly.
	 * Most of those writes are skipped while it is null or its visible flag is false.
	 */
	public HomeFragment2 homeFragment;

	public Toolbar toolbar;
	/**
	 * Each snackbar field nulls itself in onDismissed, so a null field means no snackbar of that
	 * kind is showing.
	 */
	public Snackbar caSnackbar;
	public Snackbar deviceSnackbar;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public RouterListAdapter routerAdapter;

	/**
	 * Drawer buttons inflated in onCreate. menuClickListener tells them apart by comparing view
	 * references, and emailView and clientListView stay null outside beta mode.
	 */
	public View aboutView;
	public View linkView;
	public View feedbackView;
	public View emailView;
	public View clientListView;
	public ViewGroup navContainer;

	/**
	 * Set when no router profile exists. onCreate then starts LaunchMainActivity instead of
	 * showing the home page, and unlinking the last router sets it again.
	 */
	public boolean launchFlowPending;
	/**
	 * Backing list of the drawer adapter, rebuilt by refreshRouterProfileList with the current
	 * router first. The positions passed to onItemAction and onItemSelected index into it.
	 */
	public LinkedList routerItems;

	/**
	 * Pending router requests that setVpnConnection and updateVpnState start. engineCallback
	 * handles each one once when its status becomes 2, sets the status to 3 and then nulls the
	 * field; a cert-info retry replaces newCertInfoCommit with a new request instead.
	 */
	public ASCommit vpnConfigCommit;
	public ASCommit caFileCommit;
	public ASCommit newCertInfoCommit;
	public ASCommit newCaCommit;
	/**
	 * Counts cert-info re-requests made by engineCallback, up to 7. setVpnConnection resets it to
	 * 0 once it launches the VPN start activity.
	 */
	public int certInfoRetryCount = 0;

	/**
	 * Profile that setVpnConnection works on. Null means a new profile must be created and stored.
	 */
	public VpnProfile selectedProfile;

	public interface VpnStateCallback {
	}

	/**
	 * Drawer "unlink" action. Only ASDevice rows act, and the confirmation dialog does the work.
	 */
	@Override
	public final void onItemAction(int position) {
		Object item = routerItems.get(position);
		if (item instanceof ASDevice) {
			final ASDevice device = (ASDevice) item;
			Log.d("InstantGuard", "unlink router : " + device.macAddress);
			boolean isCurrentRouter = engine.currentDevice.equals(device);
			Log.d("InstantGuard", "isCurrentRouter : " + isCurrentRouter);

			// The current router cannot be unlinked while the VPN is CONNECTED. The method returns
			// without showing the user anything.
			final VpnStateService.State state = vpnService.getState();
			if (isCurrentRouter && state == VpnStateService.State.CONNECTED) {
				Log.d("InstantGuard", "Current router & VPN connected! Cannot unlink!");
				return;
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setTitle(R.string.merlin_unregister);
			dialog.setMessage(R.string.msg_unlink_router);
			dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					if (deviceSnackbar != null && deviceSnackbar.isShown()) {
						deviceSnackbar.dismiss();
					}

					// Recomputed when the user confirms, because currentDevice can change while
					// the dialog is open.
					ASDevice current = engine.currentDevice;
					boolean isCurrentRouter = current.equals(device);

					// Drops the reference to a profile that may be deleted just below.
					selectedProfile = null;
					Log.d("InstantGuard", "MainActivity - removeVpnProfile");
					String vpnProfileUUID = device.vpnProfileUuid;
					// An empty UUID means no local VPN profile was ever stored for this router. A
					// non-empty value must be in UUID form, or UUID.fromString throws
					// IllegalArgumentException.
					if (!vpnProfileUUID.isEmpty()) {
						VpnProfileDataSource dataSource = new VpnProfileDataSource(MainActivity.this);
						dataSource.open();

						Log.d("k99", "mVPNProfileUUIDString is not empty");
						VpnProfile profile = dataSource.getVpnProfile(UUID.fromString(vpnProfileUUID));
						if (profile != null) {
							Log.d("k99", "Found match VPN profile");
							boolean removeSuccess = dataSource.deleteVpnProfile(profile);
							Log.d("k99", "Remove profile success : " + removeSuccess);
						} else {
							Log.d("k99", "No VPN profile ?!?");
						}
						dataSource.close();
					} else {
						Log.d("k99", "No VPN profile");
					}

					engine.unlinkRouter(device);

					// If the unlinked router was the current one, the last entry of routerList
					// becomes current. For example, unlinking B from [A, B, C] makes C current,
					// and C is then signed in and its profile loaded. With no routers left, the
					// launch activity starts with request code 422.
					if (isCurrentRouter) {
						if ((engine.routerList.size() > 0)) {
							ASDevice newDevice = (ASDevice) engine.routerList.get(engine.routerList.size() - 1);
							Log.d("InstantGuard", "ASRouterStatusFragment change from " + engine.currentDevice.macAddress + " to " + newDevice.macAddress);
							engine.currentDevice = newDevice;

							tryToSignIn(newDevice);
							switchVpnProfile(newDevice.vpnProfileUuid);
						} else {
							launchFlowPending = true;
							startActivityForResult(new Intent(MainActivity.this, LaunchMainActivity.class), 422);
						}
					}
					// Runs on every confirmed unlink, so the drawer drops the removed router
					// whether or not it was the current one.
					refreshRouterProfileList();
				}
			});

			dialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Drawer row tap. Choosing the router that is already current does nothing. Otherwise it
	 * becomes current, sign-in starts, the list is saved, the home screen switches to its VPN
	 * profile, and the drawer closes.
	 */
	@Override
	public final void onItemSelected(int position) {
		Object item = routerItems.get(position);
		if (item instanceof ASDevice) {
			ASDevice wantedRouter = (ASDevice) item;
			Log.d("InstantGuard", "Changing router!");
			Log.d("InstantGuard", "wantedRouter name : " + wantedRouter.macAddress);
			if (engine.currentDevice.equals(wantedRouter)) {
				Log.d("InstantGuard", "Click the same device profile. Skip!");
				return;
			}
			engine.currentDevice = wantedRouter;
			tryToSignIn(wantedRouter);
			engine.saveRouterList();

			switchVpnProfile(wantedRouter.vpnProfileUuid);

			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawers();
			}
			refreshRouterProfileList();

			if (deviceSnackbar != null && deviceSnackbar.isShown()) {
				deviceSnackbar.dismiss();
			}
		}
	}

	@Override
	public final void onHeaderAction() {

	}

	/**
	 * Indefinite snackbar, anchored on the toolbar, whose login action opens the sign-in dialog.
	 * onSignInFailed shows it when the user cancels the failure alert.
	 */
	private void showDeviceSnackbar() {
		deviceSnackbar = Snackbar.make(toolbar, R.string.message_no_connecting_router, Snackbar.LENGTH_INDEFINITE);
		ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.snackbar_blue));
		deviceSnackbar.getView().setBackgroundTintList(colorStateList);
		deviceSnackbar.setAction(R.string.menu_description_login, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSignInDialog(MainActivity.this);
			}
		});

		// Reaches into the snackbar's first child as a SnackbarContentLayout to colour the action
		// button white. This depends on the material library's internal view layout.
		SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) deviceSnackbar.getView()).getChildAt(0);
		Button actionButton = contentLayout.getActionView();
		actionButton.setTextColor(Color.WHITE);

		deviceSnackbar.addCallback(new Snackbar.Callback() {
			@Override
			public void onDismissed(Snackbar transientBottomBar, int event) {
				deviceSnackbar = null;
			}
		});
		deviceSnackbar.show();
	}

	/**
	 * On a network change, retries sign-in for the current router after 1.5 seconds, posted on
	 * drawerLayout's handler. It skips the retry while the router's SignIn request has a status
	 * below 2, which the code treats as a sign-in still running.
	 */
	public final NetworkManager.NetworkStateCallback networkStateCallback = new NetworkManager.NetworkStateCallback() {
		@Override
		public void onNetworkChanged() {
			Log.d("InstantGuard", "onNetStateChanged");
			ASCommit commit = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.SignIn);
			if (commit != null && commit.status < 2) {
				Log.d("InstantGuard", "Sign in process is already running! Skip.");
				return;
			}
			drawerLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					tryToSignIn(engine.currentDevice);
				}
			}, 1500L);
		}
	};

	@Override
	public final void onSignInReset() {
	}

	/**
	 * Refreshes the drawer so it shows the new sign-in result, and removes the "no connecting
	 * router" snackbar if it is up.
	 */
	@Override
	public final void onSignInSucceeded() {
		refreshRouterProfileList();

		if (deviceSnackbar != null && deviceSnackbar.isShown()) {
			deviceSnackbar.dismiss();
		}
	}

	/**
	 * Runs on every engine event and checks the five commit sources in a fixed order. Each block
	 * acts only when its commit's status is 2 and then sets it to 3, so a later event cannot
	 * handle the same result twice.
	 */
	public final AiHomeEngine.Callback engineCallback = new AiHomeEngine.Callback() {
		@Override
		public void onEvent() {
			// On result 1 the router accepted the IG config or account, so setVpnConnection is
			// re-entered with the same selectedProfile and continues past that step. Any other
			// result cancels the home screen's connect state. Result -201, which the log names as
			// over the maximum limit, also shows the account-limit warning.
			if (vpnConfigCommit != null) {
				if (vpnConfigCommit.status == 2) {
					vpnConfigCommit.status = 3;
					if (vpnConfigCommit.result == 1) {
						Log.d("InstantGuard", "MainActivity - mSetVPNIGConfigCommit call setVPNConnection.");
						setVpnConnection(true, selectedProfile);
					} else {
						Log.d("InstantGuard", "Create VPN IG Account API failed!");
						if (homeFragment != null) {
							homeFragment.onCancel();
						}

						if (vpnConfigCommit.result == -201) {
							Log.d("InstantGuard", "Error result : DUT_RESULT_HOOK_STATUS_OVER_MAX_LIMIT");
							AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
							dialog.setTitle(R.string.warning);
							dialog.setMessage(R.string.account_over_max_limit);
							dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}
					vpnConfigCommit = null;
				}
			}

			// On success, imports vpnDir/vpnCert.pem. It does not restart the connection; the
			// newCertInfoCommit block below does that.
			if (caFileCommit != null) {
				if (caFileCommit.status == 2) {
					caFileCommit.status = 3;
					if (caFileCommit.result == 1) {
						Log.d("InstantGuard", "MainActivity - Get ca commit success!");
						Log.d("InstantGuard", "MainActivity - mGetVPNIKEV2CAFileCommit call createMyCertificate");

						VPNHelper.importCertificateFile(new File(engine.vpnDir + "/vpnCert.pem"));
					} else {
						Log.d("InstantGuard", "MainActivity - Get ca commit failed!!!");
					}
					caFileCommit = null;
				}
			}

			// Waits for non-empty cert info before connecting. Each time issueTo is empty or the
			// JSON fails to parse, it calls createDelayedCommit(2000), requests the cert info
			// again and counts up. After 7 retries certEmpty stays false, so the connection is
			// started anyway. When issueTo is non-empty, the response is kept in recordCertInfo
			// and the connection starts.
			if (newCertInfoCommit != null) {
				if (newCertInfoCommit.status == 2) {
					newCertInfoCommit.status = 3;
					Log.d("InstantGuard", "MainActivity - Get new certInfo!");
					Log.d("InstantGuard", "MainActivity - mGetNewCertInfoCount : " + certInfoRetryCount);
					int maxRetryCount = 7;

					boolean certEmpty = false;
					if (certInfoRetryCount < maxRetryCount) {
						String jsonString = newCertInfoCommit.response;
						certEmpty = true;
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							JSONObject ipSecCertInfo = jsonObject.getJSONObject("ipsec_cert_info");
							String issueTo = ipSecCertInfo.getString("issueTo");
							if (!issueTo.isEmpty()) {
								certEmpty = false;
								engine.currentDevice.recordCertInfo = jsonString;
								Log.d("InstantGuard", "MainActivity - current : " + engine.currentDevice.certInfo);
								Log.d("InstantGuard", "MainActivity - Record : " + engine.currentDevice.recordCertInfo);
							}

						} catch (JSONException e) {
							Log.d("InstantGuard", "MainActivity - Check certInfo JSON exception.", e);
						}

						if (certEmpty) {
							Log.d("InstantGuard", "MainActivity - CertInfo empty! Try again");
							engine.currentDevice.createDelayedCommit(2000L);
							newCertInfoCommit = engine.currentDevice.getVpnServIpsecCertInfo();
							certInfoRetryCount++;
						}
					}
					if (!certEmpty) {
						setVpnConnection(true, selectedProfile);
						newCertInfoCommit = null;
					}
				}
			}

			// Only runs while the service is bound, the VPN is not CONNECTED and no CA dialog is
			// open. It reads the router's own GetVPNServIPSECCertInfo action. If issueTo is
			// non-empty and update_state is "1" it offers the CA update; otherwise it removes the
			// snackbar.
			if (!caDialogShowing && vpnService != null && vpnService.getState() != VpnStateService.State.CONNECTED) {
				ASCommit ipSecCertInfoCommit = (ASCommit) engine.currentDevice.actionCommits.get(ASDevice.Action.GetVPNServIPSECCertInfo);
				if (ipSecCertInfoCommit != null && ipSecCertInfoCommit.status == 2) {
					ipSecCertInfoCommit.status = 3;
					if (ipSecCertInfoCommit.result == 1) {
						String jsonString = ipSecCertInfoCommit.response;
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							JSONObject ipSecCertInfo = jsonObject.getJSONObject("ipsec_cert_info");
							String issueTo = ipSecCertInfo.getString("issueTo");
							String updateState = ipSecCertInfo.getString("update_state");
							if (!issueTo.isEmpty() && updateState.equalsIgnoreCase("1")) {
								Log.d("InstantGuard", "MainActivity - jsonString : " + jsonString);
								Log.d("InstantGuard", "MainActivity - Need to update CA file!");
								showCaUpdateSnackbar();
							} else {
								if (caSnackbar != null && caSnackbar.isShown()) {
									caSnackbar.dismiss();
								}
							}
						} catch (JSONException e) {
							Log.d("InstantGuard", "MainActivity - GetVPNServIPSECCertInfo JSON exception.", e);
						}
					}
				}
			}
			// Result of the CA request that updateVpnState makes on PEER_AUTH_FAILED. On success
			// the downloaded file is imported the same way as above.
			if (newCaCommit != null) {
				if (newCaCommit.status == 2) {
					newCaCommit.status = 3;
					if (newCaCommit.result == 1) {
						Log.d("InstantGuard", "MainActivity - Get new ca commit success!");
						Log.d("InstantGuard", "MainActivity - mGetNewCACommit call createMyCertificate");

						VPNHelper.importCertificateFile(new File(engine.vpnDir + "/vpnCert.pem"));
					} else {
						Log.d("InstantGuard", "MainActivity - Get new ca commit failed!!!");
					}
					newCaCommit = null;
				}
			}
		}

	};

	/**
	 * Removes any sign-in dialog still tagged in the fragment manager before showing a new one
	 * with a fresh SignInSubject. Because the transaction goes on the back stack, onBackPressed
	 * pops it.
	 */
	public static void showSignInDialog(MainActivity activity) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("sign_in_fragment_tag");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		SignInDialog newFragment = new SignInDialog();
		newFragment.signInSubject = new SignInSubject();
		Bundle args = new Bundle();
		args.putInt("section_number", 1);

		newFragment.setArguments(args);
		newFragment.show(ft, "sign_in_fragment_tag");
	}

	/**
	 * Reacts only to a failed local sign-in whose loginStatus is "Auth failed". OK opens the
	 * sign-in dialog. Cancelling with back or an outside tap shows the device snackbar instead;
	 * dismiss does not fire the cancel listener, so the two paths do not overlap.
	 */
	@Override
	public final void onSignInFailed() {
		Log.d("k99", "MainActivity - onSignInFailed");

		if (engine.currentDevice.signInMode.equals("Local") && engine.currentDevice.loginStatus.equals("Auth failed")) {
			// show alert message
			if (!signInDialogShowing) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
				dialog.setTitle(R.string.warning);
				dialog.setMessage(R.string.message_login_router_fail);
				dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						showSignInDialog(MainActivity.this);
						signInDialogShowing = false;
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (deviceSnackbar == null || deviceSnackbar.isShown() == false) {
							showDeviceSnackbar();
						}
						signInDialogShowing = false;
					}
				});
				dialog.show();
				signInDialogShowing = true;
			}

		}
	}

	/**
	 * Request codes: 421 is the VPN start activity, 422 the launch flow, and 423 and 424 the
	 * feedback and client-list screens, which are only logged.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("InstantGuard", "MainActivity - onActivityResult");
		Log.d("InstantGuard", "requestCode : " + requestCode);
		Log.d("InstantGuard", "resultCode : " + resultCode);
		if (requestCode == 421) {
			Log.d("InstantGuard", "requestCode : ACTIVITY_REQUEST_CODE_START_VPN");
			if (resultCode == RESULT_OK) {
				Log.d("InstantGuard", "Trigger VPN service success!");

				Log.d("InstantGuard", "Set CountDownTimer.");
				// Counts 30 seconds with a tick every 5 seconds. If updateVpnState has not
				// cancelled it by then, it toasts (when started) and disconnects any state short
				// of CONNECTED.
				vpnTimer = new CountDownTimer(30000L, 5000L) {
					@Override
					public void onTick(long millisUntilFinished) {
						Log.d("InstantGuard", "CountDownTimer onTick");
					}

					@Override
					public void onFinish() {
						Log.d("InstantGuard", "CountDownTimer onFinish");
						if (started) {
							Toast.makeText(MainActivity.this, R.string.failed_to_start_vpn, Toast.LENGTH_SHORT).show();
						}
						if (vpnService != null && vpnService.getState() != VpnStateService.State.CONNECTED) {
							vpnService.disconnect();
						}
					}
				}.start();
			} else {
				Log.d("InstantGuard", "resultCode : RESULT_CANCEL");
				// On a cancelled start, the home screen resets only if the returned extras set
				// HANDLE_CANCEL_EVENT to true.
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						boolean handleCancel = bundle.getBoolean("HANDLE_CANCEL_EVENT");
						Log.d("InstantGuard", "HANDLE_CANCEL_EVENT : " + handleCancel);
						if (handleCancel) {
							if (homeFragment != null) {
								homeFragment.onCancel();
							}
						}
					}
				}
			}
		} else {
			if (requestCode == 422) {
				Log.d("InstantGuard", "requestCode : ACTIVITY_REQUEST_CODE_LAUNCH");
				// Cancelling the launch flow closes the activity. An OK result with extras adds
				// the router it described, refreshes the list and signs in.
				if (resultCode == RESULT_CANCELED) {
					Log.d("InstantGuard", "resultCode : RESULT_CANCELED");
					Log.d("InstantGuard", "Finish App.");
					finish();
					return;
				} else if (resultCode == RESULT_OK) {
					if (intent != null) {
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							Log.d("InstantGuard", "resultCode : RESULT_OK");
							Log.d("InstantGuard", "bundle not null");
							handleBundleData(bundle);
							refreshRouterProfileList();
							startSignInAction();
						}
					}
				}
				// Posted to the view's message queue, so the home page is shown after
				// onActivityResult returns. This runs for every 422 result except a cancel.
				drawerLayout.post(new Runnable() {
					@Override
					public void run() {
						Log.d("InstantGuard", "onActivityResult call showHomePage ");
						showHomePage();
					}
				});
			} else if (requestCode == 423) {
				Log.d("InstantGuard", "requestCode : ACTIVITY_REQUEST_CODE_FEEDBACK");
			} else if (requestCode == 424) {
				Log.d("InstantGuard", "requestCode : ACTIVITY_REQUEST_CODE_CLIENT_LIST");

			}
		}
	}

	/**
	 * Returns early while a CA snackbar is showing, so repeated engine events do not stack
	 * snackbars. "Update now" opens CAUpdateDialog and sets caDialogShowing.
	 */
	public final void showCaUpdateSnackbar() {
		if (caSnackbar != null && caSnackbar.isShown()) {
			return;
		}
		Log.d("InstantGuard", "showCAUpdateSnackbar");
		caSnackbar = Snackbar.make(toolbar, R.string.message_new_CA_file, Snackbar.LENGTH_INDEFINITE);
		ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.snackbar_blue));
		caSnackbar.getView().setBackgroundTintList(colorStateList);
		caSnackbar.setAction(R.string.update_now, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

				Fragment prev = getSupportFragmentManager().findFragmentByTag("ca_update_fragment_tag");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				CAUpdateDialog newFragment = new CAUpdateDialog();
				Bundle args = new Bundle();
				args.putInt("section_number", 1);

				newFragment.setArguments(args);
				// The dialog's result clears caDialogShowing and re-imports vpnDir/vpnCert.pem. It
				// does this whatever the success flag says.
				newFragment.callback = new CAUpdateDialog.Callback() {
					@Override
					public void onResult(boolean success) {
						caDialogShowing = false;

						Log.d("InstantGuard", "CAUpdateDialog - createMyCertificate");
						VPNHelper.importCertificateFile(new File(engine.vpnDir + "/vpnCert.pem"));
					}
				};
				newFragment.show(ft, "ca_update_fragment_tag");
				caDialogShowing = true;
			}
		});

		SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) caSnackbar.getView()).getChildAt(0);
		Button actionButton = contentLayout.getActionView();
		actionButton.setTextColor(Color.WHITE);

		caSnackbar.addCallback(new Snackbar.Callback() {
			@Override
			public void onDismissed(Snackbar transientBottomBar, int event) {
				caSnackbar = null;
			}
		});
		caSnackbar.show();
	}

	/**
	 * With an empty back stack, back first closes an open drawer, then falls through to the
	 * default handling. Otherwise it pops the top dialog or About page and refreshes the VPN
	 * state, because updateVpnState skips its work while the home screen is not visible.
	 */
	@Override
	public final void onBackPressed() {
		Log.d("InstantGuard", "MainActivity - onBackPressed");
		Log.d("InstantGuard", "Back stack count : " + getSupportFragmentManager().getBackStackEntryCount());

		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawers();
			} else {
				super.onBackPressed();
			}

		} else {
			Log.d("InstantGuard", "Current fragment : " + getSupportFragmentManager().findFragmentById(R.id.container).getTag());
			getSupportFragmentManager().popBackStackImmediate();

			if (vpnService != null) {
				updateVpnState();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Log.d("InstantGuard", "MainActivity - onCreate");
		// The engine is configured and powered, routing is decided and the service is bound, all
		// before super.onCreate. setTheme also comes before super.onCreate and setContentView, so
		// the views are built with the no-action-bar theme.
		ScreenUtils.applyOrientation(this);

		engine = AiHomeEngine.instance;
		// The prefix list is cleared first, so re-creating the activity does not add duplicates.
		engine.modelPrefixes.clear();
		engine.modelPrefixes.add("RT-");
		engine.modelPrefixes.add("ZenWiFi");
		engine.modelPrefixes.add("TUF-");
		engine.modelPrefixes.add("CT-");
		engine.modelPrefixes.add("BRT-");
		engine.modelPrefixes.add("GT");
		engine.modelPrefixes.add("GX-");
		engine.modelPrefixes.add("GS-");
		engine.modelPrefixes.add("HIVE");
		engine.modelPrefixes.add("Hive");
		engine.modelPrefixes.add("MAP-");
		engine.modelPrefixes.add("Lyra");
		engine.modelPrefixes.add("LYRA");
		engine.modelPrefixes.add("VOICE");
		engine.modelPrefixes.add("BLUE_CAVE");
		engine.modelPrefixes.add("BLUECAVE");
		engine.modelPrefixes.add("DSL-");
		engine.modelPrefixes.add("CM-");
		engine.modelPrefixes.add("4G-");
		engine.modelPrefixes.add("ExpertWiFi");
		engine.scanReceiverEnabled = false;
		engine.powerOn(getApplicationContext());

		networkManager = new NetworkManager(getApplicationContext());

		boolean isFromRouterApp = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Log.d("InstantGuard", "MainActivity - bundle is no null");
			isFromRouterApp = bundle.getBoolean("IS_FROM_ROUTER_APP");
		}
		Log.d("InstantGuard", "MainActivity - isFromRouterApp : " + isFromRouterApp);
		// A router-app launch clears launchFlowPending and defers sign-in to the profile loader.
		// Any other start signs in at once, and startSignInAction sets launchFlowPending when no
		// router is saved.
		if (isFromRouterApp) {
			launchFlowPending = false;
			handleRouterAppIntent(bundle);
		} else {
			startSignInAction();
		}

		Context context = getApplicationContext();
		Intent intent = new Intent(context, VpnStateService.class);
		// Bound with BIND_AUTO_CREATE on the application context. onDestroy unbinds the same
		// connection object.
		context.bindService(intent, vpnServiceConnection, Context.BIND_AUTO_CREATE);

		setTheme(R.style.AppTheme_NoActionBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_drawer);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_hamburger);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.open();
			}
		});
		// Beta mode only: the toolbar gets an add-router-profile button that opens
		// AddRouterProfileDialog through the same remove-then-show tag pattern.
		if (engine.appBetaMode) {
			toolbar.inflateMenu(R.menu.toolbar);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {

					if (item.getItemId() == R.id.add_routerProfile_button) {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

						Fragment prev = getSupportFragmentManager().findFragmentByTag("add_router_profile_fragment_tag");
						if (prev != null) {
							ft.remove(prev);
						}
						ft.addToBackStack(null);
						AddRouterProfileDialog newFragment = new AddRouterProfileDialog();
						Bundle args = new Bundle();
						args.putInt("section_number", 1);

						newFragment.setArguments(args);
						newFragment.show(ft, "add_router_profile_fragment_tag");
					}
					return false;
				}
			});
		}

		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.nav_view);
		routerItems = new LinkedList();
		// The adapter keeps this activity and calls back onItemAction and onItemSelected with
		// positions into routerItems.
		routerAdapter = new RouterListAdapter(routerItems);
		routerAdapter.activity = this;

		RecyclerView listView = navigationView.findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		listView.setLayoutManager(layoutManager);
		listView.setAdapter(routerAdapter);

		navContainer = navigationView.findViewById(R.id.bottom_buttons_container);

		// Each drawer button is inflated from the same layout and shares menuClickListener.
		aboutView = LayoutInflater.from(this).inflate(R.layout.drawer_list_button, navContainer, false);
		((TextView) aboutView.findViewById(R.id.name)).setText(R.string.menu_description_about);
		aboutView.setOnClickListener(menuClickListener);
		navContainer.addView(aboutView);

		linkView = LayoutInflater.from(this).inflate(R.layout.drawer_list_button, navContainer, false);
		((TextView) linkView.findViewById(R.id.name)).setText(R.string.menu_description_link);
		linkView.setOnClickListener(menuClickListener);
		navContainer.addView(linkView);

		feedbackView = LayoutInflater.from(this).inflate(R.layout.drawer_list_button, navContainer, false);
		((TextView) feedbackView.findViewById(R.id.name)).setText(R.string.menu_description_sent_feedback);
		feedbackView.setOnClickListener(menuClickListener);
		navContainer.addView(feedbackView);

		if (engine.appBetaMode) {
			emailView = LayoutInflater.from(this).inflate(R.layout.drawer_list_button, navContainer, false);
			((TextView) emailView.findViewById(R.id.name)).setText(getString(R.string.menu_description_sent_feedback) + "(e-mail)");
			emailView.setOnClickListener(menuClickListener);
			navContainer.addView(emailView);

			clientListView = LayoutInflater.from(this).inflate(R.layout.drawer_list_button, navContainer, false);
			((TextView) clientListView.findViewById(R.id.name)).setText(R.string.description_client_list);
			clientListView.setOnClickListener(menuClickListener);
			navContainer.addView(clientListView);
		}


		// Runs once the adapter exists, so the drawer shows the routers loaded when the engine
		// powered on.
		refreshRouterProfileList();

		// Get UUID
		SharedPreferences deviceUuidSp = getSharedPreferences("DEVICE_UUID", Context.MODE_PRIVATE);
		String deviceUuid = deviceUuidSp.getString("device_uuid", null);
		// Generated once per install; later launches read the stored value back.
		if (deviceUuid == null) {
			deviceUuid = UUID.randomUUID().toString();
			deviceUuid = deviceUuid.replace("-", "");
			SharedPreferences.Editor editor = deviceUuidSp.edit();
			editor.putString("device_uuid", deviceUuid);
			editor.apply();
		}
		this.deviceUuid = deviceUuid;
		Log.d("InstantGuard", "MainActivity - savedInstanceState null? : " + (savedInstanceState == null));
		// On a fresh start with launchFlowPending set, LaunchMainActivity opens and onCreate
		// returns without a home page; the 422 result shows it later. After recreation the whole
		// back stack is popped, removing restored dialogs and the About page, before the home page
		// is shown.
		if (savedInstanceState == null) {
			if (launchFlowPending) {
				Log.d("InstantGuard", "MainActivity - start launch flow");
				startActivityForResult(new Intent(MainActivity.this, LaunchMainActivity.class), 422);
				return;
			}
			Log.d("InstantGuard", "MainActivity - onCreate call showHomePage");
			showHomePage();
		} else {
			FragmentManager fm = getSupportFragmentManager();
			Log.d("k99", "Back stack count : " + fm.getBackStackEntryCount());

			if (fm.getBackStackEntryCount() != 0) {
				getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			Log.d("InstantGuard", "MainActivity - onCreate call showHomePage");
			showHomePage();
		}
	}

	/**
	 * Reuses a HomeFragment2 that is already in the container, such as one restored after
	 * recreation. Otherwise it adds a new one tagged with its class name. It uses add with no
	 * back-stack entry, so the home page is the base that back navigation returns to.
	 */
	public final void showHomePage() {

		Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
		if (current instanceof HomeFragment2) {
			Log.d("k99", "currentFragment : " + current.getTag());
			if(homeFragment == null)
			{
				homeFragment = (HomeFragment2) current;
			}
		} else {
			Log.d("InstantGuard","showHomePage ");
			HomeFragment2 fragment = new HomeFragment2();
			Bundle arguments = new Bundle();
			arguments.putInt("section_number", 1);
			fragment.setArguments(arguments);

			homeFragment = fragment;

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.container, fragment, HomeFragment2.class.getName());

			ft.commit();
		}
	}

	/**
	 * Closes the drawer, then acts on the button whose view reference was clicked. The About page
	 * replaces the container and goes on the back stack. Feedback first shows the EULA dialog and
	 * only starts the feedback screen (request 423) when the dialog returns type 1.
	 */
	public final View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			drawerLayout.closeDrawers();
			if (v == feedbackView) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

				Fragment prev = getSupportFragmentManager().findFragmentByTag("feedback_eula_fragment_tag");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				FeedbackEULADialog newFragment = new FeedbackEULADialog();
				Bundle args = new Bundle();
				args.putInt("section_number", 1);

				newFragment.setArguments(args);
				newFragment.callback = new FeedbackEULADialog.Callback() {
					@Override
					public void onResult(int type) {
						if (type == 1) {
							Intent intent = new Intent(MainActivity.this, FeedbackMainActivity.class);
							startActivityForResult(intent, 423);
						}
					}
				};
				newFragment.show(ft, "feedback_eula_fragment_tag");
			} else if (v == aboutView) {
				AboutFragment fragment = new AboutFragment();
				Bundle arguments = new Bundle();
				arguments.putInt("section_number", 1);
				fragment.setArguments(arguments);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container, fragment, AboutFragment.class.getName());
				ft.addToBackStack(AboutFragment.class.getName());
				ft.commit();
			} else if (v == linkView) {
				String url = getString(R.string.url_merlin_asus);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else if (v == emailView) {
				Log.d("InstantGuard", "MainActivity - click FB e-mail item");
				Feedback feedback = new Feedback(MainActivity.this);
				feedback.prepareLogs();
			} else if (v == clientListView) {
				Intent intent = new Intent(MainActivity.this, ClientListMainActivity.class);
				startActivityForResult(intent, 424);
			}
		}
	};

	/**
	 * Chooses which router to sign in to. A refRouter with the same MAC as the current router, in
	 * a non-empty list, is dropped and the current router signs in. A different refRouter becomes
	 * current, is signed in and saved, and its profile is shown; it stays set, but its MAC now
	 * matches, so the next call takes the same-router branch. With no refRouter, an empty list
	 * only sets launchFlowPending.
	 */
	public final void startSignInAction() {
		Log.d("InstantGuard", "startSignInAction");
		if (refRouter != null) {
			Log.d("InstantGuard", "mRefRouter not null");
			if (engine.routerList.size() != 0 && engine.currentDevice.macAddress.equalsIgnoreCase(refRouter.macAddress)) {
				Log.d("InstantGuard", "Same router!");
				refRouter = null;
				tryToSignIn(engine.currentDevice);
			}
			else
			{
				engine.currentDevice = refRouter;
				tryToSignIn(engine.currentDevice);
				engine.saveRouterList();

				switchVpnProfile(refRouter.vpnProfileUuid);
			}
		} else {
			Log.d("InstantGuard", "mRefRouter null");
			if (engine.routerList.size() != 0) {
				Log.d("InstantGuard", "mDataEngine.devices.size() != 0");
				tryToSignIn(engine.currentDevice);
			}
			else
			{
				Log.d("InstantGuard", "mFlagNoRouterProfile = true");
				launchFlowPending = true;
			}
		}
	}

	/**
	 * Does nothing without validated internet; networkStateCallback retries once the network
	 * changes. Otherwise it clears the device's three sign-in status strings, points the shared
	 * SignIn wizard at this device with the request returned by login(), and tells each registered
	 * callback that sign-in was reset.
	 */
	public final void tryToSignIn(ASDevice device) {
		Log.d("InstantGuard", "tryToSignIn");
		if (!networkManager.hasValidatedInternet()) {
			Log.d("InstantGuard", "No network connect. Skip ");
			return;
		}

		Log.d("InstantGuard", "Device mac : " + device.macAddress);
		Log.d("InstantGuard", "Device product ID : " + device.productId);

		ASDevice asusDevice = device;

		asusDevice.signInResult = "";
		asusDevice.signInMode = "";
		asusDevice.loginStatus = "";

		SignIn signin = SignIn.getInstance(this);
		Log.d("k99", "SignIn wizard - tryToSignIn");
		signin.device = asusDevice;
		signin.commit = asusDevice.login();
		for (SignIn.SignInCallback callback : (HashSet<SignIn.SignInCallback>) signin.callbacks) {
			callback.onSignInReset();
		}
	}

	/**
	 * Builds the router described by IG_* extras, which come from the launch flow or from
	 * onLoadFinished. An empty IG_MAC does nothing. Missing int extras read as 0, so a protocol of
	 * 0 gives "http" and any other value "https".
	 */
	public final void handleBundleData(Bundle bundle) {
		Log.d("InstantGuard", "handleBundleData");
		String pid = bundle.getString("IG_PID", "");
		String httpUsername = bundle.getString("IG_USERNAME", "");
		String httpPassword = bundle.getString("IG_PWD", "");
		String mac = bundle.getString("IG_MAC", "");
		String ssid = bundle.getString("IG_SSID", "");
		String httpAddress = bundle.getString("IG_HOSTNAME", "");
		String ddnsName = bundle.getString("IG_DDNS_HOSTNAME", "");
		int https = bundle.getInt("IG_I_PROTOCOL");
		int httpPort = bundle.getInt("IG_I_PORT");

		if (!mac.isEmpty()) {
			Log.d("InstantGuard", "Mac not empty!");

			Log.d("InstantGuard", "Create mRefRouter!");
			ASDevice asusDevice = engine.createDeviceObject(mac);
			asusDevice.resetStatus();
			asusDevice.resetInfo();

			asusDevice.productId = pid;
			asusDevice.modelName = pid;
			asusDevice.deviceType = "Router";
			asusDevice.signInResult = "";
			asusDevice.signInMode = "";
			asusDevice.loginStatus = "";

			asusDevice.ssid = ssid;
			asusDevice.httpHost = httpAddress;
			asusDevice.httpPort = httpPort;
			asusDevice.protocol = https == 0 ? "http" : "https";
			asusDevice.httpUsername = httpUsername;
			asusDevice.httpPassword = httpPassword;

			asusDevice.host = httpAddress;
			asusDevice.port = httpPort;

			// The DDNS host name is also the VPN gateway setVpnConnection uses.
			asusDevice.ddnsEnabled = true;
			asusDevice.routerDdnsHostname = ddnsName;

			// Removing before adding moves an entry that equals this device to the end of
			// routerList instead of adding a second one.
			engine.routerList.remove(asusDevice);
			engine.routerList.add(asusDevice);

			refRouter = asusDevice;
		}
		else
		{
			Log.d("InstantGuard", "Mac is empty!");
		}
	}

	/**
	 * A non-empty MAC is stored and profile loader 1 is started with this activity as its
	 * callbacks; onLoadFinished then signs in. An empty MAC falls back to the normal sign-in.
	 */
	public final void handleRouterAppIntent(Bundle bundle) {
		Log.d("InstantGuard", "handleBundleData");
		String mac = bundle.getString("IG_MAC", "");
		if (!mac.isEmpty()) {
			Log.d("InstantGuard", "From router app & Mac not empty!");
			pendingMac = mac;
			getSupportLoaderManager().initLoader(1, null, MainActivity.this);
		} else {
			Log.d("InstantGuard", "From router app but Mac is empty!?");
			startSignInAction();
		}
	}

	/**
	 * Called by VpnStateService on each state change while the listener is registered, that is
	 * between onStart and onStop.
	 */
	@Override
	public final void stateChanged() {
		Log.d("InstantGuard", "MainActivity - stateChanged");
		updateVpnState();
	}

	/**
	 * Reads profile, state and error from the service, then takes one of two paths. With an error
	 * set, only a visible home screen whose error changed is updated: its button is enabled, error
	 * text shown and timer stopped. With no error, the home screen is updated and the drawer
	 * adapter always receives the state and profile.
	 */
	public final void updateVpnState() {
		Log.d("InstantGuard", "MainActivity - updateVPNState");

		vpnService.getConnectionID();
		VpnProfile profile = vpnService.getProfile();
		VpnStateService.State state = vpnService.getState();
		VpnStateService.ErrorState errorState = vpnService.getErrorState();

		Log.d("InstantGuard", "Profile name = " + (profile != null ? profile.getName() : ""));
		Log.d("InstantGuard", "reportError : " + errorState);

		if (errorState != VpnStateService.ErrorState.NO_ERROR) {
			Log.d("InstantGuard", "Error skip");

			if (homeFragment != null) {
				Log.d("InstantGuard", "HomeFragment - onError");
				if (!homeFragment.visible) {
					Log.d("InstantGuard", "Not visible. Skip");
				} else {
					Log.d("InstantGuard", "HomeFragment - Old error State : " + homeFragment.errorState);
					Log.d("InstantGuard", "HomeFragment - New error State : " + errorState);
					if (homeFragment.errorState == errorState) {
						Log.d("InstantGuard", "Same Error state. Skip");
					} else {
						homeFragment.errorState = errorState;
						Log.d("InstantGuard", "HomeFragment - Current error Status : " + homeFragment.errorState);
						if (!homeFragment.connectButton.isEnabled()) {
							homeFragment.connectButton.setEnabled(true);
						}
						if (homeFragment.engine.appBetaMode) {
							homeFragment.statusText.setText(errorState.toString());
						} else {
							homeFragment.statusText.setText(R.string.vpn_error);
						}
						homeFragment.handler.removeCallbacks(homeFragment.timerRunnable);
						homeFragment.timerText.setText("");
					}
				}
			}

			// First PEER_AUTH_FAILED since the last error-free state: requests the CA file again.
			// engineCallback imports it through newCaCommit.
			if (errorState == VpnStateService.ErrorState.PEER_AUTH_FAILED && !peerAuthHandled) {
				peerAuthHandled = true;
				Log.d("InstantGuard", "Handle PEER_AUTH_FAILED");
				newCaCommit = engine.currentDevice.getVpnIkev2CaFile();
			}

		} else {
			peerAuthHandled = false;
			Log.i("InstantGuard", "VPN state = " + state);

			Log.d("InstantGuard", "mVpnStateCallback not null : " + (homeFragment != null));
			if (homeFragment != null) {
				Log.d("InstantGuard", "onStateChanged - HomeFragment");
				if (!homeFragment.visible) {
					Log.d("InstantGuard", "HomeFragment - Not visible. SKIP!");
				} else {
					Log.d("InstantGuard", "HomeFragment - Old Vpn State : " + homeFragment.state);
					Log.d("InstantGuard", "HomeFragment - New Vpn State : " + state);
					// With an unchanged state, only the labels, the connect button and the device
					// name are refreshed. The name is shown at full opacity when signInState is 3.
					if (homeFragment.state == state) {
						Log.d("InstantGuard", "HomeFragment - Same VPN state. Only update view state!");
						if (homeFragment.state == VpnStateService.State.DISABLED || homeFragment.state == VpnStateService.State.DISCONNECTING) {
							homeFragment.handler.removeCallbacks(homeFragment.timerRunnable);
							homeFragment.timerText.setText("");
						}
						switch (homeFragment.state) {
							case DISABLED:
								homeFragment.statusText.setText(R.string.vpn_disabled);
								break;
							case CONNECTING:
								homeFragment.statusText.setText(R.string.connecting);
								break;
							case CONNECTED:
								homeFragment.statusText.setText(R.string.vpn_connected);
								break;
							case DISCONNECTING:
								homeFragment.statusText.setText(R.string.vpn_disconnecting);
								break;
							default:
								break;
						}
						if (homeFragment.state == VpnStateService.State.DISABLED || homeFragment.state == VpnStateService.State.CONNECTED) {
							homeFragment.connectButton.setEnabled(true);
						}
						ASDevice device = homeFragment.engine.currentDevice;
						if (device.signInState == 3) {
							homeFragment.deviceNameText.setText(ASProductDatabase.getDisplayName(device.modelName, device.productId));
							homeFragment.deviceNameText.setAlpha(1.0f);
						}
					} else {
						homeFragment.state = state;
						Log.d("InstantGuard", "HomeFragment - Current Vpn State : " + homeFragment.state);
						// lastProfile records which profile the service is connected with. The
						// CONNECTED case below compares it with the profile the home screen shows.
						if (state == VpnStateService.State.CONNECTED && profile != null) {
							homeFragment.lastProfile = profile;
							homeFragment.timerActive = true;
							Log.d("k99", "mCurrentConnectedProfile : " + homeFragment.lastProfile.getUUID().toString());
						} else {
							homeFragment.lastProfile = null;
							homeFragment.timerActive = false;
							Log.d("k99", "mCurrentConnectedProfile null ");
						}
						switch (homeFragment.state) {
							case DISABLED: {
								boolean playAnim = true;
								// A DISABLED state reached after an error clears the error and
								// resets the connect UI without the disconnect animation.
								if (homeFragment.errorState != VpnStateService.ErrorState.NO_ERROR) {
									Log.d("InstantGuard", "HomeFragment - mCurrentErrorState : " + homeFragment.errorState);
									Log.d("InstantGuard", "HomeFragment - Do not play animation & Reset the error state to NO_ERROR");
									homeFragment.errorState = VpnStateService.ErrorState.NO_ERROR;
									homeFragment.onCancel();
									playAnim = false;
								}
								Log.d("InstantGuard", "playAnimation : " + playAnim);
								homeFragment.statusText.setText(R.string.vpn_disabled);
								if (playAnim) {
									homeFragment.animateConnection(false);
								}
								if (homeFragment.startTimestamp != 0L) {
									homeFragment.updateTimestamp(0L);
									homeFragment.handler.removeCallbacks(homeFragment.timerRunnable);
									homeFragment.timerText.setText("");
								}
								break;
							}
							case CONNECTING:
								homeFragment.statusText.setText(R.string.connecting);
								break;
							case CONNECTED:
								// If the service is connected with a profile other than the one
								// the home screen shows, the state is marked DISABLED and the
								// timer stays off.
								if (!homeFragment.lastProfile.equals(homeFragment.currentProfile)) {
									Log.d("InstantGuard", "Active profile do not match the current profile!");
									homeFragment.state = VpnStateService.State.DISABLED;
									homeFragment.timerActive = false;
									break;
								}
								if (homeFragment.errorState != VpnStateService.ErrorState.NO_ERROR) {
									homeFragment.errorState = VpnStateService.ErrorState.NO_ERROR;
								}
								if (homeFragment.loadingAnimation.isAnimating()) {
									homeFragment.loadingAnimation.cancelAnimation();
									homeFragment.loadingAnimation.setVisibility(View.GONE);
								}
								// The start time is set only if it is 0, so a repeated CONNECTED
								// event keeps the elapsed time counting from the first one.
								if (homeFragment.startTimestamp == 0L) {
									homeFragment.updateTimestamp(System.currentTimeMillis());
								}
								homeFragment.handler.postDelayed(homeFragment.timerRunnable, 1000L);
								homeFragment.statusText.setText(R.string.vpn_connected);
								homeFragment.animateConnection(true);
								break;
							case DISCONNECTING:
								homeFragment.statusText.setText(R.string.vpn_disconnecting);
								homeFragment.updateTimestamp(0L);
								homeFragment.handler.removeCallbacks(homeFragment.timerRunnable);
								homeFragment.timerText.setText("");
								break;
							default:
								break;
						}
					}
				}
			}

			// Reaching CONNECTED cancels the 30-second watchdog, so its onFinish never disconnects
			// a working tunnel.
			if (state == VpnStateService.State.CONNECTED) {
				if (vpnTimer != null) {
					vpnTimer.cancel();
					vpnTimer = null;
				}
			}

			routerAdapter.updateVpnState(state, profile);
		}
	}

	/**
	 * Connects or disconnects the VPN for the current router. Connecting can take several passes:
	 * a pass that needs a router request sends it and returns, and engineCallback calls this
	 * method again when the request finishes.
	 */
	public final void setVpnConnection(boolean enable, VpnProfile profile) {
		Log.d("InstantGuard", "MainActivity - setVPNConnection()");

		Log.d("InstantGuard", "Enable : " + enable);
		Log.d("InstantGuard", "profile null ? " + (profile == null));

		// Stored before any early return, so the calls that engineCallback makes later work on the
		// same profile.
		selectedProfile = profile;
		if (enable) {
			boolean hasInternet = networkManager.hasValidatedInternet();
			Log.d("IGNetwork", "MainActivity - mHasInternet : " + hasInternet);
			if (!hasInternet) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
				dialog.setTitle(R.string.warning);
				dialog.setMessage(R.string.no_internet_try_reconnect);
				dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
				if (homeFragment != null) {
					homeFragment.onCancel();
				}
				return;
			}

			// Handle profile is null issue
			if (profile != null || engine.currentDevice.signInState == 3) {
				if (engine.currentDevice.signInState == 3) {
					ASDevice asusDevice = engine.currentDevice;
					asusDevice.getVpnIgConfig();

					Log.d("InstantGuard", "MainActivity - mIGEnabled : " + engine.currentDevice.igEnabled);
					Log.d("InstantGuard", "MainActivity - mIGJSONString : " + engine.currentDevice.vpnIgConfigJson);

					boolean igEnabled = engine.currentDevice.igEnabled;
					boolean igNoAccount = !engine.currentDevice.igClients.containsKey(deviceUuid);
					Log.d("InstantGuard", "MainActivity - igNoAccount : "+igNoAccount);

					// Asks the router only for what is missing. For example, with IG enabled but
					// no account for this install, the JSON holds USER_NAME and USER_PWD both set
					// to deviceUuid, DESC the phone model, a millisecond TIMESTAMP and ACTIVE "1",
					// without ENABLE_IG.
					if (!igEnabled || igNoAccount) {
						JSONObject jsonObject = new JSONObject();
						try {
							if (!igEnabled) {
								jsonObject.put("ENABLE_IG", true);
							}
							if (igNoAccount) {
								jsonObject.put("USER_NAME", deviceUuid);
								jsonObject.put("USER_PWD", deviceUuid);
								jsonObject.put("DESC", Build.MODEL);
								jsonObject.put("TIMESTAMP", System.currentTimeMillis());
								jsonObject.put("ACTIVE", "1");
							}

							vpnConfigCommit = engine.currentDevice.setVpnIgConfig(jsonObject);
						} catch (JSONException e) {
							Log.d("InstantGuard", "JSONExceptio", e);
						}
						return;
					}

					VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
					dataSource.open();
					// An entry is present here because igNoAccount was false above.
					ASIGVpnClient client = (ASIGVpnClient) engine.currentDevice.igClients.get(deviceUuid);
					String server = engine.currentDevice.routerDdnsHostname;
					String usr = client.account;
					String pwd = client.password;

					boolean needCreateCA;
					// A new IKEv2 EAP profile uses the router's DDNS name as gateway and the
					// router account as credentials, with every optional setting left null. It is
					// inserted into the profile store, and a visible home screen takes it as its
					// current profile so the CONNECTED check in updateVpnState matches.
					if (selectedProfile == null) {
						Log.d("InstantGuard", "Create new VPN profile!");
						VpnProfile newProfile = new VpnProfile();
						// The name is "<productId>-<ddnsHostname>". The gateway is the router's
						// DDNS host name, which handleBundleData fills.
						newProfile.setName(engine.currentDevice.productId + "-" + engine.currentDevice.routerDdnsHostname);
						newProfile.setGateway(server);
						newProfile.setVpnType(VpnType.IKEV2_EAP);
						newProfile.setUsername(usr);
						newProfile.setPassword(pwd);
						newProfile.setCertificateAlias(null);
						newProfile.setRemoteId(null);
						newProfile.setLocalId(null);
						newProfile.setMTU(null);
						newProfile.setPort(null);
						newProfile.setNATKeepAlive(null);
						newProfile.setFlags(0);
						newProfile.setIncludedSubnets(null);
						newProfile.setExcludedSubnets(null);
						newProfile.setSplitTunneling(null);
						newProfile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE);
						newProfile.setSelectedApps(new TreeSet<String>());
						newProfile.setIkeProposal(null);
						newProfile.setEspProposal(null);
						newProfile.setDnsServers(null);

						dataSource.insertProfile(newProfile);
						selectedProfile = newProfile;

						if (homeFragment != null) {
							String uuidString = newProfile.getUUID().toString();
							Log.d("InstantGuard", "HomeFragment - onProfileCreated");
							if (!homeFragment.visible) {
								Log.d("InstantGuard", "Not visible. Skip!");
							} else {
								Log.d("InstantGuard", "UUID string : " + uuidString);
								UUID uuid = UUID.fromString(uuidString);
								VpnProfile vpnProfile = homeFragment.dataSource.getVpnProfile(uuid);
								if (vpnProfile != null) {
									homeFragment.currentProfile = vpnProfile;
									Log.d("InstantGuard", "Change the current profile uuid : " + uuidString);
									Log.d("InstantGuard", "Change the current profile name : " + homeFragment.currentProfile.getName());
								}
								Log.d("InstantGuard", "mCurrentProfile null ? : " + (homeFragment.currentProfile == null));
							}
						}

						// A new profile always needs the CA file
						needCreateCA = true;
					} else {
						// Current profile settings has changed
						if (selectedProfile.getUUID() == null) {
							Log.d("InstantGuard", "Profile getUUID null?! Update");
							selectedProfile.setUUID(UUID.randomUUID());
						}

						// Values that differ only in letter case are not rewritten. The profile is
						// then saved whether or not anything changed.
						if (!selectedProfile.getGateway().equalsIgnoreCase(server)) {
							Log.d("InstantGuard", "Profile gateway not match!");
							selectedProfile.setGateway(server);
						}
						if (!selectedProfile.getUsername().equalsIgnoreCase(usr)) {
							Log.d("InstantGuard", "Profile username not match!");
							selectedProfile.setUsername(usr);
						}
						if (!selectedProfile.getPassword().equalsIgnoreCase(pwd)) {
							Log.d("InstantGuard", "Profile password not match!");
							selectedProfile.setPassword(pwd);
						}

						dataSource.updateVpnProfile(selectedProfile);
						needCreateCA = false;
					}
					dataSource.close();

					// Storing the UUID on the device lets switchVpnProfile and the unlink action
					// find this profile; saveRouterList below writes it out.
					engine.currentDevice.vpnProfileUuid = selectedProfile.getUUID().toString();
					Log.d("InstantGuard", "MainActivity - mVPNProfileUUIDString " + engine.currentDevice.vpnProfileUuid);

					// Check CA
					String currentCertInfo = engine.currentDevice.certInfo;
					Log.d("InstantGuard", "MainActivity - current certInfo " + currentCertInfo);
					Log.d("InstantGuard", "MainActivity - record certInfo : " + engine.currentDevice.recordCertInfo);

					// Only on the first attempt for an existing profile is the stored certInfo
					// checked: an empty issueTo means the CA must be fetched. An empty certInfo
					// string or a parse failure leaves needCreateCA false.
					if (!needCreateCA && !currentCertInfo.isEmpty() && certInfoRetryCount == 0) {
						try {
							JSONObject jsonObject = new JSONObject(currentCertInfo);
							JSONObject ipSecCertInfo = jsonObject.getJSONObject("ipsec_cert_info");
							String issueTo = ipSecCertInfo.getString("issueTo");
							if (issueTo.isEmpty()) {
								Log.d("InstantGuard", "MainActivity - CertInfo empty! Need to create CA!");
								needCreateCA = true;
							}

						} catch (JSONException e) {
							Log.d("InstantGuard", "MainActivity - Check certInfo JSON exception.", e);
						}
					}
					engine.saveRouterList();

					// Requests the CA file and the cert info, then returns. engineCallback imports
					// the CA and, once the cert info arrives, calls this method again; that pass
					// takes the existing-profile branch because selectedProfile is now set.
					if (needCreateCA) {
						caFileCommit = engine.currentDevice.getVpnIkev2CaFile();
						newCertInfoCommit = engine.currentDevice.getVpnServIpsecCertInfo();
						return;
					}
				}

				// Hands the profile UUID to strongSwan's control activity. Its result comes back
				// as request 421, which starts the watchdog.
				Intent startIntent = new Intent(this, VpnProfileControlActivity.class);
				startIntent.setAction("org.strongswan.android.action.START_PROFILE");
				startIntent.putExtra("org.strongswan.android.VPN_PROFILE_ID", selectedProfile.getUUID().toString());
				startActivityForResult(startIntent, 421);

				certInfoRetryCount = 0;
			} else {
				Log.d("InstantGuard", "profile null & Not sign in. Alert message!!");
				AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
				dialog.setTitle(R.string.warning);
				dialog.setMessage(R.string.msg_sign_in_prompt);
				dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showSignInDialog(MainActivity.this);
					}
				});
				dialog.show();
				if (homeFragment != null) {
					homeFragment.onCancel();
				}
			}
		} else {
			// Disabling drops the selected profile and disconnects only if the service is bound.
			selectedProfile = null;

			if (vpnService != null) {
				vpnService.disconnect();
			}
		}
	}

	/**
	 * Registers for state changes only if the activity is already started; otherwise onStart
	 * registers once it runs. An immediate updateVpnState brings the UI in line with the current
	 * state.
	 */
	public final ServiceConnection vpnServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("InstantGuard", "onServiceConnected");
			vpnService = ((VpnStateService.LocalBinder) service).getService();

			if (started) {
				vpnService.registerListener(MainActivity.this);
				updateVpnState();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("InstantGuard", "onServiceDisconnected");
			vpnService = null;
		}

	};

	/**
	 * Queries every row of the router-profile provider, with no projection, selection or sort
	 * order.
	 */
	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.d("InstantGuard", "MainActivity - onCreateLoader");

		return new CursorLoader(MainActivity.this, ASRouterProfile.CONTENT_URI, null, null, null, null);
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.d("InstantGuard", "MainActivity - onLoadFinished");

		Bundle bundle = null;
		if (data != null) {
			Log.d("k8", "Count: " + data.getCount());

			String mac = "";
			// Returns the first row whose MAC matches pendingMac, ignoring letter case. Columns
			// are read by position: 1 product ID, 2 user name, 3 password, 4 MAC, 5 SSID, 6 host,
			// 7 protocol, 8 port, 11 DDNS name. These become the same IG_* extras the launch flow
			// returns.
			while (data.moveToNext()) {
				int columnCount = data.getColumnCount();
				for (int i = 0; i < columnCount; ++i) {
					Log.d("k99", "Col name :" + data.getColumnName(i));
					// Column 3 holds the router password
					Log.d("k99", "data :" + (i == 3 ? "****" : data.getString(i)));
				}


				mac = data.getString(4);
				if (mac.equalsIgnoreCase(pendingMac)) {
					Log.d("InstantGuard", "Profile match!");
					bundle = new Bundle();
					bundle.putString("IG_MAC", mac);
					bundle.putString("IG_PID", data.getString(1));
					bundle.putString("IG_USERNAME", data.getString(2));
					bundle.putString("IG_PWD", data.getString(3));
					bundle.putString("IG_SSID", data.getString(5));
					bundle.putString("IG_HOSTNAME", data.getString(6));
					bundle.putInt("IG_I_PROTOCOL", data.getInt(7));
					bundle.putInt("IG_I_PORT", data.getInt(8));
					bundle.putString("IG_DDNS_HOSTNAME", data.getString(11));
					break;
				}
			}
		}
		// A match signs in to that router. No match, including a null cursor, shows a warning
		// whose OK closes the activity.
		if (bundle != null) {
			pendingMac = "";
			handleBundleData(bundle);
			refreshRouterProfileList();
			startSignInAction();

		} else {
			Log.d("InstantGuard", "Can not find match data!!!");
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setTitle(R.string.warning);
			dialog.setMessage(R.string.cp_profile_match_fail);
			dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		}

		// Destroying loader 1 makes the next initLoader in handleRouterAppIntent run a fresh query
		// instead of reusing this result.
		getSupportLoaderManager().destroyLoader(1);
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		Log.d("InstantGuard", "MainActivity - onLoaderReset");
	}

	/**
	 * setIntent makes getIntent return the new intent. The routing is the same as in onCreate, but
	 * launchFlowPending is not checked here.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("InstantGuard", "MainActivity - onNewIntent");
		setIntent(intent);

		boolean isFromRouterApp = false;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			isFromRouterApp = bundle.getBoolean("IS_FROM_ROUTER_APP");
		}
		Log.d("InstantGuard", "MainActivity - isFromRouterApp : " + isFromRouterApp);
		if (isFromRouterApp) {
			launchFlowPending = false;
			handleRouterAppIntent(bundle);
		} else {
			startSignInAction();
		}
	}

	/**
	 * Undoes each registration made in onResume. This matters for the network callback, because
	 * ConnectivityManager throws if asked to unregister a callback it does not hold.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		Log.d("InstantGuard", "MainActivity - onPause");
		engine.removeCallback(engineCallback);
		engine.timerPowerOff();

		IGFeature igFeature = IGFeature.getInstance();
		Log.d("InstantGuard", "IGFeature - unregisterVpnCallback");
		igFeature.featureSet.remove(MainActivity.this);

		SignIn.getInstance(this).unregisterCallback(this);

		networkManager.context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkManager.networkCallback);
	}

	@Override
	public final void onResume() {
		super.onResume();
		Log.d("InstantGuard", "MainActivity - onResume");
		engine.timerPowerOn();
		engine.addCallback(engineCallback);

		IGFeature igFeature = IGFeature.getInstance();
		Log.d("InstantGuard", "IGFeature - registerVpnCallback");
		igFeature.featureSet.add(MainActivity.this);

		AiHomeEngine dataEngine = engine;
		// These engine flags are set to true on every resume, whatever the actual network is.
		dataEngine.isIgApp = true;
		dataEngine.networkIsWifi = true;
		dataEngine.networkConnected = true;

		SignIn.getInstance(this).registerCallback(this);

		// Multiple transport types in one NetworkRequest match a network that has any of them, so
		// cellular, Wi-Fi and VPN changes all reach networkManager.
		NetworkRequest request = new NetworkRequest.Builder()
				.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
				.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
				.addTransportType(NetworkCapabilities.TRANSPORT_VPN)
				.build();
		networkManager.context.getSystemService(ConnectivityManager.class).registerNetworkCallback(request, networkManager.networkCallback);
	}

	/**
	 * Registers for VPN state changes and applies the current state at once if the service is
	 * already bound. It also turns off the engine's own network and scan receivers and adds
	 * networkStateCallback, which onStop removes again.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		Log.d("InstantGuard", "MainActivity - onStart");
		started = true;
		if (vpnService != null) {
			vpnService.registerListener(MainActivity.this);
			updateVpnState();
		}

		engine.networkReceiverPowerOff();
		engine.unregisterScanReceiver();

		networkManager.callbacks.add(networkStateCallback);
	}

	@Override
	public final void onStop() {
		super.onStop();
		Log.d("InstantGuard", "MainActivity - onStop");
		started = false;
		if (vpnService != null) {
			vpnService.unregisterListener(MainActivity.this);
		}

		networkManager.callbacks.remove(networkStateCallback);
	}

	/**
	 * Cancels the watchdog and drops the home fragment. Then it detaches the SignIn and IGFeature
	 * singletons (engine callback, device, callback sets) and nulls their instance fields, unbinds
	 * the service, and finally powers off the engine.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		Log.d("InstantGuard", "MainActivity - onDestroy");

		if (vpnTimer != null) {
			vpnTimer.cancel();
			vpnTimer = null;
		}

		homeFragment = null;

		// Stop Sign in watching dog
		SignIn signin = SignIn.getInstance(this);
		Log.d("k99", "SignIn Stop");
		signin.engine.removeCallback(signin.callback);
		signin.engine = null;
		signin.device = null;
		signin.callbacks.clear();
		signin.callbacks = null;
		SignIn.instance = null;

		// Stop VPN Pre-check watching dog
		IGFeature features = IGFeature.getInstance();
		Log.d("k99", "VPNPreCheck Stop");
		features.featureSet.clear();
		features.featureSet = null;
		IGFeature.instance = null;

		// Unbinds whether or not the service is connected: onCreate always binds.
		getApplicationContext().unbindService(vpnServiceConnection);

		engine.powerOff();
	}

	/**
	 * Puts the current router first when its MAC is non-empty, then the others in reverse list
	 * order, skipping any entry with the current MAC. For example, routerList [A, B, C] with B
	 * current gives [B, C, A].
	 */
	public final void refreshRouterProfileList() {
		Log.d("k99", "refreshRouterProfileList");
		routerItems.clear();
		Log.d("k99", "mDataEngine.devices.size() : " + engine.routerList.size());
		if (engine.routerList.size() != 0) {
			if (!engine.currentDevice.macAddress.isEmpty()) {
				routerItems.offer(engine.currentDevice);
			}
			for (int i = engine.routerList.size() - 1; i >= 0; i--) {
				ASDevice current = (ASDevice) engine.routerList.get(i);
				if (!current.macAddress.equalsIgnoreCase(engine.currentDevice.macAddress))
				{
					routerItems.offer(current);
				}
			}
		}
		// The adapter may not exist yet when this runs, hence the null check.
		if (routerAdapter != null) {
			routerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only a visible home screen is switched. An empty UUID clears its current profile. A UUID
	 * with no stored profile leaves the current profile in place, and resetViewStatus runs in both
	 * cases. A non-empty string that is not in UUID form makes UUID.fromString throw.
	 */
	public final void switchVpnProfile(String uuidString) {
		Log.d("InstantGuard", "MainActivity - switchVpnProfile" + uuidString);

		if (homeFragment != null) {
			Log.d("InstantGuard", "HomeFragment - onProfileChanged");
			if (!homeFragment.visible) {
				Log.d("InstantGuard", "Not visible. Skip!");
				return;
			}
			Log.d("InstantGuard", "UUID string : " + uuidString);
			if (uuidString.isEmpty()) {
				Log.d("InstantGuard", "UUID is empty!");
				homeFragment.currentProfile = null;
			} else {
				UUID uuid = UUID.fromString(uuidString);
				VpnProfile vpnProfile = homeFragment.dataSource.getVpnProfile(uuid);
				if (vpnProfile != null) {
					homeFragment.currentProfile = vpnProfile;
					Log.d("InstantGuard", "Change the current profile uuid : ".concat(uuidString));
					Log.d("InstantGuard", "Change the current profile name : " + homeFragment.currentProfile.getName());
				} else {
					Log.d("InstantGuard", "Can't find the match vpn profile?!");
				}
			}
			homeFragment.resetViewStatus();
		}
	}
}
