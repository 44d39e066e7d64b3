/*
 * Shows a list of MovieItem entries as image cells inflated from recom_item, with Glide loading
 * each item's icon into the backdropic image. Focus handling is attached once per created view
 * through FocusChangeHandler in mode 1. Click handling is replaced on every bind with a
 * ClickDispatcher in mode 3 that carries the holder and this adapter's MovieClickListener.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;

import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

@Keep
public class RecommendationAdapter extends RecyclerView.Adapter {

    private List<MovieItem> recList;
    private MovieClickListener listener;
    private static final float FOCUS_SCALE = 1.1f;
    private static final float NORMAL_SCALE = 1.0f;
    private static final float FOCUS_TRANSLATION_Z = 5f;
    private static final float NORMAL_TRANSLATION_Z = 0f;
    private static final int ANIM_DURATION = 150;

    public RecommendationAdapter(List<MovieItem> recList, MovieClickListener listener) {
        this.recList = recList;
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recom_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        // The image view is looked up here rather than in the holder's constructor, and bind
        // depends on this field having been set.
        holder.imageView = view.findViewById(R.id.backdropic);

        // The focus listener is attached at creation, not at bind, so each recycled view keeps the
        // same handler.
        view.setOnFocusChangeListener(new FocusChangeHandler(1));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ImageViewHolder) holder, position);
    }

    public void onBindViewHolder(ImageViewHolder holder, int position) {
        MovieItem item = recList.get(position);

        MovieClickListener listener = this.listener;

        View itemView = holder.itemView;
        ImageView poster = holder.imageView;

        Glide.with(itemView.getContext())
                .load(item.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(poster);

        // Rebinding replaces the previous click listener, so a recycled view always dispatches
        // with its current holder.
        itemView.setOnClickListener(new ClickDispatcher(holder, listener, 3));
    }

    @Override
    public int getItemCount() {
        return recList.size();
    }
}
