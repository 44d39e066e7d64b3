/*
 * Binds each MovieItem of one category row to a PosterViewHolder inflated from
 * item_channel_vertical2 through the activity's layout inflater. The poster prefers the vertical
 * icon and falls back to the horizontal one. Glide shows the platform gallery drawable as a
 * placeholder while the image loads.
 */
package com.zendenia.elmagoapps;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

/**
 * One horizontal row of posters for a category; ClickDispatcher2 reads label, the category name.
 */
public final class PosterAdapter extends RecyclerView.Adapter {
    public final PeliSeriesNetflixActivity activity;
    public final ArrayList items;
    public final String label;

    public PosterAdapter(PeliSeriesNetflixActivity activity, ArrayList items, String label) {
        this.activity = activity;
        this.items = items;
        this.label = label;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterViewHolder posterViewHolder = (PosterViewHolder) holder;
        MovieItem movie = (MovieItem) this.items.get(position);
        posterViewHolder.getClass();
        String icono = movie.getIcono();
        // TextUtils.isEmpty treats null and "" alike, so either value switches the poster to
        // getIconoHorizontal.
        if (TextUtils.isEmpty(icono)) {
            icono = movie.getIconoHorizontal();
        }
        Glide.with(posterViewHolder.itemView.getContext()).load(icono).placeholder(android.R.drawable.ic_menu_gallery).into(posterViewHolder.image);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.item_channel_vertical2, parent, false);
        return new PosterViewHolder(this, view);
    }
}
