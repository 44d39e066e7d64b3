/*
 * Holds the season-name view of one row in SeasonListAdapter. The listener is set once at
 * creation, so clicks anywhere on the row go to ClickDispatcher2 with code 13.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeasonViewHolder extends RecyclerView.ViewHolder {
    public final SeasonListAdapter adapter;
    public final TextView seasonName;

    public SeasonViewHolder(SeasonListAdapter seasonListAdapter, View view) {
        super(view);
        this.adapter = seasonListAdapter;
        this.seasonName = view.findViewById(R.id.temporadaName);
        view.setOnClickListener(new ClickDispatcher2(this, 13));
    }
}
