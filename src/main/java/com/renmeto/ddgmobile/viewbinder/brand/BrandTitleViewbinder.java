/*
 * Renders a plain String as a brand section heading in a MultiType list. onCreateViewHolder
 * inflates item_brand_title and keeps its TextView in the holder, and onBindViewHolder copies the
 * string into it on every bind.
 */
package com.renmeto.ddgmobile.viewbinder.brand;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;

import me.drakeet.multitype.ItemViewBinder;

public class BrandTitleViewbinder extends ItemViewBinder<String, BrandTitleViewbinder.Viewholder> {
    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_brand_title,viewGroup,false);
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder viewholder, @NonNull String s) {
        viewholder.tvBrandTitle.setText(s);
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        TextView tvBrandTitle;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so a recycled row rebinds without searching the view tree
            // again.
            tvBrandTitle = itemView.findViewById(R.id.tvBrandTitle);
        }
    }
}
