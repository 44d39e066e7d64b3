package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

/**
 * Holder whose title is assigned by SeriesEpisodeAdapter after construction.
 */
public final class SeriesEpisodeViewHolder extends h0.Z_2 {


    public TextView episodeTitle;

    public SeriesEpisodeViewHolder(View itemView) {
        super(itemView);
    }
}
