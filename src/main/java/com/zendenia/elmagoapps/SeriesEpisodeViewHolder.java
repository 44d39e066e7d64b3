/*
 * Holds the episode title view; episodeTitle stays null until the adapter assigns it right after
 * construction.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeriesEpisodeViewHolder extends RecyclerView.ViewHolder {


    public TextView episodeTitle;

    public SeriesEpisodeViewHolder(View itemView) {
        super(itemView);
    }
}
