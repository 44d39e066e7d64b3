/*
 * Handles clicks on the vertical movie mini player. Action 0 toggles the description between five
 * lines and full length and relabels the more-information text to match. Any other action starts
 * playback through launchPlayer.
 */
package com.zendenia.elmagoapps;

import android.view.View;

public final class MovieInfoToggleListener implements View.OnClickListener {
    public final MiniPlayerMoviesVertical activity;
    public final int action;

    public MovieInfoToggleListener(MiniPlayerMoviesVertical activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MiniPlayerMoviesVertical miniPlayerMoviesVertical = this.activity;
        switch (this.action) {
            case 0:
                // Expanded means the full text is showing and the next click collapses it.
                if (miniPlayerMoviesVertical.descriptionExpanded) {
                    miniPlayerMoviesVertical.descriptionText.setMaxLines(5);
                    miniPlayerMoviesVertical.moreInfoLabel.setText("Más información");
                } else {
                    miniPlayerMoviesVertical.descriptionText.setMaxLines(Integer.MAX_VALUE);
                    miniPlayerMoviesVertical.moreInfoLabel.setText("Menos información");
                }
                // The flag is flipped after the branch so the branch sees the old state, and the
                // flag stays in step with the line limit.
                miniPlayerMoviesVertical.descriptionExpanded = !miniPlayerMoviesVertical.descriptionExpanded;
                break;
            default:
                miniPlayerMoviesVertical.launchPlayer();
                break;
        }
    }
}
