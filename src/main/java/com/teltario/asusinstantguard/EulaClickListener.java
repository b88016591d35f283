/*
 * Handles three button clicks chosen by kind. Kind 0 records EULA acceptance: it stores version
 * 1.0 in the "MainActivity" preferences and in the engine singleton, posts an onAgree result under
 * "sign_app_eula" and pops the EULA screen. Kind 1 toggles the EULA checkbox and syncs the agree
 * button to it. Any other kind is HomeFragment2's connect button. It disables the button, then
 * disconnects the VPN when the connected profile is the selected one, or otherwise starts the
 * guest profile.
 */
package com.teltario.asusinstantguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.teltario.asusinstantguard.databinding.FragmentPolicyBinding;
import com.teltario.engine.AiHomeEngine;

import org.strongswan.android.logic.VpnStateService;

public final class EulaClickListener implements View.OnClickListener {
    public final Fragment owner;
    public final int kind;

    public EulaClickListener(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                final Fragment hostFragment = (AppEULAFragment) owner;
                // Update the eula_version
                SharedPreferences sharedPreferences = hostFragment.requireActivity().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                float eulaVersion = 1.0F;
                editor.putFloat("app_eula_version", eulaVersion);
                // apply writes to disk asynchronously. The engine field is set right after, so
                // code running before the write finishes still sees the new version.
                editor.apply();

                AiHomeEngine.instance.appEulaVersion = eulaVersion;

                final Bundle result = new Bundle();
                result.putBoolean("onAgree", true);
                // The result is set before popping, so a listener registered for this key receives
                // onAgree=true as the EULA screen leaves.
                hostFragment.requireActivity().getSupportFragmentManager().setFragmentResult("sign_app_eula", result);
                // The pop runs synchronously, so the EULA fragment is already removed when onClick
                // returns.
                hostFragment.requireActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            }
            case 1: {
                final AppEULAFragment owner = (AppEULAFragment) this.owner;
                FragmentPolicyBinding policyBinding = owner.policyBinding;
                boolean checked = policyBinding.checkBox.isChecked();
                policyBinding.checkBox.setChecked(!checked);
                // The button state is read back after setChecked, so it always follows the box's
                // new state. setChecked also fires any checked-change listener attached to the
                // box.
                policyBinding.agreeButton.setEnabled(policyBinding.checkBox.isChecked());
                break;
            }

            default: {
                final HomeFragment2 homeFragment = (HomeFragment2) this.owner;

                Log.d("k99", "Button click OK!");

                // The button is disabled before any branch runs, and this listener never
                // re-enables it.
                homeFragment.connectButton.setEnabled(false);

                // Without a state service the current connection is unknown, so a tap goes
                // straight to starting the guest profile.
                if (homeFragment.vpnService == null) {
                    homeFragment.enableGuestProfile();
                } else {
                    if (homeFragment.vpnService.getState() == VpnStateService.State.CONNECTED) {
                        // Check if the connected VPN profile match the selected one.
                        String uuid = homeFragment.vpnService.getProfile().getUUID().toString();
                        // Compares UUID strings. For example, a connected profile with the same
                        // UUID as selectedProfile leads to a disconnect, while a different UUID
                        // starts the guest profile instead.
                        boolean isProfileMatched = homeFragment.selectedProfile.vpnProfileUuid.equals(uuid);

                        if (isProfileMatched) {
                            Log.d("InstantGuard", "HomeFragment2 - Profile match! Click to disconnect!");
                            homeFragment.vpnService.disconnect();
                        } else {
                            Log.d("InstantGuard", "HomeFragment2 - Profile not match! Click to start another VPN !");
                            homeFragment.enableGuestProfile();
                        }
                    } else {
                        homeFragment.enableGuestProfile();
                    }
                }
                break;
            }
        }
    }
}
