/*
 * Holds the icon and title of one series row and the SeriesListAdapter that created it, and
 * installs focus and click listeners once per holder; both listeners receive this holder, so they
 * can reach its views and adapter.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeriesListViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView title;
    public final SeriesListAdapter adapter;

    public SeriesListViewHolder(SeriesListAdapter adapter, View view) {

        super(view);

        this.adapter = adapter;

        // The icon uses its own id, seriesListIcon, while the title id is shared with the movie
        // rows.
        this.icon = view.findViewById(R.id.seriesListIcon);
        this.title = view.findViewById(R.id.textViewTitle);

        view.setOnFocusChangeListener(new FocusChangeListener(this,8));
        view.setOnClickListener(new ClickDispatcher2(this,16));
    }
}
