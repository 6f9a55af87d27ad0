/*
 * Shows warranty-check records as read-only cards in a RecyclerView. Each bind writes eight text
 * fields, putting a fixed Vietnamese label before each getter's value, and sets up no clicks. The
 * adapter displays the list passed to its constructor by reference.
 */
package com.renmeto.ddgmobile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.model.warrantyCheck.Warranty;

import java.util.List;

public class WarrantyAdapter extends RecyclerView.Adapter<WarrantyAdapter.Viewholder> {

    List<Warranty> listWarranty;

    public WarrantyAdapter(List<Warranty> listWarranty) {
        this.listWarranty = listWarranty;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warranty,parent,false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        // If a getter returns null, string concatenation prints the word null after the label
        // instead of throwing.
        viewholder.tvReceiveDate.setText("Ngày nhận: "+listWarranty.get(position).getNgayNhan());
        viewholder.tvReturnDate.setText("Ngày hẹn trả: "+listWarranty.get(position).getNgayTra());
        viewholder.tvName.setText("Tên máy: "+listWarranty.get(position).getTen());
        viewholder.tvImei.setText("Số imei: "+listWarranty.get(position).getImei());
        viewholder.tvStatus.setText("Tình trạng: "+listWarranty.get(position).getTinhTrang());
        viewholder.tvError.setText("Lỗi: "+listWarranty.get(position).getLoiBaoHanh());
        viewholder.tvAcc.setText("Phụ kiện: "+listWarranty.get(position).getPhuKien());
        viewholder.tvNote.setText("Ghi chú: "+listWarranty.get(position).getGhiChu());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at the moment RecyclerView asks, so any change to
        // the list must be followed by a notify call.
        return listWarranty.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        TextView tvReceiveDate;
        TextView tvReturnDate;
        TextView tvName;
        TextView tvImei;
        TextView tvStatus;
        TextView tvError;
        TextView tvAcc;
        TextView tvNote;
        /**
         * All eight views are looked up once per holder and reused by every bind. Each id must
         * exist in item_warranty; otherwise findViewById returns null and setText fails during
         * binding.
         */
        public Viewholder(@NonNull View view) {
            super(view);
            tvReceiveDate= view.findViewById(R.id.tvReceiveDate);
            tvReturnDate= view.findViewById(R.id.tvReturnDate);
            tvName= view.findViewById(R.id.tvName);
            tvImei= view.findViewById(R.id.tvImei);
            tvStatus= view.findViewById(R.id.tvStatus);
            tvError= view.findViewById(R.id.tvError);
            tvAcc= view.findViewById(R.id.tvAcc);
            tvNote= view.findViewById(R.id.tvNote);
        }
    }
}
