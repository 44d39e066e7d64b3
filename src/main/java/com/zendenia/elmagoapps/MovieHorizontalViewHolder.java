package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;

/**
 * Image-only holder; the adapter reference is exposed for the focus and click handlers.
 */
public final class MovieHorizontalViewHolder extends h0.Z_2 {

    public final ImageView icon;

    public final MovieListAdapterHorizontal horizontalAdapter;

    public MovieHorizontalViewHolder(
            MovieListAdapterHorizontal adapter,
            View view) {

        super(view);

        this.horizontalAdapter = adapter;

        this.icon = view.findViewById(R.id.imageViewIcon);

        // Handlers are attached once per holder, not on each bind, so recycling keeps them.
        view.setOnFocusChangeListener(new FocusChangeListener(this,3));
        view.setOnClickListener(new ImageClickListener(this,5));

    }
}
