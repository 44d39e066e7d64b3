/*
 * Routes adapter callbacks back into one MiniPlayerSeries: onPosition selects the season at that
 * index, and onEvent opens the full-screen player for that episode index.
 */
package com.zendenia.elmagoapps;

public final class MiniPlayerSeriesCallbacks implements PositionCallback, EventCallback {
    public final MiniPlayerSeries series;

    public MiniPlayerSeriesCallbacks(MiniPlayerSeries series) {
        this.series = series;
    }

    @Override
    public void onEvent(int episodeIndex) {
        MiniPlayerSeries.openFullScreenPlayer(series, episodeIndex);
    }

    @Override
    public void onPosition(int seasonIndex) {
        MiniPlayerSeries.selectSeason(series, seasonIndex);
    }
}
