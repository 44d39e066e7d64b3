package com.zendenia.elmagoapps;

import android.view.View;

public final class MoviesClickListener implements View.OnClickListener {
    public final MiniPlayerMovies player;
    public final int action;

    public MoviesClickListener(MiniPlayerMovies miniPlayerMovies, int action) {
        this.action = action;
        this.player = miniPlayerMovies;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MiniPlayerMovies.onFullScreenButtonClick(this.player, v);
                break;
            default:
                MiniPlayerMovies.onOverlayClick(this.player, v);
                break;
        }
    }
}
