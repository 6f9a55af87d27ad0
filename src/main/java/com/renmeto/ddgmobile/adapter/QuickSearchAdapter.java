/*
 * Lists product search results in a RecyclerView. Each row shows a Picasso-loaded image cropped to
 * fill its slot, the product name, and a price formatted by Common.doubleFormat. The adapter only
 * displays the list it was given and sets up no click handling.
 */
package com.renmeto.ddgmobile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.model.product.Product;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuickSearchAdapter extends RecyclerView.Adapter<QuickSearchAdapter.Viewholder> {

    /**
     * The list is held by reference, so changes the caller makes appear only after it notifies the
     * adapter.
     */
    List<Product> products;

    public QuickSearchAdapter(List<Product> products) {
        this.products = products;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_search,parent,false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        Picasso.get().load(products.get(position).getImageUrl()).fit().centerCrop().into(viewholder.img);
        viewholder.tvItemName.setText(products.get(position).getName());
        // A TextView set to marquee ellipsizing scrolls long text only while it is selected, so
        // this lets long names scroll.
        viewholder.tvItemName.setSelected(true);
        viewholder.tvPrice.setText(Common.doubleFormat(products.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvItemName;
        TextView tvPrice;
        public Viewholder(@NonNull View v) {
            super(v);
            img= v.findViewById(R.id.img);
            tvItemName= v.findViewById(R.id.tvItemName);
            tvPrice= v.findViewById(R.id.tvPrice);
        }
    }
}
