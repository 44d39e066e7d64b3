package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;

import java.util.List;

import util.ViewInflater;

/**
 * Grid adapter for series categories showing a title and a cover image.
 */
@Keep
public class SeriesGridAdapter extends h0.z_2 {

    private static final float FOCUS_SCALE = 1.1f;

    private static final float NORMAL_SCALE = 1.0f;

    private static final int ANIM_DURATION = 200;

    private final List<MovieCategoryItem> seriesList;

    private SeriesGridListener listener;

    public SeriesGridAdapter(List<MovieCategoryItem> seriesList,
                             SeriesGridListener listener) {

        this.seriesList = seriesList;

    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @Override
    public void onBindViewHolder(h0.Z_2 holder, int position) {
        // The cast holds because onCreateViewHolder only returns SeriesGridViewHolder.
        onBindViewHolder((SeriesGridViewHolder) holder, position);
    }

    @Override
    public SeriesGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = ViewInflater.inflate(parent, R.layout.item_series_grid, parent, false);

        return new SeriesGridViewHolder(view);
    }

    public void onBindViewHolder(SeriesGridViewHolder holder, int position) {

        MovieCategoryItem item = seriesList.get(position);

        // An image request is made on every bind so that a recycled holder never keeps the
        // previous item's cover.
        holder.title.setText(item.getName());

        ((k_2) b_2.e(holder.a.getContext())
                .k(item.getIcono())
                .k(android.R.drawable.ic_menu_gallery))
                .A(holder.icon);

        // A fresh click listener is set on every bind, replacing the one left by the holder's
        // earlier item.
        holder.a.setOnClickListener(new MenuClickListener(2));
    }

}
