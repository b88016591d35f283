/*
 * Shows a mixed RecyclerView list of router devices, guest profiles, category titles given as
 * string resource ids, and client-list labels given as plain strings. getItemViewType maps each
 * element's runtime type to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The adapter keeps the last VPN state and connected profile UUID, set
 * through updateVpnState, to mark the connected row with stop icons. Row clicks are forwarded to
 * the activity field, which must implement OnItemClickListener.
 */
package com.teltario.asusinstantguard;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.wizard.StateManager;
import com.teltario.engine.ASDevice;
import com.teltario.engine.ASProductDatabase;
import com.teltario.engine.AiHomeEngine;

import java.util.LinkedList;
import java.util.List;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.VpnStateService;

public class RouterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Elements are untyped. Each must be an ASDevice, GuestProfile, Integer resource id or String,
     * because binding casts by view type.
     */
    public final List items;
    /**
     * Set by the owner after construction; while it is null, every click is ignored.
     */
    public BaseActivity activity;
    /**
     * Starts as DISABLED, so the first updateVpnState call with any other state causes a rebind.
     */
    public VpnStateService.State vpnState;
    /**
     * UUID of the connected profile, or empty when not connected; each row's vpnProfileUuid is
     * compared with it to choose start or stop icons.
     */
    public String selectedUuid = "";

    public RouterListAdapter(LinkedList items) {
        this.items = items;
        vpnState = VpnStateService.State.DISABLED;
    }

    // View types: 0 router, 1 guest profile, 3 category title, 2 client list label
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_router_list_item, parent, false);
            return new RouterViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_guest_list_item, parent, false);
            return new GuestViewHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cate_list_item, parent, false);
            CateViewHolder cvh = new CateViewHolder(view);
            cvh.label = view.findViewById(R.id.cate_label);
            return cvh;
        } else {
            // Types 2 and 3 share the category layout and label view. Only the holder class
            // differs, and onBindViewHolder uses it to choose between int and String text.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cate_list_item, parent, false);
            ClientListViewHolder cvh = new ClientListViewHolder(view);
            cvh.label = view.findViewById(R.id.cate_label);
            return cvh;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // currentIdentity decides which kind of row may be highlighted: 0 allows a router row and
        // 1 a guest profile row.
        StateManager stateManager = StateManager.getInstance();

        if (holder instanceof RouterViewHolder) {
            ASDevice device = (ASDevice) items.get(position);
            TextView titleText = ((RouterViewHolder) holder).titleText;
            TextView subtitleText = ((RouterViewHolder) holder).subtitleText;
            ImageView actionIcon = ((RouterViewHolder) holder).actionIcon;
            ViewGroup container = ((RouterViewHolder) holder).container;
            ImageView statusIcon = ((RouterViewHolder) holder).statusIcon;
            Group buttonGroup = ((RouterViewHolder) holder).buttonGroup;

            titleText.setText(ASProductDatabase.getDisplayName(device.modelName, device.modelSuffix));
            // The VISIBLE set next is overridden in every inner branch. Final visibility depends
            // only on whether this is the current device, its feature level and its connection
            // state.
            if (stateManager.currentIdentity == 0) {
                buttonGroup.setVisibility(View.VISIBLE);
                if (AiHomeEngine.instance.currentDevice.equals(device)) {
                    container.setBackgroundResource(R.drawable.background_info_current);

                    // 1) 帶機量大於等於3
                    // 2) 連線狀態為Connected
                    // 才顯示Router Profile頁面的按鈕
                    boolean validFw = (AiHomeEngine.instance.currentDevice.featureLevel >= 3);
                    // This is an exact, case-sensitive match against "Connected"; connectionState
                    // must not be null.
                    boolean isConnected = device.connectionState.equals("Connected");
                    if (validFw && isConnected) {
                        buttonGroup.setVisibility(View.VISIBLE);
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                } else {
                    container.setBackgroundResource(R.drawable.background_info_normal);
                    buttonGroup.setVisibility(View.GONE);
                }
            } else {
                container.setBackgroundResource(R.drawable.background_info_normal);
                buttonGroup.setVisibility(View.GONE);
            }
            // Stop icons appear only when the VPN is connected and this row's UUID equals the
            // connected one. For example, CONNECTED with selectedUuid "abc" marks only the row
            // whose vpnProfileUuid is "abc".
            if (vpnState == VpnStateService.State.CONNECTED && selectedUuid.equals(device.vpnProfileUuid)) {
                statusIcon.setBackgroundResource(R.drawable.background_profile_stop);
                actionIcon.setImageResource(R.drawable.image_switch_stop);
            } else {
                statusIcon.setBackgroundResource(R.drawable.background_profile_start);
                actionIcon.setImageResource(R.drawable.image_switch_start);
            }

            // Load the router model image.
            Bitmap modelImage = ASProductDatabase.loadProductImage(holder.itemView.getContext(), device.modelName, device.modelImageKey, device.modelSuffix);
            // Clearing the image when none is found stops a recycled holder from keeping the
            // previous row's picture.
            if (modelImage != null) {
                statusIcon.setImageBitmap(modelImage);
            } else {
                statusIcon.setImageDrawable(null);
            }
            String displayedIPv4;
            // useAltAddress selects the stored text address; otherwise the numeric ipAddress is
            // turned into text by inetNtoA.
            if (device.useAltAddress) {
                displayedIPv4 = device.altAddress;
            } else {
                displayedIPv4 = com.valvibex.DUTUtil.DUTUtil.inetNtoA(device.ipAddress);
            }
            subtitleText.setText(displayedIPv4);

        } else if (holder instanceof GuestViewHolder) {
            GuestProfile profile = (GuestProfile) items.get(position);
            TextView titleText = ((GuestViewHolder) holder).titleText;
            TextView subtitleText = ((GuestViewHolder) holder).subtitleText;
            ImageView actionIcon = ((GuestViewHolder) holder).actionIcon;
            ViewGroup container = ((GuestViewHolder) holder).container;
            ImageView statusIcon = ((GuestViewHolder) holder).statusIcon;

            titleText.setText(ASProductDatabase.getDisplayName(profile.pid, profile.extraInfo));
            // A guest row is current only when identity is 1 and its key equals the state
            // manager's current profile key. The key is macLabel + "/" + timestamp, so macLabel
            // "A" with timestamp 5 gives "A/5". getCurrentProfileKey must not return null here.
            if (stateManager.currentIdentity == 1) {
                String curKey = stateManager.getCurrentProfileKey();
                String newKey = profile.macLabel + "/" + profile.timestamp;
                if (curKey.equals(newKey)) {
                    container.setBackgroundResource(R.drawable.background_info_current);
                } else {
                    container.setBackgroundResource(R.drawable.background_info_normal);
                }
            } else {
                container.setBackgroundResource(R.drawable.background_info_normal);
            }
            if (vpnState == VpnStateService.State.CONNECTED && selectedUuid.equals(profile.vpnProfileUuid)) {
                statusIcon.setBackgroundResource(R.drawable.background_profile_stop);
                actionIcon.setImageResource(R.drawable.image_switch_stop);
            } else {
                statusIcon.setBackgroundResource(R.drawable.background_profile_start);
                actionIcon.setImageResource(R.drawable.image_switch_start);
            }

            // Load the router model image.
            Bitmap modelImage = ASProductDatabase.loadProductImage(holder.itemView.getContext(), profile.pid, "", "");
            if (modelImage != null) {
                statusIcon.setImageBitmap(modelImage);
            } else {
                statusIcon.setImageDrawable(null);
            }

            String displayedIPv4;
            displayedIPv4 = profile.hostName;
            subtitleText.setText(displayedIPv4);
        } else if (holder instanceof CateViewHolder) {
            // Category titles are stored as Integer string resource ids, so setText(int) resolves
            // the text from resources.
            int resId = (int) items.get(position);
            ((CateViewHolder) holder).label.setText(resId);
        } else {
            // Any element not matched above is bound as a String; any other type throws
            // ClassCastException.
            String cateLabel = (String) items.get(position);
            ((ClientListViewHolder) holder).label.setText(cateLabel);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the runtime type matters; anything that is not an ASDevice, GuestProfile or Integer
        // gets type 2.
        Object object = items.get(position);
        if (object instanceof ASDevice) {
            return 0;
        } else if (object instanceof GuestProfile) {
            return 1;
        } else if (object instanceof Integer) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Returns early when the state is unchanged, so a different connected profile reported under
     * the same state does not refresh selectedUuid. On a change it stores the state and takes the
     * profile's UUID only for CONNECTED with a non-null profile. It then rebinds every row, since
     * any row's icons may flip.
     */
    public void updateVpnState(VpnStateService.State state, VpnProfile connectedProfile) {
        Log.d("InstantGuard", "RouterListAdapter - updateVPNState");

        if (this.vpnState == state) {
            Log.d("InstantGuard", "RouterListAdapter - Same VPN state. Skip");
            return;
        }

        this.vpnState = state;
        if (state == VpnStateService.State.CONNECTED && connectedProfile != null) {
            selectedUuid = connectedProfile.getUUID().toString();
        } else {
            selectedUuid = "";
        }
        notifyDataSetChanged();
    }

    public class RouterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ViewGroup container;
        public final ImageView statusIcon;
        public final TextView titleText;
        public final TextView subtitleText;
        public final ImageView actionIcon;
        public final Group buttonGroup;

        public RouterViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.cardview_container);
            statusIcon = itemView.findViewById(R.id.status_icon);
            titleText = itemView.findViewById(R.id.title_text);
            subtitleText = itemView.findViewById(R.id.subtitle_text);
            actionIcon = itemView.findViewById(R.id.action_icon);
            // The icon, the grouped buttons and the whole row all share this holder's onClick,
            // which dispatches by view id.
            actionIcon.setOnClickListener(this);
            buttonGroup = itemView.findViewById(R.id.group);
            // The Group holds only ids. Each referenced view is looked up inside this item view
            // and given the listener, so every referenced id must exist within itemView.
            int[] referencedIds = buttonGroup.getReferencedIds();
            for (int id : referencedIds) {
                View v = itemView.findViewById(id);
                v.setOnClickListener(this);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The action icon calls onItemAction, either the router-profile or the edit button
            // calls onHeaderAction, and any other view calls onItemSelected. Positions come from
            // getBindingAdapterPosition, which can be NO_POSITION while the adapter is updating.
            if (v.getId() == R.id.action_icon) {
                if (activity != null) {
                    ((OnItemClickListener) activity).onItemAction(getBindingAdapterPosition());
                }
            } else if (v.getId() == R.id.routerprofile_button) {
                if (activity != null) {
                    ((OnItemClickListener) activity).onHeaderAction();
                }
            } else if (v.getId() == R.id.edit_router_btn) {
                if (activity != null) {
                    ((OnItemClickListener) activity).onHeaderAction();
                }
            } else {
                if (activity != null) {
                    ((OnItemClickListener) activity).onItemSelected(getBindingAdapterPosition());
                }
            }
        }
    }

    public class GuestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ViewGroup container;
        public final ImageView statusIcon;
        public final TextView titleText;
        public final TextView subtitleText;
        public final ImageView actionIcon;

        public GuestViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cardview_container);
            statusIcon = itemView.findViewById(R.id.status_icon);
            titleText = itemView.findViewById(R.id.title_text);
            subtitleText = itemView.findViewById(R.id.subtitle_text);
            actionIcon = itemView.findViewById(R.id.action_icon);
            actionIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_icon) {
                if (activity != null) {
                    ((OnItemClickListener) activity).onItemAction(getBindingAdapterPosition());
                }
            } else {
                if (activity != null) {
                    ((OnItemClickListener) activity).onItemSelected(getBindingAdapterPosition());
                }
            }
        }
    }

    /**
     * label is filled in by onCreateViewHolder right after construction, not by the constructor.
     */
    public class CateViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public CateViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ClientListViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public ClientListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Contract the activity field must implement. onHeaderAction takes no position, and both
     * router header buttons share it.
     */
    public interface OnItemClickListener {
        void onItemAction(int pos);

        void onHeaderAction();

        void onItemSelected(int pos);
    }
}
