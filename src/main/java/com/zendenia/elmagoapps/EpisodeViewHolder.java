package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class EpisodeViewHolder extends BaseViewHolder {
    public final EpisodesAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * The adapter field is assigned before super, which only the newer Java flexible-constructor
     * rules allow.
     */
    public EpisodeViewHolder(EpisodesAdapter adapter, View itemView) {
        this.adapter = adapter;
        super(itemView);

        // Id 0 makes ClickDispatcher2 report clicks through this holder's adapter listener.
        itemView.setOnClickListener(new ClickDispatcher2(this, 0));
        this.titleView = itemView.findViewById(R.id.episodeName);
        this.subtitleView = itemView.findViewById(R.id.episodeImage);
    }
}
