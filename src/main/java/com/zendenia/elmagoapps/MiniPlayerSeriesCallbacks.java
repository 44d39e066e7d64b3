package com.zendenia.elmagoapps;

/**
 * Bridges adapter callbacks to MiniPlayerSeries: events open an episode, positions select a
 * season.
 */
public final class MiniPlayerSeriesCallbacks implements PositionCallback, EventCallback {
    public final MiniPlayerSeries series;

    public MiniPlayerSeriesCallbacks(MiniPlayerSeries series) {
        this.series = series;
    }

    @Override
    public void onEvent(int i) {
        MiniPlayerSeries.openFullScreenPlayer(series, i);
    }

    @Override
    public void onPosition(int i) {
        MiniPlayerSeries.selectSeason(series, i);
    }
}
