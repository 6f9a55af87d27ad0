/*
 * Shows variants of a product as bordered tiles in a RecyclerView, each with an image and a name.
 * Tapping a tile reports its adapter position to ISameProductClickListener.onChooseProduct. The
 * adapter changes no selection state itself: the highlight moves only when the isSelected flags in
 * the list change and the rows are bound again.
 */
package com.renmeto.ddgmobile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.IProductClickListener;
import com.renmeto.ddgmobile.listener.ISameProductClickListener;
import com.renmeto.ddgmobile.model.sameproduct.SameProduct;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SameProductAdapter extends RecyclerView.Adapter<SameProductAdapter.Viewholder> {

    List<SameProduct> sameProducts;
    IProductClickListener iProductClickListener;
    ISameProductClickListener iSameProductClickListener;

    public SameProductAdapter(List<SameProduct> sameProducts, IProductClickListener iProductClickListener, ISameProductClickListener iSameProductClickListener) {
        this.sameProducts = sameProducts;
        this.iProductClickListener = iProductClickListener;
        this.iSameProductClickListener = iSameProductClickListener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_same_product,parent,false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder viewholder, final int position) {
        // centerInside() scales the image down to fit the bounds without cropping, so the whole
        // variant image stays visible.
        Picasso.get().load(sameProducts.get(position).getImageUrl()).fit().centerInside().into(viewholder.img);
        viewholder.tvColor.setText(sameProducts.get(position).getName());

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the position captured at bind time, not the item itself.
                iSameProductClickListener.onChooseProduct(position);
            }
        });

        // Both branches set a background, so a recycled tile never keeps the red border of an item
        // that was selected earlier.
        if(sameProducts.get(position).isSelected()){
            viewholder.itemView.setBackgroundResource(R.drawable.bg_red_border);
        } else {
            viewholder.itemView.setBackgroundResource(R.drawable.bg_gray_border);
        }
    }

    @Override
    public int getItemCount() {
        return sameProducts.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView tvColor;
        public Viewholder(@NonNull View view) {
            super(view);
            img = view.findViewById(R.id.img);
            tvColor = view.findViewById(R.id.tvColor);
        }
    }
}
