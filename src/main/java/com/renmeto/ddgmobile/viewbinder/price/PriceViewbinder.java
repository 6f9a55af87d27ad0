/*
 * Lays out a list of price levels as a two-column grid of selectable cells nested inside one outer
 * row. Each bind of a PriceList builds a fresh PriceAdapter over its prices. The adapter
 * highlights the cell at selectedPos and reports clicks to the IPriceLevelClick given at
 * construction. selectedPos lives on the outer binder, so every adapter this binder creates reads
 * and writes the same selection, and SpacesItemDecoration pads each cell on all four sides.
 */
package com.renmeto.ddgmobile.viewbinder.price;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.filter.IPriceLevelClick;
import com.renmeto.ddgmobile.model.price.Price;
import com.renmeto.ddgmobile.model.price.PriceList;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class PriceViewbinder extends ItemViewBinder<PriceList, PriceViewbinder.Viewholder> {
    Context context;
    IPriceLevelClick iPriceLevelClick;
    /**
     * Index of the highlighted cell, or -1 when none is chosen; it is a plain position index, not
     * tied to any particular PriceList.
     */
    int selectedPos = -1;

    public PriceViewbinder(Context context, IPriceLevelClick iPriceLevelClick) {
        this.context = context;
        this.iPriceLevelClick = iPriceLevelClick;
    }

    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.item_price_rcv,
                        parent,
                        false
                );
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull PriceList item) {
        // A new adapter and layout manager are set on every bind, so the grid always shows the
        // prices of the item just bound.
        PriceViewbinder.PriceAdapter priceAdapter = new PriceViewbinder.PriceAdapter(item.getListPrice());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        holder.rcvPrice.setAdapter(priceAdapter);
        holder.rcvPrice.setLayoutManager(gridLayoutManager);
        // Decorations stay on a recycled RecyclerView, so adding one on each bind would stack the
        // padding; the count check adds it only the first time.
        if (holder.rcvPrice.getItemDecorationCount() == 0) {
            holder.rcvPrice.addItemDecoration(new PriceViewbinder.SpacesItemDecoration(10));
        }
    }

    public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.Viewholder> {

        List<Price> listPrice;

        public PriceAdapter(List<Price> listPrice) {
            this.listPrice = listPrice;
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder holder, int position) {
            // Background and text color are set in both branches because cells are recycled and
            // would otherwise keep an earlier highlight.
            if (position == selectedPos) {
                holder.itemView.setBackgroundResource(R.drawable.bg_brand_selected);
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_brand_normal);
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.tvPrice.setText(listPrice.get(position).getName());
            holder.tvPrice.setSelected(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the selected level again clears the filter
                    if (selectedPos == position) {
                        selectedPos = -1;
                        iPriceLevelClick.onClick("all");
                    } else {
                        selectedPos = position;
                        // The level's ID is sent as a string, so ID 5 becomes "5"; the clearing
                        // branch above sends "all" instead.
                        iPriceLevelClick.onClick(listPrice.get(position).getID() + "");
                    }
                    // Rebinding every cell moves the highlight: the previously selected cell falls
                    // into the normal branch above and the clicked one into the selected branch.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return listPrice.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            TextView tvPrice;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                tvPrice = itemView.findViewById(R.id.tvPriceName);
            }
        }
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        RecyclerView rcvPrice;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            rcvPrice = itemView.findViewById(R.id.rcvPrice);
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are in pixels; with space 10, two neighbouring cells end up 20 apart because
            // each adds its own 10, while the grid's outer edges get only 10.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
