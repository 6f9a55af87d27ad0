/*
 * Binds a News item into the item_news layout for a MultiType list, showing its image, date and
 * title. The image is loaded with Picasso, and a tap on the item passes the news ID to the
 * INewClickListener supplied at construction. Viewholder finds its three views once, and
 * onBindViewHolder refills them whenever a holder is bound or recycled for another item.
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
import com.renmeto.ddgmobile.model.news.News;
import com.squareup.picasso.Picasso;

import me.drakeet.multitype.ItemViewBinder;

public class NewsViewbinder extends ItemViewBinder<News, NewsViewbinder.Viewholder> {

    INewClickListener iNewClickListener;

    public NewsViewbinder(INewClickListener iNewClickListener) {
        this.iNewClickListener = iNewClickListener;
    }

    @NonNull
    @Override
    protected NewsViewbinder.Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new Viewholder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull final News item) {
        // fit() needs the ImageView's measured size, and centerCrop() fills it, trimming any
        // excess.
        Picasso.get().load(item.getImage()).fit().centerCrop().into(holder.imgNews);
        // The date is shown exactly as the model returns it, with no formatting here.
        holder.tvDate.setText(item.getDate());
        holder.tvTitle.setText(item.getTitle());

        // Reset on each bind so a recycled holder reports the ID of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iNewClickListener.onClick(item.getID());
            }
        });
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView imgNews;
        TextView tvDate;
        TextView tvTitle;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            imgNews = itemView.findViewById(R.id.imgNews);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
