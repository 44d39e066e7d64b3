/*
 * Holds the icon and title views of one category row and attaches its listeners once, when the
 * holder is created, so the listeners stay with the holder when it is recycled. Clicks on the row
 * and on the icon both go to ItemClickListener, with codes 0 and 1. Focus changes go to
 * FocusChangeListener with code 5.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final MovieAdapter adapter;
    public final ImageView circularImageView;
    public final TextView tituloCanal;

    public CategoryViewHolder(MovieAdapter movieAdapter, View view) {
        super(view);
        this.adapter = movieAdapter;
        this.circularImageView = view.findViewById(R.id.imageViewIcon);
        this.tituloCanal = view.findViewById(R.id.textViewTitle);
        view.setOnClickListener(new ItemClickListener(this, 0));
        this.circularImageView.setOnClickListener(new ItemClickListener(this, 1));
        view.setOnFocusChangeListener(new FocusChangeListener(this, 5));
    }
}
