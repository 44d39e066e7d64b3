/*
 * Holds the icon and title of one movie item and the MovieListAdapter that made it, and installs
 * focus and click listeners once per holder rather than on each bind.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class MovieViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView title;
    public final MovieListAdapter adapter;

    public MovieViewHolder(MovieListAdapter adapter, View view) {
        
        super(view);
        
        this.adapter = adapter;
        this.icon = view.findViewById(R.id.imageViewIcon);
        this.title = view.findViewById(R.id.textViewTitle);
        
        // Both listeners receive this holder, so they can reach its views and adapter when focus
        // changes or the row is clicked.
        view.setOnFocusChangeListener(new FocusChangeListener(this,2));
        view.setOnClickListener(new ClickDispatcher2(this,4));
    }
}
