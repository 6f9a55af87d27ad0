/*
 * Shows the title of a price section as a single text row. onCreateViewHolder inflates the title
 * layout without attaching it, since RecyclerView attaches rows itself, and onBindViewHolder
 * copies the model's title into the one text view the holder looks up.
 */
package com.renmeto.ddgmobile.viewbinder.price;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.model.price.PriceTitle;

import me.drakeet.multitype.ItemViewBinder;

public class PriceTitleViewbinder extends ItemViewBinder<PriceTitle, PriceTitleViewbinder.Viewholder> {

    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.item_price_title,
                        parent,
                        false
                );
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull PriceTitle item) {
        holder.tvPriceTitle.setText(item.getTitle());
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView tvPriceTitle;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind only sets text instead of searching the view
            // tree again.
            tvPriceTitle = itemView.findViewById(R.id.tvPriceTitle);
        }
    }

}
