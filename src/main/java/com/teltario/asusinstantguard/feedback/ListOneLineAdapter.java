/*
 * Binds ListData rows to one-line list items, each with an optional check icon on the right, and
 * reports row clicks to the listener fragment. items is an untyped list that must hold ListData,
 * because binding casts each element. A click sends the holder's current adapter position to
 * listener.onItemClick. Clicks are ignored while listener is null.
 */
package com.teltario.asusinstantguard.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvibex.aiwizardlibrary.R;

import java.util.ArrayList;

public class ListOneLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList items;
    public FeedbackMoreOptionFragment listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(org.strongswan.android.R.id.icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time rather than bind time, so it stays
                        // correct after rows move; it is RecyclerView.NO_POSITION (-1) when the
                        // holder is not bound to this adapter.
                        listener.onItemClick(getBindingAdapterPosition());
                    }
                }
            });
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dark_with_icon_right, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.titleView.setText(((ListData)items.get(pos)).text);
        // Both branches set visibility because holders are reused; without the else, a recycled
        // row would keep the check mark from an earlier item.
        if (((ListData)items.get(pos)).showIcon){
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(R.drawable.ic_check);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount(){
        // A null list counts as empty, so the adapter can be attached before items is set.
        return items != null ? items.size() : 0;
    }

    /**
     * One row: text becomes the title, and showIcon toggles the check mark.
     */
    public static class ListData {
        public String text;
        public boolean showIcon;
    }
}
