/*
 * Shows a BrandList as a two-column grid of toggleable brand items inside one row of a MultiType
 * list. Each bind builds a BrandAdapter over the list from the BrandList. A tap flips isSelect on
 * that Brand, passes the whole list to the IBrandClick callback, and redraws every item in its
 * selected or normal style. The inner classes read the outer context and callback, so the binder
 * must be built with both.
 */
package com.renmeto.ddgmobile.viewbinder.brand;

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
import com.renmeto.ddgmobile.listener.filter.IBrandClick;
import com.renmeto.ddgmobile.model.brand.Brand;
import com.renmeto.ddgmobile.model.brand.BrandList;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BrandViewbinder extends ItemViewBinder<BrandList, BrandViewbinder.Viewholder> {
    Context context;
    IBrandClick iBrandClick;

    public BrandViewbinder(Context context,IBrandClick iBrandClick) {
        this.context = context;
        this.iBrandClick = iBrandClick;
    }

    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_brand_rcv,viewGroup,false);
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder viewholder, @NonNull BrandList brandList) {
        // A new adapter and two-column grid are made on every bind, so a recycled holder never
        // shows the previous BrandList's items.
        BrandAdapter brandAdapter = new BrandAdapter(brandList.getBrandList());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context,2);

        viewholder.rcvBrand.setAdapter(brandAdapter);
        viewholder.rcvBrand.setLayoutManager(layoutManager);
        // The holder's RecyclerView survives recycling and decorations stack. Without this check,
        // each rebind would add another 10 px to every side of each item.
        if (viewholder.rcvBrand.getItemDecorationCount() == 0) {
            viewholder.rcvBrand.addItemDecoration(new SpacesItemDecoration(10));
        }
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        RecyclerView rcvBrand;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            rcvBrand = itemView.findViewById(R.id.rcvBrand);
        }
    }

    public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.Viewholder>{
        /**
         * Holds the list reference passed in. Toggles write straight into those Brand objects, and
         * the same list is what onSelect receives.
         */
        List<Brand> listBrand;

        public BrandAdapter(List<Brand> listBrand) {
            this.listBrand = listBrand;
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_brand,viewGroup,false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder viewholder,final int position) {
            // Both branches set the background and the text colour, so a recycled holder never
            // keeps the other state's style.
            if (listBrand.get(position).isSelect()==true){
                viewholder.itemView.setBackgroundResource(R.drawable.bg_brand_selected);
                viewholder.tvBrandName.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                viewholder.itemView.setBackgroundResource(R.drawable.bg_brand_normal);
                viewholder.tvBrandName.setTextColor(context.getResources().getColor(R.color.black));
            }
            viewholder.tvBrandName.setText(listBrand.get(position).getName());
            // Marks the TextView as selected, a state TextView needs before a marquee will scroll.
            viewholder.tvBrandName.setSelected(true);


            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; notifyDataSetChanged rebinds every
                    // row, which replaces these listeners. Each tap inverts one brand (false
                    // becomes true, true becomes false), so several brands can be selected at
                    // once.
                    listBrand.get(position).setSelect(!listBrand.get(position).isSelect());
                    iBrandClick.onSelect(listBrand);
                    // A full refresh after the callback makes every item redraw from its current
                    // isSelect value.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBrand.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder{
            TextView tvBrandName;
            public Viewholder(@NonNull View itemView) {
                super(itemView);
                tvBrandName = itemView.findViewById(R.id.tvBrandName);

            }
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each item gets 10 px on all four sides. Two neighbouring items therefore sit 20 px
            // apart, and the outer items sit 10 px from the grid edge.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;



                outRect.top = space;


        }
    }

}
