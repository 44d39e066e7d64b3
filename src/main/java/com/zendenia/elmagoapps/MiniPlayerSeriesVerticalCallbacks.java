/*
 * Forwards adapter callbacks to one MiniPlayerSeriesVertical: onPosition selects the season at
 * that index, and onEvent opens the full-screen player for that episode index. Each adapter gets
 * its own instance.
 */
package com.zendenia.elmagoapps;

public final class MiniPlayerSeriesVerticalCallbacks implements PositionCallback, EventCallback {
    public final MiniPlayerSeriesVertical vertical;

    public MiniPlayerSeriesVerticalCallbacks(MiniPlayerSeriesVertical vertical) {
        this.vertical = vertical;
    }

    @Override
    public void onEvent(int episodeIndex) {
        MiniPlayerSeriesVertical.openFullScreenPlayer(vertical, episodeIndex);
    }

    @Override
    public void onPosition(int seasonIndex) {
        MiniPlayerSeriesVertical.selectSeason(vertical, seasonIndex);
    }
}
