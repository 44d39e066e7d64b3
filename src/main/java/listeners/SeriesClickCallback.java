package listeners;

import com.zendenia.elmagoapps.SeriesListCallback;

/**
 * Click callback given to SeriesListAdapterVertical; the holders only check that one is set.
 */
public final class SeriesClickCallback implements SeriesListCallback {
    /**
     * mode is only stored; the holders check that a callback is set and never call it.
     */
    public final int mode;

    public SeriesClickCallback(int mode) {
        this.mode = mode;
    }
}
