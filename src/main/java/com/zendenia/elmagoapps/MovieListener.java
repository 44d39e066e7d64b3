package com.zendenia.elmagoapps;

/**
 * Category list click callback.
 */
public interface MovieListener {
    void onCategoryClick(int position);
}
