package com.zendenia.elmagoapps;

/**
 * Reports the category chosen in a title row, by click or by focus.
 */
public interface SeriesSelectionListener {
    void onCategorySelected(int position);
}
