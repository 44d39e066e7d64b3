package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.MovieKeyAdapter;

/**
 * Holder that handles focus, key and click; the key listener sees remote-control keys but never
 * consumes one, so they still reach the click handler.
 */
public final class MovieKeyViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final MovieKeyAdapter adapter;

    public MovieKeyViewHolder(MovieKeyAdapter adapter, View view) {

        super(view);

        this.adapter = adapter;

        icon = view.findViewById(R.id.imageViewIcon);

        view.setOnFocusChangeListener(new FocusChangeListener(this,7));
        view.setOnKeyListener(new KeyEventRouter(this,6));
        view.setOnClickListener(new ClickDispatcher2(this,15));
    }

}
