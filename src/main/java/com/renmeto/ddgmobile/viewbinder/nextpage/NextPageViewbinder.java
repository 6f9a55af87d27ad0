/*
 * Renders a page-number string as a button that asks for the next page of results. The binder
 * inflates a row holding a button and a layout, labels the button with the number, and on click
 * hides the button and passes the parsed number and the row's layout to the listener given at
 * construction.
 */
package com.renmeto.ddgmobile.viewbinder.nextpage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.INextpageListener;

import me.drakeet.multitype.ItemViewBinder;

public class NextPageViewbinder extends ItemViewBinder<String, NextPageViewbinder.Viewholder> {

    INextpageListener iNextpageListener;

    public NextPageViewbinder(INextpageListener iNextpageListener){
        this.iNextpageListener = iNextpageListener;
    }

    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.item_next_page,
                        parent,
                        false
                );
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull String item) {
        // Recycled holders may still be hidden from an earlier click, so each bind makes the
        // button visible again.
        holder.btnNextPage.setVisibility(View.VISIBLE);
        holder.btnNextPage.setText("Đến trang " + item);
        holder.btnNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btnNextPage.setVisibility(View.INVISIBLE);
                // Integer.parseInt throws NumberFormatException unless the item is a plain decimal
                // integer such as "3".
                iNextpageListener.onNexpage(Integer.parseInt(item), holder.rl);
            }
        });
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        Button btnNextPage;
        RelativeLayout rl;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            btnNextPage = itemView.findViewById(R.id.btnNextpage);
            rl = itemView.findViewById(R.id.rl);
        }
    }
}
