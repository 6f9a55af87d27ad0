/*
 * Builds an editable stock report list. Each row shows a row number starting at 1, an item name,
 * its old quantity, and an EditText holding the new quantity. Edits flow back through
 * StockReportedItemQuantityChangeListener.onQuantityChange with the parsed number and the row
 * position; the adapter does not write into the StockReported items itself. Each holder keeps a
 * reference to its current TextWatcher, so a rebind can swap watchers without edits leaking
 * between rows.
 */
package com.renmeto.ddgmobile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.StockReportedItemQuantityChangeListener;
import com.renmeto.ddgmobile.model.stockReport.StockReported;

import java.util.List;

public class StockReportedAdapter extends RecyclerView.Adapter<StockReportedAdapter.Viewholder> {

    List<StockReported> list;
    StockReportedItemQuantityChangeListener listener;

    public StockReportedAdapter(List<StockReported> list, StockReportedItemQuantityChangeListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_reported,parent,false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        // Position 0 is shown as row 1.
        viewholder.tvStt.setText((position+1)+"");
        viewholder.tvName.setText(list.get(position).getName());
        viewholder.tvOldQuantity.setText(list.get(position).getOldQuantity()+"");
        // drop the watcher of a previously bound item so it does not receive this item's text
        if (viewholder.quantityWatcher != null) {
            viewholder.edtNewQuantity.removeTextChangedListener(viewholder.quantityWatcher);
        }
        // The text is set after the old watcher is removed and before the new one is added, so
        // filling the field during a bind reports no quantity change for either item.
        viewholder.edtNewQuantity.setText(list.get(position).getQuantity()+"");
        viewholder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dots are stripped before parsing, so grouped input such as 1.200 becomes 1200.
                // An emptied field reports 0 instead of passing an empty string to parseInt.
                if(s.toString().length()>0) {
                    listener.onQuantityChange(Integer.parseInt(s.toString().replace(".","")),position);
                } else {
                    listener.onQuantityChange(0,position);
                }
            }
        };
        viewholder.edtNewQuantity.addTextChangedListener(viewholder.quantityWatcher);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        TextView tvStt;
        TextView tvName;
        TextView tvOldQuantity;
        EditText edtNewQuantity;
        /**
         * This is null until the first bind and is replaced on every bind.
         */
        TextWatcher quantityWatcher;
        public Viewholder(@NonNull View v) {
            super(v);
            tvStt= v.findViewById(R.id.tvStt);
            tvName= v.findViewById(R.id.tvName);
            tvOldQuantity= v.findViewById(R.id.tvOld);
            edtNewQuantity= v.findViewById(R.id.edtNew);
        }
    }
}
