package com.zendenia.elmagoapps;

import android.view.View;

/**
 * Code 0 toggles the description between 5 lines and unlimited; any other code launches the
 * player.
 */
public final class MovieInfoToggleListener implements View.OnClickListener {
    public final MiniPlayerMoviesVertical player;
    public final int action;

    public MovieInfoToggleListener(MiniPlayerMoviesVertical miniPlayerMoviesVertical, int i) {
        this.action = i;
        this.player = miniPlayerMoviesVertical;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        MiniPlayerMoviesVertical miniPlayerMoviesVertical = this.player;
        switch (this.action) {
            case 0:
                // playRequested is used here as the "expanded" flag: true means the full text is
                // showing and the next click collapses it.
                if (miniPlayerMoviesVertical.playRequested) {
                    miniPlayerMoviesVertical.descriptionText.setMaxLines(5);
                    miniPlayerMoviesVertical.playLabel.setText("Más información");
                } else {
                    miniPlayerMoviesVertical.descriptionText.setMaxLines(Integer.MAX_VALUE);
                    miniPlayerMoviesVertical.playLabel.setText("Menos información");
                }
                miniPlayerMoviesVertical.playRequested = !miniPlayerMoviesVertical.playRequested;
                break;
            default:
                miniPlayerMoviesVertical.launchPlayer();
                break;
        }
    }
}
