/*
 * Lazily creates one shared series ExoPlayer from the application context. releaseSeriesPlayer
 * frees it and clears the field, so the next request builds a fresh one.
 */
package com.zendenia.elmagoapps;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.ExoPlayer;

@Keep
public class ExoPlayerManagerSeries {
    private static ExoPlayer seriesPlayer;

    public static ExoPlayer getSeriesPlayer(Context context) {
        if (seriesPlayer == null) {
            seriesPlayer = new ExoPlayer.Builder(context.getApplicationContext()).build();
        }
        return seriesPlayer;
    }

    public static void releaseSeriesPlayer() {
        ExoPlayer player = seriesPlayer;
        if (player != null) {
            player.release();
            seriesPlayer = null;
        }
    }
}
