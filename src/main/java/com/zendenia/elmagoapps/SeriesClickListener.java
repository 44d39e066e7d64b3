/*
 * One click listener type serves two FullScreenPlayerActivitySeries controls. Action 0 calls
 * resumeFromOverlay and any other value calls onNextEpisodeClick, each given the owner and the
 * clicked view.
 */
package com.zendenia.elmagoapps;

import android.view.View;

public final class SeriesClickListener implements View.OnClickListener {
    public final int action;
    public final FullScreenPlayerActivitySeries owner;

    public SeriesClickListener(FullScreenPlayerActivitySeries fullScreenPlayerActivitySeries, int action) {
        this.action = action;
        this.owner = fullScreenPlayerActivitySeries;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FullScreenPlayerActivitySeries.resumeFromOverlay(this.owner, view);
                return;
            default:
                FullScreenPlayerActivitySeries.onNextEpisodeClick(this.owner, view);
                return;
        }
    }
}
