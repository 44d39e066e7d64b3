/*
 * Holds the icon of one horizontal movie item together with its MovieListAdapterHorizontal, and
 * installs focus and click listeners once, when the holder is created.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class MovieHorizontalViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;

    public final MovieListAdapterHorizontal horizontalAdapter;

    public MovieHorizontalViewHolder(
            MovieListAdapterHorizontal adapter,
            View view) {

        super(view);

        this.horizontalAdapter = adapter;

        this.icon = view.findViewById(R.id.imageViewIcon);

        // Both listeners are given this holder, so they can read icon and horizontalAdapter when a
        // focus change or click happens.
        view.setOnFocusChangeListener(new FocusChangeListener(this,3));
        view.setOnClickListener(new ClickDispatcher2(this,5));

    }
}
