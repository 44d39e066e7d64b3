/*
 * Opens the movies screen for action 0 and the series screen for any other action. It chooses the
 * landscape or the portrait activity from the orientation in effect at click time.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final int action;
    public final SelectionActivity activity;

    public SelectionClickListener(SelectionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SelectionActivity selectionActivity = this.activity;
        // Orientación 2 = horizontal
        switch (this.action) {
            case 0: {
                // Any orientation other than landscape, including undefined, gets the portrait
                // PeliSeriesVertical.
                selectionActivity.startActivity(selectionActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? new Intent(selectionActivity, PeliSeriesNetflixActivity.class) : new Intent(selectionActivity, PeliSeriesVertical.class));
                return;
            }
            default: {
                // Every non-zero action lands here; 1 and 7 both open Series in landscape and
                // SeriesVertical otherwise.
                selectionActivity.startActivity(selectionActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? new Intent(selectionActivity, Series.class) : new Intent(selectionActivity, SeriesVertical.class));
                return;
            }
        }
    }
}
