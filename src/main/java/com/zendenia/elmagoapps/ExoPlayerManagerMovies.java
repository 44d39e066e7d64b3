/*
 * Lazily creates one shared movie ExoPlayer from the application context, which is cached on the
 * first call so no activity is held. After releaseMoviePlayer, the next call builds a new player.
 */
package com.zendenia.elmagoapps;

import android.content.Context;

import androidx.annotation.Keep;
import com.google.android.exoplayer2.ExoPlayer;

@Keep
public class ExoPlayerManagerMovies {
    private static Context applicationContext;
    private static ExoPlayer moviePlayer;

    public static ExoPlayer getMoviePlayer(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
        if (moviePlayer == null) {
            moviePlayer = new ExoPlayer.Builder(applicationContext).build();
        }
        return moviePlayer;
    }

    public static void releaseMoviePlayer() {
        ExoPlayer player = moviePlayer;
        if (player != null) {
            player.release();
            moviePlayer = null;
        }
    }
}
