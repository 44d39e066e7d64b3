package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.Toast;

public final class PlayerUiTask implements Runnable {
    public final int mode;
    public final PlayerStateListener target;
    public PlayerUiTask(PlayerStateListener target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final void run() {
        // The listener's host must be a Player2, otherwise the cast fails.
        Player2 activity = (Player2) target.host;
        switch (mode) {
            case 0:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                break;
            default:
                // Any mode other than 0 or 1 ends playback: the player is released and nulled
                // before finish so it is not released twice.
                Toast.makeText(activity, "Reproducción terminada", Toast.LENGTH_SHORT).show();
                if (activity.player != null) { activity.player.release(); activity.player = null; }
                activity.finish();
        }

    }
}
