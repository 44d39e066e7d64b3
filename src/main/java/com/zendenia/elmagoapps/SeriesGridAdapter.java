/*
 * Fills a grid of category items, each with its name and a Glide-loaded icon. Holders come from
 * onCreateViewHolder, which inflates the grid layout; the typed onBindViewHolder then sets title,
 * image and a click listener. The list is fixed at construction, and its size is the item count.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

@Keep
public class SeriesGridAdapter extends RecyclerView.Adapter {

    private static final float FOCUS_SCALE = 1.1f;

    private static final float NORMAL_SCALE = 1.0f;

    private static final int ANIM_DURATION = 200;

    /**
     * Kept by reference, so the caller's later changes to this list show up only after the adapter
     * is notified.
     */
    private final List<MovieCategoryItem> seriesList;

    private SeriesGridListener listener;

    public SeriesGridAdapter(List<MovieCategoryItem> seriesList,
                             SeriesGridListener listener) {

        this.seriesList = seriesList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SeriesGridViewHolder
        // instances.
        onBindViewHolder((SeriesGridViewHolder) holder, position);
    }

    @Override
    public SeriesGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_grid, parent, false);

        return new SeriesGridViewHolder(view);
    }

    public void onBindViewHolder(SeriesGridViewHolder holder, int position) {

        MovieCategoryItem item = seriesList.get(position);

        holder.title.setText(item.getName());

        // The gallery placeholder is shown until the icon arrives, so a recycled cell never keeps
        // the previous item's image while loading.
        Glide.with(holder.itemView.getContext())
                .load(item.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(holder.icon);

        // A new click listener is attached on every bind, replacing whatever the recycled view
        // had.
        holder.itemView.setOnClickListener(new NavigationClickListener(2));
    }

}
