/*
 * Shows series as rows with a name and an icon. The list is kept by reference from the
 * constructor; onCreateViewHolder passes this adapter into each SeriesListViewHolder, and the
 * typed onBindViewHolder loads the image through Glide or falls back to a grey fill when the item
 * has no icon URL.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

@Keep
public class SeriesListAdapter extends RecyclerView.Adapter {

    private final List<SeriesItem> seriesList;
    private SeriesListClickListener clickListener;

    public SeriesListAdapter(List<SeriesItem> seriesList,
                             SeriesListClickListener clickListener) {

        this.seriesList = seriesList;

    }

    /**
     * Static accessor that exposes the private list, raw-typed, to other classes.
     */
    public static List seriesListOf(SeriesListAdapter adapter) {
        return adapter.seriesList;
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SeriesListViewHolder
        // instances.
        onBindViewHolder((SeriesListViewHolder) holder, position);
    }

    @Override
    public SeriesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_list, parent, false);

        return new SeriesListViewHolder(this, view);
    }

    public void onBindViewHolder(SeriesListViewHolder holder, int position) {

        SeriesItem item = seriesList.get(position);

        holder.title.setText(item.getNombre());

        String logo = item.getIcono();

        // TextUtils.isEmpty is true for both null and "", so either sends the row to the grey
        // fallback.
        if (!android.text.TextUtils.isEmpty(logo)) {

            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and
            // dontAnimate shows it without a crossfade.
            Glide.with(holder.itemView.getContext())
                    .load(logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(holder.icon);

        } else {

            // Setting the grey fill is required because a recycled holder would otherwise keep the
            // previous series' image.
            holder.icon.setImageResource(android.R.color.darker_gray);

        }
    }

    public void onViewFocusChanged(SeriesItem series) {}

}
