package com.zendenia.elmagoapps;

import android.content.pm.ActivityInfo;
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
                player.errorView.setVisibility(View.GONE);
                player.loadingView.setVisibility(View.VISIBLE);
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
                    player2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                } else {
                    player2.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    player2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    return;
                }
        }
    }
}
