/*
 * Forwards a click to MiniPlayerMovies. Action 0 goes to onFullScreenButtonClick and any other
 * action to onOverlayClick, both static methods that take the activity and the clicked view.
 */
package com.zendenia.elmagoapps;

import android.view.View;

public final class MoviesClickListener implements View.OnClickListener {
    public final MiniPlayerMovies activity;
    public final int action;

    public MoviesClickListener(MiniPlayerMovies miniPlayerMovies, int action) {
        this.action = action;
        this.activity = miniPlayerMovies;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MiniPlayerMovies.onFullScreenButtonClick(this.activity, v);
                break;
            default:
                MiniPlayerMovies.onOverlayClick(this.activity, v);
                break;
        }
    }
}
