package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SeriesViewHolder extends h0.Z_2 {
    public final ImageView thumbnail;
    public final TextView titleView;
    public final SeriesListAdapterVertical adapter;

    public SeriesViewHolder(SeriesListAdapterVertical adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        this.titleView = itemView.findViewById(R.id.titleView);

        // Focus, item click and thumbnail click are wired once per holder, not on each bind.
        itemView.setOnFocusChangeListener(new HolderFocusListener(this, 9));

        itemView.setOnClickListener(new SeriesHolderClickListener(this, 0));
        // The thumbnail gets its own listener because a clickable child receives the click itself.
        thumbnail.setOnClickListener(new SeriesHolderClickListener(this, 1));
    }
}
