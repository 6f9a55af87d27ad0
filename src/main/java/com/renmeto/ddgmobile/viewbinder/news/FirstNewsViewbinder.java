/*
 * Binds a HeadlineNew into the item_news_first layout for a MultiType list, loading its image with
 * Picasso and showing its title. A tap anywhere on the item passes the headline's ID to the
 * INewClickListener given at construction. Viewholder looks its views up once, and
 * onBindViewHolder refills them for each headline it binds.
 */
package com.renmeto.ddgmobile.viewbinder.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.INewClickListener;
import com.renmeto.ddgmobile.model.news.HeadlineNew;
import com.squareup.picasso.Picasso;

import me.drakeet.multitype.ItemViewBinder;

public class FirstNewsViewbinder extends ItemViewBinder<HeadlineNew, FirstNewsViewbinder.Viewholder> {

    INewClickListener iNewClickListener;

    public FirstNewsViewbinder(INewClickListener iNewClickListener) {
        this.iNewClickListener = iNewClickListener;
    }

    @NonNull
    @Override
    protected FirstNewsViewbinder.Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so RecyclerView can attach the inflated view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_first, parent, false);
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull final HeadlineNew item) {
        // fit() sizes the image to the ImageView, and centerCrop() fills it completely, cropping
        // whatever overflows.
        Picasso.get().load(item.getImage()).fit().centerCrop().into(holder.imgNews);
        holder.tvTitle.setText(item.getTitle());

        // A new listener is set on every bind so a recycled holder reports the ID of its current
        // headline.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iNewClickListener.onClick(item.getID());
            }
        });
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tvDate;
        ImageView imgNews;
        TextView tvTitle;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            imgNews = itemView.findViewById(R.id.imgNews);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
