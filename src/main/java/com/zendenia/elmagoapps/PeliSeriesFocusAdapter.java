package com.zendenia.elmagoapps;

import java.util.List;

/**
 * Subclase de MovieListAdapter que cambia el banner de PeliSeries
 * cuando una miniatura recibe foco.
 */
public final class PeliSeriesFocusAdapter extends MovieListAdapter {

    /**
     * Screen whose banner follows focus; the base adapter gets only the data and listener.
     */
    public final PeliSeries host;

    public PeliSeriesFocusAdapter(PeliSeries host, List data,
                           IndexCallback listener) {
        super(data, listener);
        this.host = host;
    }

    @Override
    public void onViewFocusChanged(MovieItem item) {
        // Each thumbnail focus replaces the banner with that item's horizontal icon.
        PeliSeries.setBannerImage(host, item.getIconoHorizontal());
    }
}
