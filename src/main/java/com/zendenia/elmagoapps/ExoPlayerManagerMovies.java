package com.zendenia.elmagoapps;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class ExoPlayerManagerMovies {
    private static Context applicationContext;
    private static Q0.t_2 moviePlayer;

    /**
     * Lazily creates one shared player tied to the application context so it does not hold an
     * activity.
     */
    public static Q0.t_2 getMoviePlayer(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
        if (moviePlayer == null) {
            moviePlayer = new Q0.s_2(applicationContext).a();
        }
        return moviePlayer;
    }

    /**
     * After release the next get builds a new player.
     */
    public static void releaseMoviePlayer() {
        Q0.t_2 player = moviePlayer;
        if (player != null) {
            ((Q0.I_2) player).Q();
            moviePlayer = null;
        }
    }
}
