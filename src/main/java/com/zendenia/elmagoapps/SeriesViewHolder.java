/*
 * Holds the thumbnail and title of one series row, and attaches a focus listener to the row and
 * click listeners to both the row and the thumbnail.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeriesViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final TextView titleView;
    public final SeriesListAdapterVertical adapter;

    public SeriesViewHolder(SeriesListAdapterVertical adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.thumbnail = itemView.findViewById(R.id.seriesListIcon);
        this.titleView = itemView.findViewById(R.id.textViewTitle);

        itemView.setOnFocusChangeListener(new FocusChangeListener(this, 9));

        itemView.setOnClickListener(new SeriesHolderClickListener(this, 0));
        // R.id.seriesListIcon must exist in the layout, or this line throws NullPointerException.
        thumbnail.setOnClickListener(new SeriesHolderClickListener(this, 1));
    }
}
