/*
 * Runs one of three static PeliSeries tasks on whatever thread executes it, picked by taskId; the
 * series reference is passed straight through to that task.
 */
package com.zendenia.elmagoapps;

public final class PeliSeriesTaskRunnable implements Runnable {
    public final PeliSeries series; public final int taskId;
    public PeliSeriesTaskRunnable(PeliSeries series, int taskId) {
        this.taskId = taskId; this.series = series;
    }
    @Override public final void run() {
        switch (taskId) {
            case 0:
                PeliSeries.loadCategoriesFromUrl(series);
                break;
            case 1:
                PeliSeries.focusFirstMovie(series);
                break;
            // Every taskId other than 0 or 1, for example 2 or -1, ends up here.
            default:
                PeliSeries.focusFirstCategory(series);
                break;
        }
    }
}
