package com.zendenia.elmagoapps;

import android.view.View;

public final class PlayerClickHandler implements View.OnClickListener {
    public final int mode;
    public final Player2 player;

    /**
     * Mode 0 retries the web page; any other value toggles fullscreen.
     */
    public PlayerClickHandler(Player2 player2, int i) {
        this.mode = i;
        this.player = player2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                Player2 player = this.player;
                player.errorView.setVisibility(8);
                player.loadingView.setVisibility(0);
                player.webView.reload();
                return;
            default:
                Player2 player2 = this.player;
                boolean z = !player2.fullscreen;
                player2.fullscreen = z;
                if (z) {
                    // Fullscreen hides system bars with immersive sticky and locks landscape;
                    // leaving restores both defaults.
                    player2.getWindow().getDecorView().setSystemUiVisibility(5894);
                    player2.setRequestedOrientation(0);
                    return;
                } else {
                    player2.getWindow().getDecorView().setSystemUiVisibility(0);
                    player2.setRequestedOrientation(-1);
                    return;
                }
        }
    }
}
