package com.zendenia.elmagoapps;

import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Receives player callbacks for one of several host activities; mode picks which activity type
 * host is cast to, so mode and host must match or the casts throw ClassCastException.
 */
public final class PlayerStateListener implements Q0.F0_2 {
    public final int mode;
    public final f.l_2 host;

    /**
     * Valid pairings seen in this file: mode 0 with ExoPlayerActivity, 1 with
     * FullScreenPlayerActivity, 2 with FullScreenPlayerActivitySeries, and any other value with
     * Player2.
     */
    public PlayerStateListener(f.l_2 hostActivity, int i) {
        this.mode = i;
        this.host = hostActivity;
    }

    @Override
    public void I(Q0.A0_2 error) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                // Only the Player2 mode reacts to errors; modes 0 to 2 ignore them here.
                Log.e("Player2", "Error del reproductor: " + error.getMessage());
                ((Player2) this.host).runOnUiThread(new UiUpdateRunnable(this, error, 8));
                break;
        }
    }

    @Override
    public void x(final int state) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                // The series player only reacts to the ended state, to move on from the finished
                // episode.
                if (state == 4) { // ExoPlayer.STATE_ENDED
                    FullScreenPlayerActivitySeries.onPlaybackEnded((FullScreenPlayerActivitySeries) this.host);
                }
                break;
            default:
                final Player2 activity = (Player2) this.host;
                // States 2, 3 and 4 map to task codes 0, 1 and 2; any other state, such as idle,
                // is ignored.
                switch (state) {
                    case 4: // STATE_ENDED
                        activity.runOnUiThread(new PlayerUiTask(this, 2));
                        return;
                    case 2: // STATE_BUFFERING
                        activity.runOnUiThread(new PlayerUiTask(this, 0));
                        return;
                    case 3: // STATE_READY
                        activity.runOnUiThread(new PlayerUiTask(this, 1));
                        return;
                }
                return;
        }
    }

    @Override
    public void n(boolean z) {
    }

    @Override
    public void M(boolean z) {
        // Mode 3 and above fall through with no action.
        switch (this.mode) {
            case 0:
                ExoPlayerActivity exoActivity = (ExoPlayerActivity) this.host;
                if (z) {
                    // The indicator is checked for null in this mode only; mode 1 assumes it
                    // always exists.
                    if (ExoPlayerActivity.getLoadingIndicator(exoActivity) != null) {
                        ExoPlayerActivity.getLoadingIndicator(exoActivity).setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                FullScreenPlayerActivity fullActivity = (FullScreenPlayerActivity) this.host;
                if (z) {
                    FullScreenPlayerActivity.getLoadingIndicator(fullActivity).setVisibility(View.GONE);
                }
                break;
            case 2:
                FullScreenPlayerActivitySeries seriesActivity = (FullScreenPlayerActivitySeries) this.host;
                // When false, pause controls are shown unless the player is buffering; when true
                // they are hidden and focus returns to the player view.
                if (!z) {
                    // 2 = buffering: keep the pause controls hidden
                    if (((Q0.I_2) FullScreenPlayerActivitySeries.getPlayer(seriesActivity)).I() == 2) {
                        FullScreenPlayerActivitySeries.getPauseOverlay(seriesActivity).setVisibility(View.GONE);
                        FullScreenPlayerActivitySeries.getPauseButton(seriesActivity).setVisibility(View.GONE);
                        break;
                    } else {
                        FullScreenPlayerActivitySeries.getPauseOverlay(seriesActivity).setVisibility(View.VISIBLE);
                        FullScreenPlayerActivitySeries.getPauseButton(seriesActivity).setVisibility(View.VISIBLE);
                        // Focus moves to the pause button so remote or keyboard navigation lands
                        // on it.
                        FullScreenPlayerActivitySeries.getPauseButton(seriesActivity).requestFocus();
                    }
                } else {
                    FullScreenPlayerActivitySeries.getPauseOverlay(seriesActivity).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getPauseButton(seriesActivity).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getPlayerView(seriesActivity).requestFocus();
                }
                break;
        }
    }

    @Override
    public void q(E1.d_2 cueGroup) {
    }

    @Override
    public void s(O1.y_2 cues) {
    }

    @Override
    public void H(Q0.C0_2 info) {
    }

    @Override
    public void c(S1.w_2 trackInfo) {
    }

    @Override
    public void a(int repeatMode) {
    }

    @Override
    public void k() {
    }

    @Override
    public void b(boolean shuffleModeEnabled, int i) {
    }

    @Override
    public void F(int width, int height) {
    }

    @Override
    public void o(List list) {
    }

    @Override
    public void B(Q0.W0_2 videoSize) {
    }

    @Override
    public void d(boolean isPlaying) {
    }

    @Override
    public void h(int reason) {
    }

    @Override
    public void C(boolean hasNext) {
    }

    @Override
    public void p(Q0.A0_2 error) {
    }

    @Override
    public void y(boolean playWhenReady, int reason) {
    }

    @Override
    public void e(int state) {
    }

    @Override
    public void E(S0.e_2 cues) {
    }

    @Override
    public void m(Q0.H0_2 tracks, Q0.E0 trackSelectionParameters) {
    }

    @Override
    public void u(Q0.G0_2 oldPosition, Q0.G0_2 newPosition, int reason) {
    }

    @Override
    public void K(j1.c_2 metadata) {
    }

    @Override
    public void i(Q0.D0_2 timeline) {
    }

    @Override
    public void l(Q0.k0_2 mediaMetadata) {
    }

    @Override
    public void j(boolean isLoading) {
    }

    @Override
    public void A(Q0.U0_2 oldPosition, int reason) {
    }

    @Override
    public void t(Q0.i0_2 mediaItem, int reason) {
    }
}
