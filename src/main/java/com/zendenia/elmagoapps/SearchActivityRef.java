package com.zendenia.elmagoapps;

/**
 * Keeps a reference to the SearchActivity for the h0.C callback.
 */
public final class SearchActivityRef implements h0.C {
    public final SearchActivity activity;

    public SearchActivityRef(SearchActivity activity) {
        this.activity = activity;
    }
}
