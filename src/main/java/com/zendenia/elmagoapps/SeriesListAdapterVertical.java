package com.zendenia.elmagoapps;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.ViewInflater;

/**
 * Adapter that shows a random sample of at most 20 series, drawn when it is built.
 */
@Keep
public class SeriesListAdapterVertical extends h0.z_2 {

    private final List<SeriesItem> seriesList;
    private final UnusedCallback clickListener;

    public SeriesListAdapterVertical(List<SeriesItem> seriesList, UnusedCallback clickListener) {
        
        // The shuffle works on a copy, so the caller's list order is left as it was.
        List<SeriesItem> baraja = new ArrayList<>(seriesList);
        Collections.shuffle(baraja);
        // Example: 35 series give 20 shown, 12 give all 12; the order never changes after
        // construction.
        this.seriesList = baraja.size() > 20 ? new ArrayList<>(baraja.subList(0, 20)) : baraja;
        this.clickListener = clickListener;
        
    }

    /**
     * Static accessors let the holder and listener classes reach private state.
     */
    public static UnusedCallback clickListenerOf(SeriesListAdapterVertical vertical) {
        return vertical.clickListener;
    }

    public static List seriesListOf(SeriesListAdapterVertical vertical) {
        return vertical.seriesList;
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    public List<SeriesItem> getSeriesList() {
        return seriesList;
    }

    @Override
    public void onBindViewHolder(h0.Z_2 holder, int position) {
        onBindViewHolder((SeriesViewHolder) holder, position);
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_series_list, parent, false);
        return new SeriesViewHolder(this, view);
    }

    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        SeriesItem item = seriesList.get(position);
        
        holder.titleView.setText(item.getNombre());
        
        String iconoUrl = item.getIcono();
        // Null or empty URLs get a grey fill, so a recycled row never keeps a stale picture.
        if (!TextUtils.isEmpty(iconoUrl)) {
            ((k_2) ((k_2) b_2.e(holder.a.getContext())
                    .k(iconoUrl)
                    .d(u0.k_2.b))
                    .e())
                    .A(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(android.R.color.darker_gray);
        }
    }

    public void onViewFocusChanged(SeriesItem item) {}

}
