/*
 * Shows a ProductList as a two-column product grid nested inside one outer row. Each outer holder
 * creates its own ProductAdapter and grid once, and binding a ProductList only swaps the adapter's
 * list and refreshes it. The adapter loads each image with Picasso, formats the price, and
 * forwards clicks to the IProductClickListener. Depending on the isOnProductFragment flag, it
 * either shows every product as available or dims and disables those with zero quantity.
 */
package com.renmeto.ddgmobile.viewbinder.product;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.IProductClickListener;
import com.renmeto.ddgmobile.model.product.Product;
import com.renmeto.ddgmobile.model.product.ProductList;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ProductViewbinder extends ItemViewBinder<ProductList, ProductViewbinder.Viewholder> {
    Context context;
    IProductClickListener iProductClickListener;
    /**
     * When true, stock is ignored and every product is shown at full opacity; when false, products
     * with quantity 0 are marked out of stock.
     */
    boolean isOnProductFragment;
    public ProductViewbinder(Context context, boolean isOnProductFragment, IProductClickListener iProductClickListener) {
        this.context = context;
        this.iProductClickListener = iProductClickListener;
        this.isOnProductFragment = isOnProductFragment;
    }

    @Override
    public Viewholder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(
                        R.layout.item_product_rcv,
                        viewGroup,
                        false
                );
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, ProductList products) {
        // Any exception from binding is printed and swallowed, so the outer list carries on
        // binding its other rows.
        try {
            viewholder.bind(products);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class Viewholder extends RecyclerView.ViewHolder {
        RecyclerView rcvProduct;
        /**
         * Built with the binder's listener, which the binder's constructor has already set before
         * any holder can be created; the adapter lives as long as this holder.
         */
        private final ProductViewbinder.ProductAdapter productAdapter = new ProductViewbinder.ProductAdapter(iProductClickListener);

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            rcvProduct = itemView.findViewById(R.id.rcvProduct);
            rcvProduct.setAdapter(productAdapter);
            rcvProduct.setLayoutManager(gridLayoutManager);
        }


        public void bind(ProductList dataProduct) {
            // The adapter keeps the list reference it is given, and notifyDataSetChanged then
            // redraws every cell from it.
            productAdapter.setProductList(dataProduct.getProductList());
            productAdapter.notifyDataSetChanged();
        }

    }

    public class ProductAdapter extends RecyclerView.Adapter<ProductViewbinder.ProductAdapter.Viewholder> {
        private List<Product> productList;
        IProductClickListener iProductClickListener;

        public ProductAdapter(IProductClickListener iProductClickListener) {
            this.iProductClickListener = iProductClickListener;
        }

        /**
         * Must run before the adapter is asked for items, since productList stays null until then.
         */
        void setProductList(List<Product> productList) {
            this.productList = productList;
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ProductViewbinder.ProductAdapter.Viewholder holder, final int position) {
            Picasso.get().load(productList.get(position).getImageUrl()).fit().centerInside().into(holder.img);
            holder.tvName.setText(productList.get(position).getName());

            // A price of 0 or below shows a fixed label in place of a number.
            if (productList.get(position).getPrice() > 0) {
                // For example, 1500000.0 becomes "1,500,000đ" under a locale that groups with
                // commas; the separator follows the default locale.
                holder.tvPrice.setText(doubleFormat(productList.get(position).getPrice()) + "đ");
            } else {
                holder.tvPrice.setText("Liên hệ");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads productList at click time with the position captured at bind, passing
                    // both codes and the Product itself.
                    iProductClickListener.onClick(productList.get(position).getCode(), productList.get(position).getCode1(), productList.get(position));
                }
            });

            // Out-of-stock items are dimmed and disabled outside the product screen
            if (isOnProductFragment){
                // Every property is reset in this branch too, because a recycled cell may still
                // carry the dimmed state from the other branch.
                holder.ctRoot.setAlpha(1);
                holder.ctRoot.setClickable(true);
                holder.ctRoot.setFocusable(true);
                holder.tvOutOfStock.setVisibility(View.GONE);
            }
            else{
                // Only a quantity of exactly 0 gives alpha 0.4, not clickable, not focusable and a
                // visible out-of-stock label; any other quantity gives full opacity and the
                // enabled state.
                holder.ctRoot.setAlpha(productList.get(position).getQuantity() == 0 ? 0.4f : 1);
                holder.ctRoot.setClickable(productList.get(position).getQuantity() != 0);
                holder.ctRoot.setFocusable(productList.get(position).getQuantity() != 0);
                holder.tvOutOfStock.setVisibility(productList.get(position).getQuantity() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        String doubleFormat(double value) {
            // The pattern groups digits in threes and keeps up to three fraction digits with
            // trailing zeros dropped, so 1234.5 gives "1,234.5" with comma grouping.
            DecimalFormat df = new DecimalFormat("###,###.###");
            return df.format(value);
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView tvName;
            TextView tvTragop;
            TextView tvPrice;
            TextView tvOutOfStock;
            ConstraintLayout ctRoot;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                tvTragop = itemView.findViewById(R.id.tvTraGop);
                tvName = itemView.findViewById(R.id.tvName);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                ctRoot = itemView.findViewById(R.id.ctRoot);
                tvOutOfStock = itemView.findViewById(R.id.tvOutOfStock);

            }
        }
    }

}
