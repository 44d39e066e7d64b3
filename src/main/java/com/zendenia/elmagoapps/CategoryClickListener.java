package com.zendenia.elmagoapps;

/**
 * Category list click callback.
 */
public interface CategoryClickListener {
    /**
     * Receives the index of the clicked category in its list.
     */
    void onCategoryClick(int position);
}
