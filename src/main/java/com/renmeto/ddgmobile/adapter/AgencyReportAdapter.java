/*
 * A RecyclerView adapter that binds each AgencyReport to one item_agency_report row, with the
 * price formatted by Common.doubleFormat and followed by đ. It keeps the list it was given, so the
 * owner changes that list and then calls notifyDataSetChanged.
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
import com.renmeto.ddgmobile.model.agencyReport.AgencyReport;

import java.util.List;

/**
 * Rows of the agency price list: product name, code and price.
 */
public class AgencyReportAdapter extends RecyclerView.Adapter<AgencyReportAdapter.Viewholder> {

    /**
     * This is the caller's list object, and getItemCount reads its current size.
     */
    List<AgencyReport> list;

    public AgencyReportAdapter(List<AgencyReport> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agency_report, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        viewholder.tvName.setText(list.get(position).getName());
        viewholder.tvCode.setText(list.get(position).getCode());
        // A price of 1500000 shows as 1,500,000đ under a locale that groups with commas.
        viewholder.tvPrice.setText(Common.doubleFormat(list.get(position).getPrice()) + "đ");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCode;
        TextView tvPrice;

        public Viewholder(@NonNull View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvCode = v.findViewById(R.id.tvCode);
            tvPrice = v.findViewById(R.id.tvPrice);
        }
    }
}
