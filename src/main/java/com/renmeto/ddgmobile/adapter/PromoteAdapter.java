/*
 * Shows promotions in a RecyclerView list. Each row gets a rounded-corner image loaded with
 * Picasso, a label chosen from the promotion's type code, and a faded, disabled look when the
 * promotion's status is false. The constructor holds the list and listener by reference, so
 * getItemCount and every bind read the caller's current list. A tap on a row reports the
 * promotion's type code to the IPromoteListener, not its position, so two promotions of the same
 * type give the same callback.
 */
package com.renmeto.ddgmobile.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.IPromoteListener;
import com.renmeto.ddgmobile.model.promote.Promote;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PromoteAdapter extends RecyclerView.Adapter<PromoteAdapter.Viewholder> {

    List<Promote> list;
    Context context;
    IPromoteListener iPromoteListener;

    public PromoteAdapter(Context context, List<Promote> list,IPromoteListener iPromoteListener) {
        this.list = list;
        this.context = context;
        this.iPromoteListener = iPromoteListener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promote, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        // A status of false marks the promotion inactive: its row drops to 10% opacity and is
        // disabled.
        if(!list.get(position).isStatus()){
            viewholder.itemView.setAlpha(0.1f);
            viewholder.itemView.setEnabled(false);
        } else {
            // recycled holders may still carry the inactive look
            viewholder.itemView.setAlpha(1F);
            viewholder.itemView.setEnabled(true);
        }
        // fit() sizes the image to the ImageView's measured bounds and centerCrop() fills them,
        // cropping any overflow; the transformation rounds all four corners with radius 12 and no
        // margin.
        Picasso.get().load(list.get(position).getImageLink()).fit().centerCrop()
                .transform(new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(viewholder.img);
        // Type codes 1 to 4 map to fixed Vietnamese labels. Any other code clears the label.
        switch (list.get(position).getType()){
            case 1:
                viewholder.tvType.setText("Khuyến mại doanh số");
                break;
            case 2:
                viewholder.tvType.setText("Khuyến mại thanh toán");
                break;
            case 3:
                viewholder.tvType.setText("Khuyến mại hỗ trợ");
                break;
            case 4:
                viewholder.tvType.setText("Chương trình bán hàng");
                break;
            default:
                viewholder.tvType.setText("");
        }
        // Each bind replaces the previous click listener. The type is read from the list again at
        // click time, at the position captured when the row was bound.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPromoteListener.onClick(list.get(position).getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        TextView tvType;
        ImageView img;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tvType= itemView.findViewById(R.id.tvType);
        }
    }
}
