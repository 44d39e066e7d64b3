/*
 * Shows one text row per episode name from the list passed in. onCreateViewHolder inflates a row
 * and fills the holder's title field, then the typed onBindViewHolder writes the episode name and
 * sets a click listener that calls onEpisodeClick with the bound position.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

@Keep
public class SeriesEpisodeAdapter extends RecyclerView.Adapter {

    private ArrayList<MovieItem> episodesList;
    private Marker onEpisodeClickListener;

    public SeriesEpisodeAdapter(ArrayList<MovieItem> episodesList,
                                Marker onEpisodeClickListener) {

        this.episodesList = episodesList;

    }

    /**
     * Static entry that lets other classes reach the private onEpisodeClick.
     */
    public static void handleEpisodeClick(SeriesEpisodeAdapter adapter, int position, View view) {
        adapter.onEpisodeClick(position, view);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return episodesList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SeriesEpisodeViewHolder
        // instances.
        onBindViewHolder((SeriesEpisodeViewHolder) holder, position);
    }

    @Override
    public SeriesEpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season_episode, parent, false);

        SeriesEpisodeViewHolder holder = new SeriesEpisodeViewHolder(view);
        // The holder's constructor leaves episodeTitle null, so it has to be set here before any
        // bind reads it.
        holder.episodeTitle = view.findViewById(R.id.txtEpisodeTitle);

        return holder;
    }

    public void onBindViewHolder(SeriesEpisodeViewHolder holder, int position) {

        MovieItem episode = episodesList.get(position);

        holder.episodeTitle.setText(episode.getName());

        // A fresh listener is set on each bind, replacing the one left from the item previously
        // shown in this recycled view.
        holder.itemView.setOnClickListener(v ->
                onEpisodeClick(position, v)
        );
    }

    private void onEpisodeClick(int position, View view) {}

}
