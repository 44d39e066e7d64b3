package com.zendenia.elmagoapps;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class ExoPlayerManagerSeries {
    private static Q0.t_2 seriesPlayer;

    /**
     * One shared player per process; released only through releaseSeriesPlayer, after which a
     * fresh one is built.
     */
    public static Q0.t_2 getSeriesPlayer(Context context) {
        if (seriesPlayer == null) {
            seriesPlayer = new Q0.s_2(context.getApplicationContext()).a();
        }
        return seriesPlayer;
    }

    public static void releaseSeriesPlayer() {
        Q0.t_2 player = seriesPlayer;
        if (player != null) {
            ((Q0.I_2) player).Q();
            seriesPlayer = null;
        }
    }
}
