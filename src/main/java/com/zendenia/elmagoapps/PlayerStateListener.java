/*
 * Routes player callbacks to one of four host activities, chosen by mode. Each callback casts host
 * to the matching activity type, so a wrong pairing throws ClassCastException once a casting
 * branch runs. Modes 0 and 1 only hide a loading indicator once playback starts. Mode 2 calls
 * playNext when playback ends and toggles a pause overlay. Any other mode logs errors and posts
 * PlayerUiTask or UiUpdateRunnable work to the host's UI thread.
 */
package com.zendenia.elmagoapps;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public final class PlayerStateListener implements Player.Listener {
    /**
     * Besides choosing the branch, mode decides which activity class host is cast to in that
     * branch.
     */
    public final int mode;
    public final AppCompatActivity host;

    /**
     * Valid pairings: mode 0 with ExoPlayerActivity, 1 with FullScreenPlayerActivity, 2 with
     * FullScreenPlayerActivitySeries, and any other value with Player2.
     */
    public PlayerStateListener(AppCompatActivity hostActivity, int mode) {
        this.mode = mode;
        this.host = hostActivity;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                Log.e("Player2", "Error del reproductor: " + error.getMessage());
                ((Player2) this.host).runOnUiThread(new UiUpdateRunnable(this, error, 8));
                break;
        }
    }

    @Override
    public void onPlaybackStateChanged(final int state) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                if (state == Player.STATE_ENDED) {
                    // Only STATE_ENDED triggers playNext, and every other state is ignored in this
                    // mode.
                    FullScreenPlayerActivitySeries.playNext((FullScreenPlayerActivitySeries) this.host);
                }
                break;
            default:
                final Player2 activity = (Player2) this.host;
                // Each handled state posts a task tagged 0 for buffering, 1 for ready and 2 for
                // ended. STATE_IDLE (value 1) matches no case and reaches the final return without
                // posting anything.
                switch (state) {
                    case Player.STATE_ENDED:
                        activity.runOnUiThread(new PlayerUiTask(this, 2));
                        return;
                    case Player.STATE_BUFFERING:
                        activity.runOnUiThread(new PlayerUiTask(this, 0));
                        return;
                    case Player.STATE_READY:
                        activity.runOnUiThread(new PlayerUiTask(this, 1));
                        return;
                }
                return;
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        switch (this.mode) {
            case 0:
                ExoPlayerActivity exoActivity = (ExoPlayerActivity) this.host;
                if (isPlaying) {
                    // The indicator is fetched twice; when it is null, nothing is hidden.
                    if (ExoPlayerActivity.getLoadingIndicator(exoActivity) != null) {
                        ExoPlayerActivity.getLoadingIndicator(exoActivity).setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                FullScreenPlayerActivity fullActivity = (FullScreenPlayerActivity) this.host;
                if (isPlaying) {
                    FullScreenPlayerActivity.getLoadingIndicator(fullActivity).setVisibility(View.GONE);
                }
                break;
            case 2:
                FullScreenPlayerActivitySeries seriesActivity = (FullScreenPlayerActivitySeries) this.host;
                // isPlaying turns false both on a pause and while buffering, so the playback state
                // below tells the two apart.
                if (!isPlaying) {
                    // 2 = buffering: keep the pause controls hidden
                    if (FullScreenPlayerActivitySeries.getExoPlayer(seriesActivity).getPlaybackState() == 2) {
                        FullScreenPlayerActivitySeries.getPauseOverlay(seriesActivity).setVisibility(View.GONE);
                        FullScreenPlayerActivitySeries.getImageViewPause(seriesActivity).setVisibility(View.GONE);
                        break;
                    } else {
                        FullScreenPlayerActivitySeries.getPauseOverlay(seriesActivity).setVisibility(View.VISIBLE);
                        FullScreenPlayerActivitySeries.getImageViewPause(seriesActivity).setVisibility(View.VISIBLE);
                        // While paused, focus goes to the pause image. The playing branch gives it
                        // back to the player view.
                        FullScreenPlayerActivitySeries.getImageViewPause(seriesActivity).requestFocus();
                    }
                } else {
                    FullScreenPlayerActivitySeries.getPauseOverlay(seriesActivity).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getImageViewPause(seriesActivity).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getPlayerView(seriesActivity).requestFocus();
                }
                break;
        }
    }
}
