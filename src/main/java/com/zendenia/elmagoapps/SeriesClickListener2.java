/*
 * Handles the navigation buttons of the Series screen: action 0 opens PeliSeriesNetflixActivity, 1
 * opens another Series, and any other value opens SearchActivity. The Series activity itself
 * serves as the context in every case.
 */
package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class SeriesClickListener2 implements View.OnClickListener {
    public final int action;
    public final Series series;

    public SeriesClickListener2(Series series, int action) {
        this.action = action;
        this.series = series;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.series;
        switch (this.action) {
            case 0: {
                context.startActivity(new Intent(context, PeliSeriesNetflixActivity.class));
                return;
            }
            case 1: {
                context.startActivity(new Intent(context, Series.class));
                return;
            }
            default: {
                // Any value other than 0 and 1, such as 2, goes to search.
                context.startActivity(new Intent(context, SearchActivity.class));
                return;
            }
        }
    }
}
