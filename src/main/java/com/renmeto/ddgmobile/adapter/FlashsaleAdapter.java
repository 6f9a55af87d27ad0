/*
 * Binds flash-sale items to item_flashsale_list rows and sends two kinds of tap to one
 * IFLashSaleListener: the buy button and the row itself. Each bind reads a single item from the
 * caller's list. It fills the two prices, the discount label and the image, and sets a progress
 * bar of sold quantity against total quantity with matching text.
 */
package com.renmeto.ddgmobile.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.IFLashSaleListener;
import com.renmeto.ddgmobile.model.flashsale.FlashSaleItem;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.shts.android.library.TriangleLabelView;

/**
 * The full flash-sale list, one item per row: listed and sale price, discount, and sold out of
 * total. The buy button reports onBuyNow, a tap elsewhere on the row onClick.
 */
public class FlashsaleAdapter extends RecyclerView.Adapter<FlashsaleAdapter.Viewholder> {

    List<FlashSaleItem> list;
    IFLashSaleListener ifLashSaleListener;

    public FlashsaleAdapter(List<FlashSaleItem> list, IFLashSaleListener ifLashSaleListener) {
        this.list = list;
        this.ifLashSaleListener = ifLashSaleListener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flashsale_list, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
        FlashSaleItem item = list.get(position);
        holder.tvName.setText(item.getName());
        holder.tvOriginPrice.setText(Common.doubleFormat(item.getListedPrice()) + "đ");
        // ORs the strike-through flag into the existing paint flags, so the other flags stay set
        // and a reused row that is bound again still ends up with the flag set just once.
        holder.tvOriginPrice.setPaintFlags(holder.tvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPrice.setText(Common.doubleFormat(item.getPrice()) + "đ");
        // The discount is shown as given with a percent sign added, so 20 becomes 20%.
        holder.labelView.setPrimaryText(item.getDisCount() + "%");
        Picasso.get().load(item.getImageUrl()).fit().centerInside().into(holder.img);
        // The bar's max is this item's total quantity and its progress is the sold count, so a
        // quantity of 50 with 20 sold shows 20 of 50, matching the text below.
        holder.remain.setMax(item.getQuantity());
        holder.remain.setProgress(item.getSoldQuantity());
        holder.remainQuantity.setText("Đã bán " + item.getSoldQuantity() + "/" + item.getQuantity());
        // The buy button has its own click listener and sits inside the row, so its taps report
        // onBuyNow and not the row's onClick.
        holder.btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifLashSaleListener.onBuyNow(list.get(position));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifLashSaleListener.onClick(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds all eight views once for each inflated row. The label id maps to the TriangleLabelView
     * and the remain id to the progress bar.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tvName, tvOriginPrice, tvPrice, remainQuantity, btnBuyNow;
        ImageView img;
        TriangleLabelView labelView;
        NumberProgressBar remain;

        public Viewholder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            img = view.findViewById(R.id.img);
            tvOriginPrice = view.findViewById(R.id.tvOriginPrice);
            tvPrice = view.findViewById(R.id.tvPrice);
            labelView = view.findViewById(R.id.label);
            remain = view.findViewById(R.id.remain);
            remainQuantity = view.findViewById(R.id.remainQuantity);
            btnBuyNow = view.findViewById(R.id.btnBuyNow);
        }
    }
}
