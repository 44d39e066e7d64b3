/*
 * Holds the icon and title of one movie item plus the MovieAdapter that created it, and installs
 * click handling once per holder; the click listener receives this holder, so it can reach both
 * views and the adapter.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class MovieFocusViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView title;
    public final MovieAdapter adapter;

    public MovieFocusViewHolder(MovieAdapter adapter, View view) {
        
        super(view);
        
        this.adapter = adapter;
        
        // Clickable but not focusable, so the row reacts to clicks without taking focus.
        view.setFocusable(false);
        view.setClickable(true);

        icon = view.findViewById(R.id.imageViewIcon);
        title = view.findViewById(R.id.textViewTitle);

        view.setOnClickListener(new ClickDispatcher2(this,6));
        
    }
}
