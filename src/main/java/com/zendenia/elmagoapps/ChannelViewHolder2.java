package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChannelViewHolder2 extends h0.Z_2 {
    public final PosterAdapter adapter;

    public ChannelViewHolder2(PosterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.image = itemView.findViewById(R.id.imageView);
        final TextView titleView = itemView.findViewById(R.id.titleView);
        if (titleView != null) {
            // The title may be absent from the layout, hence the null check.
            titleView.setVisibility(View.GONE); // OCULTAR textview
        }

        // Focus, key and click listeners are set once when the holder is created.
        itemView.setOnFocusChangeListener(new FocusListener(this, itemView, 1));
        itemView.setOnKeyListener(new MenuKeyListener(this, 3));
        itemView.setOnClickListener(new ImageClickListener(this, 8));
    }

    public final ImageView image;
}
