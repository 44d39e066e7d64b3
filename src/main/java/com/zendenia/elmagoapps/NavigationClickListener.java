/*
 * Routes a button click to one of two static PeliSeriesNetflixActivity handlers chosen by mode,
 * passing the clicked view.
 */
package com.zendenia.elmagoapps;

import android.view.View;

/**
 * OnClickListener compartido por varios botones del proyecto.
 */
public final class NavigationClickListener implements View.OnClickListener {

    public final int mode;

    public NavigationClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Modes other than 0 and 1 swallow the click.
        switch (mode) {
            case 0: PeliSeriesNetflixActivity.ignoreFocus(v);   break;
            case 1: PeliSeriesNetflixActivity.ignoreClick(v);   break;
            // sin acción
            default: break;
        }
    }
}
