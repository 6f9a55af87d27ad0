/*
 * Binds Debt records to item_debt rows that show date, code, money and payment. It also offers two
 * totals over the whole list. The list is held by reference, so totalAmount and totalPayment count
 * its current contents each time they are called, not only the rows that have been bound.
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
import com.renmeto.ddgmobile.model.debt.Debt;

import java.util.List;

/**
 * Debt rows with their date, code, money and payment; also sums the money and payment of all rows.
 */
public class DebtAdapter extends RecyclerView.Adapter<DebtAdapter.Viewholder> {

    List<Debt> list;

    public DebtAdapter(List<Debt> list) {
        this.list = list;
    }

    /**
     * Adds every debt's money into a long in one pass. An empty list gives 0, and money values 100
     * and 250 give 350.
     */
    public long totalAmount() {
        long sum = 0;
        for (Debt debt : list) {
            sum += debt.getMoney();
        }
        return sum;
    }

    /**
     * Makes the same single pass as totalAmount but over the payment field, and it also returns 0
     * for an empty list.
     */
    public long totalPayment() {
        long sum = 0;
        for (Debt debt : list) {
            sum += debt.getPayment();
        }
        return sum;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debt, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        viewholder.tvDate.setText(list.get(position).getDate());
        viewholder.tvCode.setText(list.get(position).getCode());
        // Money and payment both go through Common.doubleFormat and get a đ suffix.
        viewholder.tvMoney.setText(Common.doubleFormat(list.get(position).getMoney()) + "đ");
        viewholder.tvPayment.setText(Common.doubleFormat(list.get(position).getPayment()) + "đ");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvCode;
        TextView tvMoney;
        TextView tvPayment;

        public Viewholder(@NonNull View v) {
            super(v);
            tvDate = v.findViewById(R.id.tvDate);
            tvCode = v.findViewById(R.id.tvCode);
            tvMoney = v.findViewById(R.id.tvMoney);
            tvPayment = v.findViewById(R.id.tvPayment);
        }
    }
}
