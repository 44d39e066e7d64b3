/*
 * Click handler for Player2 with two behaviours. Mode 0 hides the error view, shows the loading
 * view and reloads the WebView. Any other mode toggles the fullscreen flag and the window state.
 */
package com.zendenia.elmagoapps;

import android.content.pm.ActivityInfo;
import android.view.View;

public final class PlayerClickHandler implements View.OnClickListener {
    public final int mode;
    public final Player2 activity;

    public PlayerClickHandler(Player2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                activity.errorView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.webView.reload();
                return;
            default:
                // The flag is flipped before the branch, so the branch follows the new state:
                // false becomes true and fullscreen is entered.
                boolean enterFullscreen = !activity.fullscreen;
                activity.fullscreen = enterFullscreen;
                if (enterFullscreen) {
                    // Entering fullscreen also forces landscape. Leaving it restores the visible
                    // system UI and an unspecified orientation.
                    activity.getWindow().getDecorView().setSystemUiVisibility(5894);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    return;
                }
        }
    }
}
