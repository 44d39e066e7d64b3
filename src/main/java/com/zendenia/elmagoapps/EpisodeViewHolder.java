/*
 * Holds one episode row's two text views and its adapter, and sends row clicks to ClickDispatcher2
 * with id 0, which reads the adapter's listener.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final EpisodesAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;

    public EpisodeViewHolder(EpisodesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // Passing the holder lets the dispatcher read its position at click time.
        itemView.setOnClickListener(new ClickDispatcher2(this, 0));
        this.titleView = itemView.findViewById(R.id.episodeName);
        this.subtitleView = itemView.findViewById(R.id.episodeImage);
    }
}
