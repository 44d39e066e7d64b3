/*
 * Runs one of three AdultosActivity actions, picked by the mode when the runnable executes, so a
 * single class can be posted for each outcome.
 */
package com.zendenia.elmagoapps;

/**
 * Runnable que ejecuta una acción de AdultosActivity según el modo.
 */
public final class AdultosActivityRunner implements Runnable {

    public final AdultosActivity activity;
    public final int mode; // 0 = loadFailed, 1 = noChannels

    public AdultosActivityRunner(AdultosActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 0 or 1 focuses the channel grid.
        switch (mode) {
            case 0: AdultosActivity.showLoadError(activity);   break;
            case 1: AdultosActivity.showNoChannelsError(activity); break;
            default: AdultosActivity.focusChannelGrid(activity); break;
        }
    }
}
