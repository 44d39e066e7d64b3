/*
 * Shows each episode as a row with its name and an icon loaded by Glide. The list and the click
 * listener are fixed at construction; the listener is handed to every holder when it is created,
 * and binding only fills in text and image.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

@Keep
public class SeriesEpisodeAdapterVertical extends RecyclerView.Adapter {

    private final ArrayList<MovieItem> episodesList;
    private final EpisodeClickListener clickListener;

    public SeriesEpisodeAdapterVertical(ArrayList<MovieItem> episodesList,
            EpisodeClickListener clickListener) {

        this.episodesList = episodesList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return episodesList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((EpisodeVerticalViewHolder) holder, position);
    }

    @Override
    public EpisodeVerticalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season_episode_vertical, parent, false);

        // Every holder receives the same listener that was given to the constructor.
        return new EpisodeVerticalViewHolder(view, clickListener);
    }

    public void onBindViewHolder(EpisodeVerticalViewHolder holder, int position) {
        MovieItem episode = episodesList.get(position);

        holder.title.setText(episode.getName());

        // Loading into holder.icon makes Glide cancel any earlier request for that recycled
        // ImageView, so a late image from a previous episode does not land here.
        Glide.with(holder.itemView.getContext())
                .load(episode.getIcono())
                .into(holder.icon);
    }
}
