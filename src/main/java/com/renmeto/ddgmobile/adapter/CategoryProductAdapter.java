/*
 * Binds a list of CategoryProduct entries to item_category_product rows, each showing an image, a
 * name and a formatted price. A row tap goes to the IProductClickListener given at construction.
 * The adapter keeps the caller's list by reference and reads it on every bind, count and tap, so
 * changes to that list show only after the caller notifies the adapter.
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
import com.renmeto.ddgmobile.listener.IProductClickListener;
import com.renmeto.ddgmobile.model.categoryProduct.CategoryProduct;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Related products under a product's detail. A tap reports the product's code and name; there is
 * no Product object for these, so none is passed.
 */
public class CategoryProductAdapter extends RecyclerView.Adapter<CategoryProductAdapter.Viewholder> {

    List<CategoryProduct> list;
    IProductClickListener iProductClickListener;

    public CategoryProductAdapter(List<CategoryProduct> list, IProductClickListener iProductClickListener) {
        this.list = list;
        this.iProductClickListener = iProductClickListener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_product, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        // Picasso loads the image asynchronously and scales it with fit() and centerInside() to
        // lie within the ImageView's bounds without cropping, which suits a row view that is
        // reused for other items.
        Picasso.get().load(list.get(position).getImageUrl()).fit().centerInside().into(viewholder.img);
        viewholder.tvName.setText(list.get(position).getName());
        // The price text is the output of Common.doubleFormat with a đ suffix, the same pattern
        // the other adapters use for money.
        viewholder.tvPrice.setText(Common.doubleFormat(list.get(position).getPrice()) + "đ");
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iProductClickListener.onClick(list.get(position).getCode(), list.get(position).getName(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the three views once for each inflated row, so each rebind only sets their content.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvName, tvPrice;

        public Viewholder(@NonNull View view) {
            super(view);
            img = view.findViewById(R.id.img);
            tvName = view.findViewById(R.id.tvName);
            tvPrice = view.findViewById(R.id.tvPrice);
        }
    }
}
