package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.MovieKeyAdapter;

/**
 * Holder that handles focus, key and click; the key listener catches remote-control keys before
 * they become a click.
 */
public final class MovieKeyViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final MovieKeyAdapter listener;

    public MovieKeyViewHolder(MovieKeyAdapter listener, View view) {

        super(view);

        this.listener = listener;

        icon = view.findViewById(R.id.imageViewIcon);

        view.setOnFocusChangeListener(new FocusChangeListener(this,7));
        // The key listener fires before the click handler, so it can consume a key press first.
        view.setOnKeyListener(new KeyEventRouter(this,6));
        view.setOnClickListener(new ClickDispatcher2(this,15));
    }

}
