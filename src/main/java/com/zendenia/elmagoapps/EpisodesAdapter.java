/*
 * Binds a list of EpisodeItem to item_episode_card cards. The title is "Episodio " plus the
 * number, so numero 3 gives "Episodio 3", and the episode title goes below it. The list is held as
 * given, so changes to it need a notify call before they show.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@Keep
public class EpisodesAdapter extends RecyclerView.Adapter {
    private final List<EpisodeItem> episodeList;
    private final EventCallback listener;

    public EpisodesAdapter(List<EpisodeItem> list, EventCallback callback) {
        this.episodeList = list;
        this.listener = callback;
    }

    /**
     * Static accessor that lets code holding the adapter read its private callback.
     */
    public static EventCallback getListener(EpisodesAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return this.episodeList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns EpisodeViewHolder.
        onBindViewHolder((EpisodeViewHolder) holder, position);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_card, parent, false);
        return new EpisodeViewHolder(this, view);
    }

    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        EpisodeItem episodeItem = this.episodeList.get(position);
        String title = "Episodio " + episodeItem.getNumero();
        holder.titleView.setText(title);
        holder.subtitleView.setText(episodeItem.getTitulo());
    }
}
