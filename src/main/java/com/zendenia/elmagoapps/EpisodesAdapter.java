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

    public static EventCallback getListener(EpisodesAdapter adapter) {
        return adapter.listener;
    }

    /**
     * The adapter shows the list it was given, so changes to that list show after a refresh.
     */
    @Override
    public int getItemCount() {
        return this.episodeList.size();
    }

    /**
     * Forwards the generic holder to the typed overload below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        onBindViewHolder((EpisodeViewHolder) holder, i);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_episode_card, group, false);
        return new EpisodeViewHolder(this, view);
    }

    public void onBindViewHolder(EpisodeViewHolder episodeViewHolder, int i) {
        EpisodeItem episodeItem = this.episodeList.get(i);
        // Example: numero 3 shows as "Episodio 3".
        String string = "Episodio " + episodeItem.getNumero();
        episodeViewHolder.titleView.setText(string);
        episodeViewHolder.subtitleView.setText(episodeItem.getTitulo());
    }
}
