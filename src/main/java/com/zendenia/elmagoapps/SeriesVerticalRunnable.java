/*
 * Runs a SeriesVertical step picked by mode, so either fetching or UI building can be handed
 * around as a plain Runnable.
 */
package com.zendenia.elmagoapps;

/**
 * Runnable que ejecuta una acción de SeriesVertical según el modo.
 */
public final class SeriesVerticalRunnable implements Runnable {

    public final SeriesVertical host;
    public final int mode;

    public SeriesVerticalRunnable(SeriesVertical host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 fetches; any other mode builds the UI.
        switch (mode) {
            case 0: SeriesVertical.fetchSeries(host); break;
            default: SeriesVertical.runBuildUI(host);      break;
        }
    }
}
