/*
 * Binds Order records to item_order rows, where each line puts a fixed label in front of the code,
 * date, total or status. The tapped order's code goes to an IOrderClickListener. The caller's list
 * is read directly on each bind and count.
 */
package com.renmeto.ddgmobile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.IOrderClickListener;
import com.renmeto.ddgmobile.model.order.Order;

import java.util.List;

/**
 * Order rows with code, date, total and status. A tap reports the order's code.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.Viewholder> {

    List<Order> list;
    IOrderClickListener iOrderClickListener;

    public OrderAdapter(List<Order> list, IOrderClickListener iOrderClickListener) {
        this.list = list;
        this.iOrderClickListener = iOrderClickListener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        viewholder.tvCode.setText("Mã đơn: " + list.get(position).getCode());
        viewholder.tvDate.setText("Ngày: " + list.get(position).getDate());
        // The total goes through Common.doubleFormat and gets a đ suffix, like the prices in the
        // other adapters.
        viewholder.tvTotal.setText("Tổng tiền: " + Common.doubleFormat(list.get(position).getTotal()) + "đ");
        viewholder.tvStatus.setText("Trạng thái: " + list.get(position).getStatus());
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code leaves the adapter, so the listener has to look up anything else
                // about the order from that code.
                iOrderClickListener.onClick(list.get(position).getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the four text views of one row, so rebinding only changes their text.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tvCode;
        TextView tvDate;
        TextView tvTotal;
        TextView tvStatus;

        public Viewholder(@NonNull View v) {
            super(v);
            tvCode = v.findViewById(R.id.tvCode);
            tvDate = v.findViewById(R.id.tvDate);
            tvTotal = v.findViewById(R.id.tvTotal);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }
}
