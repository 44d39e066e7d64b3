package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;

import java.util.List;

import util.ViewInflater;

/**
 * Adapter listing series with a title and icon; uses the same row layout as
 * SeriesListAdapterVertical.
 */
@Keep
public class SeriesListAdapter extends h0.z_2 {

    private final List<SeriesItem> seriesList;
    private SeriesListClickListener clickListener;

    public SeriesListAdapter(List<SeriesItem> seriesList,
                             SeriesListClickListener clickListener) {

        this.seriesList = seriesList;

    }

    /**
     * Static accessor that gives the holders and listener classes the backing list.
     */
    public static List seriesListOf(SeriesListAdapter adapter) {
        return adapter.seriesList;
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @Override
    public void onBindViewHolder(h0.Z_2 holder, int position) {
        // The cast holds because onCreateViewHolder only returns SeriesListViewHolder.
        onBindViewHolder((SeriesListViewHolder) holder, position);
    }

    @Override
    public SeriesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = ViewInflater.inflate(parent, R.layout.item_series_list, parent, false);

        return new SeriesListViewHolder(this, view);
    }

    public void onBindViewHolder(SeriesListViewHolder holder, int position) {

        SeriesItem item = seriesList.get(position);

        holder.title.setText(item.getNombre());

        String logo = item.getIcono();

        // isEmpty covers both null and "", so a series with no icon falls back to a grey fill.
        if (!android.text.TextUtils.isEmpty(logo)) {

            ((k_2) ((k_2) b_2.e(holder.a.getContext())
                    .k(logo)
                    .d(u0.k_2.b))
                    .e())
                    .A(holder.icon);

        } else {

            // Setting an explicit image clears the picture a recycled holder showed for its
            // earlier item.
            holder.icon.setImageResource(android.R.color.darker_gray);

        }
    }

    public void onViewFocusChanged(SeriesItem series) {}

}
