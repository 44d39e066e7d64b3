/*
 * Forwards a player's error and playback-state callbacks to a wrapped listener, and does nothing
 * when that listener is null. Other Player.Listener callbacks are not overridden, so they use the
 * interface's default methods.
 */
package com.zendenia.elmagoapps;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public final class DelegatingPlayerListener implements Player.Listener {
    /**
     * This value picks a switch branch in each callback. Both branches forward in the same way, so
     * every mode value behaves alike.
     */
    public final int mode;
    public final Player.Listener delegate;

    public DelegatingPlayerListener(Player.Listener delegateListener, int mode) {
        this.mode = mode;
        this.delegate = delegateListener;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        switch (this.mode) {
            case 0:
                // The null check lets the wrapper be built without a target, and each event is
                // then dropped.
                if (this.delegate != null) {
                    this.delegate.onPlayerError(error);
                }
                break;
            default:
                if (this.delegate != null) {
                    this.delegate.onPlayerError(error);
                }
                break;
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (this.mode) {
            case 0:
                if (this.delegate != null) {
                    this.delegate.onPlaybackStateChanged(state);
                }
                break;
            default:
                if (this.delegate != null) {
                    this.delegate.onPlaybackStateChanged(state);
                }
                break;
        }
    }
}
