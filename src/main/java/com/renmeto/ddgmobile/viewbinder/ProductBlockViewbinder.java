/*
 * Supplies MultiType with a row for ProductBlock items. It inflates product_block and binds
 * nothing, so the row shows the layout as inflated, whatever the ProductBlock holds.
 */
package com.renmeto.ddgmobile.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.model.ProductBlock;

import me.drakeet.multitype.ItemViewBinder;

public class ProductBlockViewbinder extends ItemViewBinder<ProductBlock, ProductBlockViewbinder.Viewholder> {
    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row itself. The supplied layoutInflater is not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_block,viewGroup,false);
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder viewholder, @NonNull ProductBlock productBlock) {

    }

    public class Viewholder extends RecyclerView.ViewHolder{

        public Viewholder(@NonNull View itemView) {
            super(itemView);


        }
    }
}
