/*
 * Shows at most twenty series, chosen at random, as rows with a name and an icon. The constructor
 * copies and shuffles the caller's list and fixes the order, so positions stay stable for the
 * adapter's lifetime; the static accessors and getSeriesList expose that stored list and the
 * callback to other classes. Binding reuses the series list row layout and loads icons through
 * Glide, falling back to a grey fill when an item has no icon URL.
 */
package com.zendenia.elmagoapps;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class SeriesListAdapterVertical extends RecyclerView.Adapter {

    private final List<SeriesItem> seriesList;
    private final SeriesListCallback clickListener;

    public SeriesListAdapterVertical(List<SeriesItem> seriesList, SeriesListCallback clickListener) {
        
        // Shuffling a copy leaves the caller's list in its original order; a null list makes the
        // copy throw.
        List<SeriesItem> baraja = new ArrayList<>(seriesList);
        Collections.shuffle(baraja);
        // Example: 35 series give 20 random ones, while 12 give all 12 in shuffled order. The
        // sublist is copied so the stored list does not stay a view of the larger copy.
        this.seriesList = baraja.size() > 20 ? new ArrayList<>(baraja.subList(0, 20)) : baraja;
        this.clickListener = clickListener;
        
    }

    public static SeriesListCallback clickListenerOf(SeriesListAdapterVertical adapter) {
        return adapter.clickListener;
    }

    public static List seriesListOf(SeriesListAdapterVertical adapter) {
        return adapter.seriesList;
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    /**
     * Returns the stored list itself, so its order matches adapter positions.
     */
    public List<SeriesItem> getSeriesList() {
        return seriesList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SeriesViewHolder instances.
        onBindViewHolder((SeriesViewHolder) holder, position);
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_list, parent, false);
        return new SeriesViewHolder(this, view);
    }

    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        SeriesItem item = seriesList.get(position);
        
        holder.titleView.setText(item.getNombre());
        
        String iconoUrl = item.getIcono();
        // Null and "" both count as empty and take the grey branch.
        if (!TextUtils.isEmpty(iconoUrl)) {
            Glide.with(holder.itemView.getContext())
                    .load(iconoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(holder.thumbnail);
        } else {
            // Clears any image left in a recycled holder by an earlier series.
            holder.thumbnail.setImageResource(android.R.color.darker_gray);
        }
    }

    public void onViewFocusChanged(SeriesItem item) {}

}
