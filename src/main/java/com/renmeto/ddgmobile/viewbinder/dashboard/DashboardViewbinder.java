/*
 * Binds each DashboardModel into an item_dashboard tile for a MultiType list, showing its title, a
 * background taken from the model and a count badge. Taps on the tile are passed on as the model's
 * id to the IDashboardMenuClickListener supplied at construction. onCreateViewHolder inflates the
 * layout and Viewholder looks its views up once, so each later onBindViewHolder only fills those
 * cached views for the item at hand.
 */
package com.renmeto.ddgmobile.viewbinder.dashboard;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.dashboard.IDashboardMenuClickListener;
import com.renmeto.ddgmobile.model.dashboard.DashboardModel;

import me.drakeet.multitype.ItemViewBinder;

public class DashboardViewbinder extends ItemViewBinder<DashboardModel, DashboardViewbinder.Viewholder> {

    /**
     * Receives the id of every tapped tile; the same listener instance serves all tiles.
     */
    IDashboardMenuClickListener iDashboardMenuClickListener;

    public DashboardViewbinder(IDashboardMenuClickListener iDashboardMenuClickListener) {
        this.iDashboardMenuClickListener = iDashboardMenuClickListener;

    }

    @NonNull
    @Override
    protected DashboardViewbinder.Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, parent, false);
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull final DashboardModel item) {
        holder.tvtitle.setText(item.getTitle());
        // getColor() is used as a drawable or color resource id, not as a raw color value.
        holder.rlRoot.setBackgroundResource(item.getColor());
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iDashboardMenuClickListener.onClick(item.getId());
            }
        });
        // Both branches set visibility because holders are recycled, so a tile with no count could
        // otherwise keep a badge from an earlier item; zero or negative counts hide it.
        if (item.getCount() > 0) {
            holder.tvQuantity.setVisibility(View.VISIBLE);
            // The count is turned into a String so setText shows its digits.
            holder.tvQuantity.setText(item.getCount() + "");
        } else {
            holder.tvQuantity.setVisibility(View.GONE);
        }
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tvtitle;
        TextView tvQuantity;
        RelativeLayout rlRoot;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tvtitle = itemView.findViewById(R.id.tvTitle);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
            rlRoot = itemView.findViewById(R.id.rlRoot);
        }
    }
}
