/*
 * Binds CartSaveLocalObject lines to item_cart rows showing a Picasso image, the name, the
 * formatted price and an editable quantity. Quantity entries and deletes go to an ICartListenner
 * by position. getTotalQuantity sums the same list the rows show, so it reflects whatever the
 * owner last put there.
 */
package com.renmeto.ddgmobile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.ICartListenner;
import com.renmeto.ddgmobile.model.cart.CartSaveLocalObject;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Cart lines. A quantity is reported when the user finishes typing it (IME done); the delete
 * control reports the line's position. The list itself is changed only by the listener.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Viewholder> {

    List<CartSaveLocalObject> list;
    ICartListenner iCartListenner;

    public CartAdapter(List<CartSaveLocalObject> list, ICartListenner iCartListenner) {
        this.list = list;
        this.iCartListenner = iCartListenner;
    }

    /**
     * Sum of the quantities of all lines.
     */
    public int getTotalQuantity() {
        int total = 0;
        for (CartSaveLocalObject object : list) {
            // Three lines with quantities 2, 1 and 5 give 8, and an empty cart gives 0.
            total += object.getQuantity();
        }
        return total;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder viewholder, final int position) {
        CartSaveLocalObject object = list.get(position);
        // fit with centerInside scales the image to the view's size without cropping it.
        Picasso.get().load(object.getImageUrl()).fit().centerInside().into(viewholder.img);
        viewholder.tvName.setText(object.getName());
        viewholder.tvPrice.setText(Common.doubleFormat(object.getPrice()) + "đ");
        viewholder.edtQuantity.setText(String.valueOf(object.getQuantity()));
        // Each bind sets a new listener, which replaces the one from the row's previous item.
        viewholder.edtQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // An empty field is not a quantity, so nothing is reported for it.
                if (actionId == EditorInfo.IME_ACTION_DONE && view.getText().toString().trim().length() > 0) {
                    // The trimmed text "12" is reported as quantity 12 for this row's position.
                    iCartListenner.onInputQuantity(position, Integer.parseInt(view.getText().toString().trim()));
                }
                // Returning false leaves the action unconsumed, so the keyboard's default done
                // handling still runs.
                return false;
            }
        });
        viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCartListenner.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvDelete;
        TextView tvName, tvPrice;
        EditText edtQuantity;

        public Viewholder(@NonNull View view) {
            super(view);
            img = view.findViewById(R.id.img);
            tvDelete = view.findViewById(R.id.tvDelete);
            tvName = view.findViewById(R.id.tvName);
            tvPrice = view.findViewById(R.id.tvPrice);
            edtQuantity = view.findViewById(R.id.edtQuantity);
        }
    }
}
