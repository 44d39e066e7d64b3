/*
 * Sends navigation clicks in PeliSeriesNetflixActivity to the static handler chosen by mode,
 * passing both the activity held at construction and the clicked view.
 */
package com.zendenia.elmagoapps;

import android.view.View;

/**
 * OnClickListener de navegación en PeliSeriesNetflixActivity.
 */
public final class NetflixClickListener implements View.OnClickListener {

    public final PeliSeriesNetflixActivity activity;
    public final int mode;

    public NetflixClickListener(PeliSeriesNetflixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 opens series, mode 1 opens search, and any other mode falls through to
        // openPeliSeries.
        switch (mode) {
            case 0:
                PeliSeriesNetflixActivity.openSeries(activity, v);
                break;
            case 1:
                PeliSeriesNetflixActivity.openSearch(activity, v);
                break;
            default:
                PeliSeriesNetflixActivity.openPeliSeries(activity, v);
                break;
        }
    }
}
