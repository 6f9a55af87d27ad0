/*
 * Binds a ListFlashSale as one row that holds a horizontally scrolling nested RecyclerView of
 * flash-sale items. Each outer Viewholder builds its own FlashSaleAdapter and layout manager once,
 * and bind then swaps in the item's list and the shared IFLashSaleListener before refreshing. The
 * inner adapter renders each FlashSaleItem with its name, struck-through listed price, sale price,
 * discount label, image and a sold-versus-total progress bar. It routes taps on the buy button and
 * on the card to separate listener methods, passing along the FlashSaleItem itself. Prices on both
 * price lines are formatted by the outer doubleFormat.
 */
package com.renmeto.ddgmobile.viewbinder.flashsale;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.IFLashSaleListener;
import com.renmeto.ddgmobile.model.flashsale.FlashSaleItem;
import com.renmeto.ddgmobile.model.flashsale.ListFlashSale;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import me.drakeet.multitype.ItemViewBinder;

public class FlashSaleViewbinder extends ItemViewBinder<ListFlashSale, FlashSaleViewbinder.Viewholder> {

    /**
     * Only used to build the horizontal LinearLayoutManager for each nested list.
     */
    Context mContext;
    IFLashSaleListener ifLashSaleListener;

    public FlashSaleViewbinder(Context mContext, IFLashSaleListener ifLashSaleListener) {
        this.mContext = mContext;
        this.ifLashSaleListener = ifLashSaleListener;
    }

    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flashsale_rcv, parent, false);
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull ListFlashSale item) {
        holder.bind(item);
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        RecyclerView rcvFlashSale;

        /**
         * Created once per outer holder and reused across binds, so rebinding a recycled row only
         * replaces its data.
         */
        FlashSaleAdapter adapter;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            rcvFlashSale = itemView.findViewById(R.id.rcvFlashSale);

            adapter = new FlashSaleAdapter();

            rcvFlashSale.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rcvFlashSale.setAdapter(adapter);
            // Declares that the nested list's size does not depend on its adapter contents,
            // letting RecyclerView skip a full relayout when items change.
            rcvFlashSale.setHasFixedSize(true);


        }
        public void bind(ListFlashSale item) {
            // setList only swaps the reference, so the adapter reads from the model's own list
            // object.
            adapter.setList(item.getListFlashSale());
            adapter.setIfLashSaleListener(ifLashSaleListener);
            // Required because setList sends no change notification; without it the nested list
            // would keep showing the previous row's items.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups the integer part in threes and keeps up to three decimals with no trailing zeros,
     * e.g. 1234567.5 becomes "1,234,567.5" and 150000.0 becomes "150,000" under an English locale,
     * since separators follow the default locale.
     */
    String doubleFormat(double value){
        DecimalFormat formatter = new DecimalFormat("###,###.###");
        return formatter.format(value);
    }

    private class FlashSaleAdapter extends RecyclerView.Adapter<FlashSaleAdapter.Viewholder>{
        /**
         * Stays null until setList is called; getItemCount copes with that case.
         */
        List<FlashSaleItem> list;

        IFLashSaleListener ifLashSaleListener;

        public IFLashSaleListener getIfLashSaleListener() {
            return ifLashSaleListener;
        }

        public void setIfLashSaleListener(IFLashSaleListener ifLashSaleListener) {
            this.ifLashSaleListener = ifLashSaleListener;
        }

        public List<FlashSaleItem> getList() {
            return list;
        }

        public void setList(List<FlashSaleItem> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public FlashSaleAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flashsale, parent, false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FlashSaleAdapter.Viewholder holder, final int position) {
            holder.tvName.setText(list.get(position).getName());
            holder.tvOriginPrice.setText(doubleFormat(list.get(position).getListedPrice()) + "đ");
            // ORs the strike-through flag into the existing paint flags, so other flags are kept
            // and repeat binds on a recycled holder leave it unchanged.
            holder.tvOriginPrice.setPaintFlags(holder.tvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPrice.setText(doubleFormat(list.get(position).getPrice()) + "đ");
            holder.labelView.setPrimaryText(list.get(position).getDisCount() + "%");

            // fit() scales the image to the ImageView's measured bounds, and centerInside() keeps
            // the whole image visible rather than cropping it.
            Picasso.get().load(list.get(position).getImageUrl()).fit().centerInside().into(holder.img);

            // Max is the total quantity and progress the sold count, so 20 sold of 50 fills 40% of
            // the bar.
            holder.remain.setMax(list.get(position).getQuantity());
            holder.remain.setProgress(list.get(position).getSoldQuantity());
            holder.remainQuantity.setText("Đã bán " + list.get(position).getSoldQuantity() + "/" + list.get(position).getQuantity());
            holder.btnBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by the bound position when the button is tapped, not
                    // captured at bind time.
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
            // If no list has been set, size() throws and the count falls back to 0, so the nested
            // list shows nothing.
            try {
                return list.size();
            }catch (Exception e){
                e.printStackTrace();
                return 0;
            }
        }

        public class Viewholder extends  RecyclerView.ViewHolder{
            TextView tvName;
            ImageView img;
            TextView tvOriginPrice;
            TextView tvPrice;
            TriangleLabelView labelView;
            NumberProgressBar remain;
            TextView remainQuantity;
            TextView btnBuyNow;
            public Viewholder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                img = itemView.findViewById(R.id.img);
                tvOriginPrice = itemView.findViewById(R.id.tvOriginPrice);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                labelView = itemView.findViewById(R.id.label);
                remain = itemView.findViewById(R.id.remain);
                remainQuantity = itemView.findViewById(R.id.remainQuantity);
                btnBuyNow = itemView.findViewById(R.id.btnBuyNow);
            }
        }
    }
}
