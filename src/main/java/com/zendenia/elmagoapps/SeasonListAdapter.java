/*
 * Shows a list of SeasonItem entries as rows inflated from season_item_row, each row displaying
 * the season name. The PositionCallback listener is kept private and reached through a static
 * accessor. Each SeasonViewHolder is built with this adapter so it can get to that accessor. The
 * season list is final and read directly, so the caller's list is what is shown.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@Keep
public class SeasonListAdapter extends RecyclerView.Adapter {

    private final List<SeasonItem> seasonList;
    private final PositionCallback listener;

    public SeasonListAdapter(List<SeasonItem> seasonList, PositionCallback listener) {
        this.seasonList = seasonList;
        this.listener = listener;
    }

    // Static accessor for the adapter's private listener
    public static PositionCallback getListener(SeasonListAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.season_item_row, parent, false);
        return new SeasonViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts and forwards to the typed overload; the cast holds because this adapter only
        // creates SeasonViewHolder instances.
        onBindViewHolder((SeasonViewHolder) holder, position);
    }

    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        SeasonItem item = seasonList.get(position);
        // Only the name is bound here.
        holder.seasonName.setText(item.getNombre());
    }

    @Override
    public int getItemCount() {
        return seasonList.size();
    }
}
