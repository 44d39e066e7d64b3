/*
 * Moves focus onto one season row of a MiniPlayerSeries, polling through its own Handler until
 * that row's view holder exists. The same instance reposts itself, so attempts carries over from
 * one run to the next.
 */
package com.zendenia.elmagoapps;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SeasonFocusRunnable implements Runnable {
    public int attempts;
    public final Handler handler;
    public final MiniPlayerSeries activity;
    public final int seasonIndex;

    public SeasonFocusRunnable(MiniPlayerSeries activity, int seasonIndex, Handler handler) {
        this.activity = activity;
        this.seasonIndex = seasonIndex;
        this.handler = handler;
        this.attempts = 0;
    }

    // Reintenta cada 300 ms, hasta 10 veces, hasta que exista la vista de la temporada
    @Override
    public final void run() {
        if (this.attempts < 10) {
            MiniPlayerSeries activity = this.activity;
            // The holder is null while the row has not been laid out yet.
            RecyclerView.ViewHolder holder = MiniPlayerSeries.getRecyclerViewSeasons(activity).findViewHolderForAdapterPosition(this.seasonIndex);
            if (holder != null) {
                View view = holder.itemView;
                if (view != null) {
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    view.requestFocus();
                    return;
                }
            }
            // The first run comes 300 ms after scheduling, so lookups happen at 300, 600 and so on
            // up to 3000 ms. After the tenth miss, one more run sees attempts at 10 and stops
            // without posting again.
            this.attempts++;
            this.handler.postDelayed(this, 300);
        }
    }
}
