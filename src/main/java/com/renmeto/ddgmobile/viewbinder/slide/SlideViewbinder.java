/*
 * Shows a SlideWrapper as one list row holding a horizontal, start-snapping carousel of images
 * with a dots indicator under it. Creating a Viewholder builds that row's own SlideAdapter, layout
 * manager and snap helper. Binding fetches the adapter back from the holder's RecyclerView, gives
 * it the wrapper's list, refreshes it and re-initialises the indicator against the RecyclerView.
 * SlideAdapter then loads each SlideModel's image URL into its ImageView with Picasso.
 */
package com.renmeto.ddgmobile.viewbinder.slide;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.model.slide.SlideModel;
import com.renmeto.ddgmobile.model.slide.SlideWrapper;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.byters.dotsindicator.ViewDotsIndicator;

public class SlideViewbinder extends ItemViewBinder<SlideWrapper, SlideViewbinder.Viewholder> {

    @NonNull
    @Override
    protected Viewholder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // The inflater argument is not used; attachToRoot is false because the outer RecyclerView
        // attaches the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_view,parent,false);
        return new Viewholder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull Viewholder holder, @NonNull SlideWrapper item) {
        try {
            // The cast depends on the Viewholder constructor having set a SlideAdapter; any
            // exception here is only printed, so the row keeps whatever it showed before.
            SlideAdapter slideAdapter = (SlideAdapter) holder.rcvSlide.getAdapter();
            slideAdapter.setItem(item.getList());
            // A full refresh is needed because setItem only swaps the list reference and sends no
            // change events.
            slideAdapter.notifyDataSetChanged();
            holder.viewDotsIndicator.init(holder.rcvSlide);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Each new Viewholder overwrites this field; binding fills the adapter of the holder passed in.
     */
    SlideAdapter slideAdapter;
    public class Viewholder extends RecyclerView.ViewHolder{
        RecyclerView rcvSlide;
        ViewDotsIndicator viewDotsIndicator;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            rcvSlide = itemView.findViewById(R.id.rcv);
            viewDotsIndicator = itemView.findViewById(R.id.indicator);
            // Each holder gets its own adapter, so recycled rows never share slide data.
            slideAdapter = new SlideAdapter();
            LinearLayoutManager lm = new LinearLayoutManager(rcvSlide.getContext(),LinearLayoutManager.HORIZONTAL,false);
            // Snaps the carousel so the nearest slide lines up with the start edge after a fling.
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(rcvSlide);
            rcvSlide.setAdapter(slideAdapter);
            rcvSlide.setLayoutManager(lm);
        }
    }

    public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.ViewHolder>{
        List<SlideModel> list;
        /**
         * Keeps the caller's list by reference; a null list makes the carousel empty.
         */
        void setItem(List<SlideModel> list){
            this.list = list;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide,parent,false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try{
                // fit() waits until the ImageView has been measured, and centerInside scales the
                // image to fit inside it without cropping.
                Picasso.get().load(list.get(position).getImageUrl()).fit().centerInside().into(holder.img);
            }catch(Exception ex){
                ex.printStackTrace();
                // a recycled view must not go on showing another slide
                Picasso.get().cancelRequest(holder.img);
                holder.img.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            // Before setItem is called the list is null, so the count is 0 and nothing gets bound.
            if(list != null) return list.size();
            return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView img;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
            }
        }
    }
}
