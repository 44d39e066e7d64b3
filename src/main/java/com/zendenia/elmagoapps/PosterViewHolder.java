/*
 * Holds one poster row: it keeps the image view, hides any title view, and attaches focus, key and
 * click listeners that all refer back to this holder.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final PosterAdapter adapter;

    public PosterViewHolder(PosterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.image = itemView.findViewById(R.id.imageView);
        final TextView titleView = itemView.findViewById(R.id.titleView);
        // The layout may lack R.id.titleView, so the title is hidden only when it exists.
        if (titleView != null) {
            titleView.setVisibility(View.GONE); // OCULTAR textview
        }

        itemView.setOnFocusChangeListener(new FocusListener(this, itemView, 1));
        itemView.setOnKeyListener(new KeyEventRouter(this, 3));
        itemView.setOnClickListener(new ClickDispatcher2(this, 8));
    }

    public final ImageView image;
}
