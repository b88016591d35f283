/*
 * Binds the shared list of VPN clients to rows of a RecyclerView. The owning ClientListFragment
 * hands over its clients list and checkedStates array by reference and sets selectionMode, so
 * after a notifyDataSetChanged every bind reads their current contents. Each row picks an icon by
 * brand substring and tints it by connection state. It then shows the address and traffic of an
 * online client or the last-seen time of an offline one. In edit mode a checkbox reflects the
 * checked flag for that position.
 */
package com.teltario.asusinstantguard.clientlist;

import android.content.res.ColorStateList;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.utils.Utils;
import com.teltario.engine.ASIGVpnClient;
import com.teltario.engine.AiHomeEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import org.strongswan.android.R;

public class ClientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Either ClientListFragment.VIEW_MODE or EDIT_MODE; any value other than VIEW_MODE shows the
     * checkboxes.
     */
    public int selectionMode;
    /**
     * A raw list whose elements onBindViewHolder casts to ASIGVpnClient, so an element of any
     * other type throws ClassCastException on bind.
     */
    public LinkedList clients;
    /**
     * Flags are keyed by adapter position, not by client, so a flag applies to whichever client
     * currently sits at that position.
     */
    public SparseBooleanArray checkedStates;
    public OnItemClickListener itemClickListener;

    /**
     * Looks up the row's views once per inflated row; each bind only writes into these fields.
     */
    public class ClientItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The outer adapter reference travels with the holder, which is what ClientClickListener
         * receives.
         */
        public final ClientListAdapter adapter = ClientListAdapter.this;
        public final ImageView iconView;
        public final TextView nameText;
        public final TextView timeText;
        public final TextView macText;
        public final TextView uploadText;
        public final TextView downloadText;
        public final Group lanGroup;
        public final Group onlineGroup;
        public final ImageView checkBox;

        public ClientItemViewHolder(View itemView){
            super(itemView);

            ViewGroup rowGroup = itemView.findViewById(R.id.item_client_row);
            iconView = itemView.findViewById(R.id.item_client_icon);
            nameText = itemView.findViewById(R.id.item_client_name);
            timeText = itemView.findViewById(R.id.item_client_time);
            onlineGroup = itemView.findViewById(R.id.online_group);
            lanGroup = itemView.findViewById(R.id.lan_info_group);
            ImageView indicatorView = itemView.findViewById(R.id.item_client_indicator);
            checkBox = itemView.findViewById(R.id.checkbox);
            macText = itemView.findViewById(R.id.item_client_mac);
            uploadText = itemView.findViewById(R.id.upload_text);
            downloadText = itemView.findViewById(R.id.download_text);

            // Set once per holder rather than on every bind; the listener gets code 0 and the
            // holder itself instead of a fixed position.
            itemView.setOnClickListener(new ClientClickListener(0, this));
        }


    }

    @Override
    public final int getItemCount() {
        // The count follows the shared list's current size, so whoever changes that list must
        // notify the adapter.
        return clients.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only ClientItemViewHolder, so this test passes for every row.
        if (holder instanceof ClientItemViewHolder) {
            View itemView = holder.itemView;
            ASIGVpnClient client = (ASIGVpnClient)clients.get(position);
            ClientItemViewHolder h = (ClientItemViewHolder) holder;

            final String name = client.type;
            final String timestamp = client.timeStamp;
            final boolean isConnected = client.connected;

            // Same substring order as ClientDetailFragment.updateUi, so a client gets the same
            // icon in the list and detail screens.
            if(name.contains("ASUS")){
                h.iconView.setImageResource(R.drawable.ic_client_asus);
            }
            else if(name.contains("Pixel") || name.contains("Google")) {
                h.iconView.setImageResource(R.drawable.ic_client_android);
            }
            else if(name.contains("iPhone") || name.contains("Apple")) {
                h.iconView.setImageResource(R.drawable.ic_client_apple);
            }
            else {
                h.iconView.setImageResource(R.drawable.ic_client_other);
            }

            int colorOnline = itemView.getContext().getResources().getColor(R.color.client_online);
            int colorOffline = itemView.getContext().getResources().getColor(R.color.client_offline);

            ColorStateList color = (!isConnected) ?
                    ColorStateList.valueOf(colorOffline) : ColorStateList.valueOf(colorOnline);
            h.iconView.setBackgroundTintList(color);


            h.nameText.setText(name);

            // Rows are recycled, so both branches set the checkbox visibility and image
            // explicitly; otherwise a previous row's state could show through.
            if(selectionMode == ClientListFragment.VIEW_MODE) {
                h.checkBox.setVisibility(View.GONE);
            }
            else {
                h.checkBox.setVisibility(View.VISIBLE);
                // A position with no entry counts as unchecked.
                if(checkedStates.get(position, false)) {
                    h.checkBox.setImageResource(R.drawable.ic_checkbox_checked);
                }
                else {
                    h.checkBox.setImageResource(R.drawable.ic_checkbox_unchecked);
                }
            }

            //Display connection state (true:Online / false:Timeline)
            h.onlineGroup.setVisibility(isConnected ? View.VISIBLE : View.GONE);

            // Offline rows show the formatted timeStamp, which must be a plain integer string;
            // Long.parseLong throws NumberFormatException for anything else.
            if(!isConnected) {
                Log.d("k99", "This client : " + client.type);
                Log.d("k99", "This client timestamp: " + timestamp);
                long unixSeconds = Long.parseLong(timestamp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(unixSeconds);
                SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
                h.timeText.setText(date.format(calendar.getTime()));
            }
            else {
                // Online rows reuse timeText for the IP address.
                h.timeText.setText(client.ip);
            }
            h.macText.setText(client.mac);

            // Same rule as the detail screen: traffic shows only for a connected, non-guest client
            // on a device with featureLevel 3 or higher.
            boolean hasTrafficInfo = AiHomeEngine.instance.currentDevice.featureLevel >= 3;

            boolean showLanInfo = hasTrafficInfo && !client.isGuest;

            //Display LAN info (upload/download)
            if (isConnected && showLanInfo) {
                h.lanGroup.setVisibility(View.VISIBLE);
                h.downloadText.setText(Utils.formatSize(client.downloadSize));
                h.uploadText.setText(Utils.formatSize(client.uploadSize));
            } else {
                h.lanGroup.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Every row uses the same layout and holder; viewType is ignored.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_device_list, parent, false);
        return new ClientItemViewHolder(view);
    }

    /**
     * Has no methods; ClientListFragment.ClientItemClickListener implements it to carry the
     * fragment reference to the adapter.
     */
    public interface OnItemClickListener {
    }

}
